/*
 * Collects millisecond timestamps for one pushed event as it moves through push receipt, a GET and
 * MMS payload fetch, and a relay request and response, then appends them with derived delays as
 * one CSV row. All callers share the single instance from getInstance. setPushMessage starts each
 * measurement by clearing every field, so it must come before the other setters for that event.
 * writeResult hands off to a new thread running writeFile, which formats the timestamps, computes
 * the delays and appends to a file under /sdcard.
 */
package com.samsung.android.mdecservice.nms.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeMeasure {
    /**
     * Created lazily by the synchronized getInstance; every caller shares these fields, so
     * measurements that overlap overwrite each other's values.
     */
    private static TimeMeasure mTimeMeasure;

    private static final String LOG_DIR_NAME = "/log/mdecservice";
    private static final String LOG_FILE_NAME = "/cmcPerformanceResult.csv";

    private String mEventType;
    /**
     * When true, rows use the eleven-column layout; when false, the five-column layout.
     */
    private boolean isPD;

    private String mPushPayload;

    private long mMessageSentDBwrite;
    private long mPushReceived;
    private long mGetRequest;
    private long mGetResponse;
    private long mMMSPayloadRequest;
    private long mMMSPayloadResponse;
    private long mRelayRequest;
    private long mRelayResponse;

    /**
     * The three delay fields are filled only by the private getters while writeFile builds a row;
     * mGetTime and mMMSPayloadTime are set by setResponse instead.
     */
    private long mPushDelay;
    private long mInternalDelay;
    private long mRelayDelay;
    private long mGetTime;
    private long mMMSPayloadTime;

    /**
     * Held while a writer thread checks, creates or appends to the CSV file, so rows from
     * overlapping writeResult calls do not interleave.
     */
    private final Object mObject = new Object();

    public static synchronized TimeMeasure getInstance() {
        if (mTimeMeasure == null) {
            mTimeMeasure = new TimeMeasure();
        }
        return mTimeMeasure;
    }

    /**
     * Called only from setPushMessage; isPD goes back to true here, but writeResult sets it again
     * before each write.
     */
    private void initTimeMeasure() {
        mMessageSentDBwrite = 0;
        mPushReceived = 0;
        mGetRequest = 0;
        mGetResponse = 0;
        mMMSPayloadRequest = 0;
        mMMSPayloadResponse = 0;
        mRelayRequest = 0;
        mRelayResponse = 0;

        mPushDelay = 0;
        mInternalDelay = 0;
        mRelayDelay = 0;
        mGetTime = 0;
        mMMSPayloadTime = 0;

        mEventType = null;
        mPushPayload = null;
        isPD = true;
    }

    private void writeFile() {
        OutputStreamWriter outStreamWriter = null;
        FileOutputStream fileOutputStream = null;

        try {
            synchronized (mObject) {
                File file = new File("/sdcard/" + LOG_DIR_NAME + LOG_FILE_NAME);

                // File.length() returns 0 both for an empty file and for a missing one, so either
                // case gets a fresh file that starts with a header row.
                if (file.length() != 0) {
                    // Existing results: append without writing the header again
                    fileOutputStream = new FileOutputStream(file, true);
                    outStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
                } else {
                    // Without the append flag the file is created or truncated; if the directory
                    // does not exist the constructor throws FileNotFoundException, which is caught
                    // below, and no row is written.
                    fileOutputStream = new FileOutputStream(file);
                    outStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
                    // The header follows the mode of the call that creates the file; later calls
                    // append rows in their own mode beneath it.
                    if (isPD) {
                        outStreamWriter.append(
                                "MessageSent, EventType, PushReceived, RelayRequest, RelayResponse, PushDelay, InternalDelay, GetTime, GetMMSTime, RelayDelay, PushPayload\n");
                    } else {
                        outStreamWriter.append(
                                "MessageSent, EventType, PushReceived, PushDelay, PushPayload\n");
                    }
                }

                String strMessageSentDBwrite;
                String strPushReceived;
                String strRelayRequest;
                String strRelayResponse;

                String strPushDelay;
                String strInternalDelay;
                String strGetTime;
                String strMMSPayloadTime;
                String strRelayDelay;

                // Timestamps use the default locale and time zone; a timestamp that was never set
                // (0) formats as the epoch instant in that zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

                if (isPD) {
                    strMessageSentDBwrite = simpleDateFormat.format(mMessageSentDBwrite);
                    strPushReceived = simpleDateFormat.format(mPushReceived);
                    strRelayRequest = simpleDateFormat.format(mRelayRequest);
                    strRelayResponse = simpleDateFormat.format(mRelayResponse);

                    // Delays are plain millisecond differences: sent at 10:00:00.000 and pushed at
                    // 10:00:01.500 give a PushDelay of 1500, and a relay request at 10:00:01.700
                    // gives an InternalDelay of 200.
                    strPushDelay = Long.toString(getPushDelay());
                    strInternalDelay = Long.toString(getInternalDelay());
                    strGetTime = Long.toString(mGetTime);
                    strMMSPayloadTime = Long.toString(mMMSPayloadTime);
                    strRelayDelay = Long.toString(getRelayDelay());

                    // Column order matches the PD header; a null event type or payload is written
                    // as the text null, as Writer.append does.
                    outStreamWriter.append(strMessageSentDBwrite).append(',').append(mEventType)
                            .append(',')
                            .append(strPushReceived).append(',')
                            .append(strRelayRequest).append(',')
                            .append(strRelayResponse).append(',')
                            .append(strPushDelay).append(',')
                            .append(strInternalDelay).append(',')
                            .append(strGetTime).append(',')
                            .append(strMMSPayloadTime).append(',')
                            .append(strRelayDelay).append(',')
                            .append(mPushPayload).append('\n');
                } else {
                    strMessageSentDBwrite = simpleDateFormat.format(mMessageSentDBwrite);
                    strPushReceived = simpleDateFormat.format(mPushReceived);
                    strPushDelay = Long.toString(getPushDelay());

                    outStreamWriter.append(strMessageSentDBwrite).append(',').append(mEventType)
                            .append(',').append(strPushReceived).append(',')
                            .append(strPushDelay).append(',')
                            .append(mPushPayload).append('\n');
                }
            }
        } catch (IOException e) {
            // Errors are only printed; the writer thread ends without passing them back to the
            // caller of writeResult.
            e.printStackTrace();
        } finally {
            // The writer is flushed and closed first, so buffered encoded characters reach the
            // stream before the stream is closed.
            if (outStreamWriter != null) {
                try {
                    try {
                        outStreamWriter.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        outStreamWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    try {
                        fileOutputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first call after a reset maps eventTypeMessage or eventTypeCall, ignoring case, to
     * Message or Calllog, and maps anything else, null included, to Unknown. Later calls only
     * replace the value with sms, mms or rcs, kept in the caller's case; other values leave it
     * unchanged.
     */
    public void setEventType(final String eventType) {
        if (mEventType == null) {
            if ("eventTypeMessage".equalsIgnoreCase(eventType)) {
                mEventType = "Message";
            } else if ("eventTypeCall".equalsIgnoreCase(eventType)) {
                mEventType = "Calllog";
            } else {
                mEventType = "Unknown";
            }
        } else if ("sms".equalsIgnoreCase(eventType)
                || "mms".equalsIgnoreCase(eventType)
                || "rcs".equalsIgnoreCase(eventType)) {
            mEventType = eventType;
        }
    }

    public void setMessageSentDBwrite(String sentDBWriteTime) {
        // The pattern has no zone, so the text is read in GMT+09:00. A further 32400000 ms
        // (9 × 3600000) is then added. For example, ...T10:00:00.000 becomes 19:00:00.000 of that
        // GMT+09:00 day.
        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        transFormat.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
        try {
            long dbWriteTime = transFormat.parse(sentDBWriteTime).getTime();
            dbWriteTime += 32400000L; // shift by nine hours
            mMessageSentDBwrite = dbWriteTime;
        } catch (ParseException e) {
            // With the sent time at 0, PushDelay becomes the whole push-received epoch value.
            mMessageSentDBwrite = 0;
            e.printStackTrace();
        }
    }

    /**
     * Begins a new measurement: earlier timestamps, delays, the event type and the payload are all
     * cleared before the receive time is recorded.
     */
    public void setPushMessage(String pushMessage) {
        initTimeMeasure();
        mPushReceived = System.currentTimeMillis();
        mPushPayload = pushMessage;
    }

    /**
     * The first call after a reset closes the GET: a request at 1000 answered at 1250 gives
     * mGetTime 250. Every later call counts as the MMS payload response, so the GET must finish
     * before setGetMMSPayloadRequest is called. If setGetRequest was never called, mGetTime equals
     * the full current epoch time.
     */
    public void setResponse() {
        if (mGetResponse == 0) {
            mGetResponse = System.currentTimeMillis();
            mGetTime = mGetResponse - mGetRequest;
        } else {
            mMMSPayloadResponse = System.currentTimeMillis();
            mMMSPayloadTime = mMMSPayloadResponse - mMMSPayloadRequest;
        }
    }

    public void writeResult(boolean PDMode) {
        isPD = PDMode;
        // isPD is assigned before start(), so the new thread sees that value.
        new Thread(this::writeFile).start();
    }

    // Push Delay --------------------------------------------------------------------//
    private long getInternalDelay() {
        // If setRelayRequest was never called, mRelayRequest is still 0 and the result is a large
        // negative number.
        mInternalDelay = mRelayRequest - mPushReceived;
        return mInternalDelay;
    }

    private long getPushDelay() {
        mPushDelay = mPushReceived - mMessageSentDBwrite;
        return mPushDelay;
    }

    private long getRelayDelay() {
        mRelayDelay = mRelayResponse - mRelayRequest;
        return mRelayDelay;
    }

    public void setGetMMSPayloadRequest() {
        mMMSPayloadRequest = System.currentTimeMillis();
    }

    public void setGetRequest() {
        mGetRequest = System.currentTimeMillis();
    }

    public void setRelayRequest() {
        mRelayRequest = System.currentTimeMillis();
    }

    public void setRelayResponse() {
        mRelayResponse = System.currentTimeMillis();
    }
}
