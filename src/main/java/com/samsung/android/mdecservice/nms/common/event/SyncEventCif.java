/*
 * Builds RCS events that carry a bot service id, a CIF string and a timestamp. The builder's
 * fields default to the RCS event type and nulls, and build passes the builder to the constructor.
 * There the base copies target, reason, type, resource URL and min date, and this class then takes
 * the bot id, timestamp, CIF and tid. The server request names for CIF operations sit in the
 * nested constants.
 */
package com.samsung.android.mdecservice.nms.common.event;

public class SyncEventCif extends SyncEventBase {
  private final String mBotServiceId;
  private final String mCif;
  private final String mTimeStamp;

  public SyncEventCif(Builder builder) {
    super(builder);
    this.mBotServiceId = builder.mBotServiceId;
    this.mTimeStamp = builder.mTimeStamp;
    this.mCif = builder.mCif;
    // The tid lives in a private builder field that the base class cannot read, so it is set here
    // after super returns.
    this.mTid = builder.mTid;
  }

  public static Builder getBuilder() {
    return new Builder();
  }

  public String getBotServiceId() {
    return this.mBotServiceId;
  }

  public String getCif() {
    return this.mCif;
  }

  public String getTid() {
    return this.mTid;
  }

  public String getTimeStamp() {
    return this.mTimeStamp;
  }

  public String toString() {
    // mMinDate is copied to the event but not printed here.
    return "SyncEventCif [mEventTo=" + this.mEventTo + ", mRequestReason=" + this.mRequestReason + ", mEventType=" + this.mEventType + ", mResourceUrl=" + this.mResourceUrl + ", mTid=" + this.mTid + ", mBotServiceId=" + this.mBotServiceId + ", mTimeStamp=" + this.mTimeStamp + ", mCif=" + this.mCif + "]";
  }

  public static class Builder {
    private String mBotServiceId;
    private String mCif;
    private String mTid;
    private String mTimeStamp;
    protected String mEventTo = null;
    protected String mResourceUrl = null;
    protected String mRequestReason = null;
    /**
     * Preset and with no setter, so events from this builder have the RCS type unless package code
     * assigns the field.
     */
    protected String mEventType = SyncEventBase.EventType.EVENT_TYPE_RCS;
    protected String mMinDate = null;

    public SyncEventCif build() {
      return new SyncEventCif(this);
    }

    public Builder setBotServiceId(String botServiceId) {
      this.mBotServiceId = botServiceId;
      return this;
    }

    public Builder setCif(String cif) {
      this.mCif = cif;
      return this;
    }

    public Builder setEventTo(String eventTo) {
      this.mEventTo = eventTo;
      return this;
    }

    public Builder setMinDate(String minDate) {
      this.mMinDate = minDate;
      return this;
    }

    public Builder setRequestReason(String requestReason) {
      this.mRequestReason = requestReason;
      return this;
    }

    public Builder setResourceUrl(String resourceUrl) {
      this.mResourceUrl = resourceUrl;
      return this;
    }

    public Builder setTid(String tid) {
      this.mTid = tid;
      return this;
    }

    public Builder setTimeStamp(String timeStamp) {
      this.mTimeStamp = timeStamp;
      return this;
    }
  }

  public static final class ServerRequest {

    public static final class Cif {
      public static final String BULK_DELETE_REQUEST = "BulkDeleteCifRequest";
      public static final String BULK_POST_REQUEST = "BulkPostCifRequest";
      public static final String DELETE_REQUEST = "DeleteCifRequest";
      public static final String POST_REQUEST = "PostCifRequest";
      public static final String SEARCH_REQUEST = "SearchCifRequest";
    }
  }
}
