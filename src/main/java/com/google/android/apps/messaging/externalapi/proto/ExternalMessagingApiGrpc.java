/*
 * Describes an eleven-call gRPC service in which every call is unary, and provides client stubs
 * and a server base class for it. Each call has a descriptor, built on first use and then cached,
 * that fixes its full name and the protobuf-lite marshallers for its request and response types.
 * Stub methods, the server defaults, bindService and getServiceDescriptor all obtain descriptors
 * through these getters. Clients pick an async, blocking or future stub over a Channel. Servers
 * subclass ExternalMessagingApiImplBase, override the calls they handle and register
 * bindService(), which routes each call through a MethodHandlers instance keyed by an integer id.
 */
package com.google.android.apps.messaging.externalapi.proto;

import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.MethodDescriptor.MethodType;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;

import io.grpc.protobuf.lite.ProtoLiteUtils;

/**
 * Holds only static members and nested types; every descriptor field is shared process-wide and
 * guarded by this class's monitor during initialisation.
 */
public final class ExternalMessagingApiGrpc {

  /**
   * The private constructor prevents instances, so callers reach everything through the static
   * getters and factories.
   */
  private ExternalMessagingApiGrpc() {}

  /**
   * Used as the name of the ServiceDescriptor; each descriptor getter repeats the same literal
   * inside its full method name, so the two must be kept identical when either is changed.
   */
  public static final String SERVICE_NAME = "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi";

  /**
   * Stays null until getCreateMmsGroupConversationMethod() first runs; volatile so that a thread
   * reading a non-null value also sees the fully built descriptor.
   */
  private static volatile MethodDescriptor<CreateMmsGroupConversationRequest, CreateConversationResponse> getCreateMmsGroupConversationMethod;

