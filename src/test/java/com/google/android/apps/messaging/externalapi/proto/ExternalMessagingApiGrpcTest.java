/*
 * Tests the generated descriptor and base class of an eleven-method unary service. samples pairs
 * each bare method name with a populated request and response. One test round-trips these through
 * each method's marshallers, another serves a recording implementation in process and calls every
 * RPC through a blocking stub, and a third shows an empty subclass rejecting a call. serve stores
 * the server and channel in fields so tearDown can close them after each test.
 */
package com.google.android.apps.messaging.externalapi.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.MessageLite;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServiceDescriptor;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;

public class ExternalMessagingApiGrpcTest {
    /**
     * Both stay null in the descriptor test, which never calls serve, so tearDown checks them
     * before shutting down.
     */
    private Server mServer;
    private ManagedChannel mChannel;

    @After
    public void tearDown() {
        if (mChannel != null) {
            // The channel closes before the server; shutdownNow cancels any call still open
            // instead of waiting for it.
            mChannel.shutdownNow();
        }
        if (mServer != null) {
            mServer.shutdownNow();
        }
    }

    /** A populated request and response per RPC, as the marshallers of its descriptor carry them. */
    private static Map<String, MessageLite[]> samples() {
        // Each call builds a new map, so the descriptor test can remove entries while the
        // recording service keeps its own copy; messages compare by value, so copies from separate
        // calls are equal.
        Map<String, MessageLite[]> m = new HashMap<>();
        // Both conversation-creating RPCs answer with this one response type, so the two pairs
        // share a single instance.
        CreateConversationResponse thread = CreateConversationResponse.newBuilder().setThreadId(42L).build();
        m.put("CreateMmsGroupConversation", new MessageLite[]{
                CreateMmsGroupConversationRequest.newBuilder().addDestination("+15550001").addDestination("+15550002").build(), thread});
        m.put("CreateOneOnOneConversation", new MessageLite[]{
                CreateOneOnOneConversationRequest.newBuilder().setDestination("+15550001").build(), thread});
        m.put("DeleteMessage", new MessageLite[]{
                DeleteMessageRequest.newBuilder().setTelephonyUri("content://sms/7").build(), DeleteMessageResponse.getDefaultInstance()});
        m.put("GetAppSettings", new MessageLite[]{AppSettingsRequest.getDefaultInstance(),
                AppSettingsResponse.newBuilder().setRcsAvailability(AppSettingsResponse.RcsAvailability.AVAILABILITY_AVAILABLE)
                        .setRcsSettingState(AppSettingsResponse.RcsSettingState.RCS_SETTING_ON).setRcsSubId(3)
                        .setRcsProfileType(AppSettingsResponse.RcsProfileType.RCS_PROFILE_UP).build()});
        m.put("GetRcsGroupMetadata", new MessageLite[]{GetRcsGroupMetadataRequest.newBuilder().setThreadId(9L).build(),
                GetRcsGroupMetadataResponse.newBuilder().setGroupName("team").addParticipantPhoneNumbers("+15550003").build()});
        m.put("GetThreadIdsForAllRcsGroups", new MessageLite[]{GetThreadIdsForAllRcsGroupsRequest.getDefaultInstance(),
                GetThreadIdsForAllRcsGroupsResponse.newBuilder().addThreadIds(4L).addThreadIds(5L).build()});
        m.put("GetUserConsentSetting", new MessageLite[]{GetUserConsentSettingRequest.getDefaultInstance(),
                CmcUserConsentSettingResponse.newBuilder().setAllowTextOnGalaxyDevices(true).build()});
        m.put("GetXmsConfigs", new MessageLite[]{XmsConfigsRequest.newBuilder().setSubId(2).build(),
                XmsConfigsResponse.newBuilder()
                        .setMmsConfigValues(XmsConfigsResponse.MmsConfigValues.newBuilder().setMmsMaxMessageSize(307200).setGroupMmsEnabled(true))
                        .setSmsConfigValues(XmsConfigsResponse.SmsConfigValues.newBuilder().setSmsMaxTextParts(10)).build()});
        m.put("MarkConversationAsRead", new MessageLite[]{MarkConversationAsReadRequest.newBuilder().setThreadId(11L).build(),
                MarkConversationAsReadResponse.getDefaultInstance()});
        m.put("MarkMessagesAsRead", new MessageLite[]{
                MarkMessagesAsReadRequest.newBuilder().addTelephonyUris("content://sms/1").addTelephonyUris("content://mms/2").build(),
                MarkMessagesAsReadResponse.getDefaultInstance()});
        m.put("SendMessage", new MessageLite[]{SendMessageRequest.newBuilder().setThreadId(42L).setSubId(1).setText("hi")
                .setSubject("s").setId("draft-1").addAttachments(MessageAttachment.newBuilder().setUri("content://f/1")
                        .setMimeType("image/png").setFileName("a.png")).build(), SendMessageResponse.getDefaultInstance()});
        return m;
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(MethodDescriptor.Marshaller<T> marshaller, Object message) {
        // The cast is unchecked because descriptors are reached through wildcards; it holds as
        // long as samples keys each message to the method whose types it has.
        InputStream stream = marshaller.stream((T) message);
        // parse builds a new message from the bytes, and the caller compares it with the input, so
        // a field the marshaller dropped shows as a mismatch.
        return marshaller.parse(stream);
    }

    @Test
    public void serviceDescriptorHoldsElevenUnaryMethodsWhoseMarshallersCarryTheirMessages() {
        ServiceDescriptor service = ExternalMessagingApiGrpc.getServiceDescriptor();
        Map<String, MessageLite[]> samples = samples();
        assertEquals(ExternalMessagingApiGrpc.SERVICE_NAME, service.getName());
        // Eleven equals the number of entries in samples, so this size check and the leftover
        // check at the end guard the set from both sides.
        assertEquals(11, service.getMethods().size());
        for (MethodDescriptor<?, ?> method : service.getMethods()) {
            // remove is used instead of get because a bare name appearing twice finds null on its
            // second pass and fails the assertion below.
            MessageLite[] pair = samples.remove(method.getBareMethodName());
            assertTrue("unexpected method " + method.getFullMethodName(), pair != null);
            assertEquals(ExternalMessagingApiGrpc.SERVICE_NAME, method.getServiceName());
            // Every method must be UNARY, with one request and one response, as each sample pair
            // assumes.
            assertEquals(MethodDescriptor.MethodType.UNARY, method.getType());
            assertEquals(pair[0], roundTrip(method.getRequestMarshaller(), pair[0]));
            assertEquals(pair[1], roundTrip(method.getResponseMarshaller(), pair[1]));
        }
        // Names still left in the map are sample RPCs that the descriptor does not declare.
        assertTrue("methods missing: " + samples.keySet(), samples.isEmpty());
    }

    /** Answers every RPC with its sample response and records which service method the call reached. */
    private static class RecordingService extends ExternalMessagingApiGrpc.ExternalMessagingApiImplBase {
        /**
         * Names are added in the order calls arrive, and the recording test compares the whole
         * list, so a call dispatched to another override shows up as a wrong or misplaced name.
         */
        final List<String> reached = new ArrayList<>();
        private final Map<String, MessageLite[]> mSamples = samples();

        @SuppressWarnings("unchecked")
        private <T> void answer(String rpc, Object request, StreamObserver<T> observer) {
            reached.add(rpc);
            // Checks that the request reached the server equal to the sample the client sent.
            assertEquals(mSamples.get(rpc)[0], request);
            observer.onNext((T) mSamples.get(rpc)[1]);
            // A unary call needs exactly one onNext followed by onCompleted, and the blocking stub
            // returns only once the call completes.
            observer.onCompleted();
        }

        /**
         * Each override passes answer its own RPC name, so reached records the override that
         * actually ran.
         */
        @Override public void createMmsGroupConversation(CreateMmsGroupConversationRequest r, StreamObserver<CreateConversationResponse> o) { answer("CreateMmsGroupConversation", r, o); }
        @Override public void createOneOnOneConversation(CreateOneOnOneConversationRequest r, StreamObserver<CreateConversationResponse> o) { answer("CreateOneOnOneConversation", r, o); }
        @Override public void deleteMessage(DeleteMessageRequest r, StreamObserver<DeleteMessageResponse> o) { answer("DeleteMessage", r, o); }
        @Override public void getAppSettings(AppSettingsRequest r, StreamObserver<AppSettingsResponse> o) { answer("GetAppSettings", r, o); }
        @Override public void getRcsGroupMetadata(GetRcsGroupMetadataRequest r, StreamObserver<GetRcsGroupMetadataResponse> o) { answer("GetRcsGroupMetadata", r, o); }
        @Override public void getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest r, StreamObserver<GetThreadIdsForAllRcsGroupsResponse> o) { answer("GetThreadIdsForAllRcsGroups", r, o); }
        @Override public void getUserConsentSetting(GetUserConsentSettingRequest r, StreamObserver<CmcUserConsentSettingResponse> o) { answer("GetUserConsentSetting", r, o); }
        @Override public void getXmsConfigs(XmsConfigsRequest r, StreamObserver<XmsConfigsResponse> o) { answer("GetXmsConfigs", r, o); }
        @Override public void markConversationAsRead(MarkConversationAsReadRequest r, StreamObserver<MarkConversationAsReadResponse> o) { answer("MarkConversationAsRead", r, o); }
        @Override public void markMessagesAsRead(MarkMessagesAsReadRequest r, StreamObserver<MarkMessagesAsReadResponse> o) { answer("MarkMessagesAsRead", r, o); }
        @Override public void sendMessage(SendMessageRequest r, StreamObserver<SendMessageResponse> o) { answer("SendMessage", r, o); }
    }

