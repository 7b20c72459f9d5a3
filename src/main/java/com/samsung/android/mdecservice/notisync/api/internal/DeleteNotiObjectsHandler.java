/*
 * Deletes notification objects from the notisync DB and announces them in a deleted event,
 * choosing the rows by the "option" extra. With "delete_with_resource_url" the object ids are cut
 * from a list of resource URLs, and the matching rows are read before deletion. With
 * "delete_using_synced_noti" the synced rows are deleted. Any other option, or none, deletes
 * nothing and only logs.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.db.NotiSyncDBUtil;
import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;
import com.samsung.android.mdecservice.notisync.eventsender.NotiSyncEventSender;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes NotiObjects(resources)
 */
public class DeleteNotiObjectsHandler extends IntentService {
    private static final String LOG_TAG = "mdec/" + DeleteNotiObjectsHandler.class.getSimpleName();
    private Context context;

    public DeleteNotiObjectsHandler() {
        super("DeleteNotiObjectsHandler");
    }

    /**
     * Deletes each synced row that has an object id; the deleted event still carries all synced
     * rows read, including any skipped for lacking an id.
     */
    private void doDeleteNotiObjectUsingSyncedNoti() {
        List<NotiObjectModel> syncedNotis = NotiSyncDBUtil.getSyncedNotiObjectDataList();
        MdecLogger.i(LOG_TAG, "INTENT_VALUE_OPTION_DELETE_USING_SYNCED_NOTI_IN_DB  getSyncedNotiObjectDataList :   " + syncedNotis.size());
        NotiSyncDBUtil.deleteNotiObject(getNotiObjectIds(syncedNotis));
        NotiSyncEventSender.sendObjectDeletedEvent(context, NotiSyncUtils.convertToNotiObjectForChannelList(syncedNotis));
    }

    private void doDeleteNotiObjectWithResourceUrl(final ArrayList<String> notiObjectRequestUrls) {
        if (notiObjectRequestUrls == null) {
            MdecLogger.e(LOG_TAG, "notiObjectRequestUrls is null");
            return;
        }
        MdecLogger.d(LOG_TAG, "url list : " + notiObjectRequestUrls.toString());
        ArrayList<String> objectIds = getNotiObjectIds(notiObjectRequestUrls);
        // Rows are read before the delete so the event can still carry their fields.
        List<NotiObjectForChannel> deletedNotifications = NotiSyncUtils.convertToNotiObjectForChannelList(NotiSyncDBUtil.getNotiObjectDataList(objectIds));
        NotiSyncDBUtil.deleteNotiObject(objectIds);
        NotiSyncEventSender.sendObjectDeletedEvent(context, deletedNotifications);
    }

    private static ArrayList<String> getNotiObjectIds(final ArrayList<String> notiObjectRequestUrls) {
        ArrayList<String> objectIds = new ArrayList<>();
        final int objectIdIndex = 9;
        for (String url : notiObjectRequestUrls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            try {
                objectIds.add(url.split("/")[objectIdIndex]);
            } catch (ArrayIndexOutOfBoundsException e) {
                MdecLogger.e(LOG_TAG, e.getMessage());
            }
        }
        MdecLogger.d(LOG_TAG, "getNotiObjectIds objectIds " + objectIds.toString());
        return objectIds;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }
        context = getApplicationContext();
        final String option = intent.getStringExtra("option");
        MdecLogger.i(LOG_TAG, "extra option : " + option);
        // The option is matched ignoring letter case.
        if ("delete_with_resource_url".equalsIgnoreCase(option)) {
            final ArrayList<String> notiObjectRequestURLs = (ArrayList<String>) intent.getSerializableExtra("resource_url_list");
            doDeleteNotiObjectWithResourceUrl(notiObjectRequestURLs);
            return;
        } else if ("delete_using_synced_noti".equalsIgnoreCase(option)) {
            doDeleteNotiObjectUsingSyncedNoti();
            return;
        }
        MdecLogger.i(LOG_TAG, "--> end service");
    }

    /**
     * Collects object ids from models, skipping null or empty ones.
     */
    private static ArrayList<String> getNotiObjectIds(final List<NotiObjectModel> notiDatas) {
        ArrayList<String> objectIds = new ArrayList<>();
        for (NotiObjectModel notiData : notiDatas) {
            if (TextUtils.isEmpty(notiData.getNotificationObjectId())) {
                continue;
            }
            objectIds.add(notiData.getNotificationObjectId());
        }
        MdecLogger.d(LOG_TAG, "getNotiObjectIds ObjectIds " + objectIds.toString());
        return objectIds;
    }
}
