package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class GetRcsGroupMetadataResponse extends GeneratedMessageLite<GetRcsGroupMetadataResponse, GetRcsGroupMetadataResponse.Builder> implements MessageLiteOrBuilder {
    private static final GetRcsGroupMetadataResponse DEFAULT_INSTANCE = new GetRcsGroupMetadataResponse();
    public static final int GROUP_NAME_FIELD_NUMBER = 1;
    private static volatile Parser<GetRcsGroupMetadataResponse> PARSER = null;
    public static final int PARTICIPANT_PHONE_NUMBERS_FIELD_NUMBER = 2;
    private String groupName_ = "";
    private Internal.ProtobufList<String> participantPhoneNumbers_ = GeneratedMessageLite.emptyProtobufList();

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<GetRcsGroupMetadataResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(GetRcsGroupMetadataResponse.DEFAULT_INSTANCE);
        }

        public String getGroupName() {
            return ((GetRcsGroupMetadataResponse) this.instance).getGroupName();
        }

        public ByteString getGroupNameBytes() {
            return ((GetRcsGroupMetadataResponse) this.instance).getGroupNameBytes();
        }

        public Builder setGroupName(String value) {
            copyOnWrite();
            ((GetRcsGroupMetadataResponse) this.instance).setGroupName(value);
            return this;
        }

        public Builder setGroupNameBytes(ByteString value) {
            copyOnWrite();
            ((GetRcsGroupMetadataResponse) this.instance).setGroupNameBytes(value);
            return this;
        }

        public Builder clearGroupName() {
            copyOnWrite();
            ((GetRcsGroupMetadataResponse) this.instance).clearGroupName();
            return this;
        }

        public List<String> getParticipantPhoneNumbersList() {
            return Collections.unmodifiableList(((GetRcsGroupMetadataResponse) this.instance).getParticipantPhoneNumbersList());
        }

        public int getParticipantPhoneNumbersCount() {
            return ((GetRcsGroupMetadataResponse) this.instance).getParticipantPhoneNumbersCount();
        }

        public String getParticipantPhoneNumbers(int index) {
            return ((GetRcsGroupMetadataResponse) this.instance).getParticipantPhoneNumbers(index);
        }

        public ByteString getParticipantPhoneNumbersBytes(int index) {
            return ((GetRcsGroupMetadataResponse) this.instance).getParticipantPhoneNumbersBytes(index);
        }

        public Builder setParticipantPhoneNumbers(int index, String value) {
            copyOnWrite();
            ((GetRcsGroupMetadataResponse) this.instance).setParticipantPhoneNumbers(index, value);
            return this;
        }

        public Builder addParticipantPhoneNumbers(String value) {
            copyOnWrite();
            ((GetRcsGroupMetadataResponse) this.instance).addParticipantPhoneNumbers(value);
            return this;
        }

        public Builder addAllParticipantPhoneNumbers(Iterable<String> values) {
            copyOnWrite();
            ((GetRcsGroupMetadataResponse) this.instance).addAllParticipantPhoneNumbers(values);
            return this;
        }

        public Builder clearParticipantPhoneNumbers() {
            copyOnWrite();
            ((GetRcsGroupMetadataResponse) this.instance).clearParticipantPhoneNumbers();
            return this;
        }

        public Builder addParticipantPhoneNumbersBytes(ByteString value) {
            copyOnWrite();
            ((GetRcsGroupMetadataResponse) this.instance).addParticipantPhoneNumbersBytes(value);
            return this;
        }
    }

    private GetRcsGroupMetadataResponse() {
    }

    public String getGroupName() {
        return this.groupName_;
    }

    public ByteString getGroupNameBytes() {
        return ByteString.copyFromUtf8(this.groupName_);
    }

    private void setGroupName(String value) {
        if (value != null) {
            this.groupName_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setGroupNameBytes(ByteString value) {
        if (value != null) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.groupName_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    private void clearGroupName() {
        this.groupName_ = getDefaultInstance().getGroupName();
    }

    public List<String> getParticipantPhoneNumbersList() {
        return this.participantPhoneNumbers_;
    }

    public int getParticipantPhoneNumbersCount() {
        return this.participantPhoneNumbers_.size();
    }

    public String getParticipantPhoneNumbers(int index) {
        return this.participantPhoneNumbers_.get(index);
    }

    public ByteString getParticipantPhoneNumbersBytes(int index) {
        return ByteString.copyFromUtf8(this.participantPhoneNumbers_.get(index));
    }

    private void ensureParticipantPhoneNumbersIsMutable() {
        if (!this.participantPhoneNumbers_.isModifiable()) {
            this.participantPhoneNumbers_ = GeneratedMessageLite.mutableCopy(this.participantPhoneNumbers_);
        }
    }

    private void setParticipantPhoneNumbers(int index, String value) {
        if (value != null) {
            ensureParticipantPhoneNumbersIsMutable();
            this.participantPhoneNumbers_.set(index, value);
            return;
        }
        throw new NullPointerException();
    }

    private void addParticipantPhoneNumbers(String value) {
        if (value != null) {
            ensureParticipantPhoneNumbersIsMutable();
            this.participantPhoneNumbers_.add(value);
            return;
        }
        throw new NullPointerException();
    }

    private void addAllParticipantPhoneNumbers(Iterable<String> values) {
        ensureParticipantPhoneNumbersIsMutable();
        AbstractMessageLite.addAll(values, this.participantPhoneNumbers_);
    }

    private void clearParticipantPhoneNumbers() {
        this.participantPhoneNumbers_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addParticipantPhoneNumbersBytes(ByteString value) {
        if (value != null) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            ensureParticipantPhoneNumbersIsMutable();
            this.participantPhoneNumbers_.add(value.toStringUtf8());
            return;
        }
        throw new NullPointerException();
    }

    public static GetRcsGroupMetadataResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetRcsGroupMetadataResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetRcsGroupMetadataResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetRcsGroupMetadataResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetRcsGroupMetadataResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetRcsGroupMetadataResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetRcsGroupMetadataResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GetRcsGroupMetadataResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GetRcsGroupMetadataResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static GetRcsGroupMetadataResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GetRcsGroupMetadataResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GetRcsGroupMetadataResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(GetRcsGroupMetadataResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GetRcsGroupMetadataResponse();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001Ȉ\u0002Ț", new Object[]{"groupName_", "participantPhoneNumbers_"});
            case GET_PARSER:
                Parser<GetRcsGroupMetadataResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (GetRcsGroupMetadataResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    static {
        GeneratedMessageLite.registerDefaultInstance(GetRcsGroupMetadataResponse.class, DEFAULT_INSTANCE);
    }

    public static GetRcsGroupMetadataResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GetRcsGroupMetadataResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
