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
 * Request message for deleting a message, identified by its telephony uri.
 */
public final class DeleteMessageRequest extends
      GeneratedMessageLite<DeleteMessageRequest, DeleteMessageRequest.Builder> implements
      MessageLiteOrBuilder {
    private DeleteMessageRequest() {
        telephonyUri_ = "";
    }

    public static final int TELEPHONY_URI_FIELD_NUMBER = 1;
    private String telephonyUri_;
    /**
     * <pre>
     * The telephony uri of the message being deleted.
     * </pre>
     *
     * <code>string telephony_uri = 1;</code>
     * @return The telephonyUri.
     */
    public String getTelephonyUri() {
        return telephonyUri_;
    }
    /**
     * <pre>
     * The telephony uri of the message being deleted.
     * </pre>
     *
     * <code>string telephony_uri = 1;</code>
     * @return The bytes for telephonyUri.
     */
    public ByteString getTelephonyUriBytes() {
        return ByteString.copyFromUtf8(telephonyUri_);
    }
    /**
     * <pre>
     * The telephony uri of the message being deleted.
     * </pre>
     *
     * <code>string telephony_uri = 1;</code>
     * @param value The telephonyUri to set.
     */
    private void setTelephonyUri(
             String value) {
        value.getClass();

        telephonyUri_ = value;
    }
    /**
     * <pre>
     * The telephony uri of the message being deleted.
     * </pre>
     *
     * <code>string telephony_uri = 1;</code>
     */
    private void clearTelephonyUri() {

        telephonyUri_ = getDefaultInstance().getTelephonyUri();
    }
    /**
     * <pre>
     * The telephony uri of the message being deleted.
     * </pre>
     *
     * <code>string telephony_uri = 1;</code>
     * @param value The bytes for telephonyUri to set.
     */
    private void setTelephonyUriBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        telephonyUri_ = value.toStringUtf8();

    }

    public static DeleteMessageRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static DeleteMessageRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeleteMessageRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static DeleteMessageRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeleteMessageRequest parseFrom(
            InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static DeleteMessageRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DeleteMessageRequest parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static DeleteMessageRequest parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DeleteMessageRequest parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static DeleteMessageRequest parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeleteMessageRequest parseFrom(
            ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static DeleteMessageRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }


    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DeleteMessageRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     * Request message for deleting a message, identified by its telephony uri.
     * </pre>
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DeleteMessageRequest, Builder> implements
            MessageLiteOrBuilder {

        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * The telephony uri of the message being deleted.
         * </pre>
         *
         * <code>string telephony_uri = 1;</code>
         * @return The telephonyUri.
         */
        public String getTelephonyUri() {
            return instance.getTelephonyUri();
        }
        /**
         * <pre>
         * The telephony uri of the message being deleted.
         * </pre>
         *
         * <code>string telephony_uri = 1;</code>
         * @return The bytes for telephonyUri.
         */
        public ByteString getTelephonyUriBytes() {
            return instance.getTelephonyUriBytes();
        }
        /**
         * <pre>
         * The telephony uri of the message being deleted.
         * </pre>
         *
         * <code>string telephony_uri = 1;</code>
         * @param value The telephonyUri to set.
         * @return This builder for chaining.
         */
        public Builder setTelephonyUri(
                String value) {
            copyOnWrite();
            instance.setTelephonyUri(value);
            return this;
        }
        /**
         * <pre>
         * The telephony uri of the message being deleted.
         * </pre>
         *
         * <code>string telephony_uri = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearTelephonyUri() {
            copyOnWrite();
            instance.clearTelephonyUri();
            return this;
        }
        /**
         * <pre>
         * The telephony uri of the message being deleted.
         * </pre>
         *
         * <code>string telephony_uri = 1;</code>
         * @param value The bytes for telephonyUri to set.
         * @return This builder for chaining.
         */
        public Builder setTelephonyUriBytes(
                ByteString value) {
            copyOnWrite();
            instance.setTelephonyUriBytes(value);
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
                return new DeleteMessageRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                        "telephonyUri_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<DeleteMessageRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (DeleteMessageRequest.class) {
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


    private static final DeleteMessageRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new DeleteMessageRequest();
        GeneratedMessageLite.registerDefaultInstance(
                DeleteMessageRequest.class, DEFAULT_INSTANCE);
    }

    public static DeleteMessageRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<DeleteMessageRequest> PARSER;

    public static Parser<DeleteMessageRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
