/*
 * Submits send requests to the external messaging client and turns its status broadcasts into
 * callbacks. Each send gets a random UUID, its task is kept in a concurrent map under that key,
 * and a 15-second timeout is posted on the main looper. A status broadcast is routed to
 * handleMessageSendResult, which looks the task up by its draft id read as a UUID, reports success
 * or failure and removes the entry. A task still present at the timeout reports failure instead.
 * Because each of these removes the entry, whichever of a final status and the timeout comes
 * second does nothing.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MessagingServiceClientExecutor {
    private static final String LOG_TAG = "MessagingServiceClientExecutor";
    private static final int MAX_WAIT_TIME_FOR_SENDMESSAGE = 15000;
    /**
     * Single shared instance, so every sender uses one receiver and one task map.
     */
    private static MessagingServiceClientExecutor sInstance;
    /**
     * Reads the URI, draft id and status extras. A missing status becomes -1, which the result
     * handler rejects.
     */
    private final BroadcastReceiver mAmIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.apps.messaging.samsung.mde.messagestatus.MESSAGE_STATUS_CHANGED".equals(intent.getAction())) {
                String uri = intent.getStringExtra("EXTRA_URI");
                String draftId = intent.getStringExtra("EXTRA_DRAFT_ID");
                int status = intent.getIntExtra("EXTRA_STATUS", -1);
                String wapPushUri = intent.getStringExtra("EXTRA_WAP_PUSH_URI");
                MessagingServiceClientExecutor.dispatchSendResult(MessagingServiceClientExecutor.this, uri, draftId, status, wapPushUri);
            }
        }
    };
    /**
     * Pending tasks keyed by the UUID made for each send. An entry lives until a final status or
     * the timeout removes it.
     */
    private final Map<UUID, SendMessageTaskBase> mOngoingSendMessageTasks = new ConcurrentHashMap<>();

    /**
     * Creates the instance on the first call only. The receiver is registered with the first
     * Context passed, and later Context arguments do not change that.
     */
    public static synchronized MessagingServiceClientExecutor getInstance(Context context) {
        MessagingServiceClientExecutor messagingServiceClientExecutor;
        synchronized (MessagingServiceClientExecutor.class) {
            if (sInstance == null) {
                sInstance = new MessagingServiceClientExecutor(context);
            }
            messagingServiceClientExecutor = sInstance;
        }
        return messagingServiceClientExecutor;
    }

    /**
     * The receiver is registered with the local broadcast manager, so it only gets status intents
     * broadcast through that manager inside this process.
     */
    private MessagingServiceClientExecutor(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.apps.messaging.samsung.mde.messagestatus.MESSAGE_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.mAmIntentReceiver, intentFilter);
    }

    /**
     * A null context or empty recipient returns at once with no task and no callback, so the
     * caller hears neither success nor failure.
     */
    public void sendOneOnOneMessage(Context context, String recipient, int phoneId, String textContent, String subject, List<Attachment> payloads, ISendMessageCallback iSendMessageCallback) {
        if (context == null || TextUtils.isEmpty(recipient)) {
            return;
        }
        NMSLog.d(LOG_TAG, "sendOneOnOneMessage: recipient=" + NMSLog.hideLog(recipient, true) + ", phoneId=" + phoneId + ", textContent=" + NMSLog.hideLog(textContent, true) + ", subject=" + subject + ", payloads=" + payloads);
        UUID randomUUID = UUID.randomUUID();
        handleMessageSendRequest(randomUUID, new SendOneOnOneMessageTask(context, recipient, phoneId, textContent, subject, payloads, randomUUID, iSendMessageCallback));
    }

    /**
     * Same silent return for a null or empty recipient list; otherwise the group is addressed by
     * its members.
     */
    public void sendGroupMessage(Context context, List<String> recipients, int phoneId, String textContent, String subject, List<Attachment> payloads, ISendMessageCallback iSendMessageCallback) {
        if (context == null || NMSUtil.isNullOrEmpty(recipients)) {
            return;
        }
        NMSLog.d(LOG_TAG, "sendGroupMessage: recipient=" + NMSLog.hideLog(recipients.toString(), true) + ", phoneId=" + phoneId + ", textContent=" + NMSLog.hideLog(textContent, true) + ", subject=" + subject + ", payloads=" + payloads);
        UUID randomUUID = UUID.randomUUID();
        handleMessageSendRequest(randomUUID, new SendGroupMessageByRecipientsTask(context, recipients, phoneId, textContent, subject, payloads, randomUUID, iSendMessageCallback));
    }

    /**
     * Addresses an existing conversation by thread id. An id of zero or below returns with no task
     * and no callback.
     */
    public void sendGroupMessage(Context context, long threadId, int phoneId, String textContent, String subject, List<Attachment> payloads, ISendMessageCallback iSendMessageCallback) {
        if (context == null || threadId <= 0) {
            return;
        }
        NMSLog.d(LOG_TAG, "sendGroupMessage: threadId=" + threadId + ", phoneId=" + phoneId + ", textContent=" + NMSLog.hideLog(textContent, true) + ", subject=" + subject + ", payloads=" + payloads);
        UUID randomUUID = UUID.randomUUID();
        handleMessageSendRequest(randomUUID, new SendGroupMessageByThreadIdTask(context, threadId, phoneId, textContent, subject, payloads, randomUUID, iSendMessageCallback));
    }

    // Tracks the task and fails it if no status arrives within the timeout
    private void handleMessageSendRequest(final UUID uuid, SendMessageTaskBase sendMessageTaskBase) {
        this.mOngoingSendMessageTasks.put(uuid, sendMessageTaskBase);
        new Handler(Looper.getMainLooper()).postDelayed(() -> handleSendTimeout(uuid), 15000L);
    }

    /**
     * Failure is reported at most once per task, because only a key still in the map triggers
     * onFailResponse, and the key is then removed.
     */
    private void handleSendTimeout(UUID uuid) {
        if (this.mOngoingSendMessageTasks.containsKey(uuid)) {
            NMSLog.d(LOG_TAG, "Timeout.. sendMessage for uuid=" + uuid);
            SendMessageTaskBase sendMessageTaskBase = this.mOngoingSendMessageTasks.get(uuid);
            Objects.requireNonNull(sendMessageTaskBase);
            ISendMessageCallback sendMessageCallback = sendMessageTaskBase.getSendMessageCallback();
            if (sendMessageCallback != null) {
                sendMessageCallback.onFailResponse();
            }
            this.mOngoingSendMessageTasks.remove(uuid);
        }
    }

    // Status 1 means still sending, 2 means sent, any other value up to 9 means failure
    private void handleMessageSendResult(String uri, String draftId, int status, String wapPushUri) {
        // An empty draft id or a status outside 1 to 9 is dropped; for example, the -1 default for
        // a missing extra lands here.
        if (TextUtils.isEmpty(draftId) || status < 1 || status > 9) {
            NMSLog.d(LOG_TAG, "Not proper messagestatus.MESSAGE_STATUS_CHANGED");
            return;
        }
        // Status 1 leaves the task and its pending timeout in place, so a later final status or
        // the timeout still settles it.
        if (status == 1) {
            NMSLog.v(LOG_TAG, "Sending..");
            return;
        }
        UUID fromString;
        try {
            fromString = UUID.fromString(draftId);
        } catch (IllegalArgumentException e) {
            // A draft id that is not UUID text was not made here, so no task waits for it.
            return;
        }
        // An unknown UUID, such as that of a task that already timed out, is ignored. Status 2
        // passes the reported URI to onSuccessResponse, and statuses 3 to 9 call onFailResponse.
        if (this.mOngoingSendMessageTasks.containsKey(fromString)) {
            SendMessageTaskBase sendMessageTaskBase = this.mOngoingSendMessageTasks.get(fromString);
            Objects.requireNonNull(sendMessageTaskBase);
            ISendMessageCallback sendMessageCallback = sendMessageTaskBase.getSendMessageCallback();
            if (status == 2) {
                if (sendMessageCallback != null) {
                    sendMessageCallback.onSuccessResponse(uri);
                }
            } else if (sendMessageCallback != null) {
                sendMessageCallback.onFailResponse();
            }
            NMSLog.d(LOG_TAG, "Complete sendMessage for uuid=" + fromString);
            this.mOngoingSendMessageTasks.remove(fromString);
        }
    }

    /**
     * Static bridge that lets the receiver reach the private result handler.
     */
    static void dispatchSendResult(MessagingServiceClientExecutor messagingServiceClientExecutor, String uri, String draftId, int status, String wapPushUri) {
        messagingServiceClientExecutor.handleMessageSendResult(uri, draftId, status, wapPushUri);
    }

    /**
     * Uses the application instance rather than a caller's Context. Each call makes its own
     * one-thread pool, runs the request on it and leaves the shutdown to the task.
     */
    public void markAsRead(final long threadId) {
        NMSLog.d(LOG_TAG, "markAsReadRequest: threadId=" + threadId);
        final MessagingServiceClient messagingServiceClient = MessagingServiceClient.get(MdecServiceApp.getInstance());
        final ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1);
        newFixedThreadPool.execute(() -> markConversationAsRead(messagingServiceClient, threadId, newFixedThreadPool));
    }

    /**
     * The pool is shut down after the request, so its single worker thread can end once the task
     * returns.
     */
    private static void markConversationAsRead(MessagingServiceClient messagingServiceClient, long threadId, ExecutorService executorService) {
        messagingServiceClient.markConversationAsRead(threadId);
        executorService.shutdown();
    }
}