    private ExternalMessagingApiGrpc.ExternalMessagingApiBlockingStub serve(ExternalMessagingApiGrpc.ExternalMessagingApiImplBase service)
            throws Exception {
        // A generated name keeps this test's in-process server apart from any other registered in
        // the same JVM.
        String name = InProcessServerBuilder.generateName();
        // bindService maps each method descriptor to its override; directExecutor runs handlers
        // without a separate thread pool.
        mServer = InProcessServerBuilder.forName(name).directExecutor().addService(service.bindService()).build().start();
        mChannel = InProcessChannelBuilder.forName(name).directExecutor().build();
        // A blocking stub returns the response, or throws StatusRuntimeException for a non-OK
        // status.
        return ExternalMessagingApiGrpc.newBlockingStub(mChannel);
    }

    @Test
    public void eachRpcReachesItsOwnServiceMethodThroughBindService() throws Exception {
        RecordingService service = new RecordingService();
        ExternalMessagingApiGrpc.ExternalMessagingApiBlockingStub stub = serve(service);
        // This is a separate copy of the samples; value equality lets its responses match the ones
        // the service sends from its own copy.
        Map<String, MessageLite[]> s = samples();

        // Each call casts its request out of the map, because the array is typed as MessageLite.
        assertEquals(s.get("CreateMmsGroupConversation")[1], stub.createMmsGroupConversation((CreateMmsGroupConversationRequest) s.get("CreateMmsGroupConversation")[0]));
        assertEquals(s.get("CreateOneOnOneConversation")[1], stub.createOneOnOneConversation((CreateOneOnOneConversationRequest) s.get("CreateOneOnOneConversation")[0]));
        assertEquals(s.get("DeleteMessage")[1], stub.deleteMessage((DeleteMessageRequest) s.get("DeleteMessage")[0]));
        assertEquals(s.get("GetAppSettings")[1], stub.getAppSettings((AppSettingsRequest) s.get("GetAppSettings")[0]));
        assertEquals(s.get("GetRcsGroupMetadata")[1], stub.getRcsGroupMetadata((GetRcsGroupMetadataRequest) s.get("GetRcsGroupMetadata")[0]));
        assertEquals(s.get("GetThreadIdsForAllRcsGroups")[1], stub.getThreadIdsForAllRcsGroups((GetThreadIdsForAllRcsGroupsRequest) s.get("GetThreadIdsForAllRcsGroups")[0]));
        assertEquals(s.get("GetUserConsentSetting")[1], stub.getUserConsentSetting((GetUserConsentSettingRequest) s.get("GetUserConsentSetting")[0]));
        assertEquals(s.get("GetXmsConfigs")[1], stub.getXmsConfigs((XmsConfigsRequest) s.get("GetXmsConfigs")[0]));
        assertEquals(s.get("MarkConversationAsRead")[1], stub.markConversationAsRead((MarkConversationAsReadRequest) s.get("MarkConversationAsRead")[0]));
        assertEquals(s.get("MarkMessagesAsRead")[1], stub.markMessagesAsRead((MarkMessagesAsReadRequest) s.get("MarkMessagesAsRead")[0]));
        assertEquals(s.get("SendMessage")[1], stub.sendMessage((SendMessageRequest) s.get("SendMessage")[0]));

        // The calls above are blocking and run one after another, so reached must list the RPCs in
        // exactly this order.
        assertEquals(Arrays.asList("CreateMmsGroupConversation", "CreateOneOnOneConversation", "DeleteMessage", "GetAppSettings",
                "GetRcsGroupMetadata", "GetThreadIdsForAllRcsGroups", "GetUserConsentSetting", "GetXmsConfigs",
                "MarkConversationAsRead", "MarkMessagesAsRead", "SendMessage"), service.reached);
    }

    @Test
    public void anRpcTheServiceDoesNotOverrideFailsUnimplemented() throws Exception {
        // An anonymous subclass that overrides nothing leaves every method on the generated
        // default, which answers UNIMPLEMENTED.
        ExternalMessagingApiGrpc.ExternalMessagingApiBlockingStub stub = serve(new ExternalMessagingApiGrpc.ExternalMessagingApiImplBase() {});
        try {
            stub.getUserConsentSetting(GetUserConsentSettingRequest.getDefaultInstance());
            // This line runs only if the call returned a response instead of failing.
            fail("expected UNIMPLEMENTED");
        } catch (StatusRuntimeException e) {
            // The server's status code reaches the client inside the exception.
            assertEquals(Status.Code.UNIMPLEMENTED, e.getStatus().getCode());
        }
    }
}
