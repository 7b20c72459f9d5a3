package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class CreateConversationResponse extends GeneratedMessageLite<CreateConversationResponse, CreateConversationResponse.Builder> implements MessageLiteOrBuilder {
    private static final CreateConversationResponse DEFAULT_INSTANCE;
    private static volatile Parser<CreateConversationResponse> PARSER;
    public static final int THREAD_ID_FIELD_NUMBER = 1;
    private long threadId_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CreateConversationResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(CreateConversationResponse.DEFAULT_INSTANCE);
        }

        public final Builder clearThreadId() {
            copyOnWrite();
            ((CreateConversationResponse) this.instance).clearThreadId();
            return this;
        }

        public final Builder setThreadId(long value) {
            copyOnWrite();
            ((CreateConversationResponse) this.instance).setThreadId(value);
            return this;
        }

        public final long getThreadId() {
            return ((CreateConversationResponse) this.instance).getThreadId();
        }
    }

    public final long getThreadId() {
        return this.threadId_;
    }

    private void clearThreadId() {
        this.threadId_ = 0;
    }

    private void setThreadId(long value) {
        this.threadId_ = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        CreateConversationResponse defaultInstance = new CreateConversationResponse();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(CreateConversationResponse.class, defaultInstance);
    }

    public static Builder newBuilder(CreateConversationResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CreateConversationResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002", new Object[]{"threadId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CreateConversationResponse> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (CreateConversationResponse.class) {
                        tmpPARSER = PARSER;
                        if (tmpPARSER == null) {
                            tmpPARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = tmpPARSER;
                        }
                    }
                }
                return tmpPARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static CreateConversationResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateConversationResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateConversationResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateConversationResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateConversationResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateConversationResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateConversationResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateConversationResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateConversationResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateConversationResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateConversationResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateConversationResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateConversationResponse) com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateConversationResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CreateConversationResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
