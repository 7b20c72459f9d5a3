// Stand-in for the default messaging app, another program that answers this app's external messaging API: the
// project's ExternalMessagingApiGrpc service, registered in this process under MessagingServiceClient.SERVER_NAME,
// where the app's client connects. State in memory: the user's consent to texting on other devices, one
// conversation (thread id) per destination or destination list, the messages sent into each and whether they are
// read. It answers only the RPCs the app calls; a send is recorded and reported as the messaging app does, by its
// MESSAGE_STATUS_CHANGED broadcast to the app, with the request's id as draft id, the stored message's uri and the
// sent status (2).
package standin.messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.apps.messaging.externalapi.proto.CmcUserConsentSettingResponse;
import com.google.android.apps.messaging.externalapi.proto.CreateConversationResponse;
import com.google.android.apps.messaging.externalapi.proto.CreateMmsGroupConversationRequest;
import com.google.android.apps.messaging.externalapi.proto.CreateOneOnOneConversationRequest;
import com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApiGrpc;
import com.google.android.apps.messaging.externalapi.proto.GetUserConsentSettingRequest;
import com.google.android.apps.messaging.externalapi.proto.MarkConversationAsReadRequest;
import com.google.android.apps.messaging.externalapi.proto.MarkConversationAsReadResponse;
import com.google.android.apps.messaging.externalapi.proto.SendMessageRequest;
import com.google.android.apps.messaging.externalapi.proto.SendMessageResponse;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;

public final class MessagingApp extends ExternalMessagingApiGrpc.ExternalMessagingApiImplBase {
    private static final String MESSAGE_STATUS_CHANGED =
            "com.google.android.apps.messaging.samsung.mde.messagestatus.MESSAGE_STATUS_CHANGED";
    private static final int STATUS_SENT = 2;

    /** A message sent through the API: the request as it came, its uri, and whether it has been read. */
    public static final class Message {
        public final SendMessageRequest request;
        public final String uri;
        public boolean read;

        Message(SendMessageRequest request, String uri) {
            this.request = request;
            this.uri = uri;
        }
    }

    private final Context mContext;
    private final Map<Set<String>, Long> mThreads = new HashMap<>();
    private final List<Message> mMessages = new ArrayList<>();
    private boolean mConsent;
    private Server mServer;

    private MessagingApp(Context context) {
        mContext = context;
    }

    public static MessagingApp start(Context context) throws IOException {
        MessagingApp app = new MessagingApp(context);
        app.mServer = InProcessServerBuilder.forName(MessagingServiceClient.SERVER_NAME)
                .addService(app.bindService()).build().start();
        return app;
    }

    public void stop() {
        mServer.shutdownNow();
    }

    /** The user's answer in the messaging app's setting for texting on other devices. */
    public synchronized void setConsent(boolean allowed) {
        mConsent = allowed;
    }

    public synchronized List<Message> messages() {
        return new ArrayList<>(mMessages);
    }

    @Override
    public synchronized void getUserConsentSetting(GetUserConsentSettingRequest request,
            StreamObserver<CmcUserConsentSettingResponse> observer) {
        observer.onNext(CmcUserConsentSettingResponse.newBuilder().setAllowTextOnGalaxyDevices(mConsent).build());
        observer.onCompleted();
    }

    @Override
    public void createOneOnOneConversation(CreateOneOnOneConversationRequest request,
            StreamObserver<CreateConversationResponse> observer) {
        answerThread(Collections.singleton(request.getDestination()), observer);
    }

    @Override
    public void createMmsGroupConversation(CreateMmsGroupConversationRequest request,
            StreamObserver<CreateConversationResponse> observer) {
        answerThread(request.getDestinationList(), observer);
    }

    /** The conversation with these destinations, in any order, made on first use. */
    private synchronized void answerThread(Collection<String> destinations,
            StreamObserver<CreateConversationResponse> observer) {
        Set<String> key = new TreeSet<>(destinations);
        Long threadId = mThreads.get(key);
        if (threadId == null) {
            threadId = mThreads.size() + 1L;
            mThreads.put(key, threadId);
        }
        observer.onNext(CreateConversationResponse.newBuilder().setThreadId(threadId).build());
        observer.onCompleted();
    }

    @Override
    public synchronized void sendMessage(SendMessageRequest request, StreamObserver<SendMessageResponse> observer) {
        Set<String> destinations = destinationsOf(request.getThreadId());
        if (destinations == null) {
            observer.onError(Status.NOT_FOUND.withDescription("no thread " + request.getThreadId()).asException());
            return;
        }
        boolean mms = destinations.size() > 1 || request.getAttachmentsCount() > 0 || !request.getSubject().isEmpty();
        Message message = new Message(request, "content://" + (mms ? "mms/" : "sms/") + (mMessages.size() + 1));
        mMessages.add(message);
        observer.onNext(SendMessageResponse.getDefaultInstance());
        observer.onCompleted();
        mContext.sendBroadcast(new Intent(MESSAGE_STATUS_CHANGED).setPackage(mContext.getPackageName())
                .putExtra("EXTRA_URI", message.uri)
                .putExtra("EXTRA_DRAFT_ID", request.getId())
                .putExtra("EXTRA_STATUS", STATUS_SENT));
    }

    @Override
    public synchronized void markConversationAsRead(MarkConversationAsReadRequest request,
            StreamObserver<MarkConversationAsReadResponse> observer) {
        if (destinationsOf(request.getThreadId()) == null) {
            observer.onError(Status.NOT_FOUND.withDescription("no thread " + request.getThreadId()).asException());
            return;
        }
        for (Message message : mMessages) {
            if (message.request.getThreadId() == request.getThreadId()) {
                message.read = true;
            }
        }
        observer.onNext(MarkConversationAsReadResponse.getDefaultInstance());
        observer.onCompleted();
    }

    private Set<String> destinationsOf(long threadId) {
        for (Map.Entry<Set<String>, Long> thread : mThreads.entrySet()) {
            if (thread.getValue() == threadId) {
                return thread.getKey();
            }
        }
        return null;
    }
}
