/*
 * Holds the shared state for one batch of message requests from the app: the transaction id, data
 * type, request type, the incoming request bundles and the callback bundles that report results
 * per request. Subclasses fill mCallbackList as requests fail. They pass it, with the three
 * identifiers, to NmsRequestManager.notifyRequestToServerResult. checkProperListFromApp picks the
 * key used to match a request against stored rows. notifyErrorResultToApp sends the collected
 * callbacks only once they line up with the request list.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.List;

public class RequestObjectBase {
    private static final String LOG_TAG = "RequestObjBase";

    protected Context mContext;
    protected ContentResolver mResolver = null;
    protected INmsClientManager mNmsClientMan;
    protected INmsDatabaseManagerInternal mNmsDbMan;
    protected NmsRequestManager mNmsRequestMan;
    protected DbHelper dbHelper;

    /**
     * Stays "unknown" until a constructor or setDataType supplies a type; subclasses use it to
     * pick the buffer table URI they query and update.
     */
    protected String mDataType = "unknown";
    protected String mTransactionId = null;
    /**
     * Remains null unless setRequestType is called; it is passed unchanged into every result
     * notification.
     */
    protected String mRequestType = null;

    /**
     * Bundles received from the app for this transaction; the second constructor replaces this
     * empty list with the caller's list.
     */
    protected List<Bundle> mRequestList = new ArrayList<>();
    /**
     * Bundles that carry a "result" code back to the app; notifyErrorResultToApp compares its size
     * with mRequestList before sending.
     */
    protected List<Bundle> mCallbackList = new ArrayList<>();

    /**
     * Leaves mNmsDbMan and dbHelper null, so any code that reaches dbHelper needs the other
     * constructor.
     */
    public RequestObjectBase(Context context, INmsClientManager nmsClientMan, NmsRequestManager nmsRequestMan) {
        this.mContext = context;
        mResolver = mContext.getContentResolver();
        mNmsClientMan = nmsClientMan;
        mNmsRequestMan = nmsRequestMan;
    }

    public RequestObjectBase(Context context, INmsClientManager nmsClientMan, INmsDatabaseManagerInternal nmsDbMan,
                             NmsRequestManager nmsRequestMan, String transactionId, String dataType, List<Bundle> requestList) {
        this.mContext = context;
        mResolver = mContext.getContentResolver();
        mNmsClientMan = nmsClientMan;
        mNmsDbMan = nmsDbMan;
        mNmsRequestMan = nmsRequestMan;
        this.mDataType = dataType;
        this.mTransactionId = transactionId;
        this.mRequestList = requestList;

        // Created here so subclasses can query the message provider and buffer tables through it.
        dbHelper = new DbHelper(mContext);
    }

    public List<Bundle> getCallbackList() {
        return mCallbackList;
    }

    public String getDataType() {
        return mDataType;
    }

    public List<Bundle> getRequestList() {
        return mRequestList;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void prepareSyncEvent() {}

    /**
     * Returns correlation_tag when it is non-empty, otherwise correlation_id, and returns null for
     * a null or empty bundle. When both keys are empty, the failure is not limited to this
     * request: every bundle in mRequestList gets FAILURE_RETRY_ERROR and is appended to
     * mCallbackList. The list is reported at once, before null is returned.
     */
    public String checkProperListFromApp(Bundle request) {
        if(NMSUtil.isNullOrEmpty(request)) {
            NMSLog.d(LOG_TAG, "Bundle is null");
            return null;
        }

        NMSLog.d(LOG_TAG, "attribute from App , correlationTag = " + request.getString("correlation_tag")
                + ", correlationId =" + request.getString("correlation_id")
                + ", creator = " + request.getString("creator")
                + ", objectID = " + request.getString("object_id"));

        if (TextUtils.isEmpty(request.getString("correlation_tag")) && TextUtils.isEmpty(request.getString("correlation_id"))) {
            NMSLog.d(LOG_TAG, "Doesn't contain correlationTag & correlationId both.");

            for(Bundle requestBundle : mRequestList) {
                requestBundle.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                mCallbackList.add(requestBundle);
            }

            mNmsRequestMan.notifyRequestToServerResult(mTransactionId, mDataType, mRequestType, mCallbackList);
            return null;
        }

        return TextUtils.isEmpty(request.getString("correlation_tag")) ? request.getString("correlation_id")
                                                                            : request.getString("correlation_tag");
    }

    /**
     * Sends mCallbackList only when it is non-empty and either the request list is empty or every
     * request has a callback. Example: three requests with one callback send nothing; three
     * requests with three callbacks send all three.
     */
    protected void notifyErrorResultToApp() {
        NMSLog.d(LOG_TAG, "notifyErrorResultToApp, mTransactionId =" + mTransactionId + ", mDataType =" + mDataType + ", mRequestType = " + mRequestType);
        boolean nullCheck = NMSUtil.isNullOrEmpty(mRequestList);

        if (!NMSUtil.isNullOrEmpty(mCallbackList)
                && (nullCheck || !nullCheck && mCallbackList.size() == mRequestList.size())) {
            NMSLog.d(LOG_TAG, "callbackList = " + mCallbackList.toString() + ", callbackList size = " + mCallbackList.size());
            mNmsRequestMan.notifyRequestToServerResult(mTransactionId, mDataType, mRequestType, mCallbackList);
        }
    }

    public void setDataType(String dataType) {
        NMSLog.d(LOG_TAG, "setDataType : " + dataType);
        this.mDataType = dataType;
    }

    public void setRequestType(String requestType) {
        NMSLog.d(LOG_TAG, "setRequestType : " + requestType);
        this.mRequestType = requestType;
    }

    public void setTransactionId(String transactionId) {
        NMSLog.d(LOG_TAG, "setTransactionId : " + transactionId);
        this.mTransactionId = transactionId;
    }
}
