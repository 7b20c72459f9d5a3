/*
 * Robolectric tests that drive the client returned by MessagingServiceClient.get against a
 * MessagingApp started for each test, then read back the SendMessageRequest the app recorded. They
 * check that the thread id, subscription, text, subject, draft id and attachments arrive intact,
 * including what a null subject and a null attachment list become.
 */
package com.google.android.apps.messaging.externalapi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.apps.messaging.externalapi.proto.MessageAttachment;
import com.google.android.apps.messaging.externalapi.proto.SendMessageRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.messaging.MessagingApp;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceClientTest {
    /**
     * Started again in setUp for each test and stopped in tearDown.
     */
    private MessagingApp mApp;

    /** A fresh client: one an earlier test left without a server waits out its reconnect backoff. */
    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(MessagingServiceClient.class, "sInstance", null);
        mApp = MessagingApp.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void consentAndOneOnOneSendReachTheMessagingAppThroughTheClientOfGet() throws Exception {
        mApp.setConsent(true);
        MessagingServiceClient client = MessagingServiceClient.get(RuntimeEnvironment.getApplication());

        // Each future gets a five-second bound, so a TimeoutException fails the test instead of
        // letting it hang.
        assertTrue(client.getUserConsentSetting().get(5, TimeUnit.SECONDS).getAllowTextOnGalaxyDevices());

        // The thread id comes from the app and is passed into the send, so the request check below
        // shows it was carried through.
        long threadId = client.createOneOnOneConversation("+15550001").get(5, TimeUnit.SECONDS).getThreadId();

        Attachment photo = Attachment.builder().setUri(Uri.parse("content://files/1")).setMimeType("image/jpeg")
                .setFileName("p.jpg").build();
        // No file name is set here, and the expected message below leaves that field unset as
        // well.
        Attachment nameless = Attachment.builder().setUri(Uri.parse("content://files/2")).setMimeType("video/mp4").build();
        // Subject is null here, and the request check expects an empty string, which is the proto
        // getter's value for an unset string.
        client.sendMessage(threadId, 2, "hello", null, Arrays.asList(photo, nameless), "draft-7").get(5, TimeUnit.SECONDS);

        SendMessageRequest request = mApp.messages().get(0).request;
        assertEquals(threadId, request.getThreadId());
        assertEquals(2, request.getSubId());
        assertEquals("hello", request.getText());
        assertEquals("", request.getSubject());
        assertEquals("draft-7", request.getId());
        assertEquals(Arrays.asList(
                MessageAttachment.newBuilder().setUri("content://files/1").setMimeType("image/jpeg").setFileName("p.jpg").build(),
                MessageAttachment.newBuilder().setUri("content://files/2").setMimeType("video/mp4").build()),
                request.getAttachmentsList());
    }

    @Test
    public void aSendWithoutAttachmentsCarriesNone() throws Exception {
        MessagingServiceClient client = MessagingServiceClient.get(RuntimeEnvironment.getApplication());
        long threadId = client.createOneOnOneConversation("+15550001").get(5, TimeUnit.SECONDS).getThreadId();
        // A null attachment list must reach the app as an empty repeated field, while a given
        // subject passes through unchanged.
        client.sendMessage(threadId, 1, "text only", "subject", null, "draft-8").get(5, TimeUnit.SECONDS);
        assertEquals(Collections.emptyList(), mApp.messages().get(0).request.getAttachmentsList());
        assertEquals("subject", mApp.messages().get(0).request.getSubject());
    }
}
