/*
 * Carries a sync request whose body is a JSON object plus a list of JSON payloads, built through a
 * nested builder. Builder.newInstance or getBuilder is the way to get a builder, since its
 * constructor is private. Setters chain, and build passes the builder to the event constructor.
 * That constructor lets the base class copy the event target, type, resource URL and request
 * reason, then keeps the JSON body and payload list itself.
 */
package com.samsung.android.mdecservice.nms.common.event;

import java.util.List;

import org.json.JSONObject;

public class P2pSyncEvent extends SyncEventBase {
  private static final String LOG_TAG = "P2pSyncEvent";

  protected JSONObject mJsonBody;
  List<JSONObject> mPayloads;

  public P2pSyncEvent(Builder builder) {
    super(builder);
    // The body and list are stored as given, not copied, so later changes to the caller's list
    // show through getPayloads.
    this.mJsonBody = builder.jsonBody;
    this.mPayloads = builder.payloads;
  }

  public static Builder getBuilder() {
    return Builder.newInstance();
  }

  public JSONObject getJsonBody() {
    return this.mJsonBody;
  }

  public List<JSONObject> getPayloads() {
    return this.mPayloads;
  }

  /**
   * Prints base fields only: flag, URL list, correlation tag and min date are never set on this
   * path and so show as null, and the JSON body and payloads are left out.
   */
  public String toString() {
    return LOG_TAG + "[mEventTo=" + this.mEventTo + ", mRequestReason=" + this.mRequestReason + ", mEventType=" + this.mEventType + ", mFlag=" + this.mFlag + ", mResourceUrl=" + this.mResourceUrl + ", mResourceUrlList=" + this.mResourceUrlList + ", mCorrelationTag=" + this.mCorrelationTag + ", mMinDate=" + this.mMinDate + "]";
  }

  public static class Builder {
    protected JSONObject jsonBody;
    protected List<JSONObject> payloads;
    protected String eventTo;
    /**
     * Unlike the other event builders, the type has no preset value and stays null unless
     * setEventType is called.
     */
    protected String eventType;
    protected String requestReason;
    protected String resourceUrl;

    private Builder() {
    }

    public P2pSyncEvent build() {
      return new P2pSyncEvent(this);
    }

    public JSONObject getJsonBody() {
      return this.jsonBody;
    }

    public List<JSONObject> getPayload() {
      return this.payloads;
    }

    public Builder setEventTo(String eventTo) {
      this.eventTo = eventTo;
      return this;
    }

    public Builder setEventType(String eventType) {
      this.eventType = eventType;
      return this;
    }

    public Builder setJsonBody(JSONObject jsonBody) {
      this.jsonBody = jsonBody;
      return this;
    }

    public Builder setPayloads(List<JSONObject> payloads) {
      this.payloads = payloads;
      return this;
    }

    public Builder setRequestReason(String requestReason) {
      this.requestReason = requestReason;
      return this;
    }

    public Builder setResourceUrl(String resourceUrl) {
      this.resourceUrl = resourceUrl;
      return this;
    }

    public static Builder newInstance() {
      return new Builder();
    }
  }
}
