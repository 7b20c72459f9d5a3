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

public final class MarkConversationAsReadRequest extends GeneratedMessageLite<MarkConversationAsReadRequest, MarkConversationAsReadRequest.Builder> implements MessageLiteOrBuilder {
    private static final MarkConversationAsReadRequest DEFAULT_INSTANCE = new MarkConversationAsReadRequest();
    private static volatile Parser<MarkConversationAsReadRequest> PARSER;
    public static final int THREAD_ID_FIELD_NUMBER = 1;
    private long threadId_;

    private MarkConversationAsReadRequest() {
    }

    private void clearThreadId() {
        this.threadId_ = 0L;
    }

    public static MarkConversationAsReadRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder)DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(MarkConversationAsReadRequest prototype) {
        return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static MarkConversationAsReadRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkConversationAsReadRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkConversationAsReadRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkConversationAsReadRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MarkConversationAsReadRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkConversationAsReadRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkConversationAsReadRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MarkConversationAsReadRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<MarkConversationAsReadRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setThreadId(long threadId) {
        this.threadId_ = threadId;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object firstArg, Object secondArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MarkConversationAsReadRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002", new Object[]{"threadId_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<MarkConversationAsReadRequest> parser = MarkConversationAsReadRequest.PARSER;
                if(parser == null) {
                    synchronized(MarkConversationAsReadRequest.class) {
                        parser = MarkConversationAsReadRequest.PARSER;
                        if(parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(MarkConversationAsReadRequest.DEFAULT_INSTANCE);
                            MarkConversationAsReadRequest.PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public long getThreadId() {
        return this.threadId_;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(MarkConversationAsReadRequest.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MarkConversationAsReadRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(MarkConversationAsReadRequest.DEFAULT_INSTANCE);
        }

        public Builder clearThreadId() {
            this.copyOnWrite();
            ((MarkConversationAsReadRequest)this.instance).clearThreadId();
            return this;
        }

        public long getThreadId() {
            return ((MarkConversationAsReadRequest)this.instance).getThreadId();
        }

        public Builder setThreadId(long threadId) {
            this.copyOnWrite();
            ((MarkConversationAsReadRequest)this.instance).setThreadId(threadId);
            return this;
        }
    }

}
