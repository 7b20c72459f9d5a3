/*
 * Builds the timestamp text for a notification from epoch milliseconds, showing the time only, the
 * date only, the date with year, or both. The choice comes from comparing the timestamp with the
 * current day and year. formatTimeStampString picks the display flags, and formatDateTime orders
 * the date parts by the system date-order setting and the current language. A one-entry static
 * cache returns the last string when nothing relevant has changed. Korean and Japanese put the
 * date first and the time after it, while other languages put the time first, and year and day
 * numbers get per-language suffixes.
 */
package com.samsung.android.mdecservice.nms.notification;

import static android.text.format.DateUtils.FORMAT_SHOW_DATE;
import static android.text.format.DateUtils.FORMAT_SHOW_TIME;
import static android.text.format.DateUtils.FORMAT_SHOW_YEAR;

import android.content.Context;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.samsung.android.mdecservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class NotificationUtil {
    private static final String YEAR_UNIT_JAPAN = "年";
    private static final String DAY_UNIT_JAPAN = "日";

    private static final String YEAR_UNIT_CHINA = "年";
    private static final String DAY_UNIT_CHINA = "日";

    private static final String YEAR_UNIT_KOREA = "년";
    private static final String DAY_UNIT_KOREA = "일";

    private static final String DAY_UNIT_GERMAN = ".";

    private static char[] sDateOrder;
    private static String sOldDateOrderValue = "null";

    /**
     * Reused by getYearMonthDayStringSet, which sets its time and reads it only inside a block
     * synchronized on this object, so concurrent calls cannot read each other's timestamp.
     */
    private static final Calendar sNow = Calendar.getInstance();

    /**
     * Runs after the date parts are written. For Korean the time follows a comma and a space, and
     * for Japanese a single space. Nothing is added for other languages, because formatDateTime
     * already put the time first. The time pattern follows the device 24-hour setting, so 21:05
     * becomes 21:05 or 9:05 with the locale's AM/PM marker.
     */
    private static void appendLanguageSpecificsToResult(Context context, long when, boolean showTime,
                                                        StringBuffer result) {
        // Korean and Japanese get the time appended after the date
        Date notificationTime = new Date(when);
        String strTime = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a")
                .format(notificationTime);
        if (containsCurrentLanguage(Locale.KOREAN)) {
            if (showTime) {
                result.append(", ");
                result.append(strTime);
            }
        } else if (containsCurrentLanguage(Locale.JAPANESE)) {
            if (showTime) {
                result.append(" ");
                result.append(strTime);
            }
        }
    }

    /**
     * Compares only the language part of the default locale, so Locale.CHINA and Locale.TAIWAN
     * match exactly like Locale.CHINESE; an empty argument list returns false.
     */
    protected static boolean containsCurrentLanguage(Locale... locales) {
        String language = Locale.getDefault().getLanguage();
        for (Locale l : locales) {
            if (l.getLanguage().equals(language)) {
                return true;
            }
        }
        return false;
    }

    private static String formatDateTime(Context context, long when, int flags) {
        boolean showTime = (FORMAT_SHOW_TIME & flags) == FORMAT_SHOW_TIME;
        boolean showYear = (FORMAT_SHOW_YEAR & flags) == FORMAT_SHOW_YEAR;
        boolean showDate = (FORMAT_SHOW_DATE & flags) == FORMAT_SHOW_DATE;

        Date notificationTime = new Date(when);
        String strTime = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a")
                .format(notificationTime);

        char[] dateOrder = getDateFormatOrder(context);
        // A null order falls back to day, month, year; Korean then replaces either choice with
        // year, month, day before the order is used as part of the cache key.
        if (dateOrder == null) {
            dateOrder = "dMy".toCharArray();
        }
        // Always use (year/month/date) order for Korean
        if (containsCurrentLanguage(Locale.KOREAN)) {
            dateOrder = "yMd".toCharArray();
        }

        if (CachedDate.equals(when, flags, dateOrder)) {
            return CachedDate.getDateTime();
        }

        StringBuffer result = new StringBuffer();
        if (showTime) {
            result.append(strTime);
        }

        if (!(showYear || showDate)) {
            String strDateTime = result.toString();
            CachedDate.update(when, flags, dateOrder, strDateTime);
            return strDateTime;
        }
        // For languages that show the time first, the date parts follow the time after a
        // left-to-right mark, the localized comma resource and a space.
        if (showTime) {
            // Left-to-right mark \u200e
            result.append('\u200e');
            result.append(context.getResources().getString(R.string.comma_for_date_format));
            result.append(" ");
        }

        // Korean and Japanese start with the date; the time is appended afterwards
        if (containsCurrentLanguage(Locale.KOREAN, Locale.JAPANESE)) {
            // Discards the time and separator already written, because for Korean and Japanese
            // appendLanguageSpecificsToResult adds the time after the date instead.
            result.setLength(0);
        }

        // delim starts empty so the first shown part has no leading space and each later part gets
        // one; parts whose flag is off are skipped without adding a delimiter.
        String delim = "";
        ArrayList<String> yearMonthDay = getYearMonthDayStringSet(when, showYear, showDate);
        // Example: Korean, another day of this year, time requested. The order is y, M, d, and y
        // is skipped because showYear is false. The result is the month abbreviation, a space, the
        // day number with the Korean day unit, then a comma, a space and the time.
        for (int i = 0; i < dateOrder.length; i++) {
            switch (dateOrder[i]) {
                case 'y':
                    if (showYear) {
                        result.append(delim);
                        result.append(yearMonthDay.get(0));
                        delim = " ";
                    }
                    break;
                case 'M':
                    if (showDate) {
                        result.append(delim);
                        result.append(yearMonthDay.get(1));
                        delim = " ";
                    }
                    break;
                case 'd':
                    if (showDate) {
                        result.append(delim);
                        result.append(yearMonthDay.get(2));
                        delim = " ";
                    }
                    break;
            }
        }

        // This appends the result with the language specific format.
        // ex: <, h:mm a> or < h:mm a>
        appendLanguageSpecificsToResult(context, when, showTime, result);

        String strDateTime = result.toString();
        CachedDate.update(when, flags, dateOrder, strDateTime);
        return strDateTime;
    }

    /**
     * Holds only the most recent formatted string with the inputs that produced it; any call with
     * different inputs replaces it.
     */
    private static class CachedDate {
        private static int sFormatFlags = -1;
        private static long sWhen = -1;
        private static char[] sOrder = new char[3];
        private static String sDateTime;
        private static boolean s24HR;
        private static String mLocale;

        /**
         * A hit needs the same timestamp, flags and order characters, and also the same 24-hour
         * setting and language, since both change the text for identical inputs. The 24-hour value
         * comes from the context returned by NotificationManager.getContext, not from the caller's
         * context.
         */
        public static boolean equals(long when, int formatFlags, char[] order) {
            if (when != sWhen) {
                return false;
            }
            if (order == null) {
                return sOrder == null;
            }
            if (formatFlags != sFormatFlags) {
                return false;
            }
            for (int i = 0; i < order.length; i++) {
                if (order[i] != sOrder[i]) {
                    return false;
                }
            }
            if (s24HR != DateFormat.is24HourFormat(NotificationManager.getContext())) {
                return false;
            }
            return mLocale.equals(Locale.getDefault().getLanguage());
        }

        public static void update(long when, int formatFlags, char[] order, String dateTime) {
            sWhen = when;
            sFormatFlags = formatFlags;
            sOrder = order;
            sDateTime = dateTime;
            s24HR = DateFormat.is24HourFormat(NotificationManager.getContext());
            mLocale = Locale.getDefault().getLanguage();
        }

        public static String getDateTime() {
            return sDateTime;
        }
    }

    public static String formatTimeStampString(Context context, long when, boolean isShowTimeOfDay) {
        GregorianCalendar then = new GregorianCalendar();
        then.setTime(new Date(when));
        GregorianCalendar now = new GregorianCalendar();
        now.setTime(new Date());

        int formatFlag;

        // A different year gives year and date, the same year but a different day gives date only,
        // and the same day gives time only; a timestamp from an earlier day of this year therefore
        // prints just month and day.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            formatFlag = FORMAT_SHOW_YEAR | FORMAT_SHOW_DATE;
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            formatFlag = FORMAT_SHOW_DATE;
        } else {
            formatFlag = FORMAT_SHOW_TIME;
        }

        // Asking for the time of day forces both time and date on, so even a timestamp from today
        // prints its date; a year flag chosen above is kept.
        if (isShowTimeOfDay) {
            formatFlag |= FORMAT_SHOW_TIME | FORMAT_SHOW_DATE;
        }

        return formatDateTime(context, when, formatFlag);
    }

    /**
     * This method lets you know if the locale is RTL or not
     *
     * @return true if the Locale is RTL
     */
    public static boolean isLocaleRTL() {
        // Matches both the current and the legacy codes for Hebrew and Yiddish, since
        // Locale.getLanguage can report either form.
        String language = Locale.getDefault().getLanguage();
        return "ar".equals(language) // Arabic
                || "fa".equals(language) // Persian
                || "he".equals(language) // Hebrew
                || "ur".equals(language) // Urdu
                || "yi".equals(language) // Yiddish
                || "iw".equals(language) // Hebrew
                || "ji".equals(language); // Yiddish
    }

    private static String getYearUnit() {
        String yearUnit = "";
        if (containsCurrentLanguage(Locale.KOREAN)) {
            yearUnit = YEAR_UNIT_KOREA;
        } else if (containsCurrentLanguage(Locale.JAPANESE)) {
            yearUnit = YEAR_UNIT_JAPAN;
        } else if (containsCurrentLanguage(Locale.CHINA, Locale.CHINESE,
                Locale.TAIWAN, Locale.SIMPLIFIED_CHINESE)) {
            yearUnit = YEAR_UNIT_CHINA;
        }
        return yearUnit;
    }

    /**
     * Uses the same language checks as getYearUnit, plus German, which gets a period after the day
     * number; any other language gets an empty suffix.
     */
    private static String getDayUnit() {
        String dayUnit = "";
        if (containsCurrentLanguage(Locale.KOREAN)) {
            dayUnit = DAY_UNIT_KOREA;
        } else if (containsCurrentLanguage(Locale.JAPANESE)) {
            dayUnit = DAY_UNIT_JAPAN;
        } else if (containsCurrentLanguage(Locale.CHINA, Locale.CHINESE,
                Locale.TAIWAN, Locale.SIMPLIFIED_CHINESE)) {
            dayUnit = DAY_UNIT_CHINA;
        } else if (containsCurrentLanguage(Locale.GERMAN, Locale.GERMANY)) {
            dayUnit = DAY_UNIT_GERMAN;
        }
        return dayUnit;
    }

    private static char[] getDateFormatOrder(Context context) {
        // The DATE_FORMAT setting serves only as a change marker and the order always comes from
        // DateFormat.getDateFormatOrder. With no setting stored, the order is recomputed every
        // call; when the setting matches the last seen text, the previous array is returned.
        String tag = Settings.System.getString(context.getContentResolver(),
                Settings.System.DATE_FORMAT);
        if (tag == null) {
            sDateOrder = DateFormat.getDateFormatOrder(context);
            return sDateOrder;
        }
        if (sOldDateOrderValue.equals(tag)) {
            return sDateOrder;
        }
        sOldDateOrderValue = tag;

        sDateOrder = DateFormat.getDateFormatOrder(context);
        return sDateOrder;
    }

    /**
     * Returns a three-element list indexed year, month, day, with an empty string for each part
     * whose flag is off; formatDateTime reads the parts by these positions.
     */
    private static ArrayList<String> getYearMonthDayStringSet(long when, boolean showYear, boolean showDate) {
        ArrayList<String> result = new ArrayList<String>();
        String year = "";
        String month = "";
        String day = "";
        synchronized (sNow) {
            sNow.setTimeInMillis(when);
            // For right-to-left languages, year and day come from a yyyy-MM-dd string in the
            // default locale split on the hyphens, so the day keeps its leading zero and neither
            // part gets a unit.
            if (isLocaleRTL()) {
                String dayString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(when);
                String[] dayStrings = dayString.split("-");
                if (showYear) year = dayStrings[0];
                if (showDate) day = dayStrings[2];
            }

            if (showYear && !isLocaleRTL()) {
                year = sNow.get(Calendar.YEAR) + getYearUnit();
            }
            if (showDate) {
                month = new SimpleDateFormat("MMM").format(new Date(when));
                if (!isLocaleRTL()) {
                    // Takes the text before the first slash of a d/MM/yyyy pattern, which is the
                    // unpadded day of month: for the fifth day the string starts with "5/", giving
                    // "5" plus the day unit, such as "5." in German.
                    String dayString = new SimpleDateFormat("d/MM/yyyy E").format(when);
                    if (!dayString.isEmpty()) {
                        day = dayString.substring(0, dayString.indexOf('/')) + getDayUnit();
                    } else {
                        day = sNow.get(Calendar.DATE) + getDayUnit();
                    }
                }
            }
        }
        result.add(0, year);
        result.add(1, month);
        result.add(2, day);
        return result;
    }
}
