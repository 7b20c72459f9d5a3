/*
 * Wraps android.util.Log with a "Cmc/" tag prefix and the calling method's name. On user builds it
 * masks Bluetooth address prefixes in messages. e(), w() and i() also copy their lines to
 * LogFileWriter through record(). d(), v() and entry() write to logcat only, and d() and s() log
 * only on eng builds.
 */
package com.samsung.android.mdeccommon.utils;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.mdeccommon.constants.BuildConstants;

import java.io.PrintWriter;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;

public class Logger {
    /**
     * Matches four hex pairs, each ending in ':' or '-', so "AA:BB:CC:DD:EE:FF" becomes
     * "##:##:##:##:EE:FF".
     */
    public static final Pattern BT_ADDRESS_PATTERN = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");
    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final int MAX_LINE_SIZE = 1000;
    public static final boolean RUNNING_UNIT_TEST = "robolectric".equals(Build.FINGERPRINT);
    /**
     * File logging is off when the build fingerprint is "robolectric".
     */
    public static final boolean USE_FILE_LOGGING = (!RUNNING_UNIT_TEST);

    // Masks Bluetooth address prefixes on user builds
    public static String applyPatterns(String msg) {
        if (BuildConstants.USER_BUILD && !TextUtils.isEmpty(msg)) {
            return BT_ADDRESS_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        }
        return msg;
    }

    public static void d(String tag, String msg) {
        if (BuildConstants.ENG_BUILD) {
            // Null or empty messages skip chunking; a null msg logs as "caller() null".
            if (msg == null || msg.length() <= 0) {
                Log.d("Cmc/" + tag, getMethodName() + "() " + msg);
                return;
            }
            // Long messages are logged in chunks of 1000 characters
            int i = 0;
            // A 2500-character message logs the ranges [0,1000), [1000,2000) and [2000,2500), each
            // with the caller's name.
            while (i * 1000 < msg.length()) {
                int start = i * 1000;
                i++;
                Log.d("Cmc/" + tag, getMethodName() + "() " + msg.substring(start, Math.min(i * 1000, msg.length())));
            }
        }
    }

    /**
     * Writes only a header line to the writer; the two Log.e calls mark the start and end in
     * logcat.
     */
    public static void dump(PrintWriter printWriter) {
        Log.e("Cmc/", "start Cmc/ dump()");
        printWriter.println("Dump of Cmc/");
        Log.e("Cmc/", "end Cmc/ dump()");
    }

    public static void e(String tag, String msg) {
        String fullTag = "Cmc/" + tag;
        String text = getMethodName() + "() " + applyPatterns(msg);
        Log.e(fullTag, text);
        record(fullTag, "E", text);
    }

    public static void entry(String tag) {
        String fullTag = "Cmc/" + tag;
        Log.d(fullTag, getMethodName() + "()");
    }

    // Name of the method that called the logging method
    public static String getMethodName() {
        // Frame 0 is this method and frame 1 the Logger method, so frame 2 is the right name only
        // when this is called directly from a Logger method.
        return new Throwable().getStackTrace()[2].getMethodName();
    }

    // On user builds keeps only the first 70% of the string
    public static String hide(String str) {
        if (BuildConstants.USER_BUILD && str != null && !str.isEmpty()) {
            // A 10-character string keeps 7 characters plus "xxx"; a 1-character string becomes
            // just "xxx".
            return str.substring(0, (int) (((double) str.length()) * 0.7d)) + "xxx";
        }
        return str;
    }

    public static void i(String tag, String msg) {
        String fullTag = "Cmc/" + tag;
        String text = getMethodName() + "() " + applyPatterns(msg);
        Log.i(fullTag, text);
        record(fullTag, "I", text);
    }

    public static void record(String tag, String level, String text) {
        if (USE_FILE_LOGGING) {
            // Each line is the timestamp, pid, tid and level, then "/tag: text", for example "...
            // 1234 1250 E/Cmc/Foo: bar() msg".
            LogFileWriter.getInstance().write((ZonedDateTime.now(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern(DATE_FORMAT_PATTERN)) + " " + Process.myPid() + " " + Process.myTid() + " " + level) + "/" + tag + ": " + text);
        }
    }

    public static void s(String tag, String msg) {
        if (BuildConstants.ENG_BUILD) {
            String fullTag = "Cmc/" + tag;
            // Unlike w(), this message is not passed through applyPatterns before it reaches
            // logcat and the file.
            msg = getMethodName() + "() " + msg;
            Log.w(fullTag, msg);
            record(fullTag, "W", msg);
        }
    }

    public static void v(String tag, String msg) {
        Log.v("Cmc/" + tag, getMethodName() + "() " + applyPatterns(msg));
    }

    public static void w(String tag, String msg) {
        String fullTag = "Cmc/" + tag;
        String text = getMethodName() + "() " + applyPatterns(msg);
        Log.w(fullTag, text);
        record(fullTag, "W", text);
    }

    public static void e(String tag, String msg, Throwable th) {
        String fullTag = "Cmc/" + tag;
        String text = getMethodName() + "() " + applyPatterns(msg);
        Log.e(fullTag, text, th);
        // The file gets only the throwable's toString(), while logcat receives the throwable with
        // its stack trace.
        record(fullTag, "E", text + " tr=" + th);
    }
}
