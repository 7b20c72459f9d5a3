package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class XmsConfigsResponse extends GeneratedMessageLite<XmsConfigsResponse, XmsConfigsResponse.Builder> implements MessageLiteOrBuilder {
    public static final int MMS_CONFIG_VALUES_FIELD_NUMBER = 1;
    public static final int SMS_CONFIG_VALUES_FIELD_NUMBER = 2;
    private static final XmsConfigsResponse DEFAULT_INSTANCE;
    private static volatile Parser<XmsConfigsResponse> PARSER;
    private MmsConfigValues mmsConfigValues_;
    private SmsConfigValues smsConfigValues_;

    public static final class MmsConfigValues extends GeneratedMessageLite<MmsConfigValues, MmsConfigValues.Builder> implements MessageLiteOrBuilder {
        public static final int GROUP_MMS_ENABLED_FIELD_NUMBER = 5;
        public static final int MMS_AUTO_DOWNLOAD_ENABLED_FIELD_NUMBER = 4;
        public static final int MMS_ENABLED_FIELD_NUMBER = 3;
        public static final int MMS_MAX_MESSAGE_SIZE_FIELD_NUMBER = 2;
        public static final int MMS_RECIPIENT_LIMIT_FIELD_NUMBER = 1;
        private static final MmsConfigValues DEFAULT_INSTANCE;
        private static volatile Parser<MmsConfigValues> PARSER;
        private boolean groupMmsEnabled_;
        private boolean mmsAutoDownloadEnabled_;
        private boolean mmsEnabled_;
        private int mmsMaxMessageSize_;
        private int mmsRecipientLimit_;

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<MmsConfigValues, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(MmsConfigValues.DEFAULT_INSTANCE);
            }

            public Builder setMmsRecipientLimit(int value) {
                copyOnWrite();
                ((MmsConfigValues) this.instance).setMmsRecipientLimit(value);
                return this;
            }

            public Builder clearMmsRecipientLimit() {
                copyOnWrite();
                ((MmsConfigValues) this.instance).clearMmsRecipientLimit();
                return this;
            }

            public int getMmsRecipientLimit() {
                return ((MmsConfigValues) this.instance).getMmsRecipientLimit();
            }

            public Builder setMmsMaxMessageSize(int value) {
                copyOnWrite();
                ((MmsConfigValues) this.instance).setMmsMaxMessageSize(value);
                return this;
            }

            public Builder clearMmsMaxMessageSize() {
                copyOnWrite();
                ((MmsConfigValues) this.instance).clearMmsMaxMessageSize();
                return this;
            }

            public int getMmsMaxMessageSize() {
                return ((MmsConfigValues) this.instance).getMmsMaxMessageSize();
            }

            public Builder setMmsEnabled(boolean value) {
                copyOnWrite();
                ((MmsConfigValues) this.instance).setMmsEnabled(value);
                return this;
            }

            public Builder clearMmsEnabled() {
                copyOnWrite();
                ((MmsConfigValues) this.instance).clearMmsEnabled();
                return this;
            }

            public boolean getMmsEnabled() {
                return ((MmsConfigValues) this.instance).getMmsEnabled();
            }

            public Builder setMmsAutoDownloadEnabled(boolean value) {
                copyOnWrite();
                ((MmsConfigValues) this.instance).setMmsAutoDownloadEnabled(value);
                return this;
            }

            public Builder clearMmsAutoDownloadEnabled() {
                copyOnWrite();
                ((MmsConfigValues) this.instance).clearMmsAutoDownloadEnabled();
                return this;
            }

            public boolean getMmsAutoDownloadEnabled() {
                return ((MmsConfigValues) this.instance).getMmsAutoDownloadEnabled();
            }

            public Builder setGroupMmsEnabled(boolean value) {
                copyOnWrite();
                ((MmsConfigValues) this.instance).setGroupMmsEnabled(value);
                return this;
            }

            public Builder clearGroupMmsEnabled() {
                copyOnWrite();
                ((MmsConfigValues) this.instance).clearGroupMmsEnabled();
                return this;
            }

            public boolean getGroupMmsEnabled() {
                return ((MmsConfigValues) this.instance).getGroupMmsEnabled();
            }
        }

        private MmsConfigValues() {
        }

        public int getMmsRecipientLimit() {
            return this.mmsRecipientLimit_;
        }

        private void setMmsRecipientLimit(int value) {
            this.mmsRecipientLimit_ = value;
        }

        private void clearMmsRecipientLimit() {
            this.mmsRecipientLimit_ = 0;
        }

        public int getMmsMaxMessageSize() {
            return this.mmsMaxMessageSize_;
        }

        private void setMmsMaxMessageSize(int value) {
            this.mmsMaxMessageSize_ = value;
        }

        private void clearMmsMaxMessageSize() {
            this.mmsMaxMessageSize_ = 0;
        }

        public boolean getMmsEnabled() {
            return this.mmsEnabled_;
        }

        private void setMmsEnabled(boolean value) {
            this.mmsEnabled_ = value;
        }

        private void clearMmsEnabled() {
            this.mmsEnabled_ = false;
        }

        public boolean getMmsAutoDownloadEnabled() {
            return this.mmsAutoDownloadEnabled_;
        }

        private void setMmsAutoDownloadEnabled(boolean value) {
            this.mmsAutoDownloadEnabled_ = value;
        }

        private void clearMmsAutoDownloadEnabled() {
            this.mmsAutoDownloadEnabled_ = false;
        }

        public boolean getGroupMmsEnabled() {
            return this.groupMmsEnabled_;
        }

        private void setGroupMmsEnabled(boolean value) {
            this.groupMmsEnabled_ = value;
        }

        private void clearGroupMmsEnabled() {
            this.groupMmsEnabled_ = false;
        }

        public static MmsConfigValues parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MmsConfigValues parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MmsConfigValues parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MmsConfigValues parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MmsConfigValues parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MmsConfigValues parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MmsConfigValues parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MmsConfigValues parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MmsConfigValues parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MmsConfigValues parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MmsConfigValues parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static MmsConfigValues parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (MmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(MmsConfigValues prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0007\u0004\u0007\u0005\u0007", new Object[]{"mmsRecipientLimit_", "mmsMaxMessageSize_", "mmsEnabled_", "mmsAutoDownloadEnabled_", "groupMmsEnabled_"});
                case NEW_MUTABLE_INSTANCE:
                    return new MmsConfigValues();
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<MmsConfigValues> parser = PARSER;
                    if (parser == null) {
                        synchronized (MmsConfigValues.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            MmsConfigValues defaultInstance = new MmsConfigValues();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(MmsConfigValues.class, defaultInstance);
        }

        public static MmsConfigValues getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MmsConfigValues> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class SmsConfigValues extends GeneratedMessageLite<SmsConfigValues, SmsConfigValues.Builder> implements MessageLiteOrBuilder {
        private static final SmsConfigValues DEFAULT_INSTANCE;
        private static volatile Parser<SmsConfigValues> PARSER;
        public static final int SMS_MAX_TEXT_PARTS_FIELD_NUMBER = 1;
        public static final int SMS_TO_MMS_TEXT_LENGTH_THRESHOLD_FIELD_NUMBER = 3;
        public static final int SMS_USES_SIMPLE_CHARS_FIELD_NUMBER = 2;
        private int smsMaxTextParts_;
        private int smsToMmsTextLengthThreshold_;
        private boolean smsUsesSimpleChars_;

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<SmsConfigValues, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(SmsConfigValues.DEFAULT_INSTANCE);
            }

            public Builder setSmsMaxTextParts(int value) {
                copyOnWrite();
                ((SmsConfigValues) this.instance).setSmsMaxTextParts(value);
                return this;
            }

            public Builder clearSmsMaxTextParts() {
                copyOnWrite();
                ((SmsConfigValues) this.instance).clearSmsMaxTextParts();
                return this;
            }

            public int getSmsMaxTextParts() {
                return ((SmsConfigValues) this.instance).getSmsMaxTextParts();
            }

            public Builder setSmsUsesSimpleChars(boolean value) {
                copyOnWrite();
                ((SmsConfigValues) this.instance).setSmsUsesSimpleChars(value);
                return this;
            }

            public Builder clearSmsUsesSimpleChars() {
                copyOnWrite();
                ((SmsConfigValues) this.instance).clearSmsUsesSimpleChars();
                return this;
            }

            public boolean getSmsUsesSimpleChars() {
                return ((SmsConfigValues) this.instance).getSmsUsesSimpleChars();
            }

            public Builder setSmsToMmsTextLengthThreshold(int value) {
                copyOnWrite();
                ((SmsConfigValues) this.instance).setSmsToMmsTextLengthThreshold(value);
                return this;
            }

            public Builder clearSmsToMmsTextLengthThreshold() {
                copyOnWrite();
                ((SmsConfigValues) this.instance).clearSmsToMmsTextLengthThreshold();
                return this;
            }

            public int getSmsToMmsTextLengthThreshold() {
                return ((SmsConfigValues) this.instance).getSmsToMmsTextLengthThreshold();
            }
        }

        private SmsConfigValues() {
        }

        public int getSmsMaxTextParts() {
            return this.smsMaxTextParts_;
        }

        private void setSmsMaxTextParts(int value) {
            this.smsMaxTextParts_ = value;
        }

        private void clearSmsMaxTextParts() {
            this.smsMaxTextParts_ = 0;
        }

        public boolean getSmsUsesSimpleChars() {
            return this.smsUsesSimpleChars_;
        }

        private void setSmsUsesSimpleChars(boolean value) {
            this.smsUsesSimpleChars_ = value;
        }

        private void clearSmsUsesSimpleChars() {
            this.smsUsesSimpleChars_ = false;
        }

        public int getSmsToMmsTextLengthThreshold() {
            return this.smsToMmsTextLengthThreshold_;
        }

        private void setSmsToMmsTextLengthThreshold(int value) {
            this.smsToMmsTextLengthThreshold_ = value;
        }

        private void clearSmsToMmsTextLengthThreshold() {
            this.smsToMmsTextLengthThreshold_ = 0;
        }

        public static SmsConfigValues parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SmsConfigValues parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SmsConfigValues parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SmsConfigValues parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SmsConfigValues parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SmsConfigValues parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SmsConfigValues parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SmsConfigValues parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SmsConfigValues parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SmsConfigValues parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SmsConfigValues parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SmsConfigValues parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (SmsConfigValues) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SmsConfigValues prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0007\u0003\u0004", new Object[]{"smsMaxTextParts_", "smsUsesSimpleChars_", "smsToMmsTextLengthThreshold_"});
                case NEW_MUTABLE_INSTANCE:
                    return new SmsConfigValues();
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<SmsConfigValues> parser = PARSER;
                    if (parser == null) {
                        synchronized (SmsConfigValues.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            SmsConfigValues defaultInstance = new SmsConfigValues();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(SmsConfigValues.class, defaultInstance);
        }

        public static SmsConfigValues getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<SmsConfigValues> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<XmsConfigsResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(XmsConfigsResponse.DEFAULT_INSTANCE);
        }

        public MmsConfigValues getMmsConfigValues() {
            return ((XmsConfigsResponse) this.instance).getMmsConfigValues();
        }

        public Builder setMmsConfigValues(MmsConfigValues value) {
            copyOnWrite();
            ((XmsConfigsResponse) this.instance).setMmsConfigValues(value);
            return this;
        }

        public Builder setMmsConfigValues(MmsConfigValues.Builder builderForValue) {
            copyOnWrite();
            ((XmsConfigsResponse) this.instance).setMmsConfigValues((MmsConfigValues) builderForValue.build());
            return this;
        }

        public Builder mergeMmsConfigValues(MmsConfigValues value) {
            copyOnWrite();
            ((XmsConfigsResponse) this.instance).mergeMmsConfigValues(value);
            return this;
        }

        public Builder clearMmsConfigValues() {
            copyOnWrite();
            ((XmsConfigsResponse) this.instance).clearMmsConfigValues();
            return this;
        }

        public boolean hasMmsConfigValues() {
            return ((XmsConfigsResponse) this.instance).hasMmsConfigValues();
        }

        public SmsConfigValues getSmsConfigValues() {
            return ((XmsConfigsResponse) this.instance).getSmsConfigValues();
        }

        public Builder setSmsConfigValues(SmsConfigValues value) {
            copyOnWrite();
            ((XmsConfigsResponse) this.instance).setSmsConfigValues(value);
            return this;
        }

        public Builder setSmsConfigValues(SmsConfigValues.Builder builderForValue) {
            copyOnWrite();
            ((XmsConfigsResponse) this.instance).setSmsConfigValues((SmsConfigValues) builderForValue.build());
            return this;
        }

        public Builder mergeSmsConfigValues(SmsConfigValues value) {
            copyOnWrite();
            ((XmsConfigsResponse) this.instance).mergeSmsConfigValues(value);
            return this;
        }

        public Builder clearSmsConfigValues() {
            copyOnWrite();
            ((XmsConfigsResponse) this.instance).clearSmsConfigValues();
            return this;
        }

        public boolean hasSmsConfigValues() {
            return ((XmsConfigsResponse) this.instance).hasSmsConfigValues();
        }
    }

    private XmsConfigsResponse() {
    }

    public MmsConfigValues getMmsConfigValues() {
        MmsConfigValues mmsConfigValues = this.mmsConfigValues_;
        return mmsConfigValues == null ? MmsConfigValues.getDefaultInstance() : mmsConfigValues;
    }

    private void setMmsConfigValues(MmsConfigValues value) {
        value.getClass();
        this.mmsConfigValues_ = value;
    }

    private void mergeMmsConfigValues(MmsConfigValues value) {
        value.getClass();
        MmsConfigValues mmsConfigValues = this.mmsConfigValues_;
        if (mmsConfigValues == null || mmsConfigValues == MmsConfigValues.getDefaultInstance()) {
            this.mmsConfigValues_ = value;
        } else {
            this.mmsConfigValues_ = (MmsConfigValues) ((MmsConfigValues.Builder) MmsConfigValues.newBuilder(this.mmsConfigValues_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearMmsConfigValues() {
        this.mmsConfigValues_ = null;
    }

    public boolean hasMmsConfigValues() {
        return this.mmsConfigValues_ != null;
    }

    public SmsConfigValues getSmsConfigValues() {
        SmsConfigValues smsConfigValues = this.smsConfigValues_;
        return smsConfigValues == null ? SmsConfigValues.getDefaultInstance() : smsConfigValues;
    }

    private void setSmsConfigValues(SmsConfigValues value) {
        value.getClass();
        this.smsConfigValues_ = value;
    }

    private void mergeSmsConfigValues(SmsConfigValues value) {
        value.getClass();
        SmsConfigValues smsConfigValues = this.smsConfigValues_;
        if (smsConfigValues == null || smsConfigValues == SmsConfigValues.getDefaultInstance()) {
            this.smsConfigValues_ = value;
        } else {
            this.smsConfigValues_ = (SmsConfigValues) ((SmsConfigValues.Builder) SmsConfigValues.newBuilder(this.smsConfigValues_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearSmsConfigValues() {
        this.smsConfigValues_ = null;
    }

    public boolean hasSmsConfigValues() {
        return this.smsConfigValues_ != null;
    }

    public static XmsConfigsResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static XmsConfigsResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static XmsConfigsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static XmsConfigsResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static XmsConfigsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static XmsConfigsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static XmsConfigsResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static XmsConfigsResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static XmsConfigsResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static XmsConfigsResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static XmsConfigsResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static XmsConfigsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (XmsConfigsResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(XmsConfigsResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t", new Object[]{"mmsConfigValues_", "smsConfigValues_"});
            case NEW_MUTABLE_INSTANCE:
                return new XmsConfigsResponse();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<XmsConfigsResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (XmsConfigsResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        XmsConfigsResponse defaultInstance = new XmsConfigsResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(XmsConfigsResponse.class, defaultInstance);
    }

    public static XmsConfigsResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<XmsConfigsResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
