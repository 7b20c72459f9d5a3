/*
 * Applies changed and deleted call log push objects to the buffer database. For a change, the row
 * is looked up by resource URL; if one exists it is updated, otherwise rows are looked up by
 * correlation tag, which may lead to a server GetRequest. Pushes dated before the last activation
 * time are dropped before any database work. Deletes run only on the primary device, and they
 * publish a database sync event only when the resource URL is already in the buffer.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCalllog;
import com.samsung.android.mdecservice.nms.common.object.push.ChangedObject;
import com.samsung.android.mdecservice.nms.common.object.push.DeletedObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManagerBase;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class PushInterpreterCalllog extends PushInterpreterBase {

    private static final String LOG_TAG = "PushInterpretCalllog";

    private final Context mContext;
    private final INmsClientManager mNmsClientMgr;
    private final NmsDatabaseManagerBase mNmsDbMgr;
    /**
     * Used only for the correlation-tag lookup, while resource URL lookups go through the database
     * manager's call log query builder.
     */
    private final DbHelper mDbHelper;

    public PushInterpreterCalllog(Context context, INmsClientManager nmsClientMgr,
            NmsDatabaseManagerBase nmsDatabaseManager) {

        mContext = context;
        mNmsClientMgr = nmsClientMgr;
        mNmsDbMgr = nmsDatabaseManager;
        mDbHelper = new DbHelper(mContext);
    }

    @Override
    public void handleChangedObj(ChangedObject changedObj) {

        NMSLog.d(LOG_TAG, "handleChangedObj:");
        String resourceURL;
        String correlationTag;
        String lastModSeq;
        CallLogAttribute callLogAttr = null;
        String state;
        int idFromProvider;

        resourceURL = changedObj.getResourceURL();
        correlationTag = changedObj.getCorrelationTag();
        lastModSeq = changedObj.getLastModSeq();
        // Only the first flag is used. An empty or missing flag list gives no state.
        state = changedObj.getFlagList() != null && !changedObj.getFlagList().isEmpty() ?
                changedObj.getFlagList().get(0) : null;
        // Wrapped only when an attribute map is present; a null attribute skips the age check
        // below and is passed as null to tryUpdateCallLog.
        callLogAttr = changedObj.getAttrMap() != null?
                new CallLogAttribute(changedObj.getAttrMap()) : null;

        // Drops stale pushes: if the date converts to 1,000 ms and the last activation time is
        // 2,000 ms, the method returns before any lookup. Equal times pass, and a missing date
        // skips the check.
        if (callLogAttr != null && callLogAttr.getDate() != null) {
            long pushTime = Long.parseLong(NMSUtil.convertTimeStampToMilliseconds(callLogAttr.getDate()));
            long lastActiveTime = NMSUtil.getLastActivatedTime(mContext,callLogAttr.getMsgContext());

            if(pushTime < lastActiveTime) {
                NMSLog.d(LOG_TAG, "old data. don't receive it");
                return;
            }
        }

        // A result of 0 is treated as "no buffer row with this resource URL".
        idFromProvider = mNmsDbMgr.mCallLogQueryBuilder.queryBufferDBwithResUrl(
                NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, resourceURL);

        // A row that already exists is updated in place with the new sequence, first flag and
        // attributes, and no server request is made.
        if (idFromProvider != 0) {
            NMSLog.d(LOG_TAG, "handleChangedObj: update existing data");
            mNmsDbMgr.mCallLogQueryBuilder.tryUpdateCallLog(lastModSeq, state, resourceURL,
                    correlationTag, callLogAttr, idFromProvider);
            SamsungAnalyticsLogger.buildEventLogUpdate(false);

        } else if (correlationTag != null) {
            // Reached only when no row matched the URL and a correlation tag exists; without a
            // tag, nothing happens.
            Cursor cs = mDbHelper.queryBufferDBwithCorrelationTag(
                    NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, correlationTag);
            if (cs != null) {
                NMSLog.d(LOG_TAG, "handleChangedObj: cs count=" + cs.getCount());

                // Traced by count: 1 does nothing, 0 or 2 publishes a GetRequest for this URL and
                // tag, and 3 or more does nothing.
                if (cs.getCount() == 1) {
                    // found updated data
                } else if (!(cs.getCount() > 2)) {
                    NMSLog.d(LOG_TAG, "handleChangedObj: get new data from the server");
                    SyncEventCalllog syncEvent =
                            SyncEventCalllog.getBuilder().setEventTo(
                                    "eventTypeServer").setRequestReason(
                                    "GetRequest").setResourceUrl(resourceURL)
                                    .setCorrelationTag(correlationTag).build();
                    mNmsClientMgr.publishSyncEvent(syncEvent);
                }
                // Closed on every path that obtained a non-null cursor, including the count
                // branches that publish nothing.
                NMSUtil.closeCursor(cs);
            }
        }
    }

    @Override
    public void handleDeletedObj(DeletedObject deletedObj) {

        NMSLog.d(LOG_TAG, "handleDeletedObj: ");
        String resourceURL;
        String correlationTag;
        int idFromProvider;

        // Secondary devices return before any lookup, so delete pushes have no effect on them.
        if (!NmsFeature.isPrimaryDeviceInternal()) {
            NMSLog.d(LOG_TAG, "SD device doesn't handle delete push");
            return;
        }

        resourceURL = deletedObj.getResourceURL();
        correlationTag = deletedObj.getCorrelationTag();

        idFromProvider = mNmsDbMgr.mCallLogQueryBuilder.queryBufferDBwithResUrl(
                NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, resourceURL);

        // Only a row already known by resource URL produces a DeleteRequest to the database side;
        // an unknown URL is ignored without contacting the server.
        if (idFromProvider != 0) {
            NMSLog.d(LOG_TAG, "handleDeletedObj: delete existing data");
            SyncEventCalllog syncEvent =
                    SyncEventCalllog.getBuilder().setEventTo("eventTypeDb")
                            .setRequestReason("DeleteRequest").setResourceUrl(
                                    resourceURL).setCorrelationTag(correlationTag).build();

            mNmsClientMgr.publishSyncEvent(syncEvent);
        }
    }
}
