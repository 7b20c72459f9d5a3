package com.google.android.apps.messaging.externalapi.sdk;

import android.content.Context;

import com.google.android.apps.messaging.externalapi.proto.AppSettingsRequest;
import com.google.android.apps.messaging.externalapi.proto.AppSettingsResponse;
import com.google.android.apps.messaging.externalapi.proto.CmcUserConsentSettingResponse;
import com.google.android.apps.messaging.externalapi.proto.CreateConversationResponse;
import com.google.android.apps.messaging.externalapi.proto.CreateMmsGroupConversationRequest;
import com.google.android.apps.messaging.externalapi.proto.CreateOneOnOneConversationRequest;
import com.google.android.apps.messaging.externalapi.proto.DeleteMessageRequest;
import com.google.android.apps.messaging.externalapi.proto.DeleteMessageResponse;
import com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApiGrpc;
import com.google.android.apps.messaging.externalapi.proto.GetRcsGroupMetadataRequest;
import com.google.android.apps.messaging.externalapi.proto.GetRcsGroupMetadataResponse;
import com.google.android.apps.messaging.externalapi.proto.GetThreadIdsForAllRcsGroupsRequest;
import com.google.android.apps.messaging.externalapi.proto.GetThreadIdsForAllRcsGroupsResponse;
import com.google.android.apps.messaging.externalapi.proto.GetUserConsentSettingRequest;
import com.google.android.apps.messaging.externalapi.proto.MarkConversationAsReadRequest;
import com.google.android.apps.messaging.externalapi.proto.MarkConversationAsReadResponse;
import com.google.android.apps.messaging.externalapi.proto.MarkMessagesAsReadRequest;
import com.google.android.apps.messaging.externalapi.proto.MarkMessagesAsReadResponse;
import com.google.android.apps.messaging.externalapi.proto.SendMessageRequest;
import com.google.android.apps.messaging.externalapi.proto.SendMessageResponse;
import com.google.android.apps.messaging.externalapi.proto.XmsConfigsRequest;
import com.google.android.apps.messaging.externalapi.proto.XmsConfigsResponse;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.inprocess.InProcessChannelBuilder;

/**
 * Client of the messaging app's external API: one method per RPC of
 * {@link ExternalMessagingApiGrpc}, each answering with the future of the RPC's response. A call
 * the messaging app does not answer fails with the gRPC status (UNAVAILABLE, DEADLINE_EXCEEDED, ...)
 * as the future's cause.
 */
public class MessagingServiceClient {
    /**
     * Name the channel of {@link #get(Context)} connects to. The on-device binder transport
     * (io.grpc:grpc-binder) is not served at the gRPC version of this build, so the channel is an
     * in-process one: it reaches a server registered in this process under this name, and with
     * none every call fails with UNAVAILABLE.
     */
    public static final String SERVER_NAME = ExternalMessagingApiGrpc.SERVICE_NAME;
    private static final long CALL_TIMEOUT_SECONDS = 10;

    private static MessagingServiceClient sInstance;

    private final ExternalMessagingApiGrpc.ExternalMessagingApiFutureStub mStub;

    public MessagingServiceClient(Channel channel) {
        mStub = ExternalMessagingApiGrpc.newFutureStub(channel);
    }

    /** One client, and so one channel, per process. */
    public static synchronized MessagingServiceClient get(Context context) {
        if (sInstance == null) {
            sInstance = new MessagingServiceClient(InProcessChannelBuilder.forName(SERVER_NAME).build());
        }
        return sInstance;
    }

    private ExternalMessagingApiGrpc.ExternalMessagingApiFutureStub stub() {
        return mStub.withDeadlineAfter(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public ListenableFuture<CmcUserConsentSettingResponse> getUserConsentSetting() {
        return stub().getUserConsentSetting(GetUserConsentSettingRequest.getDefaultInstance());
    }

    public ListenableFuture<AppSettingsResponse> getAppSettings() {
        return stub().getAppSettings(AppSettingsRequest.getDefaultInstance());
    }

    public ListenableFuture<XmsConfigsResponse> getXmsConfigs(int subId) {
        return stub().getXmsConfigs(XmsConfigsRequest.newBuilder().setSubId(subId).build());
    }

    public ListenableFuture<MarkConversationAsReadResponse> markConversationAsRead(long threadId) {
        return stub().markConversationAsRead(MarkConversationAsReadRequest.newBuilder().setThreadId(threadId).build());
    }

    public ListenableFuture<MarkMessagesAsReadResponse> markMessagesAsRead(List<String> telephonyUris) {
        return stub().markMessagesAsRead(MarkMessagesAsReadRequest.newBuilder().addAllTelephonyUris(telephonyUris).build());
    }

    public ListenableFuture<DeleteMessageResponse> deleteMessage(String telephonyUri) {
        return stub().deleteMessage(DeleteMessageRequest.newBuilder().setTelephonyUri(telephonyUri).build());
    }

    /** The response carries the thread id of the conversation with destination. */
    public ListenableFuture<CreateConversationResponse> createOneOnOneConversation(String destination) {
        return stub().createOneOnOneConversation(CreateOneOnOneConversationRequest.newBuilder().setDestination(destination).build());
    }

    public ListenableFuture<CreateConversationResponse> createMmsGroupConversation(List<String> destinations) {
        return stub().createMmsGroupConversation(CreateMmsGroupConversationRequest.newBuilder().addAllDestination(destinations).build());
    }

    /**
     * Sends into the conversation threadId. id comes back as the draft id of the messaging app's
     * status broadcasts for this message; null text or subject is sent as empty.
     */
    public ListenableFuture<SendMessageResponse> sendMessage(long threadId, int subId, String text, String subject,
            List<Attachment> attachments, String id) {
        SendMessageRequest.Builder request = SendMessageRequest.newBuilder()
                .setThreadId(threadId)
                .setSubId(subId)
                .setText(text == null ? "" : text)
                .setSubject(subject == null ? "" : subject)
                .setId(id);
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                request.addAttachments(attachment.toProto());
            }
        }
        return stub().sendMessage(request.build());
    }

    public ListenableFuture<GetThreadIdsForAllRcsGroupsResponse> getThreadIdsForAllRcsGroups() {
        return stub().getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest.getDefaultInstance());
    }

    public ListenableFuture<GetRcsGroupMetadataResponse> getRcsGroupMetadata(long threadId) {
        return stub().getRcsGroupMetadata(GetRcsGroupMetadataRequest.newBuilder().setThreadId(threadId).build());
    }
}
