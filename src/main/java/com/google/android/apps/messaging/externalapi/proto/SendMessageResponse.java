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

public final class SendMessageResponse
        extends GeneratedMessageLite<SendMessageResponse, SendMessageResponse.Builder> implements MessageLiteOrBuilder {
    private static final SendMessageResponse DEFAULT_INSTANCE;
    private static volatile Parser<SendMessageResponse> PARSER;

    static {
        SendMessageResponse newInstance = new SendMessageResponse();
        DEFAULT_INSTANCE = newInstance;
        GeneratedMessageLite.registerDefaultInstance(SendMessageResponse.class, newInstance);
    }

    private SendMessageResponse() {
    }

    public static SendMessageResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SendMessageResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static SendMessageResponse.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static SendMessageResponse.Builder newBuilder(SendMessageResponse SendMessageResponse) {
        return DEFAULT_INSTANCE.createBuilder(SendMessageResponse);
    }

    public static SendMessageResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SendMessageResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SendMessageResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SendMessageResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SendMessageResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SendMessageResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SendMessageResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SendMessageResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SendMessageResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SendMessageResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SendMessageResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SendMessageResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE -> {
                return new SendMessageResponse();
            }
            case NEW_BUILDER -> {
                return new SendMessageResponse.Builder();
            }
            case BUILD_MESSAGE_INFO -> {
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", (Object[]) null);
            }
            case GET_DEFAULT_INSTANCE -> {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER -> {
                Parser<SendMessageResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (SendMessageResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }

                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED -> {
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED -> {
                return null;
            }
            default -> {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SendMessageResponse, SendMessageResponse.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(SendMessageResponse.DEFAULT_INSTANCE);
        }
    }
}
