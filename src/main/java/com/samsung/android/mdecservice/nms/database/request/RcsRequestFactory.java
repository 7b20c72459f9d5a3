/*
 * Chooses the BaseRequest subclass for an RCS request from the message context of its items, and
 * returns null when no class applies. NmsRequestManager calls the three-argument form, then runs
 * prepare on the result or reports an error when it gets null.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class RcsRequestFactory {
    private final static String LOG_TAG = "RcsRequestFactory";
    private final INmsClientManager mClientMgr;
    private final INmsDatabaseManagerInternal mNmsDbMgr;
    private final Context mContext;

    public RcsRequestFactory(INmsClientManager cMgr, INmsDatabaseManagerInternal dbMgr, Context context) {
        mClientMgr = cMgr;
        mNmsDbMgr = dbMgr;
        mContext = context;
    }

    /**
     * This form sets useAck to false.
     */
    public BaseRequest getRequest(String transactionId, String reqType, String msgContext) {
        return getRequest(transactionId, reqType, msgContext, false);
    }

    public BaseRequest getRequest(String transactionId, String reqType, String msgContext, boolean useAck) {
        NMSLog.d(LOG_TAG, "getObject:" + msgContext + "reqType:" + reqType + "isRelay: " + useAck);
        // An empty context is accepted only for delete, which gets a ChatRequest; any other
        // request type returns null.
        if (TextUtils.isEmpty(msgContext)) {
            if("delete".equals(reqType)) {
                return new ChatRequest(transactionId, mContext, mClientMgr, mNmsDbMgr, reqType, useAck);
            } else {
                NMSLog.e(LOG_TAG, "msgContext is invalid");
                return null;
            }
        }
        BaseRequest baseRequest = null;
        switch(msgContext) {
            case "im":
            case "ft":
                baseRequest = new ChatRequest(transactionId, mContext, mClientMgr, mNmsDbMgr, reqType, useAck);
                break;
            case "im_bot":
            case "ft_bot":
                // Chatbot contexts map to ChatRequest like im and ft, but only when the
                // M0004_CHAT_BOT compatibility feature is present; otherwise the result is null.
                if (!NmsFeature.isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT)) {
                    return null;
                }
                baseRequest = new ChatRequest(transactionId, mContext, mClientMgr, mNmsDbMgr, reqType, useAck);
                break;
            case "group_info":
                baseRequest = new GioRequest(transactionId, mContext, mClientMgr, mNmsDbMgr, reqType, useAck);
                break;
            // GioIconRequest, SmRequest and FtUploadRequest are built without useAck, so the flag
            // has no effect for group_icon, state_msg and upload_payload.
            case "group_icon":
                baseRequest = new GioIconRequest(transactionId, mContext, mClientMgr, mNmsDbMgr, reqType);
                break;
            case "state_msg":
                baseRequest = new SmRequest(transactionId, mContext, mClientMgr, mNmsDbMgr, reqType);
                break;
            case "download_payload":
                baseRequest = new FtDownloadRequest(transactionId, mContext, mClientMgr, mNmsDbMgr, reqType, useAck);
                break;
            case "upload_payload":
                baseRequest = new FtUploadRequest(transactionId, mContext, mClientMgr, mNmsDbMgr, reqType);
                break;
            // An unknown context logs an error and leaves the result null.
            default:
                NMSLog.e(LOG_TAG, "error in creating the object");
                break;
        }
        return baseRequest;
    }

}
