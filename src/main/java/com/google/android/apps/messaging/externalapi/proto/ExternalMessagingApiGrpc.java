package com.google.android.apps.messaging.externalapi.proto;

import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import k3.d_2;
import k3.e_2;
import k3.k_2;
import k3.n_2;
import k3.o_2;
import k3.q_2;

import l3.c_2;

public final class ExternalMessagingApiGrpc {

  /**
   * Holder of static descriptors, stubs and the base class only; never instantiated.
   */
  private ExternalMessagingApiGrpc() {}

  /**
   * Fully qualified service name. Each method descriptor below repeats this literal string, and
   * getServiceDescriptor is built from this constant, so all copies must match.
   */
  public static final String SERVICE_NAME = "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi";

  /**
   * Written at most once, under the class lock, and read without locking; volatile makes that
   * unlocked read see a completely built value.
   */
  private static volatile k_2<CreateMmsGroupConversationRequest, CreateConversationResponse> getCreateMmsGroupConversationMethod;

  public static k_2<CreateMmsGroupConversationRequest,
      CreateConversationResponse> getCreateMmsGroupConversationMethod() {
    k_2<CreateMmsGroupConversationRequest, CreateConversationResponse> getCreateMmsGroupConversationMethod;
    // Double-checked lazy initialisation. The field is read once into a local so that the fast
    // path, after the first call, costs one volatile read and takes no lock. The second check
    // inside the lock stops two threads that both saw null from each building a descriptor.
    // Because the field is volatile, a thread never sees a non-null reference to a descriptor that
    // is only partly built. Every getter and getServiceDescriptor lock the same class object.
    if ((getCreateMmsGroupConversationMethod = ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getCreateMmsGroupConversationMethod = ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod) == null) {
          // The field and the local are assigned in one expression, so the value returned is the
          // one just published. The first string must stay identical to SERVICE_NAME and the
          // second to the RPC name; together they name this method to every peer built from the
          // same service definition.
          ExternalMessagingApiGrpc.getCreateMmsGroupConversationMethod = getCreateMmsGroupConversationMethod =
              k_2.<CreateMmsGroupConversationRequest, CreateConversationResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "CreateMmsGroupConversation"))
              .e(true)
              .a(c_2.a(
                  CreateMmsGroupConversationRequest.getDefaultInstance()))
              .b(c_2.a(
                  CreateConversationResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getCreateMmsGroupConversationMethod;
  }

  private static volatile k_2<CreateOneOnOneConversationRequest, CreateConversationResponse> getCreateOneOnOneConversationMethod;

  public static k_2<CreateOneOnOneConversationRequest,
      CreateConversationResponse> getCreateOneOnOneConversationMethod() {
    // Same double-checked initialisation as getCreateMmsGroupConversationMethod. Only the method
    // name and the message types differ.
    k_2<CreateOneOnOneConversationRequest, CreateConversationResponse> getCreateOneOnOneConversationMethod;
    if ((getCreateOneOnOneConversationMethod = ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getCreateOneOnOneConversationMethod = ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod) == null) {
          ExternalMessagingApiGrpc.getCreateOneOnOneConversationMethod = getCreateOneOnOneConversationMethod =
              k_2.<CreateOneOnOneConversationRequest, CreateConversationResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "CreateOneOnOneConversation"))
              .e(true)
              .a(c_2.a(
                  CreateOneOnOneConversationRequest.getDefaultInstance()))
              .b(c_2.a(
                  CreateConversationResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getCreateOneOnOneConversationMethod;
  }

  private static volatile k_2<DeleteMessageRequest,
      DeleteMessageResponse> getDeleteMessageMethod;

  public static k_2<DeleteMessageRequest,
      DeleteMessageResponse> getDeleteMessageMethod() {
    k_2<DeleteMessageRequest, DeleteMessageResponse> getDeleteMessageMethod;
    if ((getDeleteMessageMethod = ExternalMessagingApiGrpc.getDeleteMessageMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getDeleteMessageMethod = ExternalMessagingApiGrpc.getDeleteMessageMethod) == null) {
          ExternalMessagingApiGrpc.getDeleteMessageMethod = getDeleteMessageMethod =
              k_2.<DeleteMessageRequest, DeleteMessageResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "DeleteMessage"))
              .e(true)
              .a(c_2.a(
                  DeleteMessageRequest.getDefaultInstance()))
              .b(c_2.a(
                  DeleteMessageResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getDeleteMessageMethod;
  }

  private static volatile k_2<AppSettingsRequest,
      AppSettingsResponse> getGetAppSettingsMethod;

  public static k_2<AppSettingsRequest,
      AppSettingsResponse> getGetAppSettingsMethod() {
    k_2<AppSettingsRequest, AppSettingsResponse> getGetAppSettingsMethod;
    if ((getGetAppSettingsMethod = ExternalMessagingApiGrpc.getGetAppSettingsMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetAppSettingsMethod = ExternalMessagingApiGrpc.getGetAppSettingsMethod) == null) {
          ExternalMessagingApiGrpc.getGetAppSettingsMethod = getGetAppSettingsMethod =
              k_2.<AppSettingsRequest, AppSettingsResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetAppSettings"))
              .e(true)
              .a(c_2.a(
                  AppSettingsRequest.getDefaultInstance()))
              .b(c_2.a(
                  AppSettingsResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getGetAppSettingsMethod;
  }

  private static volatile k_2<GetRcsGroupMetadataRequest,
      GetRcsGroupMetadataResponse> getGetRcsGroupMetadataMethod;

  public static k_2<GetRcsGroupMetadataRequest,
      GetRcsGroupMetadataResponse> getGetRcsGroupMetadataMethod() {
    k_2<GetRcsGroupMetadataRequest, GetRcsGroupMetadataResponse> getGetRcsGroupMetadataMethod;
    if ((getGetRcsGroupMetadataMethod = ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetRcsGroupMetadataMethod = ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod) == null) {
          ExternalMessagingApiGrpc.getGetRcsGroupMetadataMethod = getGetRcsGroupMetadataMethod =
              k_2.<GetRcsGroupMetadataRequest, GetRcsGroupMetadataResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetRcsGroupMetadata"))
              .e(true)
              .a(c_2.a(
                  GetRcsGroupMetadataRequest.getDefaultInstance()))
              .b(c_2.a(
                  GetRcsGroupMetadataResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getGetRcsGroupMetadataMethod;
  }

  private static volatile k_2<GetThreadIdsForAllRcsGroupsRequest,
      GetThreadIdsForAllRcsGroupsResponse> getGetThreadIdsForAllRcsGroupsMethod;

  public static k_2<GetThreadIdsForAllRcsGroupsRequest,
      GetThreadIdsForAllRcsGroupsResponse> getGetThreadIdsForAllRcsGroupsMethod() {
    k_2<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsResponse> getGetThreadIdsForAllRcsGroupsMethod;
    if ((getGetThreadIdsForAllRcsGroupsMethod = ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetThreadIdsForAllRcsGroupsMethod = ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod) == null) {
          ExternalMessagingApiGrpc.getGetThreadIdsForAllRcsGroupsMethod = getGetThreadIdsForAllRcsGroupsMethod =
              k_2.<GetThreadIdsForAllRcsGroupsRequest, GetThreadIdsForAllRcsGroupsResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetThreadIdsForAllRcsGroups"))
              .e(true)
              .a(c_2.a(
                  GetThreadIdsForAllRcsGroupsRequest.getDefaultInstance()))
              .b(c_2.a(
                  GetThreadIdsForAllRcsGroupsResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getGetThreadIdsForAllRcsGroupsMethod;
  }

  private static volatile k_2<GetUserConsentSettingRequest,
      CmcUserConsentSettingResponse> getGetUserConsentSettingMethod;

  public static k_2<GetUserConsentSettingRequest,
      CmcUserConsentSettingResponse> getGetUserConsentSettingMethod() {
    k_2<GetUserConsentSettingRequest, CmcUserConsentSettingResponse> getGetUserConsentSettingMethod;
    if ((getGetUserConsentSettingMethod = ExternalMessagingApiGrpc.getGetUserConsentSettingMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetUserConsentSettingMethod = ExternalMessagingApiGrpc.getGetUserConsentSettingMethod) == null) {
          ExternalMessagingApiGrpc.getGetUserConsentSettingMethod = getGetUserConsentSettingMethod =
              k_2.<GetUserConsentSettingRequest, CmcUserConsentSettingResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetUserConsentSetting"))
              .e(true)
              .a(c_2.a(
                  GetUserConsentSettingRequest.getDefaultInstance()))
              .b(c_2.a(
                  CmcUserConsentSettingResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getGetUserConsentSettingMethod;
  }

  private static volatile k_2<XmsConfigsRequest,
      XmsConfigsResponse> getGetXmsConfigsMethod;

  public static k_2<XmsConfigsRequest,
      XmsConfigsResponse> getGetXmsConfigsMethod() {
    k_2<XmsConfigsRequest, XmsConfigsResponse> getGetXmsConfigsMethod;
    if ((getGetXmsConfigsMethod = ExternalMessagingApiGrpc.getGetXmsConfigsMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getGetXmsConfigsMethod = ExternalMessagingApiGrpc.getGetXmsConfigsMethod) == null) {
          ExternalMessagingApiGrpc.getGetXmsConfigsMethod = getGetXmsConfigsMethod =
              k_2.<XmsConfigsRequest, XmsConfigsResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "GetXmsConfigs"))
              .e(true)
              .a(c_2.a(
                  XmsConfigsRequest.getDefaultInstance()))
              .b(c_2.a(
                  XmsConfigsResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getGetXmsConfigsMethod;
  }

  private static volatile k_2<MarkConversationAsReadRequest,
      MarkConversationAsReadResponse> getMarkConversationAsReadMethod;

  public static k_2<MarkConversationAsReadRequest,
      MarkConversationAsReadResponse> getMarkConversationAsReadMethod() {
    k_2<MarkConversationAsReadRequest, MarkConversationAsReadResponse> getMarkConversationAsReadMethod;
    if ((getMarkConversationAsReadMethod = ExternalMessagingApiGrpc.getMarkConversationAsReadMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getMarkConversationAsReadMethod = ExternalMessagingApiGrpc.getMarkConversationAsReadMethod) == null) {
          ExternalMessagingApiGrpc.getMarkConversationAsReadMethod = getMarkConversationAsReadMethod =
              k_2.<MarkConversationAsReadRequest, MarkConversationAsReadResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "MarkConversationAsRead"))
              .e(true)
              .a(c_2.a(
                  MarkConversationAsReadRequest.getDefaultInstance()))
              .b(c_2.a(
                  MarkConversationAsReadResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getMarkConversationAsReadMethod;
  }

  private static volatile k_2<MarkMessagesAsReadRequest,
      MarkMessagesAsReadResponse> getMarkMessagesAsReadMethod;

  public static k_2<MarkMessagesAsReadRequest,
      MarkMessagesAsReadResponse> getMarkMessagesAsReadMethod() {
    k_2<MarkMessagesAsReadRequest, MarkMessagesAsReadResponse> getMarkMessagesAsReadMethod;
    if ((getMarkMessagesAsReadMethod = ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getMarkMessagesAsReadMethod = ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod) == null) {
          ExternalMessagingApiGrpc.getMarkMessagesAsReadMethod = getMarkMessagesAsReadMethod =
              k_2.<MarkMessagesAsReadRequest, MarkMessagesAsReadResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "MarkMessagesAsRead"))
              .e(true)
              .a(c_2.a(
                  MarkMessagesAsReadRequest.getDefaultInstance()))
              .b(c_2.a(
                  MarkMessagesAsReadResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getMarkMessagesAsReadMethod;
  }

  private static volatile k_2<SendMessageRequest,
      SendMessageResponse> getSendMessageMethod;

  public static k_2<SendMessageRequest,
      SendMessageResponse> getSendMessageMethod() {
    k_2<SendMessageRequest, SendMessageResponse> getSendMessageMethod;
    if ((getSendMessageMethod = ExternalMessagingApiGrpc.getSendMessageMethod) == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        if ((getSendMessageMethod = ExternalMessagingApiGrpc.getSendMessageMethod) == null) {
          ExternalMessagingApiGrpc.getSendMessageMethod = getSendMessageMethod =
              k_2.<SendMessageRequest, SendMessageResponse>h()
              .c(n_2.UNARY)
              .d(k_2.f(
                  "com.google.android.apps.messaging.externalapi.proto.ExternalMessagingApi", "SendMessage"))
              .e(true)
              .a(c_2.a(
                  SendMessageRequest.getDefaultInstance()))
              .b(c_2.a(
                  SendMessageResponse.getDefaultInstance()))
              .f();
        }
      }
    }
    return getSendMessageMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ExternalMessagingApiStub newStub(e_2 channel) {
    // The anonymous factory lets AbstractAsyncStub create the first stub with default call
    // options. Later copies come from build.
    return AbstractAsyncStub.newStub(new AbstractStub.StubFactory<ExternalMessagingApiStub>() {
      @java.lang.Override
      public ExternalMessagingApiStub newStub(e_2 channel, d_2 callOptions) {
        return new ExternalMessagingApiStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ExternalMessagingApiBlockingStub newBlockingStub(
      e_2 channel) {
    // Same factory pattern as newStub, producing the stub whose methods return responses directly.
    return AbstractBlockingStub.newStub(new AbstractStub.StubFactory<ExternalMessagingApiBlockingStub>() {
      @java.lang.Override
      public ExternalMessagingApiBlockingStub newStub(e_2 channel, d_2 callOptions) {
        return new ExternalMessagingApiBlockingStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ExternalMessagingApiFutureStub newFutureStub(
      e_2 channel) {
    // Same factory pattern, producing the stub whose methods return futures.
    return AbstractFutureStub.newStub(new AbstractStub.StubFactory<ExternalMessagingApiFutureStub>() {
      @java.lang.Override
      public ExternalMessagingApiFutureStub newStub(e_2 channel, d_2 callOptions) {
        return new ExternalMessagingApiFutureStub(channel, callOptions);
      }
    }, channel);
  }

  /**
   * Server-side base class. A subclass overrides the RPCs it serves and exposes them through
   * bindService. A method that is not overridden never produces a response of its own; it passes
   * the observer to ServerCalls.b with that method's descriptor.
   */
  public static abstract class ExternalMessagingApiImplBase {

    public void createMmsGroupConversation(CreateMmsGroupConversationRequest request,
        StreamObserver<CreateConversationResponse> responseObserver) {
      // The request is ignored here; only the descriptor and the observer are passed on.
      ServerCalls.b(getCreateMmsGroupConversationMethod(), responseObserver);
    }

    public void createOneOnOneConversation(CreateOneOnOneConversationRequest request,
        StreamObserver<CreateConversationResponse> responseObserver) {
      ServerCalls.b(getCreateOneOnOneConversationMethod(), responseObserver);
    }

    public void deleteMessage(DeleteMessageRequest request,
        StreamObserver<DeleteMessageResponse> responseObserver) {
      ServerCalls.b(getDeleteMessageMethod(), responseObserver);
    }

    public void getAppSettings(AppSettingsRequest request,
        StreamObserver<AppSettingsResponse> responseObserver) {
      ServerCalls.b(getGetAppSettingsMethod(), responseObserver);
    }

    public void getRcsGroupMetadata(GetRcsGroupMetadataRequest request,
        StreamObserver<GetRcsGroupMetadataResponse> responseObserver) {
      ServerCalls.b(getGetRcsGroupMetadataMethod(), responseObserver);
    }

    public void getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request,
        StreamObserver<GetThreadIdsForAllRcsGroupsResponse> responseObserver) {
      ServerCalls.b(getGetThreadIdsForAllRcsGroupsMethod(), responseObserver);
    }

    public void getUserConsentSetting(GetUserConsentSettingRequest request,
        StreamObserver<CmcUserConsentSettingResponse> responseObserver) {
      ServerCalls.b(getGetUserConsentSettingMethod(), responseObserver);
    }

    public void getXmsConfigs(XmsConfigsRequest request,
        StreamObserver<XmsConfigsResponse> responseObserver) {
      ServerCalls.b(getGetXmsConfigsMethod(), responseObserver);
    }

    public void markConversationAsRead(MarkConversationAsReadRequest request,
        StreamObserver<MarkConversationAsReadResponse> responseObserver) {
      ServerCalls.b(getMarkConversationAsReadMethod(), responseObserver);
    }

    public void markMessagesAsRead(MarkMessagesAsReadRequest request,
        StreamObserver<MarkMessagesAsReadResponse> responseObserver) {
      ServerCalls.b(getMarkMessagesAsReadMethod(), responseObserver);
    }

    public void sendMessage(SendMessageRequest request,
        StreamObserver<SendMessageResponse> responseObserver) {
      ServerCalls.b(getSendMessageMethod(), responseObserver);
    }

    /**
     * This method is final so that subclasses cannot drop or re-pair registrations; they only
     * override the per-RPC methods. Each call builds new MethodHandlers bound to this instance,
     * while the descriptors come from the shared lazily built fields.
     */
    public final o_2 bindService() {
      // Each descriptor getter is paired with the METHODID of the same RPC. MethodHandlers casts
      // the request and observer by id alone, so a wrong pairing surfaces as a ClassCastException
      // at call time. Keep this list in the same order and set as getServiceDescriptor.
      return o_2.a(getServiceDescriptor())
          .a(
            getMarkConversationAsReadMethod(),
            ServerCalls.a(
              new MethodHandlers<
                MarkConversationAsReadRequest,
                MarkConversationAsReadResponse>(
                  this, METHODID_MARK_CONVERSATION_AS_READ)))
          .a(
            getMarkMessagesAsReadMethod(),
            ServerCalls.a(
              new MethodHandlers<
                MarkMessagesAsReadRequest,
                MarkMessagesAsReadResponse>(
                  this, METHODID_MARK_MESSAGES_AS_READ)))
          .a(
            getSendMessageMethod(),
            ServerCalls.a(
              new MethodHandlers<
                SendMessageRequest,
                SendMessageResponse>(
                  this, METHODID_SEND_MESSAGE)))
          .a(
            getCreateOneOnOneConversationMethod(),
            ServerCalls.a(
              new MethodHandlers<
                CreateOneOnOneConversationRequest,
                CreateConversationResponse>(
                  this, METHODID_CREATE_ONE_ON_ONE_CONVERSATION)))
          .a(
            getGetXmsConfigsMethod(),
            ServerCalls.a(
              new MethodHandlers<
                XmsConfigsRequest,
                XmsConfigsResponse>(
                  this, METHODID_GET_XMS_CONFIGS)))
          .a(
            getDeleteMessageMethod(),
            ServerCalls.a(
              new MethodHandlers<
                DeleteMessageRequest,
                DeleteMessageResponse>(
                  this, METHODID_DELETE_MESSAGE)))
          .a(
            getGetUserConsentSettingMethod(),
            ServerCalls.a(
              new MethodHandlers<
                GetUserConsentSettingRequest,
                CmcUserConsentSettingResponse>(
                  this, METHODID_GET_USER_CONSENT_SETTING)))
          .a(
            getGetAppSettingsMethod(),
            ServerCalls.a(
              new MethodHandlers<
                AppSettingsRequest,
                AppSettingsResponse>(
                  this, METHODID_GET_APP_SETTINGS)))
          .a(
            getCreateMmsGroupConversationMethod(),
            ServerCalls.a(
              new MethodHandlers<
                CreateMmsGroupConversationRequest,
                CreateConversationResponse>(
                  this, METHODID_CREATE_MMS_GROUP_CONVERSATION)))
          .a(
            getGetThreadIdsForAllRcsGroupsMethod(),
            ServerCalls.a(
              new MethodHandlers<
                GetThreadIdsForAllRcsGroupsRequest,
                GetThreadIdsForAllRcsGroupsResponse>(
                  this, METHODID_GET_THREAD_IDS_FOR_ALL_RCS_GROUPS)))
          .a(
            getGetRcsGroupMetadataMethod(),
            ServerCalls.a(
              new MethodHandlers<
                GetRcsGroupMetadataRequest,
                GetRcsGroupMetadataResponse>(
                  this, METHODID_GET_RCS_GROUP_METADATA)))
          .c();
    }
  }

  /**
   * Asynchronous client stub. Each call returns at once, and results reach the supplied observer.
   */
  public static final class ExternalMessagingApiStub extends AbstractAsyncStub<ExternalMessagingApiStub> {
    /**
     * Private: instances come only from newStub or from build, so every stub goes through the
     * factory path of AbstractAsyncStub.
     */
    private ExternalMessagingApiStub(
        e_2 channel, d_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever it derives a stub with different call options. It must
     * return a new instance of this same class and carry no extra state, or derived stubs would
     * lose it.
     */
    @java.lang.Override
    protected ExternalMessagingApiStub build(
        e_2 channel, d_2 callOptions) {
      return new ExternalMessagingApiStub(channel, callOptions);
    }

    public void createMmsGroupConversation(CreateMmsGroupConversationRequest request,
        StreamObserver<CreateConversationResponse> responseObserver) {
      // The channel and getCallOptions() are read on every call, so options applied to a derived
      // stub affect only calls made through that stub. The response observer receives the results.
      ClientCalls.a(
          getChannel().a(getCreateMmsGroupConversationMethod(), getCallOptions()), request, responseObserver);
    }

    public void createOneOnOneConversation(CreateOneOnOneConversationRequest request,
        StreamObserver<CreateConversationResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getCreateOneOnOneConversationMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteMessage(DeleteMessageRequest request,
        StreamObserver<DeleteMessageResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getDeleteMessageMethod(), getCallOptions()), request, responseObserver);
    }

    public void getAppSettings(AppSettingsRequest request,
        StreamObserver<AppSettingsResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getGetAppSettingsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getRcsGroupMetadata(GetRcsGroupMetadataRequest request,
        StreamObserver<GetRcsGroupMetadataResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getGetRcsGroupMetadataMethod(), getCallOptions()), request, responseObserver);
    }

    public void getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request,
        StreamObserver<GetThreadIdsForAllRcsGroupsResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions()), request, responseObserver);
    }

    public void getUserConsentSetting(GetUserConsentSettingRequest request,
        StreamObserver<CmcUserConsentSettingResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getGetUserConsentSettingMethod(), getCallOptions()), request, responseObserver);
    }

    public void getXmsConfigs(XmsConfigsRequest request,
        StreamObserver<XmsConfigsResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getGetXmsConfigsMethod(), getCallOptions()), request, responseObserver);
    }

    public void markConversationAsRead(MarkConversationAsReadRequest request,
        StreamObserver<MarkConversationAsReadResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getMarkConversationAsReadMethod(), getCallOptions()), request, responseObserver);
    }

    public void markMessagesAsRead(MarkMessagesAsReadRequest request,
        StreamObserver<MarkMessagesAsReadResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getMarkMessagesAsReadMethod(), getCallOptions()), request, responseObserver);
    }

    public void sendMessage(SendMessageRequest request,
        StreamObserver<SendMessageResponse> responseObserver) {
      ClientCalls.a(
          getChannel().a(getSendMessageMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Client stub that blocks the calling thread until the unary response arrives.
   */
  public static final class ExternalMessagingApiBlockingStub extends AbstractBlockingStub<ExternalMessagingApiBlockingStub> {
    private ExternalMessagingApiBlockingStub(
        e_2 channel, d_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Same contract as the async stub's build: return a fresh instance with the given channel and
     * options and nothing else.
     */
    @java.lang.Override
    protected ExternalMessagingApiBlockingStub build(
        e_2 channel, d_2 callOptions) {
      return new ExternalMessagingApiBlockingStub(channel, callOptions);
    }

    public CreateConversationResponse createMmsGroupConversation(CreateMmsGroupConversationRequest request) {
      // The calling thread waits in ClientCalls.b and gets the response as the return value. Do
      // not call this from a thread that must not block.
      return ClientCalls.b(
          getChannel(), getCreateMmsGroupConversationMethod(), getCallOptions(), request);
    }

    public CreateConversationResponse createOneOnOneConversation(CreateOneOnOneConversationRequest request) {
      return ClientCalls.b(
          getChannel(), getCreateOneOnOneConversationMethod(), getCallOptions(), request);
    }

    public DeleteMessageResponse deleteMessage(DeleteMessageRequest request) {
      return ClientCalls.b(
          getChannel(), getDeleteMessageMethod(), getCallOptions(), request);
    }

    public AppSettingsResponse getAppSettings(AppSettingsRequest request) {
      return ClientCalls.b(
          getChannel(), getGetAppSettingsMethod(), getCallOptions(), request);
    }

    public GetRcsGroupMetadataResponse getRcsGroupMetadata(GetRcsGroupMetadataRequest request) {
      return ClientCalls.b(
          getChannel(), getGetRcsGroupMetadataMethod(), getCallOptions(), request);
    }

    public GetThreadIdsForAllRcsGroupsResponse getThreadIdsForAllRcsGroups(GetThreadIdsForAllRcsGroupsRequest request) {
      return ClientCalls.b(
          getChannel(), getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions(), request);
    }

    public CmcUserConsentSettingResponse getUserConsentSetting(GetUserConsentSettingRequest request) {
      return ClientCalls.b(
          getChannel(), getGetUserConsentSettingMethod(), getCallOptions(), request);
    }

    public XmsConfigsResponse getXmsConfigs(XmsConfigsRequest request) {
      return ClientCalls.b(
          getChannel(), getGetXmsConfigsMethod(), getCallOptions(), request);
    }

    public MarkConversationAsReadResponse markConversationAsRead(MarkConversationAsReadRequest request) {
      return ClientCalls.b(
          getChannel(), getMarkConversationAsReadMethod(), getCallOptions(), request);
    }

    public MarkMessagesAsReadResponse markMessagesAsRead(MarkMessagesAsReadRequest request) {
      return ClientCalls.b(
          getChannel(), getMarkMessagesAsReadMethod(), getCallOptions(), request);
    }

    public SendMessageResponse sendMessage(SendMessageRequest request) {
      return ClientCalls.b(
          getChannel(), getSendMessageMethod(), getCallOptions(), request);
    }
  }

  /**
   * Client stub that starts each call and hands back a future for its single response.
   */
  public static final class ExternalMessagingApiFutureStub extends AbstractFutureStub<ExternalMessagingApiFutureStub> {
    private ExternalMessagingApiFutureStub(
        e_2 channel, d_2 callOptions) {
      super(channel, callOptions);
    }

    /**
     * Same contract as the other builds: a new stub carrying only the channel and options passed
     * in.
     */
    @java.lang.Override
    protected ExternalMessagingApiFutureStub build(
        e_2 channel, d_2 callOptions) {
      return new ExternalMessagingApiFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<CreateConversationResponse> createMmsGroupConversation(
        CreateMmsGroupConversationRequest request) {
      // Returns a Guava ListenableFuture rather than taking an observer. The result, or the
      // failure, arrives through the future.
      return ClientCalls.c(
          getChannel().a(getCreateMmsGroupConversationMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CreateConversationResponse> createOneOnOneConversation(
        CreateOneOnOneConversationRequest request) {
      return ClientCalls.c(
          getChannel().a(getCreateOneOnOneConversationMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<DeleteMessageResponse> deleteMessage(
        DeleteMessageRequest request) {
      return ClientCalls.c(
          getChannel().a(getDeleteMessageMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<AppSettingsResponse> getAppSettings(
        AppSettingsRequest request) {
      return ClientCalls.c(
          getChannel().a(getGetAppSettingsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GetRcsGroupMetadataResponse> getRcsGroupMetadata(
        GetRcsGroupMetadataRequest request) {
      return ClientCalls.c(
          getChannel().a(getGetRcsGroupMetadataMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<GetThreadIdsForAllRcsGroupsResponse> getThreadIdsForAllRcsGroups(
        GetThreadIdsForAllRcsGroupsRequest request) {
      return ClientCalls.c(
          getChannel().a(getGetThreadIdsForAllRcsGroupsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CmcUserConsentSettingResponse> getUserConsentSetting(
        GetUserConsentSettingRequest request) {
      return ClientCalls.c(
          getChannel().a(getGetUserConsentSettingMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<XmsConfigsResponse> getXmsConfigs(
        XmsConfigsRequest request) {
      return ClientCalls.c(
          getChannel().a(getGetXmsConfigsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<MarkConversationAsReadResponse> markConversationAsRead(
        MarkConversationAsReadRequest request) {
      return ClientCalls.c(
          getChannel().a(getMarkConversationAsReadMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<MarkMessagesAsReadResponse> markMessagesAsRead(
        MarkMessagesAsReadRequest request) {
      return ClientCalls.c(
          getChannel().a(getMarkMessagesAsReadMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<SendMessageResponse> sendMessage(
        SendMessageRequest request) {
      return ClientCalls.c(
          getChannel().a(getSendMessageMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids are the only link between bindService and MethodHandlers.invoke, which switches on
   * the literal values 0 to 10. They follow the order in which bindService and
   * getServiceDescriptor list the methods, not the order of the getters above. Renumbering one
   * side without the other sends a request to the wrong service method, where the unchecked casts
   * fail. An id with no case ends in AssertionError.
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
   * Lazily built by getServiceDescriptor under the same class lock as the method descriptors, and
   * published through this volatile field.
   */
  private static volatile q_2 serviceDescriptor;

  public static q_2 getServiceDescriptor() {
    // Same double-checked pattern as the method getters. The getters called below lock
    // ExternalMessagingApiGrpc.class again while this thread already holds it. Java monitors are
    // reentrant, so this cannot deadlock, and the method descriptors are built before the service
    // descriptor that lists them. Every RPC served by bindService must appear here once, in the
    // same order.
    q_2 result = serviceDescriptor;
    if (result == null) {
      synchronized (ExternalMessagingApiGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Built from SERVICE_NAME. Each method descriptor added below names the same service
          // string in its own builder, so both must change together.
          serviceDescriptor = result = q_2.d(SERVICE_NAME)
              .b(getMarkConversationAsReadMethod())
              .b(getMarkMessagesAsReadMethod())
              .b(getSendMessageMethod())
              .b(getCreateOneOnOneConversationMethod())
              .b(getGetXmsConfigsMethod())
              .b(getDeleteMessageMethod())
              .b(getGetUserConsentSettingMethod())
              .b(getGetAppSettingsMethod())
              .b(getCreateMmsGroupConversationMethod())
              .b(getGetThreadIdsForAllRcsGroupsMethod())
              .b(getGetRcsGroupMetadataMethod())
              .c();
        }
      }
    }
    return result;
  }
}
