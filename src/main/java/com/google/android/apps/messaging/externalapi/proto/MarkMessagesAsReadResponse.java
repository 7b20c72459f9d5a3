package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class MarkMessagesAsReadResponse extends GeneratedMessageLite<MarkMessagesAsReadResponse, MarkMessagesAsReadResponse.Builder> implements MessageLiteOrBuilder {
    private static final MarkMessagesAsReadResponse DEFAULT_INSTANCE = new MarkMessagesAsReadResponse();
    private static volatile Parser<MarkMessagesAsReadResponse> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<MarkMessagesAsReadResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(MarkMessagesAsReadResponse.DEFAULT_INSTANCE);
        }
    }

    private MarkMessagesAsReadResponse() {
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MarkMessagesAsReadResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MarkMessagesAsReadResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (MarkMessagesAsReadResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<MarkMessagesAsReadResponse>(DEFAULT_INSTANCE);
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

    public static MarkMessagesAsReadResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<MarkMessagesAsReadResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(MarkMessagesAsReadResponse.class, DEFAULT_INSTANCE);
    }
}
