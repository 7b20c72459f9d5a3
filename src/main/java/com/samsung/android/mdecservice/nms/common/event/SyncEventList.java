/*
 * Groups sync events under one target and type fixed at construction. The list starts empty and is
 * filled through the returned reference, since there is no add method.
 */
package com.samsung.android.mdecservice.nms.common.event;

import java.util.ArrayList;

public class SyncEventList {
  private final String mEventTo;
  private final String mEventType;
  ArrayList<SyncEventBase> mSyncEventList;

  public SyncEventList(String eventTo, String eventType) {
    this.mEventTo = eventTo;
    this.mEventType = eventType;
    this.mSyncEventList = new ArrayList();
  }

  public String getEventTo() {
    return this.mEventTo;
  }

  public String getEventType() {
    return this.mEventType;
  }

  public ArrayList<SyncEventBase> getSyncEventList() {
    return this.mSyncEventList;
  }

  /**
   * These hold the same strings as SyncEventBase.EventTo and EventType, so values from either set
   * compare equal.
   */
  public static final class EventTo {
    public static final String EVENT_TYPE_DB = "eventTypeDb";
    public static final String EVENT_TYPE_SERVER = "eventTypeServer";
  }

  public static final class EventType {
    public static final String EVENT_TYPE_CALL = "eventTypeCall";
    public static final String EVENT_TYPE_MSG = "eventTypeMessage";
    public static final String EVENT_TYPE_RCS = "eventTypeRcs";
  }
}
