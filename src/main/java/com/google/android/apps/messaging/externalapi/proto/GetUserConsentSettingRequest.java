package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class GetUserConsentSettingRequest extends GeneratedMessageLite<GetUserConsentSettingRequest, GetUserConsentSettingRequest.Builder> implements MessageLiteOrBuilder {
    private static final GetUserConsentSettingRequest DEFAULT_INSTANCE = new GetUserConsentSettingRequest();
    private static volatile Parser<GetUserConsentSettingRequest> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<GetUserConsentSettingRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(GetUserConsentSettingRequest.DEFAULT_INSTANCE);
        }
    }

    private GetUserConsentSettingRequest() {
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GetUserConsentSettingRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GetUserConsentSettingRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (GetUserConsentSettingRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<GetUserConsentSettingRequest>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(GetUserConsentSettingRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static GetUserConsentSettingRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetUserConsentSettingRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetUserConsentSettingRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetUserConsentSettingRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetUserConsentSettingRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetUserConsentSettingRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetUserConsentSettingRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GetUserConsentSettingRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GetUserConsentSettingRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static GetUserConsentSettingRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GetUserConsentSettingRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GetUserConsentSettingRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetUserConsentSettingRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GetUserConsentSettingRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GetUserConsentSettingRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(GetUserConsentSettingRequest.class, DEFAULT_INSTANCE);
    }
}
