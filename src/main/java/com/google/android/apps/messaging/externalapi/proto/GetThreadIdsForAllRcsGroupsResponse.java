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

public final class GetThreadIdsForAllRcsGroupsResponse extends GeneratedMessageLite<GetThreadIdsForAllRcsGroupsResponse, GetThreadIdsForAllRcsGroupsResponse.Builder> implements MessageLiteOrBuilder {
    public static final int THREAD_IDS_FIELD_NUMBER = 1;
    private static final GetThreadIdsForAllRcsGroupsResponse DEFAULT_INSTANCE = new GetThreadIdsForAllRcsGroupsResponse();
    private static volatile Parser<GetThreadIdsForAllRcsGroupsResponse> PARSER;
    private int threadIdsMemoizedSerializedSize = -1;
    private Internal.LongList threadIds_ = GeneratedMessageLite.emptyLongList();

    public static final class Builder extends GeneratedMessageLite.Builder<GetThreadIdsForAllRcsGroupsResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(GetThreadIdsForAllRcsGroupsResponse.DEFAULT_INSTANCE);
        }

        public java.util.List<java.lang.Long> getThreadIdsList() {
            return Collections.unmodifiableList(((GetThreadIdsForAllRcsGroupsResponse) this.instance).getThreadIdsList());
        }

        public int getThreadIdsCount() {
            return ((GetThreadIdsForAllRcsGroupsResponse) this.instance).getThreadIdsCount();
        }

        public long getThreadIds(int index) {
            return ((GetThreadIdsForAllRcsGroupsResponse) this.instance).getThreadIds(index);
        }

        public Builder addAllThreadIds(Iterable<? extends Long> values) {
            copyOnWrite();
            ((GetThreadIdsForAllRcsGroupsResponse) this.instance).addAllThreadIds(values);
            return this;
        }

        public Builder setThreadIds(int index, long value) {
            copyOnWrite();
            ((GetThreadIdsForAllRcsGroupsResponse) this.instance).setThreadIds(index, value);
            return this;
        }

        public Builder addThreadIds(long value) {
            copyOnWrite();
            ((GetThreadIdsForAllRcsGroupsResponse) this.instance).addThreadIds(value);
            return this;
        }

        public Builder clearThreadIds() {
            copyOnWrite();
            ((GetThreadIdsForAllRcsGroupsResponse) this.instance).clearThreadIds();
            return this;
        }
    }

    private GetThreadIdsForAllRcsGroupsResponse() {
    }

    public List<Long> getThreadIdsList() {
        return this.threadIds_;
    }

    public int getThreadIdsCount() {
        return this.threadIds_.size();
    }

    public long getThreadIds(int index) {
        return this.threadIds_.getLong(index);
    }

    private void ensureThreadIdsIsMutable() {
        Internal.LongList tmp = this.threadIds_;
        if (!tmp.isModifiable()) {
            this.threadIds_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setThreadIds(int index, long value) {
        ensureThreadIdsIsMutable();
        this.threadIds_.setLong(index, value);
    }

    private void addThreadIds(long value) {
        ensureThreadIdsIsMutable();
        this.threadIds_.addLong(value);
    }

    private void addAllThreadIds(Iterable<? extends Long> values) {
        ensureThreadIdsIsMutable();
        AbstractMessageLite.addAll(values, this.threadIds_);
    }

    private void clearThreadIds() {
        this.threadIds_ = GeneratedMessageLite.emptyLongList();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GetThreadIdsForAllRcsGroupsResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001%", new Object[]{"threadIds_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GetThreadIdsForAllRcsGroupsResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (GetThreadIdsForAllRcsGroupsResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<GetThreadIdsForAllRcsGroupsResponse>(DEFAULT_INSTANCE);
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

    public static Builder newBuilder(GetThreadIdsForAllRcsGroupsResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static GetThreadIdsForAllRcsGroupsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (GetThreadIdsForAllRcsGroupsResponse) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static GetThreadIdsForAllRcsGroupsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<GetThreadIdsForAllRcsGroupsResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(GetThreadIdsForAllRcsGroupsResponse.class, DEFAULT_INSTANCE);
    }
}
