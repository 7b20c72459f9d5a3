/*
 * Records system notifications in a local database and mirrors them to a server store. It does
 * this by handing ContentValues and a request type to NotiSyncUtils.startNotiStoreRequestService.
 * Each store first inserts its row with flag 0; the shared static ResultReceiver then finds that
 * row by correlation tag and sets flag 2 and the server object id. Deletion takes a two-part tag
 * from the package name, updates the matching rows, collects their object ids and sends one
 * multi-delete request. The per-object results of that request remove local rows. One instance is
 * reached through getInstance.
 */
package com.samsung.android.mdecservice.notisync;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.notisync.db.NotiSyncDBUtil;
import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;
import com.samsung.android.mdecservice.notisync.object.ResponseObject;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * The {@code NotiSyncManager} class is for managing notification sync
 */
public class NotiSyncManager {
    private final static String LOG_TAG = "mdec/" + NotiSyncManager.class.getSimpleName();

    /**
     * Holder idiom: INSTANCE is created the first time SingletonHelper is used, and JVM class
     * initialization runs that only once.
     */
    private static class SingletonHelper{
        private static final NotiSyncManager INSTANCE = new NotiSyncManager();

        static NotiSyncManager getInstance() {
            return INSTANCE;
        }
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    private NotiSyncManager() {
    }

    public static NotiSyncManager getInstance(){
        return SingletonHelper.getInstance();
    }

    /**
     * Built once when NotiSyncManager is loaded and shared by every request. new Handler() binds
     * to the Looper of the thread that loads the class, so results are handled on that thread, and
     * that thread must have a Looper.
     */
    private static final ResultReceiver notiSyncResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch(resultCode) {
                // Pager and multimedia store successes go to the same DB update. Failures are only
                // logged, so the row keeps flag 0.
                case NotiSyncConstants.RESPONSE_TYPE_STORE_SYS_NOTIFICATION_SUCCESS:
                case NotiSyncConstants.RESPONSE_TYPE_STORE_MULTIDATA_SYS_NOTIFICATION_SUCCESS:
                    postProcessingForStore(resultData);
                    break;
                case NotiSyncConstants.RESPONSE_TYPE_STORE_SYS_NOTIFICATION_FAILED:
                case NotiSyncConstants.RESPONSE_TYPE_STORE_MULTIDATA_SYS_NOTIFICATION_FAILED:
                    MdecLogger.d(LOG_TAG, "store failed");
                    break;
                case NotiSyncConstants.RESPONSE_TYPE_DELETE_SYS_NOTIFICATION_SUCCESS:
                    postProcessingForDeleteObject(resultData);
                    break;
                case NotiSyncConstants.RESPONSE_TYPE_DELETE_SYS_NOTIFICATION_FAILED:
                case NotiSyncConstants.RESPONSE_TYPE_DELETE_MULTI_SYS_NOTIFICATION_FAILED:
                    MdecLogger.d(LOG_TAG, "delete failed");
                    break;
                case NotiSyncConstants.RESPONSE_TYPE_DELETE_MULTI_SYS_NOTIFICATIONS_SUCCESS:
                    postProcessingForDeleteObjects(resultData);
                    break;
                default:
                    MdecLogger.d(LOG_TAG, "unknown resultCode " + resultCode);
            }
        }

        // Removes the local row for each object the server reports with code 204 or 404; all other
        // codes leave the row in place. For results 204, 500 and 404, only the first and third ids
        // are deleted.
        private void postProcessingForDeleteObjects(Bundle resultData) {
            MdecLogger.d(LOG_TAG, "RESPONSE_TYPE_DELETE_MULTI_SYS_NOTIFICATIONS_SUCCESS");
            ArrayList<ResponseObject> responseObjList = resultData.<ResponseObject>getParcelableArrayList(NotiSyncConstants.RESPONSE_OBJECT_LIST);
            ArrayList<String> objIdList = new ArrayList<>();
            for (ResponseObject responseObject : responseObjList) {
                MdecLogger.d(LOG_TAG, responseObject.toString());
                if(responseObject.getCode().equals("204") || responseObject.getCode().equals("404")){
                    objIdList.add(responseObject.getObjectid());
                }
            }
            // Skips the DB call when no object qualified.
            if(objIdList.size() > 0){
                NotiSyncDBUtil.deleteNotiObject(objIdList);
            }
        }

