/*
 * Holds the fields shared by sync events, together with the string constants used to route and
 * label them. Each subclass builder has its own constructor here, and each copies only the fields
 * that builder carries, so which fields are filled depends on the event kind. For example, a
 * notification-builder event gets only target, reason and type, and all else stays null.
 * Subclasses call the matching constructor through super and then fill their own fields, including
 * mTid, which no constructor here sets. Getters return the stored references as they are.
 */
package com.samsung.android.mdecservice.nms.common.event;

import java.util.List;

public class SyncEventBase {
  protected String mCorrelationTag;
  protected List<String> mCorrelationTagList;
  protected String mEventTo;
  protected String mEventType;
  protected String mFlag;
  protected List<String> mFlagList;
  /**
   * Filled only from the call-log and RCS builders; null for other event kinds.
   */
  protected Long mLastModSeq;
  protected String mMinDate;
  protected String mRequestReason;
  protected String mResourceUrl;
  protected List<String> mResourceUrlList;
  /**
   * No constructor here assigns it; subclass constructors do so after super returns, so it stays
   * null for the other kinds.
   */
  protected String mTid;

  /**
   * Copies every shared field except mTid, and is the only constructor that fills
   * mCorrelationTagList, making call-log events the fullest.
   */
  protected SyncEventBase(SyncEventCalllog.Builder builder) {
    this.mEventTo = builder.mEventTo;
    this.mRequestReason = builder.mRequestReason;
    this.mEventType = builder.mEventType;
    this.mFlag = builder.mFlag;
    this.mFlagList = builder.mFlagList;
    this.mLastModSeq = builder.mLastModSeq;
    this.mResourceUrl = builder.mResourceUrl;
    this.mResourceUrlList = builder.mResourceUrlList;
    this.mCorrelationTag = builder.mCorrelationTag;
    this.mCorrelationTagList = builder.mCorrelationTagList;
    this.mMinDate = builder.mMinDate;
  }

  /**
   * Keeps only target, reason, type, resource URL and min date; flags, lists and tags stay null.
   */
  protected SyncEventBase(SyncEventCif.Builder builder) {
    this.mEventTo = builder.mEventTo;
    this.mRequestReason = builder.mRequestReason;
    this.mEventType = builder.mEventType;
    this.mResourceUrl = builder.mResourceUrl;
    this.mMinDate = builder.mMinDate;
  }

  protected SyncEventBase(SyncEventMessage.Builder builder) {
    this.mEventTo = builder.mEventTo;
    this.mRequestReason = builder.mRequestReason;
    this.mEventType = builder.mEventType;
    this.mFlag = builder.mFlag;
    this.mResourceUrl = builder.mResourceUrl;
    this.mResourceUrlList = builder.mResourceUrlList;
    this.mCorrelationTag = builder.mCorrelationTag;
    this.mMinDate = builder.mMinDate;
  }

  protected SyncEventBase(SyncEventNoti.Builder builder) {
    this.mEventTo = builder.mEventTo;
    this.mRequestReason = builder.mRequestReason;
    this.mEventType = builder.mEventType;
  }

  protected SyncEventBase(SyncEventRcs.Builder builder) {
    this.mEventTo = builder.mEventTo;
    this.mRequestReason = builder.mRequestReason;
    this.mEventType = builder.mEventType;
    this.mFlag = builder.mFlag;
    this.mLastModSeq = builder.mLastModSeq;
    this.mResourceUrl = builder.mResourceUrl;
    this.mCorrelationTag = builder.mCorrelationTag;
    this.mMinDate = builder.mMinDate;
    this.mResourceUrlList = builder.mResourceUrlList;
    this.mFlagList = builder.mFlagList;
  }

  protected SyncEventBase(SyncEventRcsExt.Builder builder) {
    this.mEventTo = builder.mEventTo;
    this.mRequestReason = builder.mRequestReason;
    this.mEventType = builder.mEventType;
    this.mMinDate = builder.mMinDate;
  }

  /**
   * Public unlike the others, and the builder fields it reads carry no m prefix. The P2P builder
   * has no flag, list, tag or date, so those stay null.
   */
  public SyncEventBase(P2pSyncEvent.Builder builder) {
    this.mEventTo = builder.eventTo;
    this.mEventType = builder.eventType;
    this.mResourceUrl = builder.resourceUrl;
    this.mRequestReason = builder.requestReason;
  }

