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

public final class MarkMessagesAsReadRequest extends GeneratedMessageLite<MarkMessagesAsReadRequest, MarkMessagesAsReadRequest.Builder> implements MessageLiteOrBuilder {
    private static final MarkMessagesAsReadRequest DEFAULT_INSTANCE = new MarkMessagesAsReadRequest();
    private static volatile Parser<MarkMessagesAsReadRequest> PARSER;
    public static final int TELEPHONY_URIS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<String> telephonyUris_;

    private MarkMessagesAsReadRequest() {
        super();
        this.telephonyUris_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addAllTelephonyUris(Iterable<String> values) {
        this.ensureTelephonyUrisIsMutable();
        AbstractMessageLite.addAll(values, this.telephonyUris_);
    }

    private void addTelephonyUris(String value) {
        if(value != null) {
            this.ensureTelephonyUrisIsMutable();
            this.telephonyUris_.add(value);
            return;
        }

        throw new NullPointerException();
    }

    private void addTelephonyUrisBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.ensureTelephonyUrisIsMutable();
        this.telephonyUris_.add(value.toStringUtf8());
    }

    private void clearTelephonyUris() {
        this.telephonyUris_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureTelephonyUrisIsMutable() {
        Internal.ProtobufList<String> telephonyUris = this.telephonyUris_;
        if(!telephonyUris.isModifiable()) {
            this.telephonyUris_ = GeneratedMessageLite.mutableCopy(telephonyUris);
        }
    }

    public static MarkMessagesAsReadRequest getDefaultInstance() {
        return MarkMessagesAsReadRequest.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder)MarkMessagesAsReadRequest.DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(MarkMessagesAsReadRequest prototype) {
        return (Builder)MarkMessagesAsReadRequest.DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static MarkMessagesAsReadRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, input);
    }

    public static MarkMessagesAsReadRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, data);
    }

    public static MarkMessagesAsReadRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, input);
    }

    public static MarkMessagesAsReadRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, input);
    }

    public static MarkMessagesAsReadRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, data);
    }

    public static MarkMessagesAsReadRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MarkMessagesAsReadRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, data);
    }

    public static MarkMessagesAsReadRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<MarkMessagesAsReadRequest> parser() {
        return MarkMessagesAsReadRequest.DEFAULT_INSTANCE.getParserForType();
    }

    private void setTelephonyUris(int index, String value) {
        if(value != null) {
            this.ensureTelephonyUrisIsMutable();
            this.telephonyUris_.set(index, value);
            return;
        }

        throw new NullPointerException();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object firstArg, Object secondArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MarkMessagesAsReadRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                return GeneratedMessageLite.newMessageInfo(MarkMessagesAsReadRequest.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001Ț", new Object[]{"telephonyUris_"});
            }
            case GET_DEFAULT_INSTANCE: {
                return MarkMessagesAsReadRequest.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<MarkMessagesAsReadRequest> parser = MarkMessagesAsReadRequest.PARSER;
                if(parser == null) {
                    synchronized(MarkMessagesAsReadRequest.class) {
                        parser = MarkMessagesAsReadRequest.PARSER;
                        if(parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(MarkMessagesAsReadRequest.DEFAULT_INSTANCE);
                            MarkMessagesAsReadRequest.PARSER = parser;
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

    public String getTelephonyUris(int index) {
        return this.telephonyUris_.get(index);
    }

    public ByteString getTelephonyUrisBytes(int index) {
        return ByteString.copyFromUtf8(this.telephonyUris_.get(index));
    }

    public int getTelephonyUrisCount() {
        return this.telephonyUris_.size();
    }

    public List<String> getTelephonyUrisList() {
        return this.telephonyUris_;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(MarkMessagesAsReadRequest.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MarkMessagesAsReadRequest, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(MarkMessagesAsReadRequest.DEFAULT_INSTANCE);
        }

        public Builder addAllTelephonyUris(Iterable<String> values) {
            this.copyOnWrite();
            ((MarkMessagesAsReadRequest)this.instance).addAllTelephonyUris(values);
            return this;
        }

        public Builder addTelephonyUris(String value) {
            this.copyOnWrite();
            ((MarkMessagesAsReadRequest)this.instance).addTelephonyUris(value);
            return this;
        }

        public Builder addTelephonyUrisBytes(ByteString value) {
            this.copyOnWrite();
            ((MarkMessagesAsReadRequest)this.instance).addTelephonyUrisBytes(value);
            return this;
        }

        public Builder clearTelephonyUris() {
            this.copyOnWrite();
            ((MarkMessagesAsReadRequest)this.instance).clearTelephonyUris();
            return this;
        }

        public String getTelephonyUris(int index) {
            return ((MarkMessagesAsReadRequest)this.instance).getTelephonyUris(index);
        }

        public ByteString getTelephonyUrisBytes(int index) {
            return ((MarkMessagesAsReadRequest)this.instance).getTelephonyUrisBytes(index);
        }

        public int getTelephonyUrisCount() {
            return ((MarkMessagesAsReadRequest)this.instance).getTelephonyUrisCount();
        }

        public List<String> getTelephonyUrisList() {
            return Collections.unmodifiableList(((MarkMessagesAsReadRequest)this.instance).getTelephonyUrisList());
        }

        public Builder setTelephonyUris(int index, String value) {
            this.copyOnWrite();
            ((MarkMessagesAsReadRequest)this.instance).setTelephonyUris(index, value);
            return this;
        }
    }

}
