/*
 * SMS variant of the SMS/MMS sender: it sets the data type to sms, sends an empty subject and
 * takes the text body straight from the message attribute rather than from payload parts.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;

import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class GoogleSmsMessageSender extends GoogleXmsMessageSender {
    public static final String LOG_TAG = "GoogleSmsMessageSender";

    public GoogleSmsMessageSender(Context context, INmsClientManager iNmsClientManager, INmsDatabaseManagerInternal iNmsDatabaseManagerInternal) {
        super(context, iNmsClientManager, iNmsDatabaseManagerInternal);
        this.mDataType = "sms";
    }

    /**
     * The empty string is what the executor receives as the subject for every SMS.
     */
    @Override
    protected String getSubject(MessageAttribute messageAttribute) {
        return "";
    }

    @Override
    protected String getTextContent(MessageAttribute messageAttribute) {
        return messageAttribute.getTxtContent();
    }
}
