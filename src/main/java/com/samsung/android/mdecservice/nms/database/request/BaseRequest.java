/*
 * Converts a batch of request bundles of one request type into server sync events. prepare
 * validates each bundle and dispatches it by type to an overridable post, update or delete hook.
 * Successful events are collected into mSyncList, and failures go to a SyncResultHandler. A hook
 * reports its outcome by returning a SyncResult and storing the built event in mSyncEventBase,
 * which prepare resets before every bundle. After the loop, post bundles are buffered, delete
 * bundles are removed from the buffer, and any collected events are published through the client
 * manager.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.cmcopenapi.rcs.RcsGroupParticipantType;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.util.SyncResultHandler;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.List;

public class BaseRequest {
    private static final String LOG_TAG = BaseRequest.class.getSimpleName();

    private final String mTid;
    private final String mRequestType;
    private final boolean isRelay;

    /**
     * Null until prepare runs, and replaced on each call to prepare, so events from an earlier
     * batch are dropped.
     */
    private SyncEventList mSyncList;

    /**
     * Out-parameter for the hooks: a hook that succeeds must set this as well as return a 200
     * result, or prepare treats the request as an error.
     */
    protected SyncEventBase mSyncEventBase;
    protected final Context mContext;
    protected final INmsClientManager mClient;
    protected final INmsDatabaseManagerInternal mNmsDbMgr;

    public BaseRequest(String tid, Context context, INmsClientManager client,
            INmsDatabaseManagerInternal nmsDbMgr, String requestType, boolean isRelay) {
        NMSLog.d(LOG_TAG, "isRelay:" + isRelay + "requestType: " + requestType);
        this.mTid = tid;
        this.mContext = context;
        this.mClient = client;
        this.mNmsDbMgr = nmsDbMgr;
        this.mRequestType = requestType;
        this.isRelay = isRelay;

        mSyncEventBase = null;
    }

    /**
     * Starts an RCS event addressed to the server, copying correlation_id and correlation_tag from
     * the bundle and stamping this request's tid; callers add the remaining fields and build it.
     */
    SyncEventRcs.Builder getSyncEventBuilder(Bundle request) {
        SyncEventRcs.Builder builder = SyncEventRcs.getBuilder();
        builder.setEventTo("eventTypeServer")
                .setCorrelationId(request.getString("correlation_id"))
                .setCorrelationTag(request.getString("correlation_tag"))
                .setTid(getTid());
        return builder;
    }

    /**
     * Before prepare has run, returns the list of a newly built SyncEventList instead of null.
     */
    public List getSyncList() {
        return (mSyncList != null) ? mSyncList.getSyncEventList()
                : new SyncEventList("eventTypeServer", "eventTypeRcs")
                        .getSyncEventList();
    }

    public void prepare(List<Bundle> requestList) {
        NMSLog.d(LOG_TAG, "prepare:" + getTid());
        mSyncList = new SyncEventList("eventTypeServer", "eventTypeRcs");

        SyncResultHandler syncResultHandler = new SyncResultHandler(mNmsDbMgr, getTid(),
                "rcs", this.mRequestType, isRelay);

        List<Bundle> bufferBundleList = new ArrayList<>();

        for (int iterator = 0; iterator < requestList.size(); iterator++) {
            Bundle request = requestList.get(iterator);
            if (request != null) {
                // Set before validation reads the bundle, so parcelled values of classes from the
                // same loader as RcsGroupParticipantType can be read.
                request.setClassLoader(RcsGroupParticipantType.class.getClassLoader());
                if (!isValidServerRequest(request)) {
                    NMSLog.d(LOG_TAG, "invalid server request");
                    // Rejected bundles are reported with error code 700 and skipped.
                    syncResultHandler.handleError(new SyncResult(700, request));
                    continue;
                }

                // Cleared so an event left from the previous bundle cannot be published for this
                // one.
                mSyncEventBase = null;
                SyncResult syncResult = prepareSyncEvent(request);
                // A null result, which the default hooks and unknown request types give, neither
                // counts as an error nor adds an event.
                if (syncResult != null) {
                    if (syncResult.mErrorCode != 200 || mSyncEventBase == null) {
                        syncResultHandler.handleError(syncResult);
                    } else {
                        addEvent(mSyncEventBase);
                        bufferBundleList.add(request);
                    }
                }
            }
        }

        // Only bundles that produced an event reach writeToBuffer, whereas deleteFromBuffer below
        // receives the whole input list, rejected and null entries included.
        if ("post".equals(getRequestType())) {
            writeToBuffer(bufferBundleList);
        }

        if ("delete".equals(getRequestType())) {
            deleteFromBuffer(requestList);
        }

        // Failure goes to the app only when every input produced an error: with three bundles and
        // three errors sendFailureResultToApp runs, and with two errors clearSyncErrors runs
        // instead. Null entries count in the size but never add an error.
        if (requestList.size() == syncResultHandler.getSyncErrorsCount()) {
            syncResultHandler.sendFailureResultToApp();
        } else {
            syncResultHandler.clearSyncErrors();
        }

        // A batch with no successful events publishes nothing.
        if (!NMSUtil.isNullOrEmpty(mSyncList.getSyncEventList())) {
            mClient.publishSyncEventList(mSyncList);
        }
    }

    /**
     * Dispatches on the request type fixed at construction; any type other than post, update or
     * delete returns null.
     */
    public SyncResult prepareSyncEvent(Bundle request) {
        SyncResult syncResult = null;
        switch (mRequestType) {
            case "post":
                syncResult = getSyncEventPost(request);
                break;
            case "update":
                syncResult = getSyncEventUpdate(request);
                break;
            case "delete":
                syncResult = getSyncEventDelete(request);
                break;
            default:
                // Do nothing
        }
        return syncResult;
    }

    private String getTid() {
        return mTid;
    }

    protected void writeToBuffer(List<Bundle> requestList) {
        //Override this method from derived class as needed;
    }

    protected SyncResult getSyncEventPost(Bundle request) {
        //Override this method from derived class as needed
        return null;
    }

    protected SyncResult getSyncEventUpdate(Bundle request) {
        //Override this method from derived class as needed
        return null;
    }

    protected SyncResult getSyncEventDelete(Bundle request) {
        //Override this method from derived class as needed
        return null;
    }

    protected void deleteFromBuffer(List<Bundle> requestList) {
        //Override this method from derived class as needed
    }

    /**
     * Requires prepare to have set mSyncList; called earlier, it throws NullPointerException.
     */
    protected void addEvent(SyncEventBase event) {
        mSyncList.getSyncEventList().add(event);
    }

    /**
     * Returning false makes prepare report error 700 for the bundle; the default accepts every
     * bundle.
     */
    protected boolean isValidServerRequest(Bundle request) {
        //Override the method to appropriate in case of child classes
        return true;
    }

    DbHelper getDbHelper() {
        return new DbHelper(mContext);
    }

    public String getRequestType() {
        return mRequestType;
    }

    public SyncEventBase getSyncEvent() {
        return mSyncEventBase;
    }

    public boolean isRelay() {
        return isRelay;
    }

}