  public String getCorrelationTag() {
    return this.mCorrelationTag;
  }

  public List<String> getCorrelationTagList() {
    return this.mCorrelationTagList;
  }

  public String getEventTo() {
    return this.mEventTo;
  }

  public String getEventType() {
    return this.mEventType;
  }

  public String getFlag() {
    return this.mFlag;
  }

  public List<String> getFlagList() {
    return this.mFlagList;
  }

  public Long getLastModSeq() {
    return this.mLastModSeq;
  }

  public String getMinDate() {
    return this.mMinDate;
  }

  public String getRequestReason() {
    return this.mRequestReason;
  }

  public String getResourceUrl() {
    return this.mResourceUrl;
  }

  public List<String> getResourceUrlList() {
    return this.mResourceUrlList;
  }

  public String getTid() {
    return this.mTid;
  }

  /**
   * Leaves out mTid, mFlagList, mLastModSeq and mCorrelationTagList, so two events differing only
   * there print alike.
   */
  public String toString() {
    return "SyncEvent [mEventTo=" + this.mEventTo + ", mRequestReason=" + this.mRequestReason + ", mEventType=" + this.mEventType + ", mFlag=" + this.mFlag + ", mResourceUrl=" + this.mResourceUrl + ", mResourceUrlList=" + this.mResourceUrlList + ", mCorrelationTag=" + this.mCorrelationTag + ", mMinDate=" + this.mMinDate + "]";
  }

  /**
   * DELETE_REQUEST and UPDATE_REQUEST here hold the same strings as the Common server requests, so
   * a request reason alone cannot tell a database request from a server one.
   */
  public static final class DbRequest {
    public static final String DELETE_REQUEST = "DeleteRequest";
    public static final String INSERT_REQUEST = "InsertRequest";
    public static final String UPDATE_REQUEST = "UpdateRequest";
  }

  public static final class EventTo {
    public static final String EVENT_TYPE_DB = "eventTypeDb";
    public static final String EVENT_TYPE_SERVER = "eventTypeServer";
  }

  public static final class EventType {
    public static final String EVENT_TYPE_CALL = "eventTypeCall";
    public static final String EVENT_TYPE_MSG = "eventTypeMessage";
    public static final String EVENT_TYPE_RCS = "eventTypeRcs";
  }

  public static final class ServerRequest {

    public static final class Subscription {
      public static final String DELETE_REQUEST = "DeleteSubRequest";
      public static final String SUBSCRIBE_REQUEST = "SubscribeRequest";
      public static final String UPDATE_REQUEST = "SubscribeUpdateRequest";
    }

    public static final class Common {
      public static final String BULK_ATTRIBUTE_UPDATE_REQUEST = "BulkAttributeUpdateRequest";
      public static final String BULK_DELETE_REQUEST = "BulkDeleteRequest";
      public static final String BULK_POST_REQUEST = "BulkPostRequest";
      public static final String BULK_UPDATE_REQUEST = "BulkUpdateRequest";
      public static final String DELETE_REQUEST = "DeleteRequest";
      public static final String GET_REQUEST = "GetRequest";
      public static final String PENDING_REQUEST = "PendingRequest";
      public static final String POST_REQUEST = "PostRequest";
      public static final String SEARCH_REQUEST = "SearchRequest";
      public static final String UPDATE_REQUEST = "UpdateRequest";
    }
  }

  /**
   * Each doubled backslash in these literals compiles to a single one, so the value of FLAG_SEEN
   * is one backslash followed by Seen.
   */
  public static final class StatusFlag {
    public static final String FLAG_ANSWERED = "\\Answered";
    public static final String FLAG_DELETED = "\\Deleted";
    public static final String FLAG_DELIVERED = "\\Delivered";
    public static final String FLAG_EXPIRED = "\\Expired";
    public static final String FLAG_FAILED = "\\Failed";
    public static final String FLAG_PENDING = "\\Pending";
    public static final String FLAG_RECENT = "\\Recent";
    public static final String FLAG_SEEN = "\\Seen";
  }
}
