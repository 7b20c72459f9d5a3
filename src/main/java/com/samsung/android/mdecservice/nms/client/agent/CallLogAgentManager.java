/*
 * Checks each call-log sync event for the fields its operation needs, then hands it to a new
 * CallLogAgent that runs on one Handler thread shared by all instances. Every created agent is
 * kept in a bounded queue of 30. When the queue is full, the oldest agent is removed before the
 * new one is added. handleListEvents sorts a batch by request reason, and publishListEvents sends
 * each group of one as a single request and each larger group as one bulk request. The registered
 * listener is stored here and exposed through getListener.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.android.mdecservice.nms.client.interfaces.INmsClientManagerInternal;
import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventCalllog;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.ICallLogAgentEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class CallLogAgentManager {
    private static final String LOG_TAG = "CallLogAgentMgr";

    private INmsClientManagerInternal mNmsClientMan = null;
    private final int mPhoneId;

    /**
     * The capacity equals MAX_AGENT_CAPACITY. Because createAgent removes the oldest agent when
     * the size reaches that value, its add never hits a full queue, where ArrayBlockingQueue.add
     * would throw IllegalStateException.
     */
    private BlockingQueue<CallLogAgent> mCallLogAgents = new ArrayBlockingQueue<>(30);

    /**
     * These are static, so one thread serves the agents of every phone and every manager instance;
     * both are created together on first use.
     */
    private static volatile HandlerThread sCallLogHandlerThread;
    private static volatile Handler sCallLogHandler;

    private ICallLogAgentEventListener mListener = null;

    public CallLogAgentManager(INmsClientManagerInternal client, int phoneId) {
        mNmsClientMan = client;
        mPhoneId = phoneId;
    }

    /**
     * Synchronized so the size check, eviction and add happen as one step for concurrent callers.
     * For example, with 30 agents queued, poll removes the oldest, leaving 29, and add brings the
     * count back to 30.
     */
    private synchronized CallLogAgent createAgent() {
        NMSLog.d(LOG_TAG, mPhoneId, "agent count before creation=" + mCallLogAgents.size());
        CallLogAgent agent = new CallLogAgent(getCallLogHandler(), mPhoneId, mNmsClientMan, this);

        // sanity check : this should not happen
        if (mCallLogAgents.size() == AgentManagerFactory.MAX_AGENT_CAPACITY) {
            NMSLog.e(LOG_TAG, mPhoneId, "IMPORTANT:: "
                    + "if this log is shown on action, somewhere"
                    + "CallLogAgent.complete() is not done for the request. find that leak and fix it");
            mCallLogAgents.poll(); // take and remove the oldest
            NMSLog.e(LOG_TAG, mPhoneId, "remove the oldest dangling agent, agent count=" + mCallLogAgents.size());
        }
        mCallLogAgents.add(agent);

        NMSLog.d(LOG_TAG, mPhoneId, "createAgent: agent count=" + mCallLogAgents.size());
        return agent;
    }

    protected static synchronized Handler getCallLogHandler() {
        // The whole method is synchronized, so the thread is started only once; later calls return
        // the existing handler.
        if (sCallLogHandler == null) {
            sCallLogHandlerThread = new HandlerThread("CallHandler");
            sCallLogHandlerThread.start();
            sCallLogHandler = new Handler(sCallLogHandlerThread.getLooper());
        }
        return sCallLogHandler;
    }

    /**
     * Each list is handled the same way: an empty list sends nothing, one item goes through post,
     * update or delete, and two or more go to one bulk request with the given reason. The groups
     * are sent in the order post, update, attribute update, delete.
     */
    private void publishListEvents(List<SyncEventBase> postList, List<SyncEventBase> updateList,
            List<SyncEventBase> attributeList, List<SyncEventBase> deleteList) {
        NMSLog.d(LOG_TAG, mPhoneId, "publishListEvents:");

        // handle postList
        if (postList.size() == 1) {
            post(postList.get(0));
        } else if (postList.size() > 1) {
            bulkOperation(postList, "BulkPostRequest");
        }

        // handle updateList
        if (updateList.size() == 1) {
            update(updateList.get(0));
        } else if (updateList.size() > 1) {
            bulkOperation(updateList, "BulkUpdateRequest");
        } // handle attributeList

        if (attributeList.size() == 1) {
            // A single attribute change uses the same update path as a plain update; only groups
            // of two or more use the attribute-specific bulk reason.
            update(attributeList.get(0));
        } else if (attributeList.size() > 1) {
            bulkOperation(attributeList, "BulkAttributeUpdateRequest");
        } // handle deleteList

        if (deleteList.size() == 1) {
            delete(deleteList.get(0));
        } else if (deleteList.size() > 1) {
            bulkOperation(deleteList, "BulkDeleteRequest");
        }
    }

    //--------------------------- CallLogAgent method Begin ----------------------------

    public void delete(SyncEventBase ev) {
        // Events that are not call-log events are logged and dropped without creating an agent.
        if (!(ev instanceof SyncEventCalllog)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }
        SyncEventCalllog syncEventCalllog = (SyncEventCalllog) ev;
        // delete and get both require a request reason and a resource URL.
        if (syncEventCalllog.getRequestReason() == null || syncEventCalllog.getResourceUrl() == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "delete: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventCalllog);
    }

    public void get(SyncEventBase ev) {
        if (!(ev instanceof SyncEventCalllog)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }
        SyncEventCalllog syncEventCalllog = (SyncEventCalllog) ev;
        if (syncEventCalllog.getRequestReason() == null || syncEventCalllog.getResourceUrl() == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "get: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventCalllog);
    }

    public void handleListEvents(SyncEventList eventList) {
        // eventList and its inner list must be non-null. Null entries inside the list are skipped.
        List<SyncEventBase> eventBaseList = eventList.getSyncEventList();

        // prepare lists for bulk operation
        List<SyncEventBase> postList = new ArrayList<>();
        List<SyncEventBase> updateList = new ArrayList<>();
        List<SyncEventBase> attributeList = new ArrayList<>();
        List<SyncEventBase> deleteList = new ArrayList<>();

        for (SyncEventBase ev : eventBaseList) {
            if (ev == null) {
                continue;
            }

            // Switching on a String throws NullPointerException when the request reason is null.
            switch (ev.getRequestReason()) {
                case "PostRequest":
                    postList.add(ev);
                    break;
                case "UpdateRequest":
                    // The event is cast without a type check, so a non-call-log event with reason
                    // UpdateRequest throws ClassCastException. A non-empty attribute sends the
                    // event to the attribute group; otherwise it goes to the plain update group.
                    SyncEventCalllog syncEventCalllog = ((SyncEventCalllog) ev);
                    CallLogAttribute attribute = syncEventCalllog.getCallLogAttribute();
                    if (attribute != null && !attribute.isEmpty()) {
                        attributeList.add(ev);
                    } else {
                        updateList.add(ev);
                    }
                    break;
                case "DeleteRequest":
                    deleteList.add(ev);
                    break;
                // Any other reason is dropped without a log entry.
                default:
                    // Ignore !!
            }
        }

        publishListEvents(postList, updateList, attributeList, deleteList);
    }

    public void post(SyncEventBase ev) {
        if (!(ev instanceof SyncEventCalllog)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }
        SyncEventCalllog syncEventCalllog = (SyncEventCalllog) ev;
        // Unlike the other operations, post does not need a resource URL, but it does need an
        // attribute, a flag and a correlation tag.
        if (syncEventCalllog.getRequestReason() == null
                || syncEventCalllog.getCallLogAttribute() == null
                || syncEventCalllog.getFlag() == null
                || syncEventCalllog.getCorrelationTag() == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "post: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventCalllog);
    }

    public void search(SyncEventBase ev) {
        if (!(ev instanceof SyncEventCalllog)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }
        SyncEventCalllog syncEventCalllog = (SyncEventCalllog) ev;
        // search requires a minimum date instead of a resource URL.
        if (syncEventCalllog.getRequestReason() == null || syncEventCalllog.getMinDate() == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "search: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventCalllog);
    }

    public void update(SyncEventBase ev) {
        if (!(ev instanceof SyncEventCalllog)) {
            NMSLog.e(LOG_TAG, mPhoneId, "wrong sync event type");
            return;
        }
        SyncEventCalllog syncEventCalllog = (SyncEventCalllog) ev;
        // update requires a resource URL and a flag as well as the reason.
        if (ev.getRequestReason() == null
                || ev.getResourceUrl() == null
                || ev.getFlag() == null) {
            NMSLog.d(LOG_TAG, mPhoneId, "updateFlag: mandatory fields are missing");
            return;
        }

        createAgent().request(syncEventCalllog);
    }

    //--------------------------- CallLogAgent method End ----------------------------

    //--------------------------- CallLogAgent Manager method Begin ----------------------------

    /**
     * Handles the bulkpost/bulkupdate/bulkdelete request
     *
     * @param syncEvents the list of syncEvents
     * @param requestReason determines whether to handle bulkpost, bulkupdate or bulkdelete request
     */
    public void bulkOperation(List<SyncEventBase> syncEvents, String requestReason) {
        // One agent carries the whole list, so a bulk request uses only one slot in the agent
        // queue.
        createAgent().requestBulkOperation(syncEvents, requestReason);
    }

    //--------------------------- CallLogAgent Manager method End ----------------------------

    //--------------------------- CallLogAgent Getter/Setter Begin ----------------------------

    public BlockingQueue<CallLogAgent> getCallLogAgents() {
        // Returns the live queue itself, so changes made through this reference affect the count
        // that createAgent checks.
        return mCallLogAgents;
    }

    public ICallLogAgentEventListener getListener() {
        return mListener;
    }

    public void registerListener(ICallLogAgentEventListener listener) {
        // Only one listener is held per manager; a new registration replaces the previous one.
        mListener = listener;
    }

    //--------------------------- CallLogAgent Getter/Setter End ----------------------------

}
