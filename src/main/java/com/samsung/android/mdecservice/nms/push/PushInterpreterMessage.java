/*
 * Turns server push notifications about legacy message objects into sync events. Each event either
 * fetches the object from the server, updates or deletes local data, or hands RCS items to a
 * separate interpreter. Changed and deleted objects are classified by looking up their data type
 * in the buffer database by resource URL and correlation tag and id. Server fetches are published
 * at once, while database updates and deletes collect in a bucket that is only sent when
 * publishSyncEventList is called, so a batch of handler calls must be followed by a flush. Changed
 * objects also keep an entry per resource URL in the static changed-object map on
 * NmsDatabaseManager.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.object.DdmMsgObject;
import com.samsung.android.mdecservice.nms.common.object.push.ChangedObject;
import com.samsung.android.mdecservice.nms.common.object.push.DeletedObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class PushInterpreterMessage extends PushInterpreterBase {
    private static final String LOG_TAG = "PushInterpretMessage2";
    private final Context mContext;
    private final INmsClientManager mNmsClientMgr;
    private final NmsDatabaseManager mNmsDbMgr;
    /**
     * Receives changed and deleted objects whose buffer database data type is "rcs"; this class
     * does no further work on them.
     */
    private final PushInterpreterBase mPushInterpreterRcs;

    /**
     * Database update and delete events queued by the handlers; replaced by a fresh list after
     * each non-empty flush, so only events added before publishSyncEventList runs go out with that
     * flush.
     */
    private SyncEventList mSyncEventListBucket;

    public PushInterpreterMessage(final Context context,
                                  final INmsClientManager nmsClientMgr,
                                  final NmsDatabaseManager nmsDbMgr,
                                  final PushInterpreterBase pushInterpreterRcs) {
        mContext = context;
        mNmsClientMgr = nmsClientMgr;
        mNmsDbMgr = nmsDbMgr;
        mPushInterpreterRcs = pushInterpreterRcs;
        // The bucket has to exist before any handler runs, because the handlers add to it without
        // a null check.
        initSyncEventBucket();
    }

    @Override
    public void handleChangedObj(ChangedObject changedObj) {
        NMSLog.d(LOG_TAG, "handleChangedObj");
        String resourceURL = changedObj.getResourceURL();
        String correlationTag = changedObj.getCorrelationTag();
        String correlationId = changedObj.getCorrelationId();
        // Only the first entry of the flag list is used; an empty or missing list leaves flag
        // null, which counts as neither Pending nor Delivered below.
        String flag = !NMSUtil.isNullOrEmpty(changedObj.getFlagList()) ? changedObj.getFlagList().get(0) : null;
        String lastModSeq = changedObj.getLastModSeq();

        // Pushes carrying neither correlation value are dropped before any map, database or server
        // work.
        if (correlationId == null && correlationTag == null) {
            NMSLog.d(LOG_TAG, "correlationTAG, correlationID both are null.");
            return;
        }

        // For flags other than Pending and Delivered, including a null flag, the static map keyed
        // by resource URL records that a change arrived. A second change for the same URL
        // overwrites the entry with a full UpdateRequest and returns here, so it never reaches the
        // database lookup or server fetch below.
        if (!"\\Pending".equals(flag) &&
                !"\\Delivered".equals(flag)) {
            final SyncEventMessage.Builder eventBuilder = SyncEventMessage.getBuilder();
            if (NmsDatabaseManager.mChangedObjEvent.containsKey(resourceURL)) {
                NMSLog.d(LOG_TAG, "same resourceURL event already came");
                final SyncEventMessage syncEvent = eventBuilder
                        .setEventTo("eventTypeDb")
                        .setRequestReason("UpdateRequest")
                        .setFlag(flag)
                        .setResourceUrl(resourceURL)
                        .setMessageAttribute(changedObj.getAttrMap() != null ? new MessageAttribute(changedObj.getAttrMap()) : null)
                        .setCorrelationTag(correlationTag)
                        .setCorrelationId(correlationId)
                        .build();
                NmsDatabaseManager.mChangedObjEvent.put(resourceURL, syncEvent);
                return;
            }

            // The first change for a URL stores an event built with no fields set and processing
            // continues; the duplicate-sequence branch below asks the database manager to remove
            // this URL's entry again.
            final SyncEventMessage syncEvent = eventBuilder.build();
            NmsDatabaseManager.mChangedObjEvent.put(resourceURL, syncEvent);
        }

        String uploadStatus = changedObj.getUploadStatus();
        // Pending pushes enter here when upload status is null, the device is not primary, or this
        // app is the default message app. Example: Pending with an upload status on a primary
        // device that is not the default skips this branch and is classified below like any other
        // change; Delivered always goes below.
        if (flag != null && flag.equals("\\Pending") && (uploadStatus == null || (!NmsFeature.isPrimaryDeviceInternal() || (DefaultMessageAppTracker.isAmDefault())))) {

            // Non-primary devices drop Pending pushes with no event at all.
            if (!NmsFeature.isPrimaryDeviceInternal()) {
                NMSLog.d(LOG_TAG, "Device is not PD, Ignore PENDING msg");
                return;
            }

            NMSLog.d(LOG_TAG, "handleChangedObj: get new data from the server for relay");
            final SyncEventMessage syncEvent = SyncEventMessage.getBuilder()
                    .setEventTo("eventTypeServer")
                    .setRequestReason("GetRequest")
                    .setResourceUrl(resourceURL)
                    .setCorrelationId(correlationId)
                    .setCorrelationTag(correlationTag)
                    .build();

            // Published immediately rather than queued in the bucket.
            mNmsClientMgr.publishSyncEvent(syncEvent);
        } else {
            // The lookup uses the same three keys as the push; the result is compared with
            // "unknown" to tell entries already in the buffer from new ones.
            Bundle getBundle = new Bundle();
            getBundle.putString("resourceURL", resourceURL);
            getBundle.putString("correlationTag", correlationTag);
            getBundle.putString("correlationId", correlationId);

            final DbHelper dbHelper = new DbHelper(mContext);
            final String dataType = dbHelper.getDataTypeFromBufferDB(getBundle);
            // Check if this is duplicate event and ignore it.
            if (!"unknown".equals(dataType) && lastModSeq != null
                    && mNmsDbMgr.isDuplicatedLastModSeq(dataType, resourceURL, lastModSeq)) {
                // A repeated last modification sequence produces no event and only clears the
                // changed-object entry for this URL.
                mNmsDbMgr.removeChangedObjEvent(resourceURL);
            } else if (!dataType.equals("unknown")) {
                // RCS entries go to the RCS interpreter, which publishes its own events
                // immediately instead of using this bucket.
                if ("rcs".equals(dataType)) {
                    mPushInterpreterRcs.handleChangedObj(changedObj);
                    return;
                }

                NMSLog.d(LOG_TAG, "handleChangedObj: update existing data");
                final SyncEventMessage syncEvent = SyncEventMessage.getBuilder()
                        .setEventTo("eventTypeDb")
                        .setRequestReason("UpdateRequest")
                        .setFlag(flag)
                        .setResourceUrl(resourceURL)
                        .setMessageAttribute(changedObj.getAttrMap() != null ? new MessageAttribute(changedObj.getAttrMap()) : null)
                        .setCorrelationTag(correlationTag)
                        .setCorrelationId(correlationId)
                        .build();
                // Queued, not sent; it reaches the client manager only on the next
                // publishSyncEventList call.
                mSyncEventListBucket.getSyncEventList().add(syncEvent);
                SamsungAnalyticsLogger.buildEventMsgUpdate(false);
            } else {
                // Nothing in the buffer matches, so the full object is requested from the server
                // at once.
                final SyncEventMessage syncEvent = SyncEventMessage.getBuilder()
                        .setEventTo("eventTypeServer")
                        .setRequestReason("GetRequest")
                        .setResourceUrl(resourceURL)
                        .setCorrelationTag(correlationTag)
                        .setCorrelationId(correlationId)
                        .build();
                mNmsClientMgr.publishSyncEvent(syncEvent);
            }
        }
    }

    /**
     * Device-to-device message pushes skip classification and batching and go straight to the
     * message agent listener with their resource URL.
     */
    public void handleDdmMsgObj(DdmMsgObject ddmMsgObj) {
        NMSLog.d(LOG_TAG, "handleDdmMsgObj");
        String resourceURL = ddmMsgObj.getResourceURL();
        mNmsDbMgr.getMessageAgentEventListener().onDdmPushReceived(resourceURL, ddmMsgObj);
    }

    @Override
    public void handleDeletedObj(DeletedObject deletedObj) {
        NMSLog.d(LOG_TAG,"handleDeletedObj: ");
        String resourceURL = deletedObj.getResourceURL();
        String correlationTag = deletedObj.getCorrelationTag();
        String correlationId = deletedObj.getCorrelationId();

        if (correlationId == null && correlationTag == null) {
            NMSLog.d(LOG_TAG, "correlationTAG, correlationID both are null.");
            return;
        }

        Bundle getBundle = new Bundle();
        getBundle.putString("resourceURL", resourceURL);
        getBundle.putString("correlationTag", correlationTag);
        getBundle.putString("correlationId", correlationId);

        final DbHelper dbHelper = new DbHelper(mContext);
        final String dataType = dbHelper.getDataTypeFromBufferDB(getBundle);
        // Deletes for entries the buffer database reports as "unknown" are ignored with no event.
        if (!dataType.equals("unknown")) {
            // RCS deletes are delegated before the primary-device check, so they are still
            // processed on a secondary device.
            if ("rcs".equals(dataType)) {
                mPushInterpreterRcs.handleDeletedObj(deletedObj);
                return;
            }
            if (!NmsFeature.isPrimaryDeviceInternal()) {
                NMSLog.d(LOG_TAG, "SD device doesn't handle delete push for legacy");
                return;
            }
            NMSLog.d(LOG_TAG, "handleDeletedObj: delete existing data");
            final SyncEventMessage syncEvent = SyncEventMessage.getBuilder()
                    .setEventTo("eventTypeDb")
                    .setRequestReason("DeleteRequest")
                    .setResourceUrl(resourceURL)
                    .setCorrelationTag(correlationTag)
                    .setCorrelationId(correlationId)
                    .build();
            // Queued like updates; it is sent on the next flush.
            mSyncEventListBucket.getSyncEventList().add(syncEvent);
        }
    }

    /**
     * Sends the queued events: a single event is published on its own, two or more as one list. An
     * empty bucket returns early and is kept; otherwise the bucket is replaced afterwards so later
     * handler calls do not add to the list already handed to the client manager.
     */
    public void publishSyncEventList() {
        if (mSyncEventListBucket.getSyncEventList().size() == 0) {
            return;
        } else if (mSyncEventListBucket.getSyncEventList().size() == 1) {
            final SyncEventBase event = mSyncEventListBucket.getSyncEventList().get(0);
            mNmsClientMgr.publishSyncEvent(event);
        } else {
            mNmsClientMgr.publishSyncEventList(mSyncEventListBucket);
        }

        initSyncEventBucket();
    }

    private void initSyncEventBucket() {
        // Created with the same "eventTypeDb" target that every queued update and delete event
        // uses.
        mSyncEventListBucket = new SyncEventList("eventTypeDb", "eventTypeMessage");
    }

}
