package com.google.android.apps.messaging.externalapi.proto;

import com.google.protobuf.GeneratedMessageLite;

public  final class AppSettingsResponse extends
    com.google.protobuf.GeneratedMessageLite<
        AppSettingsResponse, AppSettingsResponse.Builder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private AppSettingsResponse() {
  }
  public enum RcsAvailability
      implements com.google.protobuf.Internal.EnumLite {
    AVAILABILITY_UNKNOWN(0),
    AVAILABILITY_AVAILABLE(1),
    AVAILABILITY_DISABLED(2),
    UNRECOGNIZED(-1),
    ;

    public static final int AVAILABILITY_UNKNOWN_VALUE = 0;
    public static final int AVAILABILITY_AVAILABLE_VALUE = 1;
    public static final int AVAILABILITY_DISABLED_VALUE = 2;


    @java.lang.Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    @java.lang.Override
    public java.lang.String toString() {
      java.lang.StringBuilder builder = new java.lang.StringBuilder("<");
      builder.append(RcsAvailability.class.getName());
      builder.append('@');
      builder.append(java.lang.Integer.toHexString(java.lang.System.identityHashCode(this)));
      if (this != UNRECOGNIZED) {
        builder.append(" number=");
        builder.append(getNumber());
      }
      return builder.append(" name=").append(name()).append('>').toString();
    }

    public static RcsAvailability forNumber(int value) {
      switch (value) {
        case 0: return AVAILABILITY_UNKNOWN;
        case 1: return AVAILABILITY_AVAILABLE;
        case 2: return AVAILABILITY_DISABLED;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RcsAvailability>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        RcsAvailability> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RcsAvailability>() {
            @java.lang.Override
            public RcsAvailability findValueByNumber(int number) {
              return RcsAvailability.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return RcsAvailabilityVerifier.INSTANCE;
    }

    private final int value;

    private RcsAvailability(int value) {
      this.value = value;
    }

  }

  public enum RcsSettingState
      implements com.google.protobuf.Internal.EnumLite {
    RCS_SETTING_UNKNOWN(0),
    RCS_SETTING_OFF(1),
    RCS_SETTING_ON(2),
    UNRECOGNIZED(-1),
    ;

    public static final int RCS_SETTING_UNKNOWN_VALUE = 0;
    public static final int RCS_SETTING_OFF_VALUE = 1;
    public static final int RCS_SETTING_ON_VALUE = 2;


    @java.lang.Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    @java.lang.Override
    public java.lang.String toString() {
      java.lang.StringBuilder builder = new java.lang.StringBuilder("<");
      builder.append(RcsSettingState.class.getName());
      builder.append('@');
      builder.append(java.lang.Integer.toHexString(java.lang.System.identityHashCode(this)));
      if (this != UNRECOGNIZED) {
        builder.append(" number=");
        builder.append(getNumber());
      }
      return builder.append(" name=").append(name()).append('>').toString();
    }

    public static RcsSettingState forNumber(int value) {
      switch (value) {
        case 0: return RCS_SETTING_UNKNOWN;
        case 1: return RCS_SETTING_OFF;
        case 2: return RCS_SETTING_ON;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RcsSettingState>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        RcsSettingState> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RcsSettingState>() {
            @java.lang.Override
            public RcsSettingState findValueByNumber(int number) {
              return RcsSettingState.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return RcsSettingStateVerifier.INSTANCE;
    }

    private final int value;

    private RcsSettingState(int value) {
      this.value = value;
    }

  }

  public enum RcsProfileType
      implements com.google.protobuf.Internal.EnumLite {
    RCS_PROFILE_UNKNOWN(0),
    RCS_PROFILE_CRANE(1),
    RCS_PROFILE_UP_T(2),
    RCS_PROFILE_UP(3),
    UNRECOGNIZED(-1),
    ;

    public static final int RCS_PROFILE_UNKNOWN_VALUE = 0;
    public static final int RCS_PROFILE_CRANE_VALUE = 1;
    public static final int RCS_PROFILE_UP_T_VALUE = 2;
    public static final int RCS_PROFILE_UP_VALUE = 3;


    @java.lang.Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    @java.lang.Override
    public java.lang.String toString() {
      java.lang.StringBuilder builder = new java.lang.StringBuilder("<");
      builder.append(RcsProfileType.class.getName());
      builder.append('@');
      builder.append(java.lang.Integer.toHexString(java.lang.System.identityHashCode(this)));
      if (this != UNRECOGNIZED) {
        builder.append(" number=");
        builder.append(getNumber());
      }
      return builder.append(" name=").append(name()).append('>').toString();
    }

    public static RcsProfileType forNumber(int value) {
      switch (value) {
        case 0: return RCS_PROFILE_UNKNOWN;
        case 1: return RCS_PROFILE_CRANE;
        case 2: return RCS_PROFILE_UP_T;
        case 3: return RCS_PROFILE_UP;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<RcsProfileType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        RcsProfileType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<RcsProfileType>() {
            @java.lang.Override
            public RcsProfileType findValueByNumber(int number) {
              return RcsProfileType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return RcsProfileTypeVerifier.INSTANCE;
    }

    private final int value;

    private RcsProfileType(int value) {
      this.value = value;
    }

  }

  public static final int RCS_AVAILABILITY_FIELD_NUMBER = 1;
  private int rcsAvailability_;
  public int getRcsAvailabilityValue() {
    return rcsAvailability_;
  }
  public RcsAvailability getRcsAvailability() {
    RcsAvailability result = RcsAvailability.forNumber(rcsAvailability_);
    return result == null ? RcsAvailability.UNRECOGNIZED : result;
  }
  private void setRcsAvailabilityValue(int value) {
    rcsAvailability_ = value;
  }
  private void setRcsAvailability(RcsAvailability value) {
    rcsAvailability_ = value.getNumber();

  }
  private void clearRcsAvailability() {

    rcsAvailability_ = 0;
  }

  public static final int RCS_SETTING_STATE_FIELD_NUMBER = 2;
  private int rcsSettingState_;
  public int getRcsSettingStateValue() {
    return rcsSettingState_;
  }
  public RcsSettingState getRcsSettingState() {
    RcsSettingState result = RcsSettingState.forNumber(rcsSettingState_);
    return result == null ? RcsSettingState.UNRECOGNIZED : result;
  }
  private void setRcsSettingStateValue(int value) {
    rcsSettingState_ = value;
  }
  private void setRcsSettingState(RcsSettingState value) {
    rcsSettingState_ = value.getNumber();

  }
  private void clearRcsSettingState() {

    rcsSettingState_ = 0;
  }

  public static final int RCS_SUB_ID_FIELD_NUMBER = 3;
  private int rcsSubId_;
  public int getRcsSubId() {
    return rcsSubId_;
  }
  private void setRcsSubId(int value) {
    
    rcsSubId_ = value;
  }
  private void clearRcsSubId() {

    rcsSubId_ = 0;
  }

  public static final int RCS_PROFILE_TYPE_FIELD_NUMBER = 4;
  private int rcsProfileType_;
  public int getRcsProfileTypeValue() {
    return rcsProfileType_;
  }
  public RcsProfileType getRcsProfileType() {
    RcsProfileType result = RcsProfileType.forNumber(rcsProfileType_);
    return result == null ? RcsProfileType.UNRECOGNIZED : result;
  }
  private void setRcsProfileTypeValue(int value) {
    rcsProfileType_ = value;
  }
  private void setRcsProfileType(RcsProfileType value) {
    rcsProfileType_ = value.getNumber();

  }
  private void clearRcsProfileType() {

    rcsProfileType_ = 0;
  }

  public static AppSettingsResponse parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AppSettingsResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppSettingsResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AppSettingsResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppSettingsResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static AppSettingsResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AppSettingsResponse parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AppSettingsResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppSettingsResponse parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static AppSettingsResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AppSettingsResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static AppSettingsResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(AppSettingsResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AppSettingsResponse, Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    // Construct using com.google.android.apps.messaging.externalapi.proto.AppSettingsResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public int getRcsAvailabilityValue() {
      return instance.getRcsAvailabilityValue();
    }
    public Builder setRcsAvailabilityValue(int value) {
      copyOnWrite();
      instance.setRcsAvailabilityValue(value);
      return this;
    }
    public RcsAvailability getRcsAvailability() {
      return instance.getRcsAvailability();
    }
    public Builder setRcsAvailability(RcsAvailability value) {
      copyOnWrite();
      instance.setRcsAvailability(value);
      return this;
    }
    public Builder clearRcsAvailability() {
      copyOnWrite();
      instance.clearRcsAvailability();
      return this;
    }

    public int getRcsSettingStateValue() {
      return instance.getRcsSettingStateValue();
    }
    public Builder setRcsSettingStateValue(int value) {
      copyOnWrite();
      instance.setRcsSettingStateValue(value);
      return this;
    }
    public RcsSettingState getRcsSettingState() {
      return instance.getRcsSettingState();
    }
    public Builder setRcsSettingState(RcsSettingState value) {
      copyOnWrite();
      instance.setRcsSettingState(value);
      return this;
    }
    public Builder clearRcsSettingState() {
      copyOnWrite();
      instance.clearRcsSettingState();
      return this;
    }

    public int getRcsSubId() {
      return instance.getRcsSubId();
    }
    public Builder setRcsSubId(int value) {
      copyOnWrite();
      instance.setRcsSubId(value);
      return this;
    }
    public Builder clearRcsSubId() {
      copyOnWrite();
      instance.clearRcsSubId();
      return this;
    }

    public int getRcsProfileTypeValue() {
      return instance.getRcsProfileTypeValue();
    }
    public Builder setRcsProfileTypeValue(int value) {
      copyOnWrite();
      instance.setRcsProfileTypeValue(value);
      return this;
    }
    public RcsProfileType getRcsProfileType() {
      return instance.getRcsProfileType();
    }
    public Builder setRcsProfileType(RcsProfileType value) {
      copyOnWrite();
      instance.setRcsProfileType(value);
      return this;
    }
    public Builder clearRcsProfileType() {
      copyOnWrite();
      instance.clearRcsProfileType();
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AppSettingsResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "rcsAvailability_",
            "rcsSettingState_",
            "rcsSubId_",
            "rcsProfileType_",
          };
          // Encoded field layout read by the protobuf runtime, matching the field names above.
          java.lang.String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002\f\u0003\u0004" +
              "\u0004\f";
          return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<AppSettingsResponse> parser = PARSER;
        if (parser == null) {
          synchronized (AppSettingsResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<AppSettingsResponse>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return Byte.valueOf((byte) 1);
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final AppSettingsResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new AppSettingsResponse();
    GeneratedMessageLite.registerDefaultInstance(AppSettingsResponse.class, DEFAULT_INSTANCE);
  }

  public static AppSettingsResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AppSettingsResponse> PARSER;

  public static com.google.protobuf.Parser<AppSettingsResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
