package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

// One attachment of SendMessageRequest: a content uri the messaging app was granted read access
// to, with its mime type and file name.
public final class MessageAttachment extends GeneratedMessageLite<MessageAttachment, MessageAttachment.Builder> implements MessageAttachmentOrBuilder {
    public static final int URI_FIELD_NUMBER = 1;
    public static final int MIME_TYPE_FIELD_NUMBER = 2;
    public static final int FILE_NAME_FIELD_NUMBER = 3;
    private static final MessageAttachment DEFAULT_INSTANCE = new MessageAttachment();
    private static volatile Parser<MessageAttachment> PARSER;
    private String uri_ = "";
    private String mimeType_ = "";
    private String fileName_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<MessageAttachment, Builder> implements MessageAttachmentOrBuilder {
        private Builder() {
            super(MessageAttachment.DEFAULT_INSTANCE);
        }

        @Override
        public String getUri() {
            return ((MessageAttachment) this.instance).getUri();
        }

        @Override
        public ByteString getUriBytes() {
            return ((MessageAttachment) this.instance).getUriBytes();
        }

        public Builder setUri(String value) {
            copyOnWrite();
            ((MessageAttachment) this.instance).setUri(value);
            return this;
        }

        @Override
        public String getMimeType() {
            return ((MessageAttachment) this.instance).getMimeType();
        }

        @Override
        public ByteString getMimeTypeBytes() {
            return ((MessageAttachment) this.instance).getMimeTypeBytes();
        }

        public Builder setMimeType(String value) {
            copyOnWrite();
            ((MessageAttachment) this.instance).setMimeType(value);
            return this;
        }

        @Override
        public String getFileName() {
            return ((MessageAttachment) this.instance).getFileName();
        }

        @Override
        public ByteString getFileNameBytes() {
            return ((MessageAttachment) this.instance).getFileNameBytes();
        }

        public Builder setFileName(String value) {
            copyOnWrite();
            ((MessageAttachment) this.instance).setFileName(value);
            return this;
        }
    }

    private MessageAttachment() {
    }

    @Override
    public String getUri() {
        return this.uri_;
    }

    @Override
    public ByteString getUriBytes() {
        return ByteString.copyFromUtf8(this.uri_);
    }

    private void setUri(String value) {
        value.getClass();
        this.uri_ = value;
    }

    @Override
    public String getMimeType() {
        return this.mimeType_;
    }

    @Override
    public ByteString getMimeTypeBytes() {
        return ByteString.copyFromUtf8(this.mimeType_);
    }

    private void setMimeType(String value) {
        value.getClass();
        this.mimeType_ = value;
    }

    @Override
    public String getFileName() {
        return this.fileName_;
    }

    @Override
    public ByteString getFileNameBytes() {
        return ByteString.copyFromUtf8(this.fileName_);
    }

    private void setFileName(String value) {
        value.getClass();
        this.fileName_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MessageAttachment();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208", new Object[]{"uri_", "mimeType_", "fileName_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MessageAttachment> parser = PARSER;
                if (parser == null) {
                    synchronized (MessageAttachment.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<MessageAttachment>(DEFAULT_INSTANCE);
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

    public static MessageAttachment getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<MessageAttachment> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(MessageAttachment.class, DEFAULT_INSTANCE);
    }
}
