package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class SendMessageRequest
        extends GeneratedMessageLite<SendMessageRequest, SendMessageRequest.Builder> implements MessageLiteOrBuilder {
    public static final int ATTACHMENTS_FIELD_NUMBER = 5;
    public static final int ID_FIELD_NUMBER = 6;
    private static final SendMessageRequest DEFAULT_INSTANCE;
    public static final int SUBJECT_FIELD_NUMBER = 4;
    public static final int SUB_ID_FIELD_NUMBER = 2;
    public static final int TEXT_FIELD_NUMBER = 3;
    public static final int THREAD_ID_FIELD_NUMBER = 1;
    private static volatile Parser<SendMessageRequest> PARSER;
    private Internal.ProtobufList<MessageAttachment> attachments_ = GeneratedMessageLite.emptyProtobufList();
    private String id_ = "";
    private int subId_;
    private String subject_ = "";
    private String text_ = "";
    private long threadId_;

    static {
        SendMessageRequest newInstance = new SendMessageRequest();
        DEFAULT_INSTANCE = newInstance;
        GeneratedMessageLite.registerDefaultInstance(SendMessageRequest.class, newInstance);
    }

    private SendMessageRequest() {
    }

    private void addAllAttachments(Iterable<? extends MessageAttachment> values) {

        final Internal.ProtobufList<MessageAttachment> tmpList = this.attachments_;
        if (!tmpList.isModifiable()) {
            this.attachments_ = GeneratedMessageLite.mutableCopy(tmpList);
        }

        AbstractMessageLite.addAll(values, this.attachments_);
    }

    private void addAttachments(int index, MessageAttachment value) {
        value.getClass();


        final Internal.ProtobufList<MessageAttachment> tmpList = this.attachments_;
        if (!tmpList.isModifiable()) {
            this.attachments_ = GeneratedMessageLite.mutableCopy(tmpList);
        }
        this.attachments_.add(index, value);
    }

    private void addAttachments(MessageAttachment value) {
        value.getClass();


        final Internal.ProtobufList<MessageAttachment> tmpList = this.attachments_;
        if (!tmpList.isModifiable()) {
            this.attachments_ = GeneratedMessageLite.mutableCopy(tmpList);
        }
        this.attachments_.add(value);
    }

    private void ensureAttachmentsIsMutable() {
        Internal.ProtobufList<MessageAttachment> tmpList = this.attachments_;
        if (!tmpList.isModifiable()) {
            this.attachments_ = GeneratedMessageLite.mutableCopy(tmpList);
        }
    }

    private void clearAttachments() {
        this.attachments_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    private void clearSubId() {
        this.subId_ = 0;
    }

    private void clearSubject() {
        this.subject_ = getDefaultInstance().getSubject();
    }

    private void clearText() {
        this.text_ = getDefaultInstance().getText();
    }

    private void clearThreadId() {
        this.threadId_ = 0L;
    }

    public static SendMessageRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SendMessageRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static SendMessageRequest.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static SendMessageRequest.Builder newBuilder(SendMessageRequest SendMessageRequest) {
        return DEFAULT_INSTANCE.createBuilder(SendMessageRequest);
    }

    public static SendMessageRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SendMessageRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SendMessageRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SendMessageRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SendMessageRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SendMessageRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SendMessageRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SendMessageRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SendMessageRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SendMessageRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SendMessageRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SendMessageRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (SendMessageRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    private void removeAttachments(int index) {
        ensureAttachmentsIsMutable();
        this.attachments_.remove(index);
    }

    private void setAttachments(int index, MessageAttachment value) {
        value.getClass();
        ensureAttachmentsIsMutable();
        this.attachments_.set(index, value);
    }

    private void setId(String value) {
        value.getClass();
        this.id_ = value;
    }

    private void setIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.id_ = value.toStringUtf8();
    }

    private void setSubId(int value) {
        this.subId_ = value;
    }

    private void setSubject(String value) {
        value.getClass();
        this.subject_ = value;
    }

    private void setSubjectBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.subject_ = value.toStringUtf8();
    }

    private void setText(String value) {
        value.getClass();
        this.text_ = value;
    }

    private void setTextBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.text_ = value.toStringUtf8();
    }

    private void setThreadId(long value) {
        this.threadId_ = value;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE -> {
                return new SendMessageRequest();
            }
            case NEW_BUILDER -> {
                return new SendMessageRequest.Builder();
            }
            case BUILD_MESSAGE_INFO -> {
                Object[] objects = new Object[]{"threadId_", "subId_", "text_", "subject_", "attachments_", MessageAttachment.class, "id_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u0002\u0002\u0004\u0003\u0208\u0004\u0208\u0005\u001b\u0006\u0208", objects);
            }
            case GET_DEFAULT_INSTANCE -> {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER -> {
                Parser<SendMessageRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (SendMessageRequest.class) {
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

    public MessageAttachment getAttachments(int index) {
        return this.attachments_.get(index);
    }

    public int getAttachmentsCount() {
        return this.attachments_.size();
    }

    public List<MessageAttachment> getAttachmentsList() {
        return this.attachments_;
    }

    public MessageAttachmentOrBuilder getAttachmentsOrBuilder(int index) {
        return (MessageAttachmentOrBuilder) this.attachments_.get(index);
    }

    public List<? extends MessageAttachmentOrBuilder> getAttachmentsOrBuilderList() {
        return this.attachments_;
    }

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    public int getSubId() {
        return this.subId_;
    }

    public String getSubject() {
        return this.subject_;
    }

    public ByteString getSubjectBytes() {
        return ByteString.copyFromUtf8(this.subject_);
    }

    public String getText() {
        return this.text_;
    }

    public ByteString getTextBytes() {
        return ByteString.copyFromUtf8(this.text_);
    }

    public long getThreadId() {
        return this.threadId_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SendMessageRequest, SendMessageRequest.Builder> implements MessageLiteOrBuilder {

        private Builder() {
            super(SendMessageRequest.DEFAULT_INSTANCE);
        }

        public SendMessageRequest.Builder addAllAttachments(Iterable<? extends MessageAttachment> values) {
            copyOnWrite();
            instance.addAllAttachments(values);
            return this;
        }

        public SendMessageRequest.Builder addAttachments(int index, MessageAttachment.Builder builderForValue) {
            copyOnWrite();
            instance.addAttachments(index, (MessageAttachment) builderForValue.build());
            return this;
        }

        public SendMessageRequest.Builder addAttachments(int index, MessageAttachment value) {
            copyOnWrite();
            instance.addAttachments(index, value);
            return this;
        }

        public SendMessageRequest.Builder addAttachments(MessageAttachment.Builder builderForValue) {
            copyOnWrite();
            instance.addAttachments((MessageAttachment) builderForValue.build());
            return this;
        }


        public SendMessageRequest.Builder addAttachments(MessageAttachment value) {
            copyOnWrite();
            instance.addAttachments(value);
            return this;
        }

        public SendMessageRequest.Builder clearAttachments() {
            copyOnWrite();
            instance.clearAttachments();
            return this;
        }

        public SendMessageRequest.Builder clearId() {
            copyOnWrite();
            instance.clearId();
            return this;
        }

        public SendMessageRequest.Builder clearSubId() {
            copyOnWrite();
            instance.clearSubId();
            return this;
        }

        public SendMessageRequest.Builder clearSubject() {
            copyOnWrite();
            instance.clearSubject();
            return this;
        }

        public SendMessageRequest.Builder clearText() {
            copyOnWrite();
            instance.clearText();
            return this;
        }

        public SendMessageRequest.Builder clearThreadId() {
            copyOnWrite();
            instance.clearThreadId();
            return this;
        }

        public MessageAttachment getAttachments(int index) {
            return instance.getAttachments(index);
        }

        public int getAttachmentsCount() {
            return instance.getAttachmentsCount();
        }

        public List<MessageAttachment> getAttachmentsList() {
            return Collections.unmodifiableList(instance.getAttachmentsList());
        }

        public String getId() {
            return instance.getId();
        }

        public ByteString getIdBytes() {
            return instance.getIdBytes();
        }

        public int getSubId() {
            return instance.getSubId();
        }

        public String getSubject() {
            return instance.getSubject();
        }

        public ByteString getSubjectBytes() {
            return instance.getSubjectBytes();
        }

        public String getText() {
            return instance.getText();
        }

        public ByteString getTextBytes() {
            return instance.getTextBytes();
        }

        public long getThreadId() {
            return instance.getThreadId();
        }

        public SendMessageRequest.Builder removeAttachments(int index) {
            copyOnWrite();
            instance.removeAttachments(index);
            return this;
        }

        public SendMessageRequest.Builder setAttachments(int index, MessageAttachment.Builder builderForValue) {
            copyOnWrite();
            instance.setAttachments(index, (MessageAttachment) builderForValue.build());
            return this;
        }

        public SendMessageRequest.Builder setAttachments(int index, MessageAttachment value) {
            copyOnWrite();
            instance.setAttachments(index, value);
            return this;
        }

        public SendMessageRequest.Builder setId(String value) {
            copyOnWrite();
            instance.setId(value);
            return this;
        }

        public SendMessageRequest.Builder setIdBytes(ByteString value) {
            copyOnWrite();
            instance.setIdBytes(value);
            return this;
        }

        public SendMessageRequest.Builder setSubId(int value) {
            copyOnWrite();
            instance.setSubId(value);
            return this;
        }

        public SendMessageRequest.Builder setSubject(String value) {
            copyOnWrite();
            instance.setSubject(value);
            return this;
        }

        public SendMessageRequest.Builder setSubjectBytes(ByteString value) {
            copyOnWrite();
            instance.setSubjectBytes(value);
            return this;
        }

        public SendMessageRequest.Builder setText(String value) {
            copyOnWrite();
            instance.setText(value);
            return this;
        }

        public SendMessageRequest.Builder setTextBytes(ByteString value) {
            copyOnWrite();
            instance.setTextBytes(value);
            return this;
        }

        public SendMessageRequest.Builder setThreadId(long value) {
            copyOnWrite();
            instance.setThreadId(value);
            return this;
        }
    }
}
