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

public final class CmcUserConsentSettingResponse extends GeneratedMessageLite<CmcUserConsentSettingResponse, CmcUserConsentSettingResponse.Builder> implements MessageLiteOrBuilder {
    public static final int ALLOW_TEXT_ON_GALAXY_DEVICES_FIELD_NUMBER = 1;
    private static final CmcUserConsentSettingResponse DEFAULT_INSTANCE;
    private static volatile Parser<CmcUserConsentSettingResponse> PARSER;
    private boolean allowTextOnGalaxyDevices_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CmcUserConsentSettingResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(CmcUserConsentSettingResponse.DEFAULT_INSTANCE);
        }

        public final Builder clearAllowTextOnGalaxyDevices() {
            copyOnWrite();
            ((CmcUserConsentSettingResponse) this.instance).clearAllowTextOnGalaxyDevices();
            return this;
        }

        public final Builder setAllowTextOnGalaxyDevices(boolean value) {
            copyOnWrite();
            ((CmcUserConsentSettingResponse) this.instance).setAllowTextOnGalaxyDevices(value);
            return this;
        }

        public final boolean getAllowTextOnGalaxyDevices() {
            return ((CmcUserConsentSettingResponse) this.instance).getAllowTextOnGalaxyDevices();
        }
    }

    public final boolean getAllowTextOnGalaxyDevices() {
        return this.allowTextOnGalaxyDevices_;
    }

    private void clearAllowTextOnGalaxyDevices() {
        this.allowTextOnGalaxyDevices_ = false;
    }

    private void setAllowTextOnGalaxyDevices(boolean value) {
        this.allowTextOnGalaxyDevices_ = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        CmcUserConsentSettingResponse defaultInstance = new CmcUserConsentSettingResponse();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(CmcUserConsentSettingResponse.class, defaultInstance);
    }

    public static Builder newBuilder(CmcUserConsentSettingResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CmcUserConsentSettingResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0007", new Object[]{"allowTextOnGalaxyDevices_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CmcUserConsentSettingResponse> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (CmcUserConsentSettingResponse.class) {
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

    public static CmcUserConsentSettingResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CmcUserConsentSettingResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CmcUserConsentSettingResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CmcUserConsentSettingResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CmcUserConsentSettingResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CmcUserConsentSettingResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CmcUserConsentSettingResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CmcUserConsentSettingResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CmcUserConsentSettingResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CmcUserConsentSettingResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CmcUserConsentSettingResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CmcUserConsentSettingResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CmcUserConsentSettingResponse) com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CmcUserConsentSettingResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CmcUserConsentSettingResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
