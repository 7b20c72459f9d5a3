/*
 * Sends ringtone mute events to the notification store service, but only while the CMC call
 * service is on. storeMuteEvent sends request type 11. A success reply (code 124) saves the
 * returned Object-id in RingtoneMuteEventHistory, and clearMuteHistory later reads that id to send
 * delete request type 12. processMuteEvent handles a mute from another device by recording it and
 * silencing the local ringer.
 */
package com.samsung.android.mdecservice.notisync;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.preference.PreferenceHelper;
import com.samsung.android.mdeccommon.preference.PreferenceName;
import com.samsung.android.mdeccommon.preference.RingtoneMuteEventHistory;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EventSyncRepository {
    private static final String LOG_TAG = "mdec/" + EventSyncRepository.class.getSimpleName();
    /**
     * Created lazily by getInstance; the class keeps no per-instance state.
     */
    private static EventSyncRepository sInstance = null;

    /**
     * Shared by every store and delete request. Only code 124 changes state: it saves the returned
     * Object-id so that clearMuteHistory can later delete the stored event. Code 125 and any other
     * code are only logged.
     */
    public static final ResultReceiver mEventSyncResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                case 124:
                    MdecLogger.i(LOG_TAG, "RESPONSE_TYPE_STORE_EVENT_SUCCESS ");
                    RingtoneMuteEventHistory.setSyncObjectId(MdecServiceApp.getAppContext(), resultData.getString("Object-id"));
                    break;
                case 125:
                    MdecLogger.i(LOG_TAG, "RESPONSE_TYPE_STORE_EVENT_FAILED");
                    break;
                default:
                    MdecLogger.i(LOG_TAG, "unknown resultCode " + resultCode);
                    break;
            }
        }
    };

    public static synchronized EventSyncRepository getInstance() {
        if (sInstance == null) {
            sInstance = new EventSyncRepository();
        }
        return sInstance;
    }

    private EventSyncRepository() {}

    private ContentValues makeContentValueForStoreMuteEvent(Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("box-id", NotiSyncUtils.getBoxId(context));
        contentValues.put("App-id", "sync.event");
        contentValues.put("is_multimedia", false);
        // The pattern writes a literal 'Z', so the zone must be set to UTC for that suffix to be
        // true; a moment at 09:30:00.250 UTC ends in "T09:30:00.250Z".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = dateFormat.format(new Date());
        contentValues.put("date", dateString);
        contentValues.put("noti_id", "mute");
        contentValues.put("noti_title", "mute");
        contentValues.put("noti_text", "mute");
        contentValues.put("creator", CommonUtils.getCmcDeviceId(context));
        // The tag is built from the date and text already put into the values, so those puts must
        // come first.
        contentValues.put("correlation_tag", NotiSyncUtils.makeCorrelationTag(contentValues.getAsString("date"),
                contentValues.getAsString("noti_text"), false));
        contentValues.put("deviceName", CommonUtils.getDeviceName(context));
        return contentValues;
    }

    /**
     * Only box-id, Object-id and App-id go into the delete request; objectId is put in as given.
     */
    private ContentValues makeContentValueForDeleteMuteEvent(final String objectId, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("box-id", NotiSyncUtils.getBoxId(context));
        contentValues.put("Object-id", objectId);
        contentValues.put("App-id", "sync.event");
        return contentValues;
    }

    private void silenceRinger() {
        MdecLogger.i(LOG_TAG, "tried silenceRinger");
        // Any exception or error is caught and logged, so processMuteEvent never fails because the
        // ringer could not be silenced.
        try {
            TelecomManager tm = (TelecomManager) MdecServiceApp.getAppContext().getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                tm.silenceRinger();
            } else {
                MdecLogger.e(LOG_TAG, "no TelecomManager ");
            }
        } catch (Throwable th) {
            MdecLogger.e(LOG_TAG, "silenceRinger fail : " + th);
        }
    }

    private void startService(ContentValues contentValues, int requestType) {
        NotiStoreRequestServiceParam param = new NotiStoreRequestServiceParam(MdecServiceApp.getAppContext(),
                mEventSyncResultReceiver, contentValues, requestType);
        NotiSyncUtils.startNotiStoreRequestService(param);
    }

    /**
     * A delete is started only when an Object-id is stored, and deleteMuteEvent also checks that
     * the CMC call service is on. The history preferences are cleared in every case right
     * afterwards, without waiting for the delete result.
     */
    public void clearMuteHistory() {
        Context context = MdecServiceApp.getAppContext();
        final String objectId = RingtoneMuteEventHistory.getSyncObjectId(context);
        MdecLogger.d(LOG_TAG, "clearMuteHistory Object id: " + objectId);
        if (!TextUtils.isEmpty(objectId)) {
            deleteMuteEvent(objectId);
        }

        PreferenceHelper.deleteSharedPreferencesData(context, PreferenceName.ResetTable.RingtoneMuteEventHistory.toString());
    }

    /**
     * Does nothing when the CMC call service is off; otherwise it builds a new mute record stamped
     * with the current UTC time and sends it as request type 11.
     */
    public void storeMuteEvent() {
        if (isCmcCallOn()) {
            MdecLogger.d(LOG_TAG, " request to store mute event");
            ContentValues contentValues = makeContentValueForStoreMuteEvent(MdecServiceApp.getAppContext());
            startService(contentValues, 11);
        }
    }

    /**
     * Returns without sending request type 12 when the CMC call service is off.
     */
    public void deleteMuteEvent(final String objectId) {
        if (isCmcCallOn()) {
            MdecLogger.d(LOG_TAG, "request to delete mute event ");
            ContentValues contentValues = makeContentValueForDeleteMuteEvent(objectId, MdecServiceApp.getAppContext());
            startService(contentValues, 12);
        }
    }

    public void processMuteEvent() {
        if (isCmcCallOn()) {
            // The mute is recorded before silencing, so the history shows it even if silenceRinger
            // fails.
            RingtoneMuteEventHistory.setMutedByOtherDevice(MdecServiceApp.getAppContext());
            silenceRinger();
        }
    }

    private boolean isCmcCallOn() {
        return ServiceActivationHelper.isCmcCallOn(MdecServiceApp.getAppContext());
    }


}
