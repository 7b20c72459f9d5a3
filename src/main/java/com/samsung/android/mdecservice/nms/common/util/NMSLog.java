/*
 * Wraps android.util.Log so every tag gets the "[NMS2]" prefix, and the idx overloads also get an
 * "<idx>" suffix. On ship builds the s and v calls print nothing, and hideNumber and inspector
 * mask their input. On user binaries hideLog masks addresses and number lists.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.mdeccommon.constants.BuildConstants;

import java.util.List;

public class NMSLog {
    public static final String LOG_TAG_PREFIX = "[NMS2]";
    /**
     * Matches a bracketed, comma-separated list of quoted numbers, each an optional plus and eight
     * or more digits, e.g. ["+12345678", "87654321"].
     */
    public static final String REGEX_FOR_NUMBER = "\\[\\\"\\+{0,1}[0-9]{8,}\\\""
            + "(, {0,1}\\\"\\+{0,1}[0-9]{8,}\\\")*\\]";
    /**
     * The replace turns "box:" into "box\:", so the pattern matches a literal "box:", an optional
     * plus, then eight or more digits.
     */
    public static final String REGEX_FOR_ADDR = "box:"
            .replace(":", "\\:") + "\\+{0,1}[0-9]{8,}";

    public static String mLogFile = null;

    /**
     * Writes at info level, the same as i.
     */
    public static void d(String tag, String msg) {
        Log.i(getTagPrefix() + tag, msg);
    }

    /**
     * Hide addresses or numbers in the log.
     * @param log           the log message.
     * @param allMaskAlways True to always mask the message; false to mask according to build.
     * @return the masked message.
     */
    public static String hideLog(String log, boolean allMaskAlways) {
        if (TextUtils.isEmpty(log)) {
            return "";
        }

        String maskedLog = log;
        if (allMaskAlways) {
            // Always mask the message.
            if (BuildConstants.isUserBinary()) {
                // On a user binary the whole message becomes a fixed placeholder; on other builds
                // it is returned unchanged.
                maskedLog = "xxxxx";
            }
        } else {
            // According to build, mask part of the message.
            maskedLog = log.substring(0, Math.min(log.length(), 4000));
            // The message was cut to its first 4000 characters on every build; user binaries then
            // mask the address pattern before the number-list pattern.
            if (BuildConstants.isUserBinary()) {
                maskedLog = maskedLog
                        .replaceAll(REGEX_FOR_ADDR, "box:xxxxxx");
                maskedLog = maskedLog.replaceAll(REGEX_FOR_NUMBER, "[\"xxxxxx\"]");
            }
        }

        return maskedLog;
    }

    public static String hideNumber(String number) {
        if (number == null) {
            return null;
        }

        String number_last_four = "";
        if (BuildConstants.isShipBuild()) {
            // Each digit that has three more digits right after it becomes a star, so "5551234567"
            // gives "*******567"; non-digits split the runs.
            number_last_four = number.replaceAll("\\d(?=\\d{3})", "*");
        } else {
            number_last_four = number;
        }

        return number_last_four;

    }

    public static void i(String tag, String msg) {
        Log.i(getTagPrefix() + tag, msg);
    }

    public static String inspector(String obj) {
        if (obj == null)
            return null;

        if (BuildConstants.isShipBuild()) {
            // On ship builds any non-null value becomes the same placeholder.
            return "" + "xxxxx";
        }

        return "" + obj;
    }

    public static void s(String tag, String msg) {
        if (BuildConstants.isShipBuild()) {
            return;
        }

        Log.d(getTagPrefix() + tag, msg);
    }

    public static void stts(String msg) {
        // Writes only while NMSUtil reports STTS running, under the fixed tag "FOR_STTS" with no
        // prefix.
        if (!NMSUtil.isSttsRunning())
            return;

        Log.d("FOR_STTS", msg);
    }

    private static String getTagPrefix() {
        return LOG_TAG_PREFIX;
    }

    public static void v(String tag, String msg) {
        if (BuildConstants.isShipBuild()) {
            return;
        }

        Log.v(getTagPrefix() + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(getTagPrefix() + tag, msg);
    }

    // for various case
    public static void d(String tag, int idx, String msg) {
        // Tag "Sync" with idx 2 gives "[NMS2]Sync<2>"; this also logs at info level.
        Log.i(getTagPrefix() + tag + "<" + idx + ">", msg);
    }

    // for various case
    public static void e(String tag, int idx, String msg) {
        Log.e(getTagPrefix() + tag + "<" + idx + ">", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(getTagPrefix() + tag, msg);
    }

    // for various case
    public static void i(String tag, int idx, String msg) {
        Log.i(getTagPrefix() + tag + "<" + idx + ">", msg);
    }

    // for various case
    public static void w(String tag, int idx, String msg) {
        Log.w(getTagPrefix() + tag + "<" + idx + ">", msg);
    }

    public static String hideNumber(List<String> numbers) {
        if (numbers == null || numbers.isEmpty()) {
            return "";
        }

        // Masks the list's toString form, so [5551234567, 5559876543] becomes [*******567,
        // *******543] on ship builds; a null or empty list gives "" rather than null.
        return hideNumber(numbers.toString());
    }

    // for various case
    public static void s(String tag, int idx, String msg) {
        if (BuildConstants.isShipBuild()) {
            return;
        }

        Log.d(getTagPrefix() + tag + "<" + idx + ">", msg);
    }

    // for various case
    public static void v(String tag, int idx, String msg) {
        if (BuildConstants.isShipBuild()) {
            return;
        }

        Log.v(getTagPrefix() + tag + "<" + idx + ">", msg);
    }
}
