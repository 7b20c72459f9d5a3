/*
 * Adapts incoming server calls to the matching ExternalMessagingApiImplBase method. bindService
 * creates one instance per call with a fixed id, and the unary invoke casts the untyped request
 * and observer to that call's types before delegating. Only unary dispatch has cases.
 */
package com.google.android.apps.messaging.externalapi.proto;

import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

// Dispatches server calls to the service implementation by method id.
final class MethodHandlers<Req, Resp> implements
    ServerCalls.UnaryMethod<Req, Resp>,
    ServerCalls.ServerStreamingMethod<Req, Resp>,
    ServerCalls.ClientStreamingMethod<Req, Resp>,
    ServerCalls.BidiStreamingMethod<Req, Resp> {
  /**
   * The implementation every handler delegates to; shared by all eleven handlers created in one
   * bindService call.
   */
  private final ExternalMessagingApiGrpc.ExternalMessagingApiImplBase serviceImpl;
  private final int methodId;

  /**
   * The id must be one of the METHODID constants; any other value makes both invoke overloads
   * throw AssertionError when a call arrives.
   */
  MethodHandlers(ExternalMessagingApiGrpc.ExternalMessagingApiImplBase serviceImpl, int methodId) {
    this.serviceImpl = serviceImpl;
    this.methodId = methodId;
  }

  @java.lang.Override
  @java.lang.SuppressWarnings("unchecked")
  public void invoke(Req request, StreamObserver<Resp> responseObserver) {
    // Each case number equals a METHODID constant, so id 2 from METHODID_SEND_MESSAGE reaches
    // sendMessage.
    switch (methodId) {
      // The casts are unchecked; they hold only because bindService pairs this id with the
      // descriptor whose marshallers produce these types.
      case 0:
        serviceImpl.markConversationAsRead((MarkConversationAsReadRequest) request,
            (StreamObserver<MarkConversationAsReadResponse>) responseObserver);
        break;
      case 1:
        serviceImpl.markMessagesAsRead((MarkMessagesAsReadRequest) request,
            (StreamObserver<MarkMessagesAsReadResponse>) responseObserver);
        break;
      case 2:
        serviceImpl.sendMessage((SendMessageRequest) request,
            (StreamObserver<SendMessageResponse>) responseObserver);
        break;
      case 3:
        serviceImpl.createOneOnOneConversation((CreateOneOnOneConversationRequest) request,
            (StreamObserver<CreateConversationResponse>) responseObserver);
        break;
      case 4:
        serviceImpl.getXmsConfigs((XmsConfigsRequest) request,
            (StreamObserver<XmsConfigsResponse>) responseObserver);
        break;
      case 5:
        serviceImpl.deleteMessage((DeleteMessageRequest) request,
            (StreamObserver<DeleteMessageResponse>) responseObserver);
        break;
      case 6:
        serviceImpl.getUserConsentSetting((GetUserConsentSettingRequest) request,
            (StreamObserver<CmcUserConsentSettingResponse>) responseObserver);
        break;
      case 7:
        serviceImpl.getAppSettings((AppSettingsRequest) request,
            (StreamObserver<AppSettingsResponse>) responseObserver);
        break;
      case 8:
        serviceImpl.createMmsGroupConversation((CreateMmsGroupConversationRequest) request,
            (StreamObserver<CreateConversationResponse>) responseObserver);
        break;
      case 9:
        serviceImpl.getThreadIdsForAllRcsGroups((GetThreadIdsForAllRcsGroupsRequest) request,
            (StreamObserver<GetThreadIdsForAllRcsGroupsResponse>) responseObserver);
        break;
      case 10:
        serviceImpl.getRcsGroupMetadata((GetRcsGroupMetadataRequest) request,
            (StreamObserver<GetRcsGroupMetadataResponse>) responseObserver);
        break;
      default:
        // Reached only for an id outside 0 to 10, which bindService never passes.
        throw new AssertionError();
    }
  }

  @java.lang.Override
  @java.lang.SuppressWarnings("unchecked")
  public StreamObserver<Req> invoke(
      StreamObserver<Resp> responseObserver) {
    // No id has a case here, so this overload throws AssertionError for every handler. Every
    // descriptor in ExternalMessagingApiGrpc is built with MethodType.UNARY.
    switch (methodId) {
      default:
        throw new AssertionError();
    }
  }
}
