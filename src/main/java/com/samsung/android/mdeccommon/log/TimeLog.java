/*
 * Records wall-clock times for named steps of one message and appends them as a CSV row to a
 * shared performance file. addSplit stores the current time per Label in insertion order, and
 * setMsgContext sets the row's message type. dumpResults writes the row on a background thread,
 * with a header first if the file is empty, then clears the splits. One Semaphore per instance
 * blocks addSplit, setMsgContext and further dumps while a write is pending; subclasses change
 * only the anchor header and how results are computed.
 */
package com.samsung.android.mdeccommon.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class TimeLog {

    private static final String LOG_DIR_NAME = "/log/mdecservice";
    private static final String MESSAGE_TYPE = "Message-Type";


    /**
     * A static lock shared by every instance, since all of them append to the same file.
     */
    private static final Object mObject = new Object();
    private final Semaphore mDumpLock = new Semaphore(1);
    /**
     * Re-adding a Label overwrites its time but keeps its original column position, because
     * LinkedHashMap keeps insertion order.
     */
    protected final Map<Label, Long> mSplitValues = new LinkedHashMap<>();
    private String mMsgContext;
    private final String mAnchor;


    public TimeLog(String anchor) {
        mAnchor = anchor;
    }


    /**
     * @return column names example : B1,B2, ..
     */
    private String getColumnNames() {
        List<String> temp = new ArrayList<>();
        for (Label key : mSplitValues.keySet()) {
            temp.add(key.getMessage());
        }
        return String.join(",", temp);
    }

    /**
     * @return column values example : t1,t2, ...
     */
    private String getColumnValues() {
        // Formats in the default locale. Each value ends with a comma, so the results column
        // follows directly.
        SimpleDateFormat sSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        StringBuilder buff = new StringBuilder();
        for (long value : mSplitValues.values()) {
            buff.append(sSdf.format(value));
            buff.append(",");
        }
        return buff.toString();
    }

    /**
     * Write data to storage file - dump()
     */
    private void writeFile() {
        OutputStreamWriter writer = null;
        synchronized (mObject) {
            try {
                final File recordFile = new File("/sdcard/" + LOG_DIR_NAME + getFilename());
                // length() is 0 both for a missing file and an empty one, and only then is a
                // header written. The header uses the name from getAnchor(), while each row
                // carries the mAnchor value given to the constructor.
                if (recordFile.length() == 0) {
                    final FileOutputStream fos = new FileOutputStream(recordFile);
                    writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                    writer.append(getAnchor()).append(",");
                    writer.append(MESSAGE_TYPE).append(",");
                    writer.append(getColumnNames());
                    writer.append("\n");
                } else {
                    final FileOutputStream fos = new FileOutputStream(recordFile, true);
                    writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                }

                writer.append(mAnchor).append(",")
                        .append(getMsgContext()).append(",")
                        .append(getColumnValues())
                        .append(getColumnResults()).append(",");

                writer.append("\n");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        try {
                            writer.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            writer.close();
                            writer = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs even after a failed write, because every exception is caught above, so the next row
        // starts with no splits.
        clear();
    }

    /**
     * @return column results example : r1,r2,r3, ...
     */
    public String getColumnResults() {
        // differences between consecutive split times
        List<Long> result = new ArrayList<>();
        for (long value : mSplitValues.values()) {
            result.add(value);
        }

        StringBuilder buff = new StringBuilder();
        // Needs at least one split. Times 100, 150 and 400 give "50,250,", and a single split
        // gives an empty string.
        long prevVal = result.get(0);
        for (int index = 1; index < result.size(); index++) {
            long val = result.get(index);
            prevVal = val - prevVal;
            buff.append(String.valueOf(prevVal));
            prevVal = val;
            buff.append(",");
        }

        return buff.toString();
    }


    /**
     * Clear previous records ...
     */
    private void clear() {
        mSplitValues.clear();
    }


    /**
     * @return file name.
     */
    private String getFilename() {
        return "/" + "cmcPerformance_default.csv";
    }

    private String getMsgContext() {
        return mMsgContext;
    }

    /**
     * Add split
     */
    public void addSplit(Label label) {
        mDumpLock.acquireUninterruptibly();
        try {
            mSplitValues.put(label, System.currentTimeMillis());
        } finally {
            mDumpLock.release();
        }
    }

    /**
     * Dump records.
     */
    public void dumpResults() {
        // Writes on a new thread; later splits and contexts wait until this row is written.
        mDumpLock.acquireUninterruptibly();
        // The permit taken above is released only by the writer thread after writeFile. The caller
        // returns at once, but the next addSplit waits until this row is written.
        new Thread(() -> {
            try {
                writeFile();
            } finally {
                mDumpLock.release();
            }
        }).start();
    }

    public String getAnchor() {
        return "Co-ID";
    }

    public void setMsgContext(String msgContext) {
        mDumpLock.acquireUninterruptibly();
        try {
            mMsgContext = msgContext;
        } finally {
            mDumpLock.release();
        }
    }
}
