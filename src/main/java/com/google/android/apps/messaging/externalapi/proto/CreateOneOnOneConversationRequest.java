package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Request message for creating a one on one conversation.
 */
public final class CreateOneOnOneConversationRequest extends
      GeneratedMessageLite<CreateOneOnOneConversationRequest, CreateOneOnOneConversationRequest.Builder>
      implements MessageLiteOrBuilder {
    private CreateOneOnOneConversationRequest() {
        destination_ = "";
    }

    public static final int DESTINATION_FIELD_NUMBER = 1;
    private String destination_;
    /**
     * <pre>
     * The destination of the participants of the one on one conversation.
     * </pre>
     *
     * <code>string destination = 1;</code>
     * @return The destination.
     */
    public String getDestination() {
        return destination_;
    }
    /**
     * <pre>
     * The destination of the participants of the one on one conversation.
     * </pre>
     *
     * <code>string destination = 1;</code>
     * @return The bytes for destination.
     */
    public ByteString getDestinationBytes() {
        return ByteString.copyFromUtf8(destination_);
    }
    /**
     * <pre>
     * The destination of the participants of the one on one conversation.
     * </pre>
     *
     * <code>string destination = 1;</code>
     * @param value The destination to set.
     */
    private void setDestination(
             String value) {
        value.getClass();

        destination_ = value;
    }
    /**
     * <pre>
     * The destination of the participants of the one on one conversation.
     * </pre>
     *
     * <code>string destination = 1;</code>
     */
    private void clearDestination() {

        destination_ = getDefaultInstance().getDestination();
    }
    /**
     * <pre>
     * The destination of the participants of the one on one conversation.
     * </pre>
     *
     * <code>string destination = 1;</code>
     * @param value The bytes for destination to set.
     */
    private void setDestinationBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        destination_ = value.toStringUtf8();

    }

    public static CreateOneOnOneConversationRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static CreateOneOnOneConversationRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CreateOneOnOneConversationRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static CreateOneOnOneConversationRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CreateOneOnOneConversationRequest parseFrom(
            InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static CreateOneOnOneConversationRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CreateOneOnOneConversationRequest parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CreateOneOnOneConversationRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CreateOneOnOneConversationRequest parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static CreateOneOnOneConversationRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateOneOnOneConversationRequest parseFrom(
            ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static CreateOneOnOneConversationRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }


    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(CreateOneOnOneConversationRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * Request message for creating a one on one conversation.
     * </pre>
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    CreateOneOnOneConversationRequest, Builder> implements
            MessageLiteOrBuilder {

        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * The destination of the participants of the one on one conversation.
         * </pre>
         *
         * <code>string destination = 1;</code>
         * @return The destination.
         */
        public String getDestination() {
            return instance.getDestination();
        }
        /**
         * <pre>
         * The destination of the participants of the one on one conversation.
         * </pre>
         *
         * <code>string destination = 1;</code>
         * @return The bytes for destination.
         */
        public ByteString getDestinationBytes() {
            return instance.getDestinationBytes();
        }
        /**
         * <pre>
         * The destination of the participants of the one on one conversation.
         * </pre>
         *
         * <code>string destination = 1;</code>
         * @param value The destination to set.
         * @return This builder for chaining.
         */
        public Builder setDestination(
                String value) {
            copyOnWrite();
            instance.setDestination(value);
            return this;
        }
        /**
         * <pre>
         * The destination of the participants of the one on one conversation.
         * </pre>
         *
         * <code>string destination = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearDestination() {
            copyOnWrite();
            instance.clearDestination();
            return this;
        }
        /**
         * <pre>
         * The destination of the participants of the one on one conversation.
         * </pre>
         *
         * <code>string destination = 1;</code>
         * @param value The bytes for destination to set.
         * @return This builder for chaining.
         */
        public Builder setDestinationBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDestinationBytes(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CreateOneOnOneConversationRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                        "destination_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<CreateOneOnOneConversationRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (CreateOneOnOneConversationRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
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
        }
        throw new UnsupportedOperationException();
    }


    private static final CreateOneOnOneConversationRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new CreateOneOnOneConversationRequest();
        GeneratedMessageLite.registerDefaultInstance(
                CreateOneOnOneConversationRequest.class, DEFAULT_INSTANCE);
    }

    public static CreateOneOnOneConversationRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<CreateOneOnOneConversationRequest> PARSER;

    public static Parser<CreateOneOnOneConversationRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
