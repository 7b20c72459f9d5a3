package com.google.android.apps.messaging.externalapi.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.apps.messaging.externalapi.proto.CmcUserConsentSettingResponse;
import com.google.android.apps.messaging.externalapi.proto.CreateConversationResponse;
import com.google.android.apps.messaging.externalapi.proto.CreateOneOnOneConversationRequest;
import com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApiGrpc;
import com.google.android.apps.messaging.externalapi.proto.GetUserConsentSettingRequest;
import com.google.android.apps.messaging.externalapi.proto.MessageAttachment;
import com.google.android.apps.messaging.externalapi.proto.SendMessageRequest;
import com.google.android.apps.messaging.externalapi.proto.SendMessageResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.grpc.Server;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceClientTest {
    private Server mServer;

    /** Stands in for the messaging app: a thread per destination, consent allowed, sends recorded. */
    private static class MessagingApp extends ExternalMessagingApiGrpc.ExternalMessagingApiImplBase {
        final List<SendMessageRequest> sent = new CopyOnWriteArrayList<>();

        @Override
        public void getUserConsentSetting(GetUserConsentSettingRequest request, StreamObserver<CmcUserConsentSettingResponse> observer) {
            observer.onNext(CmcUserConsentSettingResponse.newBuilder().setAllowTextOnGalaxyDevices(true).build());
            observer.onCompleted();
        }

        @Override
        public void createOneOnOneConversation(CreateOneOnOneConversationRequest request, StreamObserver<CreateConversationResponse> observer) {
            observer.onNext(CreateConversationResponse.newBuilder().setThreadId(request.getDestination().hashCode()).build());
            observer.onCompleted();
        }

        @Override
        public void sendMessage(SendMessageRequest request, StreamObserver<SendMessageResponse> observer) {
            sent.add(request);
            observer.onNext(SendMessageResponse.getDefaultInstance());
            observer.onCompleted();
        }
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.shutdownNow();
        }
    }

    private MessagingApp startMessagingApp() throws Exception {
        MessagingApp app = new MessagingApp();
        mServer = InProcessServerBuilder.forName(MessagingServiceClient.SERVER_NAME).addService(app.bindService()).build().start();
        return app;
    }

    @Test
    public void consentAndOneOnOneSendReachTheMessagingAppThroughTheClientOfGet() throws Exception {
        MessagingApp app = startMessagingApp();
        MessagingServiceClient client = MessagingServiceClient.get(RuntimeEnvironment.getApplication());

        assertTrue(client.getUserConsentSetting().get(5, TimeUnit.SECONDS).getAllowTextOnGalaxyDevices());

        long threadId = client.createOneOnOneConversation("+15550001").get(5, TimeUnit.SECONDS).getThreadId();
        assertEquals("+15550001".hashCode(), threadId);

        Attachment photo = Attachment.builder().setUri(Uri.parse("content://files/1")).setMimeType("image/jpeg")
                .setFileName("p.jpg").build();
        Attachment nameless = Attachment.builder().setUri(Uri.parse("content://files/2")).setMimeType("video/mp4").build();
        client.sendMessage(threadId, 2, "hello", null, Arrays.asList(photo, nameless), "draft-7").get(5, TimeUnit.SECONDS);

        SendMessageRequest request = app.sent.get(0);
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
        MessagingApp app = startMessagingApp();
        MessagingServiceClient.get(RuntimeEnvironment.getApplication())
                .sendMessage(5L, 1, "text only", "subject", null, "draft-8").get(5, TimeUnit.SECONDS);
        assertEquals(Collections.emptyList(), app.sent.get(0).getAttachmentsList());
        assertEquals("subject", app.sent.get(0).getSubject());
    }
}
