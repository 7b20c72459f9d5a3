/*
 * Checks message and notification sync requests and starts one MessageAgent per accepted request,
 * each built on the one handler that all managers share. Every public entry point checks the
 * event's runtime type and its required fields. If a check fails, it logs an error and drops the
 * request; otherwise it calls createAgent() and passes the event to the matching agent request
 * method. handleListEvents sorts a batch by request reason into lists, and publishListEvents sends
 * each list either as a single request or as bulk requests. Agents from every manager instance are
 * tracked in one static bounded queue. Agents read the registered listener back through
 * getListener().
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.IMessageAgentEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MessageAgentManager {
    private static final String LOG_TAG = "MsgAgentMgr";

    /**
     * Client manager handed unchanged to every agent this manager creates.
     */
    private INmsClientManagerInternal mNmsClientMan;
    /**
     * Static, so one worker thread serves every manager instance and every phone id; it is created
     * lazily by getMsgHandler().
     */
    private static volatile HandlerThread sMsgHandlerThread;
    /**
     * Looper-bound handler given to each new agent; it stays null until the first getMsgHandler()
     * call.
     */
    private static volatile Handler sMsgHandler;
    /**
     * Phone id used as a log tag and passed to each agent.
     */
    private final int mPhoneId;

    /**
     * Static queue of created agents, shared by all managers. Its capacity of 30 matches the limit
     * checked in createAgent(), which removes the head before adding when the queue is full.
     */
    private static BlockingQueue<MessageAgent> mMessageAgents = new ArrayBlockingQueue<>(30);

    /**
     * Stays null until registerListener() is called.
     */
    private IMessageAgentEventListener mListener = null;

    public MessageAgentManager(INmsClientManagerInternal nmsClientMan, int phoneId) {
        mNmsClientMan = nmsClientMan;
        mPhoneId = phoneId;
    }

    /**
     * The static synchronized lock makes the null check and the creation run as one step, so
     * concurrent first calls cannot start two threads.
     */
    protected static synchronized Handler getMsgHandler() {
        if (sMsgHandler == null) {
            sMsgHandlerThread = new HandlerThread("MsgHandler");
            sMsgHandlerThread.start();
            sMsgHandler = new Handler(sMsgHandlerThread.getLooper());
        }
        return sMsgHandler;
    }

    /**
     * Sends the sorted lists. SMS posts go out in chunks of 100 and MMS posts in chunks of 20.
     * Update, delete and DDM lists are sent whole. A lone leftover item goes through the
     * single-item method, which checks its fields; items sent in bulk are not checked here.
     * Example: 205 SMS posts give two bulk requests of 100 and then one bulk request of 5. With
     * 201 posts, the last item goes through post().
     */
    private void publishListEvents(List<SyncEventBase> postList, List<SyncEventBase> postMmsList,
            List<SyncEventBase> updateList, List<SyncEventBase> deleteList,
            List<SyncEventBase> postDdmMsgList) {
        NMSLog.d(LOG_TAG, mPhoneId, "publishListEvents:");

        // The two post lists exclude each other: if the SMS list has any entries, the MMS list is
        // not sent at all in this call.
        if (postList.size() > 0) {
            List<SyncEventBase> bulkList = new ArrayList<>();

            for (SyncEventBase event : postList) {
                bulkList.add(event);
                // Each full chunk of 100 is flushed, and a new list is started so the flushed list
                // is not changed afterwards.
                if (bulkList.size() >= 100) {
                    bulkOperation(bulkList, "BulkPostRequest", false);
                    bulkList = new ArrayList<>();
                }
            }

            // The remainder is below 100; exactly one item takes the single-request path.
            if (bulkList.size() == 1) {
                post(bulkList.get(0));
            } else if (bulkList.size() > 1) {
                bulkOperation(bulkList, "BulkPostRequest", false);
            }
        } else if (postMmsList.size() > 0) {
            List<SyncEventBase> bulkMmsList = new ArrayList<>();

            for (SyncEventBase event : postMmsList) {
                bulkMmsList.add(event);
                // MMS chunks are smaller, at 20, and are flagged as bulk MMS for the agent.
                if (bulkMmsList.size() >= 20) {
                    bulkOperation(bulkMmsList, "BulkPostMmsRequest", true);
                    bulkMmsList = new ArrayList<>();
                }
            }

            if (bulkMmsList.size() == 1) {
                post(bulkMmsList.get(0));
            } else if (bulkMmsList.size() > 0) {
                bulkOperation(bulkMmsList, "BulkPostMmsRequest", true);
            }
        }
        // Updates are not chunked, so one bulk request may carry any number of items.
        if (updateList.size() == 1) {
            update(updateList.get(0));
        } else if (updateList.size() > 1) {
            bulkOperation(updateList, "BulkUpdateRequest", false);
        }
        if (deleteList.size() == 1) {
            delete(deleteList.get(0));
        } else if (deleteList.size() > 1) {
            bulkOperation(deleteList, "BulkDeleteRequest", false);
        }
        // A single DDM item goes through postNoti(), which rejects any event that is not a
        // SyncEventNoti.
        if (postDdmMsgList.size() == 1) {
            postNoti(postDdmMsgList.get(0));
        } else if (postDdmMsgList.size() > 1) {
            bulkOperation(postDdmMsgList, "BulkPostDdmMsgRequest", false);
        }
    }

    /**
     * Builds the agent on the shared handler and records it in the static queue. If 30 agents are
     * already queued, the oldest is dropped first.
     */
    protected MessageAgent createAgent() {
        NMSLog.d(LOG_TAG, mPhoneId,
                "agent count before creation=" + mMessageAgents.size());
        MessageAgent agent = new MessageAgent(getMsgHandler(), mPhoneId, mNmsClientMan, this);
        // Locks the queue so the full-check, the poll and the add run together with respect to
        // other createAgent() calls.
        synchronized (mMessageAgents) {
            if (mMessageAgents.size() == 30) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "IMPORTANT:: if this log is shown on action, "
                                + "somewhereMessageAgent.complete() is not done for the request. "
                                + "find that leak and fix it");
                // The queue is FIFO, so poll() removes the earliest-created agent still queued.
                mMessageAgents.poll(); // agent count limit is 30, and removes the oldest one
                NMSLog.e(LOG_TAG, mPhoneId,
                        "remove the oldest dangling agent, agent count=" + mMessageAgents.size());
            }
            mMessageAgents.add(agent);
        }
        NMSLog.d(LOG_TAG, mPhoneId, "createAgent: agent count=" + mMessageAgents.size());
        return agent;
    }

    /**
     * Requires a request reason and a resource URL.
     */
    public void delete(SyncEventBase event) {
        if (!(event instanceof SyncEventMessage)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventMessage syncEventMsg = (SyncEventMessage) event;
        if (syncEventMsg.getRequestReason() == null || syncEventMsg.getResourceUrl() == null) {
            NMSLog.e(LOG_TAG, mPhoneId,
                    "delete: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventMsg);
    }

    /**
     * Same checks as delete(): a request reason and a resource URL must be present.
     */
    public void get(SyncEventBase event) {
        if (!(event instanceof SyncEventMessage)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventMessage syncEventMsg = (SyncEventMessage) event;
        if (syncEventMsg.getRequestReason() == null || syncEventMsg.getResourceUrl() == null) {
            NMSLog.e(LOG_TAG, mPhoneId,
                    "get: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventMsg);
    }

    public void getMmsForSearch(MessageObject messageObject, String url) {
        // Rejects a null or empty URL, or a null message object.
        if (TextUtils.isEmpty(url) || messageObject == null) {
            NMSLog.e(LOG_TAG, mPhoneId,
                    "getMmsForSearch: mandatory fields are missing");
            return;
        }

        createAgent().requestGetMmsForSearch(messageObject, url);
    }

    /**
     * Only the request reason is required, whatever its value.
     */
    public void getNoti(SyncEventBase event) {
        if (!(event instanceof SyncEventNoti)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventNoti syncEventNoti = (SyncEventNoti) event;

        if (syncEventNoti.getRequestReason() == null) {
            NMSLog.e(LOG_TAG, mPhoneId, "getNoti: request reason is missing");
            return;
        }

        if (syncEventNoti.getRequestReason().equals("GetMsgAppSettingRequest")) {
            // NOOP
        }
        createAgent().requestForNoti(syncEventNoti);
    }

    /**
     * Groups a list event by request reason. Null entries are skipped and unknown reasons are
     * dropped. SMS and MMS updates share one list, and so do SMS and MMS deletes. A
     * PostMmsNotiRequest clears any MMS posts collected so far, keeps only itself and ends the
     * scan. Example: [PostMms, PostMmsNoti, Delete] leaves the MMS list as [PostMmsNoti] and the
     * delete list empty.
     */
    public void handleListEvents(SyncEventList listEvent) {
        NMSLog.e(LOG_TAG, mPhoneId, "handleListEvents:");
        List<SyncEventBase> syncEventBaseList = listEvent.getSyncEventList();
        List<SyncEventBase> postList = new ArrayList<>();
        List<SyncEventBase> postMmsList = new ArrayList<>();
        List<SyncEventBase> updateList = new ArrayList<>();
        List<SyncEventBase> deleteList = new ArrayList<>();
        List<SyncEventBase> postDdmMsgList = new ArrayList<>();

        boolean stopIterate = false;
        for (SyncEventBase syncEvent : syncEventBaseList) {
            if (syncEvent == null) {
                continue;
            }

            // The stop flag is tested only on the next non-null entry, so the event that set it
            // has already been sorted.
            if (stopIterate) {
                break;
            }

            switch (syncEvent.getRequestReason()) {
                case "PostRequest":
                    postList.add(syncEvent);
                    break;
                case "PostMmsRequest":
                    postMmsList.add(syncEvent);
                    break;
                case "PostMmsNotiRequest":
                    // A new list replaces the old one, so earlier PostMmsRequest entries are
                    // discarded.
                    postMmsList = new ArrayList<>();
                    postMmsList.add(syncEvent);
                    stopIterate = true;
                    break;
                case "UpdateRequest":
                case "UpdateMmsRequest":
                    updateList.add(syncEvent);
                    break;
                case "DeleteRequest":
                case "DeleteMmsRequest":
                    deleteList.add(syncEvent);
                    break;
                case "PostDdmMsgRequest":
                    postDdmMsgList.add(syncEvent);
                    break;
                default:
                    break;
            }
        }
        publishListEvents(postList, postMmsList, updateList, deleteList, postDdmMsgList);
    }

    /**
     * Field requirements depend on the reason. An SMS post needs the attribute, the flag and the
     * correlation tag. MMS and MMS-notification posts need the attribute and the flag. Any other
     * reason needs only the reason itself.
     */
    public void post(SyncEventBase event) {
        if (!(event instanceof SyncEventMessage)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventMessage syncEventMsg = (SyncEventMessage) event;
        if (syncEventMsg.getRequestReason() == null) {
            NMSLog.e(LOG_TAG, mPhoneId,
                    "post: request reason is missing");
            return;
        }

        if (syncEventMsg.getRequestReason().equals("PostRequest")) { // send sms
            if (syncEventMsg.getMessageAttribute() == null
                    || syncEventMsg.getFlag() == null
                    || syncEventMsg.getCorrelationTag() == null) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "post: mandatory fields are missing");
                return;
            }
        } else if (syncEventMsg.getRequestReason().equals("PostMmsRequest")
                // send mms
                || syncEventMsg.getRequestReason().equals("PostMmsNotiRequest")) {
            if (syncEventMsg.getMessageAttribute() == null
                    || syncEventMsg.getFlag() == null) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "postMms: mandatory fields are missing");
                return;
            }
        }
        createAgent().request(syncEventMsg);
    }

    /**
     * Each known reason has its own required field: the action plus the noti list, the action
     * alone, the app setting, the MMS noti info, or the DDM message. Reasons not listed here pass
     * with only the reason present.
     */
    public void postNoti(SyncEventBase event) {
        if (!(event instanceof SyncEventNoti)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventNoti syncEventNoti = (SyncEventNoti) event;

        if (syncEventNoti.getRequestReason() == null) {
            NMSLog.e(LOG_TAG, mPhoneId, "postNoti: request reason is missing");
            return;
        }

        if (syncEventNoti.getRequestReason().equals("PostNotiRequest")) {
            if (syncEventNoti.getAction() == null || syncEventNoti.getNotiList() == null) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "postNoti: mandatory fields are missing");
                return;
            }
        } else if (syncEventNoti.getRequestReason().equals("PostMsgDefaultSettingRequest")) {
            if (syncEventNoti.getAction() == null) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "postNoti: mandatory fields are missing");
                return;
            }
        } else if (syncEventNoti.getRequestReason().equals("PostMsgAppSettingRequest")) {
            if (syncEventNoti.getMsgAppSetting() == null) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "postNoti: mandatory fields are missing");
                return;
            }
        } else if (syncEventNoti.getRequestReason().equals("PostMsgAppSettingExtRequest")) {
            if (syncEventNoti.getMsgAppSetting() == null) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "postNoti: mandatory fields are missing");
                return;
            }
        } else if (syncEventNoti.getRequestReason().equals("PostAlertNotiRequest")) {
            if (syncEventNoti.getMmsNotiInfo() == null) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "postNoti: mandatory fields are missing");
                return;
            }
        } else if (syncEventNoti.getRequestReason().equals("PostDdmMsgRequest")) {
            if (syncEventNoti.getDdmMsg() == null) {
                NMSLog.e(LOG_TAG, mPhoneId,
                        "postNoti: mandatory fields are missing");
                return;
            }
        }

        createAgent().requestForNoti(syncEventNoti);
    }

    /**
     * Requires a request reason and a minimum date.
     */
    public void search(SyncEventBase event) {
        if (!(event instanceof SyncEventMessage)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventMessage syncEventMsg = (SyncEventMessage) event;
        if (syncEventMsg.getRequestReason() == null
                || syncEventMsg.getMinDate() == null) {
            NMSLog.e(LOG_TAG, mPhoneId,
                    "search: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventMsg);
    }

    /**
     * Requires a request reason, a resource URL and a flag.
     */
    public void update(SyncEventBase event) {
        if (!(event instanceof SyncEventMessage)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }

        SyncEventMessage syncEventMsg = (SyncEventMessage) event;
        if (syncEventMsg.getRequestReason() == null
                || syncEventMsg.getResourceUrl() == null
                || syncEventMsg.getFlag() == null) {
            NMSLog.e(LOG_TAG, mPhoneId,
                    "updateFlag: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventMsg);
    }

    /**
     * Performs no field checks; the whole list, the request name and the MMS flag go to a new
     * agent.
     */
    public void bulkOperation(List<SyncEventBase> syncEventMsgList, String requestName,
            boolean isBulkMms) {
        createAgent().requestBulkOperation(syncEventMsgList, requestName, isBulkMms);
    }

    public IMessageAgentEventListener getListener() {
        return mListener;
    }

    /**
     * Returns the shared static queue itself, so changes through it affect every manager.
     */
    public BlockingQueue<MessageAgent> getMessageAgents() {
        return mMessageAgents;
    }

    /**
     * Replaces any listener registered earlier.
     */
    public void registerListener(IMessageAgentEventListener listener) {
        mListener = listener;
    }

}
