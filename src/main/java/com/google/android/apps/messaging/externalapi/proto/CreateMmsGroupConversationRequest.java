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

public final class CreateMmsGroupConversationRequest extends GeneratedMessageLite<CreateMmsGroupConversationRequest, CreateMmsGroupConversationRequest.Builder> implements MessageLiteOrBuilder {
    public static final int DESTINATION_FIELD_NUMBER = 1;
    private static final CreateMmsGroupConversationRequest DEFAULT_INSTANCE;
    private static volatile Parser<CreateMmsGroupConversationRequest> PARSER;
    private com.google.protobuf.Internal.ProtobufList<String> destination_ = GeneratedMessageLite.emptyProtobufList();

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CreateMmsGroupConversationRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(CreateMmsGroupConversationRequest.DEFAULT_INSTANCE);
        }

        public final Builder addAllDestination(Iterable<String> values) {
            copyOnWrite();
            ((CreateMmsGroupConversationRequest) this.instance).addAllDestination(values);
            return this;
        }

        public final Builder addDestination(String value) {
            copyOnWrite();
            ((CreateMmsGroupConversationRequest) this.instance).addDestination(value);
            return this;
        }

        public final Builder addDestinationBytes(ByteString value) {
            copyOnWrite();
            ((CreateMmsGroupConversationRequest) this.instance).addDestinationBytes(value);
            return this;
        }

        public final Builder clearDestination() {
            copyOnWrite();
            ((CreateMmsGroupConversationRequest) this.instance).clearDestination();
            return this;
        }

        public final List<String> getDestinationList() {
            return Collections.unmodifiableList(((CreateMmsGroupConversationRequest) this.instance).getDestinationList());
        }

        public final Builder setDestination(int index, String value) {
            copyOnWrite();
            ((CreateMmsGroupConversationRequest) this.instance).setDestination(index, value);
            return this;
        }

        public final String getDestination(int index) {
            return ((CreateMmsGroupConversationRequest) this.instance).getDestination(index);
        }

        public final ByteString getDestinationBytes(int index) {
            return ((CreateMmsGroupConversationRequest) this.instance).getDestinationBytes(index);
        }

        public final int getDestinationCount() {
            return ((CreateMmsGroupConversationRequest) this.instance).getDestinationCount();
        }
    }

    public final int getDestinationCount() {
        return this.destination_.size();
    }

    public final String getDestination(int index) {
        return (String) this.destination_.get(index);
    }

    private void ensureDestinationIsMutable() {
        Internal.ProtobufList<String> tmp = this.destination_;
        if (!tmp.isModifiable()) {
            this.destination_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setDestination(int index, String value) {
        value.getClass();
        ensureDestinationIsMutable();
        this.destination_.set(index, value);
    }

    private void addDestination(String value) {
        value.getClass();
        ensureDestinationIsMutable();
        this.destination_.add(value);
    }

    private void addAllDestination(Iterable<String> values) {
        ensureDestinationIsMutable();
        AbstractMessageLite.addAll(values, this.destination_);
    }

    private void clearDestination() {
        this.destination_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addDestinationBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureDestinationIsMutable();
        this.destination_.add(value.toStringUtf8());
    }

    public final List<String> getDestinationList() {
        return this.destination_;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        CreateMmsGroupConversationRequest defaultInstance = new CreateMmsGroupConversationRequest();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(CreateMmsGroupConversationRequest.class, defaultInstance);
    }

    public static Builder newBuilder(CreateMmsGroupConversationRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CreateMmsGroupConversationRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a", new Object[]{"destination_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CreateMmsGroupConversationRequest> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (CreateMmsGroupConversationRequest.class) {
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

    public final ByteString getDestinationBytes(int index) {
        return ByteString.copyFromUtf8((String) this.destination_.get(index));
    }

    public static CreateMmsGroupConversationRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateMmsGroupConversationRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateMmsGroupConversationRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateMmsGroupConversationRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateMmsGroupConversationRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateMmsGroupConversationRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateMmsGroupConversationRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateMmsGroupConversationRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateMmsGroupConversationRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateMmsGroupConversationRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateMmsGroupConversationRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateMmsGroupConversationRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateMmsGroupConversationRequest) com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateMmsGroupConversationRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CreateMmsGroupConversationRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
