package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

// The configuration asked for is the one of the subscription in sub_id (SMS and MMS limits are
// per carrier).
public final class XmsConfigsRequest extends GeneratedMessageLite<XmsConfigsRequest, XmsConfigsRequest.Builder> implements MessageLiteOrBuilder {
    public static final int SUB_ID_FIELD_NUMBER = 1;
    private static final XmsConfigsRequest DEFAULT_INSTANCE = new XmsConfigsRequest();
    private static volatile Parser<XmsConfigsRequest> PARSER;
    private int subId_;

    public static final class Builder extends GeneratedMessageLite.Builder<XmsConfigsRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(XmsConfigsRequest.DEFAULT_INSTANCE);
        }

        public int getSubId() {
            return ((XmsConfigsRequest) this.instance).getSubId();
        }

        public Builder setSubId(int value) {
            copyOnWrite();
            ((XmsConfigsRequest) this.instance).setSubId(value);
            return this;
        }
    }

    private XmsConfigsRequest() {
    }

    public int getSubId() {
        return this.subId_;
    }

    private void setSubId(int value) {
        this.subId_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new XmsConfigsRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004", new Object[]{"subId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<XmsConfigsRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (XmsConfigsRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<XmsConfigsRequest>(DEFAULT_INSTANCE);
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

    public static XmsConfigsRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<XmsConfigsRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(XmsConfigsRequest.class, DEFAULT_INSTANCE);
    }
}
