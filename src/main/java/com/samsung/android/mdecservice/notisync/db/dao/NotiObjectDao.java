/*
 * Declares the operations the notification sync code uses on stored notification objects. Reads
 * return every row, rows with both flags set, or rows matched by object id, by a list of ids, or
 * by uid, notification id, creator and flag. Writes insert a model, change flags or object ids by
 * key, and delete by object id, id list, creator or all rows.
 */
package com.samsung.android.mdecservice.notisync.db.dao;

import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;

import java.util.ArrayList;
import java.util.List;

public interface NotiObjectDao {
    List<NotiObjectModel> getAllNotiObjectSynced();

    void updateFlagByCorrelationTag(String correlation_tag, int flag);

    void updateObjectIdByCorrelationTag(String correlation_tag, String notification_object_id);

    List<NotiObjectModel> getNotiObjectByNotificationUidTagFlag(int notification_uid, String notification_id, String creator, int flag);

    int updateFlagByNotificationUidAndTag(int notification_uid, String notification_id, String creator, int flag);

    int deleteNotiObjectByObjectId(String notification_object_id);

    int deleteNotiObjectBySDId(String creator);

    NotiObjectModel getNotiObjectByObjectId(String notiObjectId);

    List<NotiObjectModel> getNotiObjectByObjectIds(ArrayList<String> notiObjectIds);

    int deleteNotiObjectByObjectIds(ArrayList<String> notiObjectIds);

    List<NotiObjectModel> getNotiObjectDataList();

    void insert(final NotiObjectModel notiObjectModel);

    void deleteAllNotifications();
}
