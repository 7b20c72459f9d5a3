/*
 * Base for the senders that relay a message through the external messaging client and record the
 * outcome. While preparing a send, a subclass fills the shared fields: correlation tag, resource
 * URL, object id and relay SIM slot. It then passes mSendMessageCallback to the executor. A
 * success report carrying the stored message URI is forwarded to the subclass's
 * handleSuccessResponse, which reads those same fields back.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;

public abstract class GoogleMessageSender {
    protected String mCorrelationTag = "";
    protected String mDataType;
    protected final Context mContext;
    protected final INmsClientManager mNmsClientMan;
    protected final INmsDatabaseManagerInternal mNmsDbMan;
    protected String mObjectID = "";
    protected int mRelaySimSlot;
    protected String mResourceURL = "";
    /**
     * Each sender instance makes one callback and hands it to every send, so a success is handled
     * with the field values of that instance's most recent send.
     */
    protected ISendMessageCallback mSendMessageCallback = new ISendMessageCallback() {
        @Override
        public void onSuccessResponse(String messageUri) {
            GoogleMessageSender.this.handleSuccessResponse(messageUri);
        }

        @Override
        public void onFailResponse() {
        }
    };

    protected abstract void handleSuccessResponse(String messageUri);

    public GoogleMessageSender(Context context, INmsClientManager iNmsClientManager, INmsDatabaseManagerInternal iNmsDatabaseManagerInternal) {
        this.mContext = context;
        this.mNmsClientMan = iNmsClientManager;
        this.mNmsDbMan = iNmsDatabaseManagerInternal;
    }

    protected String[] prepareProjections(String messageUri) {
        ArrayList<String> projections = new ArrayList<String>() {
            {
                add("thread_id");
                add("date");
                add("_id");
            }
        };
        // MMS entries additionally carry the message id
        if (!TextUtils.isEmpty(messageUri) && messageUri.contains("content://mms")) {
            projections.add("m_id");
        }
        return (String[]) projections.toArray(new String[projections.size()]);
    }
}
