package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AppSettingsRequest extends GeneratedMessageLite<AppSettingsRequest, AppSettingsRequest.Builder> implements MessageLiteOrBuilder {
    private static final AppSettingsRequest DEFAULT_INSTANCE = new AppSettingsRequest();
    private static volatile Parser<AppSettingsRequest> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<AppSettingsRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(AppSettingsRequest.DEFAULT_INSTANCE);
        }
    }

    private AppSettingsRequest() {
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppSettingsRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AppSettingsRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (AppSettingsRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<AppSettingsRequest>(DEFAULT_INSTANCE);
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

    public static AppSettingsRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AppSettingsRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(AppSettingsRequest.class, DEFAULT_INSTANCE);
    }
}