  public static MethodDescriptor<CreateMmsGroupConversationRequest,
      CreateConversationResponse> getCreateMmsGroupConversationMethod() {
    // Working on a local copy means the common path reads the volatile field once instead of
    // twice.
    MethodDescriptor<CreateMmsGroupConversationRequest, CreateConversationResponse> getCreateMmsGroupConversationMethod;
    // Fast path: once the descriptor exists, callers return it without taking the lock.
    if ((getCreateMmsGroupConversationMethod = ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod) == null) {
      // Locks on the class object, the same monitor used by every other getter and by
      // getServiceDescriptor; the lock is reentrant, so getServiceDescriptor can call these
      // getters while holding it.
      synchronized (ExternalMessagingApiGrpc.class) {
        // Re-checks under the lock because another thread may have built the descriptor between
        // the first check and acquiring the monitor; without this, two instances could be
        // published.
        if ((getCreateMmsGroupConversationMethod = ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod) == null) {
          // Writes the field and the local in one statement so the returned value is the published
          // one. The full name joins service and method with a slash, giving
          // "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi/CreateMmsGroupConversation".
          // Each marshaller uses the type's default instance to parse incoming bytes into that
          // message type.
          ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod = getCreateMmsGroupConversationMethod =
              MethodDescriptor.<CreateMmsGroupConversationRequest, CreateConversationResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "CreateMmsGroupConversation"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  CreateMmsGroupConversationRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  CreateConversationResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    // After the first successful call this is the same instance on every later call, which lets
    // bindService and getServiceDescriptor refer to one shared object per call.
    return getCreateMmsGroupConversationMethod;
  }

  /**
   * Cache for the one-on-one creation call, filled by the same double-checked pattern as above.
   */
  private static volatile MethodDescriptor<CreateOneOnOneConversationRequest, CreateConversationResponse> getCreateOneOnOneConversationMethod;

  /**
   * Shares CreateConversationResponse as its response type with the MMS group call; only the
   * request type and the method name in the full name differ.
   */
  public static MethodDescriptor<CreateOneOnOneConversationRequest,
      CreateConversationResponse> getCreateOneOnOneConversationMethod() {
    MethodDescriptor<CreateOneOnOneConversationRequest, CreateConversationResponse> getCreateOneOnOneConversationMethod;
    if ((getCreateOneOnOneConversationMethod = ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getCreateOneOnOneConversationMethod = ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod) == null) {
          ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod = getCreateOneOnOneConversationMethod =
              MethodDescriptor.<CreateOneOnOneConversationRequest, CreateConversationResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "CreateOneOnOneConversation"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  CreateOneOnOneConversationRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  CreateConversationResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCreateOneOnOneConversationMethod;
  }

  /**
   * Cache for the delete descriptor; null until its getter first runs.
   */
  private static volatile MethodDescriptor<DeleteMessageRequest,
      DeleteMessageResponse> getDeleteMessageMethod;

  /**
   * Built on first use under the class lock; its full name ends in "/DeleteMessage".
   */
  public static MethodDescriptor<DeleteMessageRequest,
      DeleteMessageResponse> getDeleteMessageMethod() {
    MethodDescriptor<DeleteMessageRequest, DeleteMessageResponse> getDeleteMessageMethod;
    if ((getDeleteMessageMethod = ExternalMessagingApiGrpc.getDeleteMessageMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getDeleteMessageMethod = ExternalMessagingApiGrpc.getDeleteMessageMethod) == null) {
          ExternalMessagingApiGrpc.getDeleteMessageMethod = getDeleteMessageMethod =
              MethodDescriptor.<DeleteMessageRequest, DeleteMessageResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "DeleteMessage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  DeleteMessageRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  DeleteMessageResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getDeleteMessageMethod;
  }

  /**
   * Cache for the app-settings descriptor; null until first use.
   */
  private static volatile MethodDescriptor<AppSettingsRequest,
      AppSettingsResponse> getGetAppSettingsMethod;

  /**
   * The getter name is "get" followed by the call name GetAppSettings, hence the doubled prefix;
   * the request and response types are AppSettingsRequest and AppSettingsResponse.
   */
  public static MethodDescriptor<AppSettingsRequest,
      AppSettingsResponse> getGetAppSettingsMethod() {
    MethodDescriptor<AppSettingsRequest, AppSettingsResponse> getGetAppSettingsMethod;
    if ((getGetAppSettingsMethod = ExternalMessagingApiGrpc.getGetAppSettingsMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetAppSettingsMethod = ExternalMessagingApiGrpc.getGetAppSettingsMethod) == null) {
          ExternalMessagingApiGrpc.getGetAppSettingsMethod = getGetAppSettingsMethod =
              MethodDescriptor.<AppSettingsRequest, AppSettingsResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetAppSettings"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  AppSettingsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  AppSettingsResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetAppSettingsMethod;
  }

  /**
   * Cache for the RCS group metadata descriptor.
   */
  private static volatile MethodDescriptor<GetRcsGroupMetadataRequest,
      GetRcsGroupMetadataResponse> getGetRcsGroupMetadataMethod;

  /**
   * Same lazy, locked construction; full name ends in "/GetRcsGroupMetadata".
   */
  public static MethodDescriptor<GetRcsGroupMetadataRequest,
      GetRcsGroupMetadataResponse> getGetRcsGroupMetadataMethod() {
    MethodDescriptor<GetRcsGroupMetadataRequest, GetRcsGroupMetadataResponse> getGetRcsGroupMetadataMethod;
    if ((getGetRcsGroupMetadataMethod = ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetRcsGroupMetadataMethod = ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod) == null) {
          ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod = getGetRcsGroupMetadataMethod =
              MethodDescriptor.<GetRcsGroupMetadataRequest, GetRcsGroupMetadataResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetRcsGroupMetadata"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  GetRcsGroupMetadataRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  GetRcsGroupMetadataResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetRcsGroupMetadataMethod;
  }

  /**
   * Cache for the descriptor whose full name ends in "/GetThreadIdsForAllRcsGroups".
   */
  private static volatile MethodDescriptor<GetThreadIdsForAllRcsGroupsRequest,
      GetThreadIdsForAllRcsGroupsResponse> getGetThreadIdsForAllRcsGroupsMethod;

  /**
   * Built only once even under concurrent first calls, thanks to the second null check inside the
   * lock.
   */
  public static MethodDescriptor<GetThreadIdsForAllRcsGroupsRequest,
      GetThreadIdsForAllRcsGroupsResponse> getGetThreadIdsForAllRcsGroupsMethod() {
    MethodDescriptor<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsResponse> getGetThreadIdsForAllRcsGroupsMethod;
    if ((getGetThreadIdsForAllRcsGroupsMethod = ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetThreadIdsForAllRcsGroupsMethod = ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod) == null) {
          ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod = getGetThreadIdsForAllRcsGroupsMethod =
              MethodDescriptor.<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetThreadIdsForAllRcsGroups"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  GetThreadIdsForAllRcsGroupsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  GetThreadIdsForAllRcsGroupsResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetThreadIdsForAllRcsGroupsMethod;
  }

  /**
   * Cache for the consent-setting descriptor; its response type is CmcUserConsentSettingResponse
   * rather than a name matching the request.
   */
  private static volatile MethodDescriptor<GetUserConsentSettingRequest,
      CmcUserConsentSettingResponse> getGetUserConsentSettingMethod;

  /**
   * Because the response type name does not follow the request name, any code pairing types by
   * name must take this descriptor's generic arguments as the source of truth.
   */
  public static MethodDescriptor<GetUserConsentSettingRequest,
      CmcUserConsentSettingResponse> getGetUserConsentSettingMethod() {
    MethodDescriptor<GetUserConsentSettingRequest, CmcUserConsentSettingResponse> getGetUserConsentSettingMethod;
    if ((getGetUserConsentSettingMethod = ExternalMessagingApiGrpc.getGetUserConsentSettingMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetUserConsentSettingMethod = ExternalMessagingApiGrpc.getGetUserConsentSettingMethod) == null) {
          ExternalMessagingApiGrpc.getGetUserConsentSettingMethod = getGetUserConsentSettingMethod =
              MethodDescriptor.<GetUserConsentSettingRequest, CmcUserConsentSettingResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetUserConsentSetting"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  GetUserConsentSettingRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  CmcUserConsentSettingResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetUserConsentSettingMethod;
  }

  /**
   * Cache for the descriptor whose full name ends in "/GetXmsConfigs".
   */
  private static volatile MethodDescriptor<XmsConfigsRequest,
      XmsConfigsResponse> getGetXmsConfigsMethod;

  /**
   * Request and response types are XmsConfigsRequest and XmsConfigsResponse; built once under the
   * class lock.
   */
  public static MethodDescriptor<XmsConfigsRequest,
      XmsConfigsResponse> getGetXmsConfigsMethod() {
    MethodDescriptor<XmsConfigsRequest, XmsConfigsResponse> getGetXmsConfigsMethod;
    if ((getGetXmsConfigsMethod = ExternalMessagingApiGrpc.getGetXmsConfigsMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetXmsConfigsMethod = ExternalMessagingApiGrpc.getGetXmsConfigsMethod) == null) {
          ExternalMessagingApiGrpc.getGetXmsConfigsMethod = getGetXmsConfigsMethod =
              MethodDescriptor.<XmsConfigsRequest, XmsConfigsResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetXmsConfigs"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  XmsConfigsRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  XmsConfigsResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetXmsConfigsMethod;
  }

  /**
   * Cache for the descriptor whose full name ends in "/MarkConversationAsRead"; this call has id 0
   * in the dispatch table.
   */
  private static volatile MethodDescriptor<MarkConversationAsReadRequest,
      MarkConversationAsReadResponse> getMarkConversationAsReadMethod;

  /**
   * Same double-checked construction; MethodHandlers casts incoming requests for id 0 to
   * MarkConversationAsReadRequest, matching this descriptor's request marshaller.
   */
  public static MethodDescriptor<MarkConversationAsReadRequest,
      MarkConversationAsReadResponse> getMarkConversationAsReadMethod() {
    MethodDescriptor<MarkConversationAsReadRequest, MarkConversationAsReadResponse> getMarkConversationAsReadMethod;
    if ((getMarkConversationAsReadMethod = ExternalMessagingApiGrpc.getMarkConversationAsReadMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getMarkConversationAsReadMethod = ExternalMessagingApiGrpc.getMarkConversationAsReadMethod) == null) {
          ExternalMessagingApiGrpc.getMarkConversationAsReadMethod = getMarkConversationAsReadMethod =
              MethodDescriptor.<MarkConversationAsReadRequest, MarkConversationAsReadResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "MarkConversationAsRead"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  MarkConversationAsReadRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  MarkConversationAsReadResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getMarkConversationAsReadMethod;
  }

  /**
   * Cache for the descriptor whose full name ends in "/MarkMessagesAsRead"; dispatch id 1.
   */
  private static volatile MethodDescriptor<MarkMessagesAsReadRequest,
      MarkMessagesAsReadResponse> getMarkMessagesAsReadMethod;

  /**
   * Its request marshaller yields MarkMessagesAsReadRequest, the type MethodHandlers casts to for
   * id 1.
   */
  public static MethodDescriptor<MarkMessagesAsReadRequest,
      MarkMessagesAsReadResponse> getMarkMessagesAsReadMethod() {
    MethodDescriptor<MarkMessagesAsReadRequest, MarkMessagesAsReadResponse> getMarkMessagesAsReadMethod;
    if ((getMarkMessagesAsReadMethod = ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getMarkMessagesAsReadMethod = ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod) == null) {
          ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod = getMarkMessagesAsReadMethod =
              MethodDescriptor.<MarkMessagesAsReadRequest, MarkMessagesAsReadResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "MarkMessagesAsRead"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  MarkMessagesAsReadRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  MarkMessagesAsReadResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getMarkMessagesAsReadMethod;
  }

  /**
   * Cache for the descriptor whose full name ends in "/SendMessage"; dispatch id 2.
   */
  private static volatile MethodDescriptor<SendMessageRequest,
      SendMessageResponse> getSendMessageMethod;

  /**
   * Last of the eleven descriptor getters; like the others it always builds a UNARY descriptor.
   */
  public static MethodDescriptor<SendMessageRequest,
      SendMessageResponse> getSendMessageMethod() {
    MethodDescriptor<SendMessageRequest, SendMessageResponse> getSendMessageMethod;
    if ((getSendMessageMethod = ExternalMessagingApiGrpc.getSendMessageMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getSendMessageMethod = ExternalMessagingApiGrpc.getSendMessageMethod) == null) {
          ExternalMessagingApiGrpc.getSendMessageMethod = getSendMessageMethod =
              MethodDescriptor.<SendMessageRequest, SendMessageResponse>newBuilder()
              .setType(MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "SendMessage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(ProtoLiteUtils.marshaller(
                  SendMessageRequest.getDefaultInstance()))
              .setResponseMarshaller(ProtoLiteUtils.marshaller(
                  SendMessageResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSendMessageMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ExternalMessagingApiStub newStub(Channel channel) {
    // The factory lets the stub base class create copies of this stub with changed CallOptions,
    // for example a deadline or executor, while keeping the concrete stub type.
    return AbstractAsyncStub.newStub(new AbstractStub.StubFactory<ExternalMessagingApiStub>() {
      @java.lang.Override
      public ExternalMessagingApiStub newStub(Channel channel, CallOptions callOptions) {
        // Each copy shares the channel; only the call options differ.
        return new ExternalMessagingApiStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ExternalMessagingApiBlockingStub newBlockingStub(
      Channel channel) {
    // Same factory pattern for the blocking stub; every call on the result waits on the calling
    // thread.
    return AbstractBlockingStub.newStub(new AbstractStub.StubFactory<ExternalMessagingApiBlockingStub>() {
      @java.lang.Override
      public ExternalMessagingApiBlockingStub newStub(Channel channel, CallOptions callOptions) {
        return new ExternalMessagingApiBlockingStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ExternalMessagingApiFutureStub newFutureStub(
      Channel channel) {
    // Same factory pattern for the future stub; calls return immediately with a ListenableFuture.
    return AbstractFutureStub.newStub(new AbstractStub.StubFactory<ExternalMessagingApiFutureStub>() {
      @java.lang.Override
      public ExternalMessagingApiFutureStub newStub(Channel channel, CallOptions callOptions) {
        return new ExternalMessagingApiFutureStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Server side: subclass and override the calls to serve. Any call left unoverridden still
   * answers, with an UNIMPLEMENTED status, so clients get an error rather than a hang.
   */
  public static abstract class ExternalMessagingApiImplBase {

    public void createMmsGroupConversation(CreateMmsGroupConversationRequest request,
        StreamObserver<CreateConversationResponse> responseObserver) {
      // Completes the call through the observer with an UNIMPLEMENTED status naming this method;
      // the request is ignored.
      ServerCalls.asyncUnimplementedUnaryCall(getCreateMmsGroupConversationMethod(), responseObserver);
    }

    public void createOneOnOneConversation(CreateOneOnOneConversationRequest request,
        StreamObserver<CreateConversationResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getCreateOneOnOneConversationMethod(), responseObserver);
    }

    public void deleteMessage(DeleteMessageRequest request,
        StreamObserver<DeleteMessageResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getDeleteMessageMethod(), responseObserver);
    }

    public void getAppSettings(AppSettingsRequest request,
        StreamObserver<AppSettingsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetAppSettingsMethod(), responseObserver);
    }

    public void getRcsGroupMetadata(GetRcsGroupMetadataRequest request,
        StreamObserver<GetRcsGroupMetadataResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetRcsGroupMetadataMethod(), responseObserver);
    }

    public void getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request,
        StreamObserver<GetThreadIdsForAllRcsGroupsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetThreadIdsForAllRcsGroupsMethod(), responseObserver);
    }

    public void getUserConsentSetting(GetUserConsentSettingRequest request,
        StreamObserver<CmcUserConsentSettingResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetUserConsentSettingMethod(), responseObserver);
    }

    public void getXmsConfigs(XmsConfigsRequest request,
        StreamObserver<XmsConfigsResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getGetXmsConfigsMethod(), responseObserver);
    }

    public void markConversationAsRead(MarkConversationAsReadRequest request,
        StreamObserver<MarkConversationAsReadResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getMarkConversationAsReadMethod(), responseObserver);
    }

    public void markMessagesAsRead(MarkMessagesAsReadRequest request,
        StreamObserver<MarkMessagesAsReadResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getMarkMessagesAsReadMethod(), responseObserver);
    }

    public void sendMessage(SendMessageRequest request,
        StreamObserver<SendMessageResponse> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(getSendMessageMethod(), responseObserver);
    }

    /**
     * Final so a subclass cannot change the registration; it only overrides the handler methods,
     * which this definition reaches through MethodHandlers.
     */
    public final ServerServiceDefinition bindService() {
      // Registers each descriptor with a handler carrying its METHODID constant; that id selects
      // the matching case in MethodHandlers.invoke, so the constant and the case number for each
      // call must agree. Because the getters cache one instance per call, the descriptors bound
      // here are the same objects listed in getServiceDescriptor().
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getMarkConversationAsReadMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                MarkConversationAsReadRequest,
                MarkConversationAsReadResponse>(
                  this, METHODID_MARK_CONVERSATION_AS_READ)))
          .addMethod(
            getMarkMessagesAsReadMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                MarkMessagesAsReadRequest,
                MarkMessagesAsReadResponse>(
                  this, METHODID_MARK_MESSAGES_AS_READ)))
          .addMethod(
            getSendMessageMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SendMessageRequest,
                SendMessageResponse>(
                  this, METHODID_SEND_MESSAGE)))
          .addMethod(
            getCreateOneOnOneConversationMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CreateOneOnOneConversationRequest,
                CreateConversationResponse>(
                  this, METHODID_CREATE_ONE_ON_ONE_CONVERSATION)))
          .addMethod(
            getGetXmsConfigsMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                XmsConfigsRequest,
                XmsConfigsResponse>(
                  this, METHODID_GET_XMS_CONFIGS)))
          .addMethod(
            getDeleteMessageMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                DeleteMessageRequest,
                DeleteMessageResponse>(
                  this, METHODID_DELETE_MESSAGE)))
          .addMethod(
            getGetUserConsentSettingMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                GetUserConsentSettingRequest,
                CmcUserConsentSettingResponse>(
                  this, METHODID_GET_USER_CONSENT_SETTING)))
          .addMethod(
            getGetAppSettingsMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                AppSettingsRequest,
                AppSettingsResponse>(
                  this, METHODID_GET_APP_SETTINGS)))
          .addMethod(
            getCreateMmsGroupConversationMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                CreateMmsGroupConversationRequest,
                CreateConversationResponse>(
                  this, METHODID_CREATE_MMS_GROUP_CONVERSATION)))
          .addMethod(
            getGetThreadIdsForAllRcsGroupsMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                GetThreadIdsForAllRcsGroupsRequest,
                GetThreadIdsForAllRcsGroupsResponse>(
                  this, METHODID_GET_THREAD_IDS_FOR_ALL_RCS_GROUPS)))
          .addMethod(
            getGetRcsGroupMetadataMethod(),
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                GetRcsGroupMetadataRequest,
                GetRcsGroupMetadataResponse>(
                  this, METHODID_GET_RCS_GROUP_METADATA)))
          .build();
    }
  }

  /**
   * Callback-style client: each method starts the call and returns at once, delivering the single
   * response and completion, or an error, to the given observer.
   */
  public static final class ExternalMessagingApiStub extends AbstractAsyncStub<ExternalMessagingApiStub> {
    private ExternalMessagingApiStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by the stub base class to create copies with new CallOptions; the constructor stays
     * private so stubs are obtained only through newStub or such copies.
     */
    @java.lang.Override
    protected ExternalMessagingApiStub build(
        Channel channel, CallOptions callOptions) {
      return new ExternalMessagingApiStub(channel, callOptions);
    }

    public void createMmsGroupConversation(CreateMmsGroupConversationRequest request,
        StreamObserver<CreateConversationResponse> responseObserver) {
      // Opens a new ClientCall per invocation with this stub's current options; the request is
      // sent and the response arrives later on the observer.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateMmsGroupConversationMethod(), getCallOptions()), request, responseObserver);
    }

    public void createOneOnOneConversation(CreateOneOnOneConversationRequest request,
        StreamObserver<CreateConversationResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateOneOnOneConversationMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteMessage(DeleteMessageRequest request,
        StreamObserver<DeleteMessageResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteMessageMethod(), getCallOptions()), request, responseObserver);
    }

    public void getAppSettings(AppSettingsRequest request,
        StreamObserver<AppSettingsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetAppSettingsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getRcsGroupMetadata(GetRcsGroupMetadataRequest request,
        StreamObserver<GetRcsGroupMetadataResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetRcsGroupMetadataMethod(), getCallOptions()), request, responseObserver);
    }

    public void getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request,
        StreamObserver<GetThreadIdsForAllRcsGroupsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getUserConsentSetting(GetUserConsentSettingRequest request,
        StreamObserver<CmcUserConsentSettingResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetUserConsentSettingMethod(), getCallOptions()), request, responseObserver);
    }

    public void getXmsConfigs(XmsConfigsRequest request,
        StreamObserver<XmsConfigsResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetXmsConfigsMethod(), getCallOptions()), request, responseObserver);
    }

