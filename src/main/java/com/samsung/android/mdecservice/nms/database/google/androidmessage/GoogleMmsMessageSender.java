/*
 * MMS variant of the SMS/MMS sender. The subject comes from the message attribute, and the text
 * body is read from the MMS payload parts that initData stored for the current send.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;

import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.nio.charset.StandardCharsets;

public class GoogleMmsMessageSender extends GoogleXmsMessageSender {
    public static final String LOG_TAG = "GoogleMmsMessageSender";

    public GoogleMmsMessageSender(Context context, INmsClientManager iNmsClientManager, INmsDatabaseManagerInternal iNmsDatabaseManagerInternal) {
        super(context, iNmsClientManager, iNmsDatabaseManagerInternal);
        this.mDataType = "mms";
    }

    @Override
    protected String getSubject(MessageAttribute messageAttribute) {
        return messageAttribute.getSubject();
    }

    /**
     * Returns the first part whose content type is exactly text/plain, with its bytes decoded as
     * UTF-8. With parts image/jpeg then text/plain it returns the second part's text; with no
     * text/plain part it returns an empty string. It reads mPayloadInfos, so initData must have
     * run for this send.
     */
    @Override
    protected String getTextContent(MessageAttribute messageAttribute) {
        for (MmsPayloadInfo mmsPayloadInfo : this.mPayloadInfos) {
            if (mmsPayloadInfo.getContentType().equals("text/plain")) {
                NMSLog.d(LOG_TAG, "text/plain relay");
                return new String(mmsPayloadInfo.getBinaryContent(), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
