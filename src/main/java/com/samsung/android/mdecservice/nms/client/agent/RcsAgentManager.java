/*
 * Turns RCS sync events into requests on RcsAgent objects: each request gets a new agent, and all
 * agents share one background Handler thread. Single-event methods such as post, update, delete,
 * get, getIcon, searchRcs, the relay methods and doCifOperation check the event's type and
 * required fields, then create an agent and pass it the event. handleListEvents sorts a batch by
 * request reason into nine lists and hands them to publishListEvents, which sends posts, then
 * updates, then deletes. For each list, one event goes as a single request and several go as a
 * bulk request. Every created agent is kept in a bounded queue that getRcsAgents exposes.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCif;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcsExt;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.interfaces.IRcsAgentEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class RcsAgentManager {
    private static final String LOG_TAG = "RcsAgentMgr";
    private final int mPhoneId;
    private INmsClientManagerInternal mNmsClientMan = null;
    /**
     * Static, so one handler and thread serve every manager instance whatever its phone id. Both
     * are created lazily by getHandler.
     */
    private static Handler sRcsHandler;
    private static HandlerThread sRcsHandlerThread;
    private static final int MAX_AGENT_SIZE = 30;
    /**
     * Bounded to MAX_AGENT_SIZE. createAgent evicts the oldest agent before adding once 30 are
     * held, because add on a full ArrayBlockingQueue throws IllegalStateException.
     */
    private BlockingQueue<RcsAgent> mRcsAgents = new ArrayBlockingQueue<>(MAX_AGENT_SIZE);
    private IRcsAgentEventListener mListener = null;

    public RcsAgentManager(INmsClientManagerInternal clientMan, int phoneId) {
        mNmsClientMan = clientMan;
        mPhoneId = phoneId;
    }

    /**
     * Synchronized so the size check, eviction and add happen as one step for this manager. Each
     * agent is built with the shared handler, the phone id, the client manager and this manager.
     */
    private synchronized RcsAgent createAgent() {
        NMSLog.d(LOG_TAG, mPhoneId, "agent count before creation=" + mRcsAgents.size());
        RcsAgent agent = new RcsAgent(getHandler(), mPhoneId, mNmsClientMan, this);
        // When the queue is full, poll drops the head, which is the agent added earliest, so the
        // add below always has room.
        if (mRcsAgents.size() == MAX_AGENT_SIZE) {
            NMSLog.e(LOG_TAG, mPhoneId, "IMPORTANT:: if this log is shown on action, somewhere"
                    + "RcsAgent.complete() is not done for the request. find that leak and fix it");
            mRcsAgents.poll();
            NMSLog.e(LOG_TAG, mPhoneId, "remove the oldest dangling agent, agent count="
                    + mRcsAgents.size());
        }
        mRcsAgents.add(agent);
        NMSLog.d(LOG_TAG, mPhoneId, "createAgent: agent count=" + mRcsAgents.size());
        return agent;
    }

    /**
     * Static synchronized on the class, so concurrent first calls from any instance start only one
     * HandlerThread. Later calls return the same handler.
     */
    protected static synchronized Handler getHandler() {
        if (sRcsHandler == null) {
            sRcsHandlerThread = new HandlerThread("RcsHandler");
            sRcsHandlerThread.start();
            sRcsHandler = new Handler(sRcsHandlerThread.getLooper());
        }
        return sRcsHandler;
    }

    /**
     * Sends posts first, then updates, then deletes, each through its own helper. Empty lists
     * cause no request.
     */
    private void publishListEvents(List<SyncEventBase> listToPost, List<SyncEventBase> listToUpdate,
            List<SyncEventBase> listToDelete, List<SyncEventBase> listToPostStateMsg,
            List<SyncEventBase> listToPostGio, List<SyncEventBase> listToUpdateGio,
            List<SyncEventBase> listToPostBio, List<SyncEventBase> listToDeleteBio,
            List<SyncEventBase> listToUpdateGroupIcon) {

        publishListEventsForPost(listToPost, listToPostStateMsg, listToPostGio, listToPostBio);
        publishListEventsForUpdate(listToUpdate, listToUpdateGio, listToUpdateGroupIcon);
        publishListEventsForDelete(listToDelete, listToDeleteBio);
    }

    private void publishListEventsForDelete(List<SyncEventBase> listToDelete,
            List<SyncEventBase> listToDeleteBio) {
        NMSLog.d(LOG_TAG, mPhoneId, "publishListEvents: listToDelete" + listToDelete.size()
                + ", listToDeleteBio" + listToDeleteBio.size());
        // The rule used for every list here: zero events send nothing, one event goes through the
        // single-event method with its checks, and two or more go to bulkOperation, which does no
        // checks.
        if (listToDelete.size() == 1) {
            delete(listToDelete.get(0));
        } else if (listToDelete.size() > 1) {
            bulkOperation(listToDelete, "BulkDeleteRequest");
        }

        if (listToDeleteBio.size() == 1) {
            doCifOperation(listToDeleteBio.get(0));
        } else if (listToDeleteBio.size() > 1) {
            bulkOperation(listToDeleteBio, "BulkDeleteCifRequest");
        }
    }

    private void publishListEventsForPost(List<SyncEventBase> listToPost,
            List<SyncEventBase> listToPostStateMsg, List<SyncEventBase> listToPostGio,
            List<SyncEventBase> listToPostBio) {

        NMSLog.d(LOG_TAG, mPhoneId, "publishListEvents: listToPost=" + listToPost.size()
                + ", listToPostStateMsg=" + listToPostStateMsg.size() + ", listToPostGio="
                + listToPostGio.size() + ", listToPostBio=" + listToPostBio.size());
        // Only regular posts are split into chunks of 20. Example: 45 events give two bulk
        // requests of 20, then a bulk of the remaining 5. 41 events give two bulks of 20 and a
        // single post. 40 events give exactly two bulks.
        if (listToPost.size() > 0) {
            List<SyncEventBase> tempList = new ArrayList<>();
            for (SyncEventBase syncEvent : listToPost) {
                tempList.add(syncEvent);
                if (tempList.size() >= 20) {
                    bulkOperation(tempList, "BulkPostRequest");
                    // A new list is created rather than the old one cleared, because the list just
                    // passed to bulkOperation goes to the agent by reference.
                    tempList = new ArrayList<>();
                }
            }
            // Sends whatever is left after the loop. It is empty when the count is a multiple of
            // 20.
            if (tempList.size() == 1) {
                post(tempList.get(0));
            } else if (tempList.size() > 1) {
                bulkOperation(tempList, "BulkPostRequest");
            }
        }

        if (listToPostStateMsg.size() == 1) {
            post(listToPostStateMsg.get(0));
        } else if (listToPostStateMsg.size() > 1) {
            bulkOperation(listToPostStateMsg,
                    "BulkPostStateRequest");
        }

        if (listToPostGio.size() == 1) {
            post(listToPostGio.get(0));
        } else if (listToPostGio.size() > 1) {
            bulkOperation(listToPostGio, "BulkPostGroupInfoRequest");
        }

        if (listToPostBio.size() == 1) {
            doCifOperation(listToPostBio.get(0));
        } else if (listToPostBio.size() > 1) {
            bulkOperation(listToPostBio, "BulkPostCifRequest");
        }
    }

    private void publishListEventsForUpdate(List<SyncEventBase> listToUpdate,
            List<SyncEventBase> listToUpdateGio, List<SyncEventBase> listToUpdateGroupIcon) {
        NMSLog.d(LOG_TAG, mPhoneId, "publishListEvents: listToUpdate=" + listToUpdate.size()
                + ", listToUpdateGio=" + listToUpdateGio.size()
                + " listToUpdateIcon = " + listToUpdateGroupIcon.size());
        // A single update goes straight to update, whatever its flag. Several updates are grouped
        // by flag before any bulk request is made.
        if (listToUpdate.size() == 1) {
            update(listToUpdate.get(0));
        } else if (listToUpdate.size() > 1) {
            /* Bulk update is grouped by flag; only these flags are handled */
            List<SyncEventBase> listAnswered = new ArrayList<>();
            List<SyncEventBase> listDelivered = new ArrayList<>();
            List<SyncEventBase> listSeen = new ArrayList<>();
            List<SyncEventBase> listFailed = new ArrayList<>();

            for (SyncEventBase syncEvent : listToUpdate) {
                // An event with no flag is sent on its own. update still accepts it if it carries
                // a flag list or group attribute list.
                if (syncEvent.getFlag() == null) {
                    update(syncEvent);
                    continue;
                }
                switch (syncEvent.getFlag()) {
                    case "\\Answered":
                        listAnswered.add(syncEvent);
                        break;
                    case "\\Delivered":
                        listDelivered.add(syncEvent);
                        break;
                    case "\\Seen":
                        listSeen.add(syncEvent);
                        break;
                    case "\\Failed":
                        listFailed.add(syncEvent);
                        break;
                    // Events whose flag is not one of these four are not sent at all in the bulk
                    // path.
                    default:
                        break;
                }
            }
            // Each flag group follows the one-is-single, several-is-bulk rule. Every group uses
            // the same "BulkUpdateRequest" reason, so different flags are never mixed in one bulk
            // request.
            if (listAnswered.size() == 1) {
                update(listAnswered.get(0));
            } else if (listAnswered.size() > 1) {
                bulkOperation(listAnswered, "BulkUpdateRequest");
            }
            if (listDelivered.size() == 1) {
                update(listDelivered.get(0));
            } else if (listDelivered.size() > 1) {
                bulkOperation(listDelivered, "BulkUpdateRequest");
            }
            if (listSeen.size() == 1) {
                update(listSeen.get(0));
            } else if (listSeen.size() > 1) {
                bulkOperation(listSeen, "BulkUpdateRequest");
            }
            if (listFailed.size() == 1) {
                update(listFailed.get(0));
            } else if (listFailed.size() > 1) {
                bulkOperation(listFailed, "BulkUpdateRequest");
            }

        }
        if (listToUpdateGio.size() == 1) {
            update(listToUpdateGio.get(0));
        } else if (listToUpdateGio.size() > 1) {
            bulkOperation(listToUpdateGio, "BulkUpdateGroupInfoRequest");
        }
        // Icon updates always go as one list to a single agent, even when the list holds one
        // event.
        if (!NMSUtil.isNullOrEmpty(listToUpdateGroupIcon)) {
            createAgent().requestIconUpdate(listToUpdateGroupIcon);
        }
    }

    // enqueue delete request
    public void delete(SyncEventBase syncEvent) {
        // Only SyncEventRcs instances with a request reason are accepted.
        if (isInvalidSyncEvent(syncEvent) || !(syncEvent instanceof SyncEventRcs)) {
            NMSLog.e(LOG_TAG, mPhoneId, "delete: invalid request");
        } else {
            NMSLog.d(LOG_TAG, "delete: " + syncEvent.getRequestReason()
                    + "resource url: " + syncEvent.getResourceUrl());

            // A delete needs a single resource URL or a non-empty URL list. When both are missing,
            // no agent is created.
            if (TextUtils.isEmpty(syncEvent.getResourceUrl()) && NMSUtil
                    .isNullOrEmpty(syncEvent.getResourceUrlList())) {
                NMSLog.e(LOG_TAG, "delete: mandatory fields are missing");
                return;
            }
            createAgent().request((SyncEventRcs) syncEvent);
        }
    }

    // enqueue Cif requests
    public void doCifOperation(SyncEventBase syncEventCif) {
        if (isInvalidSyncEvent(syncEventCif) || !(syncEventCif instanceof SyncEventCif)) {
            NMSLog.e(LOG_TAG, mPhoneId, "doCifOperation: request reason is missing");
        } else {
            createAgent().requestforCif((SyncEventCif) syncEventCif);
        }
    }

    // enqueue get request
    public void get(SyncEventBase syncEvent) {
        // A get must also carry a single resource URL. A URL list alone is not enough.
        if (isInvalidSyncEvent(syncEvent) || !(syncEvent instanceof SyncEventRcs)
                || TextUtils.isEmpty(syncEvent.getResourceUrl())) {
            NMSLog.e(LOG_TAG, mPhoneId, "get: invalid request");
            return;
        }
        createAgent().request((SyncEventRcs) syncEvent);
    }

    public void getIcon(SyncEventBase syncEvent) {
        if (isInvalidSyncEvent(syncEvent) || !(syncEvent instanceof SyncEventRcs)) {
            NMSLog.e(LOG_TAG, mPhoneId, "getIcon: invalid request");
            return;
        }
        createAgent().requestIconGet((SyncEventRcs) syncEvent);
    }

    /**
     * This routine will process list of events and will enqueue the requests
     */
    public void handleListEvents(SyncEventList syncEventList) {
        NMSLog.d(LOG_TAG, mPhoneId, "handleListEvents:" + syncEventList);
        // A null wrapper or an empty or null event list is rejected before any lists are built.
        if (syncEventList == null || NMSUtil.isNullOrEmpty(syncEventList.getSyncEventList())) {
            NMSLog.e(LOG_TAG, mPhoneId, "request syncList invalid");
            return;
        }

        List<SyncEventBase> list = syncEventList.getSyncEventList();
        List<SyncEventBase> listToPost = new ArrayList<>();
        List<SyncEventBase> listToUpdate = new ArrayList<>();
        List<SyncEventBase> listToDelete = new ArrayList<>();
        List<SyncEventBase> listToPostStateMsg = new ArrayList<>();
        List<SyncEventBase> listToPostGio = new ArrayList<>();
        List<SyncEventBase> listToUpdateGio = new ArrayList<>();
        List<SyncEventBase> listToPostBio = new ArrayList<>();
        List<SyncEventBase> listToDeleteBio = new ArrayList<>();
        List<SyncEventBase> listToUpdateGroupIcon = new ArrayList<>();

        for (SyncEventBase syncEvent : list) {
            // Null events and events without a request reason are skipped, so one bad entry does
            // not stop the batch.
            if (syncEvent == null || TextUtils.isEmpty(syncEvent.getRequestReason())) {
                continue;
            }
            // Reasons are matched exactly and case-sensitively. Any reason not listed here falls
            // to default and is dropped.
            switch (syncEvent.getRequestReason()) {
                case "PostRcsRequest":
                    listToPost.add(syncEvent);
                    break;
                case "UpdateRequest":
                    listToUpdate.add(syncEvent);
                    break;
                case "DeleteRequest":
                    listToDelete.add(syncEvent);
                    break;
                case "PostStateRequest":
                    listToPostStateMsg.add(syncEvent);
                    break;
                case "PostGroupInfoRequest":
                    listToPostGio.add(syncEvent);
                    break;
                case "UpdateGroupInfoRequest":
                    listToUpdateGio.add(syncEvent);
                    break;
                case "PostCifRequest":
                    listToPostBio.add(syncEvent);
                    break;
                case "DeleteCifRequest":
                    listToDeleteBio.add(syncEvent);
                    break;
                case "UpdateGroupIconRequest":
                    listToUpdateGroupIcon.add(syncEvent);
                    break;
                default:
                    break;
            }
        }
        publishListEvents(listToPost, listToUpdate, listToDelete, listToPostStateMsg,
                listToPostGio, listToUpdateGio, listToPostBio, listToDeleteBio,
                listToUpdateGroupIcon);
    }

    // enqueue post request
    public void post(SyncEventBase syncEvent) {
        if (isInvalidSyncEvent(syncEvent) || !(syncEvent instanceof SyncEventRcs)) {
            NMSLog.e(LOG_TAG, mPhoneId, "post: invalid request");
            return;
        }
        createAgent().request((SyncEventRcs) syncEvent);
    }

    // enqueue Relay Request
    public void postRelayRequest(SyncEventBase syncEventRcsExt) {
        if (isInvalidSyncEvent(syncEventRcsExt) || !(syncEventRcsExt instanceof SyncEventRcsExt)) {
            NMSLog.e(LOG_TAG, mPhoneId, "postRelayRequest: request reason is missing");
        } else {
            createAgent().relayRequest((SyncEventRcsExt) syncEventRcsExt);
        }
    }

    // enqueue Relay Response
    public void postRelayResponse(SyncEventBase syncEventRcsExt) {
        if (isInvalidSyncEvent(syncEventRcsExt) || !(syncEventRcsExt instanceof SyncEventRcsExt)) {
            NMSLog.e(LOG_TAG, mPhoneId, "postRelayResponse: request reason is missing");
        } else {
            createAgent().relayResponse((SyncEventRcsExt) syncEventRcsExt);
        }
    }

    /**
     * Unlike post and update, this needs the SyncEventRcsExt subtype.
     */
    public void searchRcs(SyncEventBase syncEvent) {
        if (isInvalidSyncEvent(syncEvent) || !(syncEvent instanceof SyncEventRcsExt)) {
            NMSLog.e(LOG_TAG, mPhoneId, "searchRcs: invalid request");
            return;
        }
        createAgent().requestRcsSearch((SyncEventRcsExt) syncEvent);
    }

    // enqueue update request
    public void update(SyncEventBase syncEvent) {
        if (isInvalidSyncEvent(syncEvent) || !(syncEvent instanceof SyncEventRcs)) {
            NMSLog.e(LOG_TAG, mPhoneId, "update: invalid request");
            return;
        }
        SyncEventRcs syncEventRcs = (SyncEventRcs) syncEvent;
        NMSLog.d(LOG_TAG, "update: " + syncEventRcs.getRequestReason()
                + "resource url: " + syncEventRcs.getResourceUrl());

        // Rejects the event when it has no flag, no flag list and no group attribute list. It is
        // also rejected when an "UpdateRequest" has no resource URL, or a "BulkUpdateRequest" has
        // no URL list. Both reason checks ignore case.
        if ((TextUtils.isEmpty(syncEventRcs.getFlag()) && NMSUtil
                .isNullOrEmpty(syncEventRcs.getFlagList()) && NMSUtil
                .isNullOrEmpty(syncEventRcs.getRcsGroupAttributeList())) || (syncEventRcs
                .getRequestReason().equalsIgnoreCase("UpdateRequest")
                && TextUtils.isEmpty(syncEventRcs.getResourceUrl())) || (syncEventRcs
                .getRequestReason()
                .equalsIgnoreCase("BulkUpdateRequest") && NMSUtil
                .isNullOrEmpty(syncEventRcs.getResourceUrlList()))) {
            NMSLog.e(LOG_TAG, "update: mandatory fields are missing");
            return;
        }
        createAgent().request(syncEventRcs);
    }

    /**
     * Shared first check for every single-event method: a null event or one with a null or empty
     * request reason is invalid.
     */
    private boolean isInvalidSyncEvent(SyncEventBase syncEvent) {
        return syncEvent == null || TextUtils.isEmpty(syncEvent.getRequestReason());
    }

    // bulk operation, e.g. post, update, delete
    public void bulkOperation(List<SyncEventBase> listSyncEvents, String requestReason) {
        // No validation of the list or reason happens here. The caller's list is passed to a new
        // agent as is.
        createAgent().requestBulkOperation(listSyncEvents, requestReason);
    }

    public IRcsAgentEventListener getListener() {
        return mListener;
    }

    /**
     * Returns the live queue itself, so changes made by callers or agents affect the eviction
     * count in createAgent.
     */
    public BlockingQueue<RcsAgent> getRcsAgents() {
        return mRcsAgents;
    }

    /**
     * Replaces any earlier listener. getListener returns null until this is called.
     */
    public void registerListener(IRcsAgentEventListener listener) {
        mListener = listener;
    }
}
