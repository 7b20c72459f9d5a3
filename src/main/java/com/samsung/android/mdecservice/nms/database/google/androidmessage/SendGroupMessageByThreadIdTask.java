/*
 * Sends into a conversation the caller already knows by its thread id. No conversation is looked
 * up or created.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;

import java.util.List;
import java.util.UUID;

/** Sends into an existing group conversation. */
public class SendGroupMessageByThreadIdTask extends SendMessageTaskBase {
    public SendGroupMessageByThreadIdTask(Context context, long threadId, int phoneId, String text,
            String subject, List<Attachment> attachments, UUID uuid, ISendMessageCallback callback) {
        // The resolver ignores the client and returns the given thread id unchanged.
        super(context, phoneId, text, subject, attachments, uuid, callback,
                client -> threadId);
    }

}