    public void markConversationAsRead(MarkConversationAsReadRequest request,
        StreamObserver<MarkConversationAsReadResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getMarkConversationAsReadMethod(), getCallOptions()), request, responseObserver);
    }

    public void markMessagesAsRead(MarkMessagesAsReadRequest request,
        StreamObserver<MarkMessagesAsReadResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getMarkMessagesAsReadMethod(), getCallOptions()), request, responseObserver);
    }

    public void sendMessage(SendMessageRequest request,
        StreamObserver<SendMessageResponse> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSendMessageMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client: each method returns the response or throws a runtime status exception when
   * the call fails.
   */
  public static final class ExternalMessagingApiBlockingStub extends AbstractBlockingStub<ExternalMessagingApiBlockingStub> {
    private ExternalMessagingApiBlockingStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ExternalMessagingApiBlockingStub build(
        Channel channel, CallOptions callOptions) {
      return new ExternalMessagingApiBlockingStub(channel, callOptions);
    }

    public CreateConversationResponse createMmsGroupConversation(CreateMmsGroupConversationRequest request) {
      // Blocks the calling thread until the call completes; avoid calling it on a thread that must
      // stay responsive.
      return ClientCalls.blockingUnaryCall(
          getChannel(), getCreateMmsGroupConversationMethod(), getCallOptions(), request);
    }

    public CreateConversationResponse createOneOnOneConversation(CreateOneOnOneConversationRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getCreateOneOnOneConversationMethod(), getCallOptions(), request);
    }

    public DeleteMessageResponse deleteMessage(DeleteMessageRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteMessageMethod(), getCallOptions(), request);
    }

    public AppSettingsResponse getAppSettings(AppSettingsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetAppSettingsMethod(), getCallOptions(), request);
    }

    public GetRcsGroupMetadataResponse getRcsGroupMetadata(GetRcsGroupMetadataRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetRcsGroupMetadataMethod(), getCallOptions(), request);
    }

    public GetThreadIdsForAllRcsGroupsResponse getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions(), request);
    }

    public CmcUserConsentSettingResponse getUserConsentSetting(GetUserConsentSettingRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetUserConsentSettingMethod(), getCallOptions(), request);
    }

    public XmsConfigsResponse getXmsConfigs(XmsConfigsRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getGetXmsConfigsMethod(), getCallOptions(), request);
    }

    public MarkConversationAsReadResponse markConversationAsRead(MarkConversationAsReadRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getMarkConversationAsReadMethod(), getCallOptions(), request);
    }

    public MarkMessagesAsReadResponse markMessagesAsRead(MarkMessagesAsReadRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getMarkMessagesAsReadMethod(), getCallOptions(), request);
    }

    public SendMessageResponse sendMessage(SendMessageRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), getSendMessageMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-based client: each method returns a ListenableFuture that completes with the response
   * or fails with the call's status.
   */
  public static final class ExternalMessagingApiFutureStub extends AbstractFutureStub<ExternalMessagingApiFutureStub> {
    private ExternalMessagingApiFutureStub(
        Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ExternalMessagingApiFutureStub build(
        Channel channel, CallOptions callOptions) {
      return new ExternalMessagingApiFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<CreateConversationResponse> createMmsGroupConversation(
        CreateMmsGroupConversationRequest request) {
      // Starts the call immediately; cancelling the returned future cancels the underlying call.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateMmsGroupConversationMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CreateConversationResponse> createOneOnOneConversation(
        CreateOneOnOneConversationRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateOneOnOneConversationMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<DeleteMessageResponse> deleteMessage(
        DeleteMessageRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteMessageMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<AppSettingsResponse> getAppSettings(
        AppSettingsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetAppSettingsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GetRcsGroupMetadataResponse> getRcsGroupMetadata(
        GetRcsGroupMetadataRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetRcsGroupMetadataMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GetThreadIdsForAllRcsGroupsResponse> getThreadIdsForAllRcsGroups(
        GetThreadIdsForAllRcsGroupsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CmcUserConsentSettingResponse> getUserConsentSetting(
        GetUserConsentSettingRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetUserConsentSettingMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<XmsConfigsResponse> getXmsConfigs(
        XmsConfigsRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetXmsConfigsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<MarkConversationAsReadResponse> markConversationAsRead(
        MarkConversationAsReadRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getMarkConversationAsReadMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<MarkMessagesAsReadResponse> markMessagesAsRead(
        MarkMessagesAsReadRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getMarkMessagesAsReadMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<SendMessageResponse> sendMessage(
        SendMessageRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(getSendMessageMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dispatch ids passed to MethodHandlers by bindService. MethodHandlers.invoke switches on the
   * literal numbers 0 to 10 rather than these names, so renumbering one here without changing the
   * matching case there routes calls to the wrong handler.
   */
  private static final int METHODID_MARK_CONVERSATION_AS_READ = 0;
  private static final int METHODID_MARK_MESSAGES_AS_READ = 1;
  private static final int METHODID_SEND_MESSAGE = 2;
  private static final int METHODID_CREATE_ONE_ON_ONE_CONVERSATION = 3;
  private static final int METHODID_GET_XMS_CONFIGS = 4;
  private static final int METHODID_DELETE_MESSAGE = 5;
  private static final int METHODID_GET_USER_CONSENT_SETTING = 6;
  private static final int METHODID_GET_APP_SETTINGS = 7;
  private static final int METHODID_CREATE_MMS_GROUP_CONVERSATION = 8;
  private static final int METHODID_GET_THREAD_IDS_FOR_ALL_RCS_GROUPS = 9;
  private static final int METHODID_GET_RCS_GROUP_METADATA = 10;

  /**
   * Cache for the whole-service descriptor, built once on first request.
   */
  private static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked, class-locked pattern as the method getters; the nested getter
   * calls run while this lock is held, which is allowed because the monitor is reentrant.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Lists all eleven method descriptors in dispatch-id order, the same order bindService
          // registers them; a call added to bindService must also be added here, or the service
          // definition will not match this descriptor.
          serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getMarkConversationAsReadMethod())
              .addMethod(getMarkMessagesAsReadMethod())
              .addMethod(getSendMessageMethod())
              .addMethod(getCreateOneOnOneConversationMethod())
              .addMethod(getGetXmsConfigsMethod())
              .addMethod(getDeleteMessageMethod())
              .addMethod(getGetUserConsentSettingMethod())
              .addMethod(getGetAppSettingsMethod())
              .addMethod(getCreateMmsGroupConversationMethod())
              .addMethod(getGetThreadIdsForAllRcsGroupsMethod())
              .addMethod(getGetRcsGroupMetadataMethod())
              .build();
        }
      }
    }
    // Returns the single shared descriptor; bindService builds its ServerServiceDefinition from
    // it.
    return result;
  }
}
