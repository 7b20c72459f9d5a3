/*
 * Asks the notistore request service to retrieve one changed notification object, given its app,
 * box and object ids, and handles the reply in a static receiver. On success the receiver does one
 * of two things. A reply titled "mute" goes to the event repository. Any other reply becomes a
 * model built from the result bundle, which is stored in the notisync DB and announced in a
 * changed event. Multimedia objects are dropped before storage. The service itself only starts the
 * request, and all DB and event work happens later in onReceiveResult.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.notisync.EventSyncRepository;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestServiceParam;
import com.samsung.android.mdecservice.notisync.db.NotiSyncDBUtil;
import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;
import com.samsung.android.mdecservice.notisync.eventsender.NotiSyncEventSender;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.util.List;

/**
 * Retrieves changed NotiObjects(resources)
 */
public class ChangeNotiObjectsHandler extends IntentService {
    private static final String LOG_TAG = "mdec/" + ChangeNotiObjectsHandler.class.getSimpleName();
    /**
     * Positions of the app, box and object ids, used both for the intent's params list and for the
     * list parsed from the result's resource URL; each list needs at least three entries or get
     * throws.
     */
    private static final int APP_ID_INDEX = 0;
    private static final int BOX_ID_INDEX = 1;
    private static final int OBJECT_ID_INDEX = 2;
    private Context context;

    /**
     * Static, so one receiver is shared by every request this service starts; it cannot reach the
     * service instance and takes its context from the app instead.
     */
    private static final ResultReceiver notiSyncResultReceiver = new ResultReceiver(new Handler()) {
        // Builds the model to store from the result bundle and the parsed resource URL. The id
        // "battery" gets uid 20200218 and any other id gets 20200219, the flag is fixed at 2, and
        // the context "multimedia-noti" marks multimedia. With the URL parsed to [app, box, obj],
        // those become the app id, box id and object id.
        private NotiObjectModel makeNotiObjectModel(Bundle resultData, List<String> resourceURL) {
            String resultId = resultData.getString("Notification-Id");
            String messageContext = resultData.getString("Message-Context");
            int requestCode;
            if (resultId.equals("battery")) {
                requestCode = 20200218;
            } else {
                requestCode = 20200219;
            }
            boolean isMultimedia = false;
            if (messageContext.equals("multimedia-noti")) {
                isMultimedia = true;
            }
            MdecLogger.d(LOG_TAG, "isMultimedia(" + isMultimedia + ") messageContext(" + messageContext + ")");
            NotiObjectModel notiObjectData = new NotiObjectModel(
                    resultId,
                    resultData.getString("Notification-Title"),
                    resultData.getString("Notification-Text"),
                    resultData.getString("Creator"),
                    resultData.getString("Date"),
                    1,
                    isMultimedia);
            notiObjectData.setCorrelationTag(resultData.getString("correlationTag"));
            notiObjectData.setNotificationUid(requestCode);
            String appId = resourceURL.get(APP_ID_INDEX);
            String boxId = resourceURL.get(BOX_ID_INDEX);
            String objId = resourceURL.get(OBJECT_ID_INDEX);
            notiObjectData.setAppId(appId);
            notiObjectData.setBoxId(boxId);
            notiObjectData.setNotificationObjectId(objId);
            notiObjectData.setFlag(2);
            notiObjectData.setDeviceName(resultData.getString("deviceName"));
            return notiObjectData;
        }

        // Multimedia objects are logged and dropped before any DB write or event. Otherwise the
        // synced list is read first and the new model is appended to it by hand, then inserted, so
        // the changed event carries the earlier synced entries plus this one.
        private void postProcessingForRetrieveNotiObect(final Context context, Bundle resultData) {
            String resourceURL = resultData.getString("resourceURL");
            List<String> parsedResourceURL = NotiSyncUtils.parseNotiObjectResourceUrl(resourceURL);
            NotiObjectModel notiObjectDataToAdd = makeNotiObjectModel(resultData, parsedResourceURL);
            if (notiObjectDataToAdd.isMultimedia()) {
                MdecLogger.e(LOG_TAG, "multimedia is not support yet");
                return;
            }
            List<NotiObjectModel> notiObjectDataList = NotiSyncDBUtil.getSyncedNotiObjectDataList();
            notiObjectDataList.add(notiObjectDataToAdd);
            NotiSyncDBUtil.insertNotiData(notiObjectDataToAdd);
            NotiSyncEventSender.sendObjectChangedEvent(context, NotiSyncUtils.convertToNotiObjectForChannelList(notiObjectDataList));
        }

        private void postProcessingForRetrieveObject(final Context context, Bundle resultData) {
            MdecLogger.d(LOG_TAG, "RESPONSE_TYPE_RETRIEVE_SYS_NOTIFICATION_SUCCESS");
            // A result titled "mute" in any letter case goes to the event repository and is never
            // stored as a notification.
            if (isMuteEvent(resultData)) {
                postProcessingForMuteEvent(context);
            } else {
                postProcessingForRetrieveNotiObect(context, resultData);
            }
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Taken from the app because the static receiver has no service instance; 110 is the
            // retrieve success code and 111 its failure, which is only logged.
            Context context = MdecServiceApp.getAppContext();
            switch (resultCode) {
                case 110:
                    postProcessingForRetrieveObject(context, resultData);
                    break;
                case 111:
                    MdecLogger.d(LOG_TAG, "RESPONSE_TYPE_RETRIEVE_SYS_NOTIFICATION_FAILED");
                    break;
                default:
                    MdecLogger.d(LOG_TAG, "unknown resultCode " + resultCode);
                    break;
            }
        }

        private boolean isMuteEvent(Bundle resultData) {
            String notiTitle = resultData.getString("Notification-Title");
            return "mute".equalsIgnoreCase(notiTitle);
        }

        private void postProcessingForMuteEvent(final Context context) {
            EventSyncRepository.getInstance().processMuteEvent();
        }
    };

    public ChangeNotiObjectsHandler() {
        super("ChangeNotiObjectsHandler");
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    private ContentValues makeContentValuesForRetrieveById(final Context context, final String appId,
                                                           final String boxId, final String notiObjId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("box-id", boxId);
        contentValues.put("Object-id", notiObjId);
        contentValues.put("App-id", appId);
        return contentValues;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MdecLogger.i(LOG_TAG, "--> start service");
        if (intent == null) {
            MdecLogger.e(LOG_TAG, "intent is null");
            return;
        }
        // Set before the request is built, since it is passed to the request service.
        this.context = getApplicationContext();
        // The params extra is read as a serialized list of app id, box id and object id in that
        // order; a missing extra ends the intent with only a log.
        List<String> parsedToken = (List<String>) intent.getSerializableExtra("params");
        if (parsedToken == null) {
            MdecLogger.e(LOG_TAG, "params is null");
            return;
        }
        // Only starts the retrieval with request type 5; the stored object and events come later,
        // when notiSyncResultReceiver gets code 110.
        NotiSyncUtils.startNotiStoreRequestService(new NotiStoreRequestServiceParam(
                context, notiSyncResultReceiver,
                makeContentValuesForRetrieveById(context,
                        parsedToken.get(APP_ID_INDEX),
                        parsedToken.get(BOX_ID_INDEX),
                        parsedToken.get(OBJECT_ID_INDEX)),
                5));
        MdecLogger.i(LOG_TAG, "--> end service");
    }
}
