/*
 * Builds analytics records for posted messages, one per call. Each record is a ContentValues
 * holding a message type, an attachment type and an attachment size. The handle methods append
 * records to mBigdataList, and deployBigDataPost sends each record in that list to
 * SamsungAnalyticsLogger as a message-post event.
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import android.content.ContentValues;

import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.List;

public class MessageBigdataReporter {

    private static final String LOG_TAG = "MessageBigdataReporter";

    /* Samsung Analytics */
    protected static final String BD_MSGTYPE = "bd_msgtype";
    protected static final String BD_ATTACHTYPE = "bd_attachtype";
    protected static final String BD_ATTACHSIZE = "bd_attachsize";
    /**
     * Collects records in the order the handle methods add them; deployBigDataPost reads them in
     * that order.
     */
    protected ArrayList<ContentValues> mBigdataList = new ArrayList<>();

    /**
     * Reads the three BD_ keys from each record and logs one post event per record.
     */
    protected void deployBigDataPost() {
        if (mBigdataList != null) {
            for (ContentValues valueMsgBigdata : mBigdataList) {
                SamsungAnalyticsLogger.buildEventMsgPost(
                        true,
                        valueMsgBigdata.getAsString(BD_MSGTYPE),
                        valueMsgBigdata.getAsString(BD_ATTACHTYPE),
                        valueMsgBigdata.getAsString(BD_ATTACHSIZE));
            }
        }
    }

    /**
     * Sums the payload sizes to pick the message type. A total of 0 gives "lms" and a positive
     * total gives "mms". Sizes must parse as ints, and the payload list must not be null. Example:
     * sizes "100" and "200" give "mms", attachment type "multi" and size "300". One payload with a
     * null size gives "lms" with that payload's content type.
     */
    public void handleBigDataForMmsPostRequest(MessageAttribute messageAttribute,
            List<MmsPayloadInfo> mmsPayloadInfoList) {
        if (messageAttribute == null) {
            return;
        }

        ContentValues valueMsgBigdata = new ContentValues();
        int totalPayloadSize = 0;
        String payloadType = "";

        for (MmsPayloadInfo mmsPayload : mmsPayloadInfoList) {
            if (mmsPayload.getPayloadSize() != null) {
                totalPayloadSize += Integer.parseInt(mmsPayload.getPayloadSize());
            }
            // Keeps only the last payload's type; it is used only when there is exactly one
            // payload.
            payloadType = mmsPayload.getContentType();
        }

        if (totalPayloadSize == 0) {
            valueMsgBigdata.put(BD_MSGTYPE, "lms");
        } else if (totalPayloadSize > 0) {
            valueMsgBigdata.put(BD_MSGTYPE, "mms");
        }

        valueMsgBigdata.put(BD_ATTACHTYPE, (mmsPayloadInfoList.size()) > 1 ? "multi" : payloadType);
        valueMsgBigdata.put(BD_ATTACHSIZE, String.valueOf(totalPayloadSize));
        NMSLog.d(LOG_TAG, valueMsgBigdata.toString());
        mBigdataList.add(valueMsgBigdata);
    }

    /**
     * SMS records carry empty attachment type and size strings.
     */
    public void handleBigDataForPostRequest(MessageAttribute messageAttribute) {
        if (messageAttribute != null) {
            ContentValues valueMsgBigdata = new ContentValues();
            valueMsgBigdata.put(BD_MSGTYPE, "sms");
            valueMsgBigdata.put(BD_ATTACHTYPE, "");
            valueMsgBigdata.put(BD_ATTACHSIZE, "");
            mBigdataList.add(valueMsgBigdata);
            System.out.println(mBigdataList);
        }
    }

}
