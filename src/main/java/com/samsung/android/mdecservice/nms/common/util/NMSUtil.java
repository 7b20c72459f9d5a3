/*
 * Static helpers shared by the message-sync code. They convert between UTC timestamp strings and
 * epoch-millisecond strings, and between byte and kilobyte strings. They also null-check
 * containers, wrap cursor calls, look up packages and settings, and build a truncated MD5 hash
 * that identifies a message. Every date helper gets a new UTC formatter from fetchDateFormat, so
 * no formatter object is shared between calls. The only mutable state is the STTS flag, which
 * setSttsRunning writes and isSttsRunning reads; it reads false until the setter has run.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.samsung.android.cmcsetting.CmcSettingManager;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.HashUtils;
import com.samsung.android.wifi.SemWifiManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NMSUtil {
    public enum Result {
        FAIL,
        PASS
    }

    private static final String LOG_TAG = NMSUtil.class.getSimpleName();
    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    private NMSUtil() { }
    /**
     * Written only by setSttsRunning and read only by isSttsRunning; false until the setter has
     * run at least once.
     */
    private static boolean mSttsRunning = false;

    public static String emptyIfNull(String s) {
        return (s == null) ? "" : s;
    }

    /**
     * Produces one entry per bundle, in list order. A bundle without the key contributes null, so
     * the result always has the same size as the list.
     */
    public static ArrayList<String> bundleListToArrayList(String key, List<Bundle> list) {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            values.add(list.get(i).getString(key));
        }
        return values;
    }

    /**
     * Divides by 1024, keeping two decimals with half-even rounding, then prints the value through
     * a float. For example, 1536 gives 1.50 and then "1.5", and 1000 gives 0.9765625, which rounds
     * to "0.98".
     */
    public static String bytes2kb(long bytes) {
        return Float.toString((new BigDecimal(bytes)).divide(new BigDecimal(1024), 2, RoundingMode.HALF_EVEN).floatValue());
    }

    /**
     * Charset.forName throws for an unknown or malformed charset name, and this method does not
     * catch it.
     */
    public static boolean canEncode(String text, String type) {
        return Charset.forName(type).newEncoder().canEncode(text);
    }

    /**
     * Can be called with null or with a cursor that is already closed; any exception from close is
     * printed and swallowed.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the UTC pattern from fetchDateFormat into epoch milliseconds as a decimal string, so
     * "1970-01-01T00:00:01.500Z" gives "1500". Null input or text that does not parse gives null.
     */
    public static String convertTimeStampToMilliseconds(String timeStamp) {
        if (timeStamp == null) return null;
        SimpleDateFormat format = fetchDateFormat();
        Date date;
        try {
            date = format.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return String.valueOf(date.getTime());
    }

    /**
     * A new instance is built on each call because SimpleDateFormat keeps mutable parse state. The
     * trailing 'Z' is a literal, so UTC is forced here by setTimeZone and is never read from the
     * string.
     */
    private static SimpleDateFormat fetchDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(UTC_TIME_ZONE);
        return format;
    }

    /**
     * The parts are joined in a different order from the parameters: originatorAddress, dateTime,
     * originatorTime, messageID, targetTime, targetAddress. Reordering them changes every hash. A
     * null part is appended as the text "null". The result is null if MD5 is unavailable.
     */
    public static String generateHashCode(
            String originatorAddress, String originatorTime,
            String dateTime, String targetAddress,
            String targetTime, String messageID) {
        String hashCode = null;
        StringBuffer originBuf = new StringBuffer()
                .append(originatorAddress)
                .append(dateTime)
                .append(originatorTime)
                .append(messageID)
                .append(targetTime)
                .append(targetAddress);
        try {
            hashCode = hash(originBuf.toString());
        } catch (NoSuchAlgorithmException e) {
            NMSLog.e(LOG_TAG, "generateHashCode, NoSuchAlgorithmException : " + e.getMessage());
        }
        NMSLog.d(LOG_TAG, "generated HashCode : " + hashCode);
        return hashCode;
    }

    /**
     * Returns whatever HashUtils produces for the factory MAC address with an empty second
     * argument. Returns null when the address cannot be read.
     */
    public static String getBlankHashedWifiMacAddr(Context context) {
        MdecLogger.d(LOG_TAG, "getBlankHashedWifiMacAddr:");
        String oriMacAddr = getFactoryMacAddr(context);
        if (oriMacAddr == null) {
            MdecLogger.e(LOG_TAG, "original Mac Addr is null");
            return null;
        }
        return HashUtils.generateSHA256HashedResultForDeviceId(oriMacAddr, "");
    }

    /**
     * Puts commas only between items, so ["a","b","c"] gives "a,b,c" and an empty list gives "".
     */
    public static String getCommaSeparatedNumbers(List<String> list) {
        final int n = list.size();
        StringBuilder nums = new StringBuilder();

        for (int i = 0; i < n; i++) {
            if (i != 0) nums.append(",");
            nums.append(list.get(i));
        }

        return nums.toString();
    }

    /**
     * Reverses convertTimeStampToMilliseconds, so "1500" gives "1970-01-01T00:00:01.500Z". Text
     * that is not a number throws NumberFormatException, which is not caught here.
     */
    public static String getDateFromDateString(String dateString) {
        if (dateString == null) return null;
        long datelong = Long.parseLong(dateString);
        Date date = new Date(datelong);
        SimpleDateFormat format = fetchDateFormat();
        return format.format(date);
    }

    /**
     * Returns "" only when the lookup throws; otherwise it returns whatever the platform reports,
     * which can be null.
     */
    public static String getDefaultMessageAppPackageName(Context context) {
        String defaultApp = "";
        try {
            defaultApp = Telephony.Sms.getDefaultSmsPackage(context);
        } catch (Exception e) {
            e.printStackTrace();
            NMSLog.e(LOG_TAG, "Exception occurred to get defaultSmsApp");
        }
        return defaultApp;
    }

    /**
     * Looks up getFactoryMacAddress by name at run time and casts what the invocation returns to
     * String.
     */
    private static String getFactoryMacAddr(Context context) {
        SemWifiManager manager = (SemWifiManager) context.getSystemService("sem_wifi");
        Method getFactoryMacAddress = null;
        try {
            getFactoryMacAddress = manager.getClass().getMethod("getFactoryMacAddress");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return (String) ReflectionUtils.invoke(getFactoryMacAddress, manager);
    }

    /**
     * Builds and initialises a new CmcSettingManager on every call. "x-msg-log" selects the
     * message activation time and "x-call-log" the call activation time. Any other id, including
     * null, falls back to the overall activation time.
     */
    public static long getLastActivatedTime(Context context, String eventID) {
        CmcSettingManager cmcSettingManager = new CmcSettingManager();
        cmcSettingManager.init(context);

        if ("x-msg-log".equals(eventID)) {
            return cmcSettingManager.getOwnMessageActivationTime();
        } else if ("x-call-log".equals(eventID)) {
            return cmcSettingManager.getOwnCallActivationTime();
        } else {
            return cmcSettingManager.getOwnCmcActivationTime();
        }
    }

    /**
     * Treats zero as "no value", so the other argument wins. For example, (0,5) gives 5, (7,0)
     * gives 7, (7,5) gives 5 and (0,0) gives 0; negative values are compared normally.
     */
    public static long getMinValue(long a, long b) {
        if (a == 0) {
            return b;
        } else if (b == 0) {
            return a;
        } else {
            return (a > b) ? b : a;
        }
    }

    /**
     * On non-ship builds the full number is shown. On ship builds only the last two characters are
     * kept, so "12345" gives "Number = { 45 }". A number of two characters or fewer, or null, is
     * printed unchanged.
     */
    public static String getLimitLog(String number) {
        String str = "Number = { ";
        if (!BuildConstants.isShipBuild()) return str + number + " }";
        if (number != null && number.length() > 2) {
            str = str + number.substring(number.length() - 2);
        } else {
            str = str + number;
        }
        return str + " }";
    }

    /**
     * Decodes the bytes as UTF-8 and rejoins the lines with the platform line separator, adding
     * none after the last line. Because readLine splits on "\n", "\r" and "\r\n", the line endings
     * are normalised. Null data throws from the stream constructor, and an IOException leaves the
     * text read so far.
     */
    public static String getMmsText(byte[] data) {
        StringBuilder result = new StringBuilder();
        ByteArrayInputStream in = null;
        try {
            in = new ByteArrayInputStream(data);
            InputStreamReader isr = new InputStreamReader(in, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(isr);
            String line = br.readLine();
            while (line != null) {
                result.append(line);
                line = br.readLine();
                if (line != null) {
                    result.append(System.getProperty("line.separator"));
                }
            }
        } catch (IOException e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) { }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) { }
            }
        }
        NMSLog.d(LOG_TAG, "getMmsText result = " + result.toString());
        return result.toString();
    }

    /**
     * Returns the text after the last '/': "a/b/abc" gives "abc", text with no slash is returned
     * whole, and a trailing slash gives "". Null or empty input gives null.
     */
    public static String getObjectID(String beginUrl) {
        if (TextUtils.isEmpty(beginUrl)) {
            NMSLog.d(LOG_TAG, "url is null. it's invalid");
            return null;
        }
        final String objectID = beginUrl.substring(beginUrl.lastIndexOf('/') + 1);
        return objectID;
    }

    /**
     * Reads the configured messaging package from the floating-feature settings. It falls back to
     * "com.android.mms" when the setting is empty or the named package is not installed. The
     * fallback name itself is returned without an install check.
     */
    public static final String getSmsPackageName(Context context) {
        String smsApp = SemFloatingFeature.getInstance().
                getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME");
        if (TextUtils.isEmpty(smsApp)) {
            smsApp = "com.android.mms";
        }
        if ("com.android.mms".equals(smsApp)) {
            return "com.android.mms";
        }
        try {
            context.getPackageManager().getPackageInfo(smsApp, 0);
        } catch (PackageManager.NameNotFoundException e) {
            smsApp = "com.android.mms";
        }
        return smsApp;
    }

    /**
     * Returns the long version code as a decimal string, or "" when the package is not installed.
     * setSttsRunning relies on that "" to mean the package is absent.
     */
    public static String getVersionCode(Context context, String packageName) {
        String versionCode = "";
        try {
            versionCode = String.valueOf(PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * True only when the first instant is strictly earlier than the second. Empty input or text
     * that does not parse gives false.
     */
    public static boolean isDateOlder(String firstDate, String secondDate) {
        SimpleDateFormat format = fetchDateFormat();
        if (TextUtils.isEmpty(firstDate) || TextUtils.isEmpty(secondDate)) {
            return false;
        }
        try {
            final boolean older = format.parse(firstDate).before(format.parse(secondDate));
            return older;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as isDateOlder, except that equal instants also count as true.
     */
    public static boolean isDateSameOrOlder(String firstDate, String secondDate) {
        SimpleDateFormat format = fetchDateFormat();
        if (TextUtils.isEmpty(firstDate) || TextUtils.isEmpty(secondDate)) {
            return false;
        } else {
            try {
                Date date1 = format.parse(firstDate);
                Date date2 = format.parse(secondDate);
                if (date1.compareTo(date2) == 0 || date1.before(date2)) {
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Checks membership in a fixed set of eight type strings. A null type throws, because a switch
     * on a null String raises NullPointerException.
     */
    public static boolean isDdmMsg(String type) {
        switch (type) {
            case "rcs_read":
            case "mms_read":
            case "bulk_ddm":
            case "mms_deliver":
            case "rcs_revoke":
            case "rcs_deliver":
            case "rcs_undelivered":
            case "sms_deliver":
                return true;
        }
        return false;
    }

    /**
     * Each isNullOrEmpty overload treats null and "no entries" alike, so callers can skip a
     * separate null check.
     */
    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return (m == null || m.isEmpty()) ? true : false;
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return (c == null || c.isEmpty()) ? true : false;
    }

    public static boolean isNullOrEmpty(Object[] a) {
        return (a == null || a.length == 0) ? true : false;
    }

    public static boolean isNullOrEmpty(ContentValues c) {
        return (c == null || c.size() == 0) ? true : false;
    }

    public static boolean isNullOrEmpty(Bundle b) {
        return (b == null || b.isEmpty()) ? true : false;
    }

    /**
     * Reads the global "mobile_data" setting with a default of 0, so a missing setting means
     * disabled; only the value 1 counts as enabled.
     */
    public static boolean isMobileDataEnabled(Context ctx) {
        if (ctx == null) {
            NMSLog.d(LOG_TAG, "isMobileDataEnabled: ctx is null");
            return false;
        }
        int isEnabled = Settings.Global.getInt(ctx.getContentResolver(), "mobile_data", 0);
        boolean enabled = (isEnabled == 1) ? true : false;
        NMSLog.d(LOG_TAG, "isMobileDataEnabled: enabled=" + enabled);
        return enabled;
    }

    /**
     * Compares the name against the package that getSmsPackageName resolves, including its
     * fallback; a null name gives false.
     */
    public static boolean isSmsPackageName(Context context, String packageName) {
        boolean isSmsApp = false;
        String smsApp = getSmsPackageName(context);
        if (packageName != null && packageName.equals(smsApp)) {
            isSmsApp = true;
        }
        return isSmsApp;
    }

    public static boolean isSttsRunning() {
        return mSttsRunning;
    }

    /**
     * Valid only when getObjectID finds a non-empty segment. "a/b/" is rejected, while "abc" with
     * no slash is accepted.
     */
    public static boolean isValidResourceUrl(String url) {
        final String objectID = getObjectID(url);
        if (TextUtils.isEmpty(objectID)) {
            NMSLog.d(LOG_TAG, "url has empty object id. it's invalid");
            return false;
        }
        return true;
    }

    /**
     * Multiplies by 1024 with DECIMAL32 precision (seven significant digits), then truncates to a
     * long. For example, "1.5" gives "1536", while "12345.678" gives 12641974.272, which rounds to
     * 12641970. Text that is not a number throws NumberFormatException, and null gives "0".
     */
    public static String kb2bytes(String kilobytes) {
        if (kilobytes == null) return "0";
        BigDecimal bytes = (new BigDecimal(kilobytes)).multiply(new BigDecimal(1024), MathContext.DECIMAL32);
        return Long.toString(bytes.longValue());
    }

    /**
     * False for a null cursor and for an empty one.
     */
    public static boolean moveToFirst(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) return true;
        return false;
    }

    public static boolean moveToLast(Cursor cursor) {
        if (cursor != null && cursor.moveToLast()) return true;
        return false;
    }

    /**
     * Writes each extra as "key : value, ", including after the last one; null values print as
     * empty. An intent with no extras gives "".
     */
    public static String printAllIntentExtras(Intent intent) {
        StringBuilder builder = new StringBuilder();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                builder.append(key);
                builder.append(" : ");
                builder.append(extras.get(key) != null ? extras.get(key) : "");
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Takes the MD5 of the UTF-8 bytes and keeps only the first 8 bytes. They are printed as an
     * unsigned hex number, so leading zeros are dropped and the result can be shorter than 16
     * characters.
     */
    public static String hash(String src) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = src.getBytes(StandardCharsets.UTF_8);
        digest.update(bytes, 0, bytes.length);
        byte[] cuttedBuffer = Arrays.copyOfRange(digest.digest(), 0, 8);
        BigInteger bigInt = new BigInteger(1, cuttedBuffer);
        return bigInt.toString(16);
    }

    /**
     * Sets the flag to true only on an "eng" build where the scripting package reports a version
     * code; in every other case it sets false.
     */
    public static void setSttsRunning(Context context) {
        if ("eng".equalsIgnoreCase(Build.TYPE)
                && !TextUtils.isEmpty(getVersionCode(context, "com.googlecode.android_scripting"))) {
            NMSLog.d(LOG_TAG, "stts is running.");
            mSttsRunning = true;
        } else {
            NMSLog.d(LOG_TAG, "stts is not running.");
            mSttsRunning = false;
        }
    }

    /**
     * Starts the service as the current user; a null context is logged and ignored.
     */
    public static void startService(Context context, Intent intent) {
        if (context == null) {
            NMSLog.d(LOG_TAG, "startService: error");
            return;
        }
        context.startServiceAsUser(intent, UserHandle.CURRENT);
    }
}
