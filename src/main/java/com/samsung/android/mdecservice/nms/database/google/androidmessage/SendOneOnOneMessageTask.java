/*
 * Sends to a single recipient. The app's client creates or finds the one-on-one conversation, and
 * the base class sends into its thread.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;

import java.util.List;
import java.util.UUID;

/** Sends to one recipient, in its one-on-one conversation. */
public class SendOneOnOneMessageTask extends SendMessageTaskBase {
    public SendOneOnOneMessageTask(Context context, String recipient, int phoneId, String text,
            String subject, List<Attachment> attachments, UUID uuid, ISendMessageCallback callback) {
        // threadIdOf waits up to the base timeout. A timeout or error is thrown into the base's
        // catch, so no message is sent.
        super(context, phoneId, text, subject, attachments, uuid, callback,
                client -> threadIdOf(client.createOneOnOneConversation(recipient)));
    }

}
