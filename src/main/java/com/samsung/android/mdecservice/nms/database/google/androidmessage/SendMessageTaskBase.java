package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.net.SubscriptionManagerWrapper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * One message handed to the default messaging app through its external API: the conversation is
 * found or made, then the message is sent with the task's UUID as draft id, so the app's
 * MESSAGE_STATUS_CHANGED broadcast can be matched back to this task by
 * {@link MessagingServiceClientExecutor}. The send starts when the task is made.
 */
public class SendMessageTaskBase {
    private static final String LOG_TAG = "SendMessageTask";
    private static final long TIMEOUT_SEC = 10;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    protected final Context mContext;
    private final int mPhoneId;
    private final String mText;
    private final String mSubject;
    private final List<Attachment> mAttachments;
    private final UUID mUuid;
    private final ISendMessageCallback mCallback;

    /** Finds the thread of the conversation to send into. */
    protected interface ThreadResolver {
        long resolve(MessagingServiceClient client) throws Exception;
    }

    private final ThreadResolver mResolver;

    protected SendMessageTaskBase(Context context, int phoneId, String text, String subject,
            List<Attachment> attachments, UUID uuid, ISendMessageCallback callback,
            ThreadResolver resolver) {
        mContext = context;
        mPhoneId = phoneId;
        mText = text;
        mSubject = subject;
        mAttachments = attachments;
        mUuid = uuid;
        mCallback = callback;
        mResolver = resolver;
        sExecutor.execute(this::send);
    }

    public ISendMessageCallback getSendMessageCallback() {
        return mCallback;
    }

    private void send() {
        try {
            MessagingServiceClient client = MessagingServiceClient.get(mContext);
            long threadId = mResolver.resolve(client);
            int subId = SubscriptionManagerWrapper.getSubscriptionId(mContext, mPhoneId);
            client.sendMessage(threadId, subId, mText, mSubject, mAttachments, mUuid.toString())
                    .get(TIMEOUT_SEC, TimeUnit.SECONDS);
            NMSLog.d(LOG_TAG, "sent to the messaging app: " + mUuid);
        } catch (Exception e) {
            // the result comes by broadcast; without it the executor's timeout reports failure
            NMSLog.e(LOG_TAG, "send failed " + mUuid + ": " + e);
        }
    }

    protected static long threadIdOf(
            com.google.common.util.concurrent.ListenableFuture<
                    com.google.android.apps.messaging.externalapi.proto.CreateConversationResponse> f)
            throws Exception {
        return f.get(TIMEOUT_SEC, TimeUnit.SECONDS).getThreadId();
    }
}
