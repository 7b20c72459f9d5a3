/*
 * Keeps a bounded list of timestamped event messages per named log and prints it for diagnostics.
 * add prefixes each message with a "MM/dd/yyyy HH:mm:ss.SSS" time and trims the list to mSize
 * entries. When a Context is present and either the build is not a ship build or the caller opted
 * in, it also mirrors the list as a string set in the "eventlog" preferences under the log's name.
 * dump restores that set, sorts it by time and writes each line to logcat and to the static
 * PrintWriter from prepareDump, using per-name indentation held in a static map.
 */
package com.samsung.android.mdeccommon.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.mdeccommon.constants.BuildConstants;

import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep N logs with Message
 */
public class SimpleEventLog {

    public static final String EVENT_LOG = "eventlog";

    private final LinkedList<String> mEventLog = new LinkedList<>();
    private String mName;
    private int mSize;
    private Context mContext;
    /**
     * Allows persistence on ship builds too; only the five-argument constructor sets it, and only
     * when writeCutOffLine is true.
     */
    private boolean mIsUseSharedPreferenceOnShip = false;
    private boolean mIsShipBuild = false;
    private String CUTOFF_LINE = "> Service Up";

    private static final SimpleEventLog.SdfThreadLocal<SimpleDateFormat> sSafeSdf =
            new SimpleEventLog.SdfThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat(DATE_FORMAT, Locale.US);
                }
            };
    /**
     * Orders entries by the timestamp in their first 23 characters, the length of DATE_FORMAT.
     * Entries whose prefix fails to parse compare as equal, and because Collections.sort is stable
     * they keep their relative order.
     */
    private static Comparator<String> spLogComparator = new Comparator<String>() {

        @Override
        public int compare(String object1, String object2) {
            int val = 0;

            try {
                Date date1 = sSafeSdf.get().parse(object1.substring(0, sSafeSdf.getFormatLength()));
                Date date2 = sSafeSdf.get().parse(object2.substring(0, sSafeSdf.getFormatLength()));
                val = date1.compareTo(date2);
            } catch (ParseException | IllegalArgumentException e) {
            }

            return val;
        }
    };

    private static PrintWriter sPw = null;
    private static Map<String, String> sIndent = new ConcurrentHashMap<>();
    private static final String INDENT = "  ";

    public SimpleEventLog(Context context, String name, int size) {
        this(name, size);
        this.mContext = context;

        mIsShipBuild = BuildConstants.isShipBuild();
    }

    /**
     * The cut-off line is added after the Context is set, so it is persisted like any other entry.
     */
    public SimpleEventLog(Context context, String name, int size, boolean writeCutOffLine) {
        this(context, name, size);
        if(writeCutOffLine) {
            add(CUTOFF_LINE);
        }
    }

    public SimpleEventLog(Context context, String name, int size, boolean writeCutOffLine, boolean isUseSharedPreferenceOnShip) {
        this(context, name, size);
        if(writeCutOffLine) {
            mIsUseSharedPreferenceOnShip = isUseSharedPreferenceOnShip;
            add(CUTOFF_LINE);
        }
    }

    public SimpleEventLog(String name, int size) {
        mName = name;
        mSize = size;
    }

    public static void cleanDump(PrintWriter pw) {
        if (pw != null) {
            pw.close();
        }
        sPw = null;
    }

    public static void d(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * A name that was never indented is left untouched; otherwise one two-space unit is removed,
     * so each call must pair with an increaseIndent.
     */
    public static void decreaseIndent(String name) {
        if(!sIndent.containsKey(name)) {
           return;
        }
        String ind = sIndent.get(name);
        ind = ind.replaceFirst(INDENT, "");
        sIndent.put(name, ind);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void increaseIndent(String name) {
        if(!sIndent.containsKey(name)) {
            sIndent.put(name, "");
        }

        String ind = sIndent.get(name);
        ind = ind.concat(INDENT);
        sIndent.put(name, ind);
    }

    public void add(String msg) {
        synchronized (mEventLog) {
            if(mContext != null && (mIsUseSharedPreferenceOnShip || !mIsShipBuild)) {
                Set<String> saved = SharedPrefHelper.getStringSet(-1, mContext, EVENT_LOG, this.mName, new HashSet<String>());
                // Restores the persisted set only when memory is empty, that is on the first add
                // in this process. The set carries no order, so restored entries sit in arbitrary
                // order ahead of the new one until dump sorts them.
                if(mEventLog.isEmpty() && !saved.isEmpty()) {
                    mEventLog.addAll(saved);
                }
            }

            mEventLog.add(sSafeSdf.get().format(new Date()) + "   " + msg);
            // Drops entries from the head: with mSize 3 and three entries, a fourth add removes
            // the first, leaving three.
            while (mEventLog.size() > mSize) {
                mEventLog.removeFirst();
            }

            if(mContext != null && (mIsUseSharedPreferenceOnShip || !mIsShipBuild)) {
                try {
                    // The whole list is written again on every add as a fresh HashSet copy, so
                    // identical timestamped lines collapse into one in storage.
                    SharedPrefHelper.save(-1, mContext, EVENT_LOG, this.mName, new HashSet<String>(mEventLog));
                } catch (IllegalArgumentException e) {
                    // ignore
                }
            }
        }
    }

    public void dump(String tag) {
        synchronized (mEventLog) {
            if(mContext != null && (mIsUseSharedPreferenceOnShip || !mIsShipBuild)) {
                Set<String> saved = SharedPrefHelper.getStringSet(-1, mContext, EVENT_LOG, this.mName, new HashSet<String>());
                if(mEventLog.isEmpty() && !saved.isEmpty()) {
                    mEventLog.addAll(saved);
                }
                // The persisted copy is removed after loading, so after a dump storage holds only
                // what later add calls save.
                SharedPrefHelper.remove(-1, mContext, EVENT_LOG, this.mName);
            }

            Collections.sort(mEventLog, spLogComparator);

            dump(tag, mName, "EventLog(" + mName + "):");
            increaseIndent(mName);
            for (String msg : mEventLog) {
                dump(tag, mName, msg);
            }

            decreaseIndent(mName);
        }
    }

    public void logAndAdd(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Holding the list's lock across the log call and add keeps the two together; add takes
        // the same monitor again, which Java's reentrant locks allow.
        synchronized (mEventLog) {
            d(tag + mName, msg);
            add(msg);
        }
    }

    public static void d(String tag, int idNum, String msg) {
        tag += "<" + idNum + ">";

        Log.d(tag, msg);
    }

    public static void e(String tag, int idNum, String msg) {
        tag += "<" + idNum + ">";

        Log.e(tag, msg);
    }

    public static void prepareDump(PrintWriter pw) {
        sPw = pw;
    }

    public static void dump(String tag, String name, String msg) {
        dump(tag, name, -1, msg);
    }

    /**
     * Prefixes the name's current indentation and logs at error level under tag+name, with <idNum>
     * appended unless idNum is -1. It also prints to the PrintWriter from prepareDump until
     * cleanDump clears it.
     */
    public static void dump(String tag, String name, int idNum, String msg) {
        String ind = sIndent.get(name);
        if(ind != null) {
            msg = ind + msg;
        }

        if(idNum != -1) {
            e(tag + name, idNum, msg);
        } else {
            e(tag + name, msg);
        }

        if(sPw != null) {
            sPw.println(msg);
        }
    }

    private static class SdfThreadLocal<T extends SimpleDateFormat> extends ThreadLocal<T> {
        protected static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss.SSS";

        public int getFormatLength() {
            return DATE_FORMAT.length();
        }
    }


}
