/*
 * Builds message sync events carrying MMS payload descriptions, a message attribute, a correlation
 * id and a download marker. The builder presets the message event type and empty lists, and build
 * passes it to the constructor. There the base copies target, reason, type, flag, resource URL,
 * URL list, correlation tag and min date, and this class then takes the id, payload list,
 * attribute, tid and download marker. Last-mod sequence, flag list and tag list stay null for
 * these events.
 */
package com.samsung.android.mdecservice.nms.common.event;

import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;

import java.util.ArrayList;
import java.util.List;

public class SyncEventMessage extends SyncEventBase {
  private final String mCorrelationId;
  private final MessageAttribute mMessageAttribute;
  private final List<MmsPayloadInfo> mPayLoadInfos;
  private final boolean mIsDownload;
  public SyncEventMessage(Builder builder) {
    super(builder);
    this.mCorrelationId = builder.mCorrelationId;
    // The payload list is kept as given; setPayLoadInfos can set it to null, which toString guards
    // against.
    this.mPayLoadInfos = builder.mPayLoadInfos;
    this.mMessageAttribute = builder.mMessageAttribute;
    this.mTid = builder.mTid;
    this.mIsDownload = builder.mIsDownload;
  }

  public static Builder getBuilder() {
    return new Builder();
  }

  public String getCorrelationId() {
    return this.mCorrelationId;
  }

  public MessageAttribute getMessageAttribute() {
    return this.mMessageAttribute;
  }

  public List<MmsPayloadInfo> getPayLoadInfos() {
    return this.mPayLoadInfos;
  }

  /**
   * Comes from mIsDownload, which the builder leaves false because it has no setter for it.
   */
  public boolean isDownload(){return this.mIsDownload;}

  public String toString() {
    String payloadCountStr = "";
    if (this.mPayLoadInfos != null) {
      // Prints only the count, not the payload entries.
      payloadCountStr = ", mPayLoadInfos Count=" + this.mPayLoadInfos.size();
    }
    String messageAttrStr = "";
    if (this.mMessageAttribute != null) {
      messageAttrStr = ", Attr=" + this.mMessageAttribute.toString();
    }
    return "SyncEventMessage [mEventTo=" + this.mEventTo + ", mRequestReason=" + this.mRequestReason + ", mEventType=" + this.mEventType + ", mTid=" + this.mTid + ", mFlag=" + this.mFlag + ", mResourceUrl=" + this.mResourceUrl + ", mResourceUrlList=" + this.mResourceUrlList + ", mCorrelationId=" + this.mCorrelationId + ", mCorrelationTag=" + this.mCorrelationTag + ", mMinDate=" + this.mMinDate + payloadCountStr + messageAttrStr + "]";
  }

  /**
   * Request names for MMS server operations, kept apart from the Common names in the base.
   */
  public static final class ServerRequest {

    public static final class Mms {
      public static final String BULK_POST_REQUEST = "BulkPostMmsRequest";
      public static final String DELETE_REQUEST = "DeleteMmsRequest";
      public static final String GET_PAYLOAD_REQUEST = "GetMmsPayloadRequest";
      public static final String POST_NOTI_REQUEST = "PostMmsNotiRequest";
      public static final String POST_REQUEST = "PostMmsRequest";
      public static final String UPDATE_REQUEST = "UpdateMmsRequest";
    }
  }

  public static class Builder {
    protected String mCorrelationId = null;
    protected String mCorrelationTag = null;
    protected String mEventTo = null;
    protected String mEventType = null;
    protected String mFlag = null;
    protected MessageAttribute mMessageAttribute = null;
    protected String mMinDate = null;
    protected List<MmsPayloadInfo> mPayLoadInfos = new ArrayList();
    protected String mRequestReason = null;
    protected String mResourceUrl = null;
    /**
     * No setter fills this, so the event gets an empty URL list unless package code assigns it.
     */
    protected List<String> mResourceUrlList = new ArrayList();
    protected String mTid = null;
    protected boolean mIsDownload = false;

    /**
     * Presets the message event type; there is no setter to change it.
     */
    public Builder() {
      this.mEventType = SyncEventBase.EventType.EVENT_TYPE_MSG;
    }

    public SyncEventMessage build() {
      return new SyncEventMessage(this);
    }

    /**
     * The correlation id stays in this class, while the correlation tag set below goes to the
     * base.
     */
    public Builder setCorrelationId(String correlationId) {
      this.mCorrelationId = correlationId;
      return this;
    }

    public Builder setCorrelationTag(String correlationTag) {
      this.mCorrelationTag = correlationTag;
      return this;
    }

    public Builder setEventTo(String eventTo) {
      this.mEventTo = eventTo;
      return this;
    }

    public Builder setFlag(String flag) {
      this.mFlag = flag;
      return this;
    }

    public Builder setMessageAttribute(MessageAttribute messageAttribute) {
      this.mMessageAttribute = messageAttribute;
      return this;
    }

    public Builder setMinDate(String minDate) {
      this.mMinDate = minDate;
      return this;
    }

    public Builder setPayLoadInfos(List<MmsPayloadInfo> payLoadInfos) {
      this.mPayLoadInfos = payLoadInfos;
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
  }
}
