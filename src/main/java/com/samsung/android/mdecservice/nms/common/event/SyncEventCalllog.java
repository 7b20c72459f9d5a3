/*
 * Builds call-log sync events. The nested builder starts with the call event type and empty lists,
 * setters chain, and build hands the builder to the constructor. The constructor lets the base
 * copy the shared fields, keeps the call-log attribute and id, then logs the finished event at
 * debug level. toString appends the attribute only when one is set.
 */
package com.samsung.android.mdecservice.nms.common.event;

import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.ArrayList;
import java.util.List;

public class SyncEventCalllog extends SyncEventBase {
  private static final String LOG_TAG = "SyncEventCalllog";
  private final CallLogAttribute mCallLogAttribute;
  private String mId = null;

  public SyncEventCalllog(Builder builder) {
    super(builder);
    this.mCallLogAttribute = builder.mCallLogAttribute;
    this.mId = builder.mId;
    // Runs toString on every build, so each construction also formats the attribute into the log
    // line.
    NMSLog.d(LOG_TAG, "build " + toString());
  }

  public static Builder getBuilder() {
    return new Builder();
  }

  public CallLogAttribute getCallLogAttribute() {
    return this.mCallLogAttribute;
  }

  public String getId() {
    return this.mId;
  }

  public String toString() {
    String callLogStr = "";
    if (this.mCallLogAttribute != null) {
      callLogStr = ", Attr=" + this.mCallLogAttribute.toString();
    }
    return "SyncEventCalllog [mEventTo=" + this.mEventTo + ", mRequestReason=" + this.mRequestReason + ", mId=" + this.mId + ", mEventType=" + this.mEventType + ", mFlag=" + this.mFlag + ", mResourceUrl=" + this.mResourceUrl + ", mResourceUrlList=" + this.mResourceUrlList + ", mCorrelationTag=" + this.mCorrelationTag + ", mMinDate=" + this.mMinDate + callLogStr + "]";
  }

  public static class Builder {
    protected CallLogAttribute mCallLogAttribute = null;
    protected String mCorrelationTag = null;
    /**
     * No setter exists for this or the flag and resource URL lists. Unless code in this package
     * assigns them directly, the built event holds empty lists rather than null.
     */
    protected List<String> mCorrelationTagList = new ArrayList();
    protected String mEventTo = null;
    protected String mEventType = null;
    protected String mFlag = null;
    protected List<String> mFlagList = new ArrayList();
    protected String mId = null;
    protected Long mLastModSeq = null;
    protected String mMinDate = null;
    protected String mRequestReason = null;
    protected String mResourceUrl = null;
    protected List<String> mResourceUrlList = new ArrayList();

    /**
     * Presets the call event type; there is no setter to change it.
     */
    public Builder() {
      this.mEventType = SyncEventBase.EventType.EVENT_TYPE_CALL;
    }

    public SyncEventCalllog build() {
      return new SyncEventCalllog(this);
    }

    public Builder setCallLogAttribute(CallLogAttribute callLogAttribute) {
      this.mCallLogAttribute = callLogAttribute;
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

    public Builder setId(String id) {
      this.mId = id;
      return this;
    }

    /**
     * Boxed Long, so null means no sequence was given; only this and the RCS builder pass it to
     * the base.
     */
    public Builder setLastModSeq(Long lastModSeq) {
      this.mLastModSeq = lastModSeq;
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
  }
}