        // The correlation tag sent with the request finds the row that was inserted with flag 0.
        // That row then gets flag 2 and the object id returned in the result.
        private void postProcessingForStore(Bundle resultData) {
            String correlationTag = resultData.getString(NotiSyncConstants.KEY_CORRELATION_TAG);
            // flag 2: stored on the server
            NotiSyncDBUtil.updateNotiObjectFlag(correlationTag, 2);
            String resultObjectId = resultData.getString(NotiSyncConstants.KEY_OBJECT_ID);
            NotiSyncDBUtil.updateNotiObjectId(correlationTag, resultObjectId);
        }

        private void postProcessingForDeleteObject(Bundle resultData){
            MdecLogger.d(LOG_TAG, "RESPONSE_TYPE_DELETE_SYS_NOTIFICATION_SUCCESS");
            String objectid = resultData.getString(NotiSyncConstants.KEY_OBJECT_ID);
            NotiSyncDBUtil.deleteNotiObject(objectid);
        }
    };

    /**
     * Store the pager NotiObject
     */
    public void storeSysNotification(Context context, NotiObjectForChannel notiObjectForChannel){
        // The row is inserted before the request starts, so the result handler has a row to match
        // by correlation tag.
        NotiObjectModel notiObjectModel = makeStoreNotiObjectModel(context, notiObjectForChannel, false);
        NotiSyncDBUtil.insertNotiData(notiObjectModel);

        startNotiSyncService(
                context,
                makeContentValuesForStore(notiObjectModel),
                NotiSyncConstants.REQUEST_TYPE_STORE_SYS_NOTIFICATION
        );
    }

    /**
     * Store the multimedia NotiObject
     */
    public void storeMultiDataSysNotification(Context context, NotiObjectForChannel notiObjectForChannel) {
        // Same flow as storeSysNotification with isMultimedia true. It sends the same request
        // type, so only the is_multimedia value differs in the request.
        NotiObjectModel notiObjectModel = makeStoreNotiObjectModel(context, notiObjectForChannel,true);
        NotiSyncDBUtil.insertNotiData(notiObjectModel);

        startNotiSyncService(
                context,
                makeContentValuesForStore(notiObjectModel),
                NotiSyncConstants.REQUEST_TYPE_STORE_SYS_NOTIFICATION
        );
    }

    /**
     *  Delete non-multimedia and multimedia
     */
    public void deleteMultiSysNotifications(Context context, int notificationUid, String packageName){
        // The tag parts are joined by '-': "app-7" gives ["app", "7"]. Only the first two parts
        // are used, so "a-b-c" matches on a and b.
        String[] tagList = packageName.split("-");

        if (isInvalidTag(tagList)) {
            return;
        }

        // This DB update runs before the ids are queried. A result of 0 is taken as already
        // deleted and ends the call.
        if (isAlreadyDeleted(notificationUid, tagList)) {
            return;
        }

        // Rows whose object id is null are dropped; if none remain, the request is skipped below.
        String[] objectIdsForDelete = NotiSyncDBUtil.getNotiObjectsForDelete(
                notificationUid,
                tagList[0],
                tagList[1]).stream()
                    .map(NotiObjectModel::getNotificationObjectId)
                    .filter(Objects::nonNull)
                    .toArray(String[]::new);

        if (isNoNotificationForDeletion(objectIdsForDelete)) {
            return;
        }

        // All ids go in one request as a single string, e.g. ids x1 and x2 become "[x1, x2]".
        ContentValues contentValues = makeContentValuesForDelete(context, Arrays.toString(objectIdsForDelete));
        startNotiSyncService(
                context,
                contentValues,
                NotiSyncConstants.REQUEST_TYPE_DELETE_MULTI_SYS_NOTIFICATIONS);
    }

    /**
     * Every request uses the one static receiver, so all results reach onReceiveResult above.
     */
    private void startNotiSyncService(
            Context context,
            ContentValues contentValues,
            int requestType
    ) {
        NotiSyncUtils.startNotiStoreRequestService(
                new NotiStoreRequestServiceParam(context, notiSyncResultReceiver, contentValues, requestType));
    }

    private NotiObjectModel makeStoreNotiObjectModel(
            Context context,
            NotiObjectForChannel notiObjectForChannel,
            boolean isMultimedia
    ) {
        NotiObjectModel notiObjectModel = new NotiObjectModel();
        notiObjectModel.setMultimedia(isMultimedia);
        notiObjectModel.setNotificationUid(notiObjectForChannel.getUid());
        notiObjectModel.setNotificationId(notiObjectForChannel.getId());
        notiObjectModel.setNotificationText(notiObjectForChannel.getText());
        notiObjectModel.setNotificationTitle(notiObjectForChannel.getTitle());
        notiObjectModel.setCreator(CommonUtils.getCmcDeviceId(context));
        // The text and multimedia flag are set above before the tag is derived from them. No date
        // is set here, so the date is whatever NotiObjectModel holds when created.
        notiObjectModel.setCorrelationTag(NotiSyncUtils.makeCorrelationTag(
                notiObjectModel.getDate(),
                notiObjectModel.getNotificationText(),
                notiObjectModel.isMultimedia()
        ));
        notiObjectModel.setBoxId(NotiSyncUtils.getBoxId(context));
        notiObjectModel.setAppId(NotiSyncConstants.OBJECT_ATTRIBUTES_APP_ID);
        // flag 0: waiting to be stored on the server
        notiObjectModel.setNotiFlag(0);

        return notiObjectModel;
    }

    private boolean isInvalidTag(String[] tagList) {
        // Fewer than two parts, e.g. a name with no '-', cannot supply both lookup values.
        if (tagList.length < 2) {
            MdecLogger.e(LOG_TAG, "notification tag in not proper");
            return true;
        }
        return false;
    }

    private boolean isAlreadyDeleted(int notificationUid, String[] tagList) {
        if (NotiSyncDBUtil.updateFlagForDelete(notificationUid, tagList[0], tagList[1]) == 0) {
            MdecLogger.e(LOG_TAG, "notification already deleted");
            return true;
        }
        return false;
    }

    private boolean isNoNotificationForDeletion(String[] objectIdsForDelete) {
        if (objectIdsForDelete.length == 0) {
            MdecLogger.e(LOG_TAG, "no notification for deletion");
            return true;
        }
        return false;
    }

    /**
     * Request fields copy the model just built. The device name is never set by
     * makeStoreNotiObjectModel, so it carries whatever the model holds by default.
     */
    private ContentValues makeContentValuesForStore(NotiObjectModel notiObjectModel) {
        ContentValues contentValuesStore = new ContentValues();
        contentValuesStore.put(NotiSyncConstants.KEY_APP_ID, NotiSyncConstants.OBJECT_ATTRIBUTES_APP_ID);
        contentValuesStore.put(NotiSyncConstants.KEY_BOX_ID, notiObjectModel.getBoxId());
        contentValuesStore.put(NotiSyncConstants.KEY_IS_MULTIMEDIA, notiObjectModel.isMultimedia());
        contentValuesStore.put(NotiSyncConstants.KEY_OBJ_CREATED_DATE, notiObjectModel.getDate());
        contentValuesStore.put(NotiSyncConstants.KEY_NOTIFICATION_ID, notiObjectModel.getNotificationId());
        contentValuesStore.put(NotiSyncConstants.KEY_NOTIFICATION_TITLE, notiObjectModel.getNotificationTitle());
        contentValuesStore.put(NotiSyncConstants.KEY_NOTIFICATION_TEXT, notiObjectModel.getNotificationText());
        contentValuesStore.put(NotiSyncConstants.KEY_CREATOR, notiObjectModel.getCreator());
        contentValuesStore.put(NotiSyncConstants.KEY_CORRELATION_TAG, notiObjectModel.getCorrelationTag());
        contentValuesStore.put(NotiSyncConstants.KEY_DEVICE_NAME, notiObjectModel.getDeviceName());
        return contentValuesStore;
    }

    private ContentValues makeContentValuesForDelete(Context context, String objectIdsForDelete) {
        ContentValues contentValuesDelete = new ContentValues();
        // The box id is read again from the context, not from the rows being deleted.
        contentValuesDelete.put(NotiSyncConstants.KEY_BOX_ID, NotiSyncUtils.getBoxId(context));
        contentValuesDelete.put(NotiSyncConstants.KEY_OBJECT_ID_LIST, objectIdsForDelete);
        return contentValuesDelete;
    }

}
