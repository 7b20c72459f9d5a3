/*
 * Action strings for the changed and deleted broadcasts sent by NotiSyncEventSender, plus the
 * extra key that carries the object list.
 */
package com.samsung.android.mdecservice.notisync.eventsender;

public interface NotiSyncEventSenderConstants {
    String INTENT_NOTISYNC_OBJECT_CHANGED = "com.samsung.android.mdecservice.NOTISYNC_CHANGED_OBJECT_RECEIVED";
    String INTENT_NOTISYNC_OBJECT_DELETED = "com.samsung.android.mdecservice.NOTISYNC_DELETED_OBJECT_RECEIVED";
    String KEY_OBJECT_LIST = "object_list";
}
