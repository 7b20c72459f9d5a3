/*
 * Sends a message to a list of recipients. The messaging app's client first creates or finds their
 * MMS group conversation, and the base class then sends into that thread.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Sends to a group given by its recipients, in their MMS group conversation. */
public class SendGroupMessageByRecipientsTask extends SendMessageTaskBase {
    /**
     * Building the task starts the send, because the base constructor queues it on its executor.
     */
    public SendGroupMessageByRecipientsTask(Context context, List<String> recipients, int phoneId,
            String text, String subject, List<Attachment> attachments, UUID uuid,
            ISendMessageCallback callback) {
        // The copy of recipients is made when the resolver runs on the executor thread, not when
        // the task is built.
        super(context, phoneId, text, subject, attachments, uuid, callback,
                client -> threadIdOf(client.createMmsGroupConversation(new ArrayList<>(recipients))));
    }

}
