/*
 * Receives push traffic by two routes and turns each payload into a call on a PushHandler. Token
 * and push broadcasts sent through LocalBroadcastManager reach mPushReceiver, which hands the
 * intent to one receiving strategy chosen by its PushTypeEvent; each of those strategies is given
 * this object. A push payload, whether from a Firebase message or passed in as a string, must pass
 * isReadyToHandlePush, is parsed as JSON and goes to one notifying strategy chosen by its root
 * key. The constructor registers the broadcast receiver, and onDestroy must be called to
 * unregister it.
 */
package com.samsung.android.mdecservice.nms.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.TimeMeasure;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.push.constants.PushTypeEvent;
import com.samsung.android.mdecservice.nms.push.interfaces.ILostPushDetector;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushNotifyingStrategy;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceiver;
import com.samsung.android.mdecservice.nms.push.interfaces.IPushReceivingStrategy;
import com.samsung.android.mdecservice.nms.push.strategy.notifying.NotifyingDoRetrievePush;
import com.samsung.android.mdecservice.nms.push.strategy.notifying.NotifyingNmsEventList;
import com.samsung.android.mdecservice.nms.push.strategy.notifying.NotifyingRelayNotification;
import com.samsung.android.mdecservice.nms.push.strategy.receiving.ReceivingFcmPush;
import com.samsung.android.mdecservice.nms.push.strategy.receiving.ReceivingFcmToken;
import com.samsung.android.mdecservice.nms.push.strategy.receiving.ReceivingSmpToken;
import com.samsung.android.mdecservice.nms.push.strategy.receiving.ReceivingSppPush;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver implements IPushReceiver {
    private static final String LOG_TAG = "PushReceiver";
    /**
     * Key of the Firebase data entry whose string value is the JSON push itself.
     */
    public static final String KEY_ROOT_BODY = "body";

    private final Context mContext;
    private final INmsClientManager mNmsClientManager;
    /**
     * Filled once by initPushReceivingStrategies and read only by the broadcast receiver below.
     */
    private final ArrayList<IPushReceivingStrategy> mPushReceivingStrategies = new ArrayList<>();
    private final ArrayList<IPushNotifyingStrategy> mPushNotifyingStrategies = new ArrayList<>();

    /**
     * Created once in the constructor and shared: all three notifying strategies hand parsed
     * pushes to it, and isReadyToHandlePush and handleDoRetrievePushResponse call it directly.
     */
    private final PushHandler mNmsPushNotificationHandler;

    private final BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            NMSLog.d(LOG_TAG, "Received Intent: " + intent.getAction() + " extra: " + intent.getExtras());

            // The action is always one of the registered PushTypeEvent actions, so the conversion
            // does not throw here; at most one matching strategy gets the intent, and an intent
            // with no match is only logged.
            mPushReceivingStrategies.stream().filter(iPushReceivingStrategy -> {
                return iPushReceivingStrategy.isStrategyKeyMatched(
                        PushTypeEvent.convertActionToPushTypeEvent(intent.getAction()));
            }).findAny().ifPresent(iPushReceivingStrategy -> {
                iPushReceivingStrategy.processIntent(intent);
            });
        }
    };

    public PushReceiver(
            Context context,
            INmsClientManager nmsClientManager,
            NmsDatabaseManager nmsDatabaseManager,
            LostPushDetector lostPushDetector) {
        mContext = context;
        mNmsClientManager = nmsClientManager;
        mNmsPushNotificationHandler =
                new PushHandler(context, nmsClientManager, nmsDatabaseManager, lostPushDetector);

        // One action per PushTypeEvent constant, so a new constant is subscribed to with no change
        // here.
        IntentFilter intentFilter = new IntentFilter();
        Arrays.asList(PushTypeEvent.values())
                .forEach(pushTypeEvent -> intentFilter.addAction(pushTypeEvent.getAction()));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mPushReceiver, intentFilter);

        // Both lists are filled after the handler is assigned above, because the notifying
        // strategies are built with it.
        initPushReceivingStrategies(nmsClientManager);
        initPushNotifyingStrategies(lostPushDetector);
    }

    private void distributePushByRoot(JSONObject pushJsonObject) {
        // findAny picks one strategy whose root key is present; a payload with none of the three
        // keys is silently ignored.
        mPushNotifyingStrategies.stream()
                .filter(iPushNotifyingStrategy -> {
                    return iPushNotifyingStrategy.isStrategyKeyMatched(pushJsonObject);
                })
                .findAny()
                .ifPresent(iPushNotifyingStrategy -> {
                    iPushNotifyingStrategy.processJsonObject(pushJsonObject);
                });
    }

    private void initPushNotifyingStrategies(ILostPushDetector lostPushDetector) {
        mPushNotifyingStrategies.add(new NotifyingNmsEventList(
                mNmsPushNotificationHandler, lostPushDetector));

        mPushNotifyingStrategies.add(new NotifyingDoRetrievePush(
                mNmsPushNotificationHandler, lostPushDetector));

        mPushNotifyingStrategies.add(new NotifyingRelayNotification(
                mNmsPushNotificationHandler, lostPushDetector));
    }

    private void initPushReceivingStrategies(INmsClientManager nmsClientManager) {
        mPushReceivingStrategies.add(new ReceivingFcmPush(nmsClientManager, this));
        mPushReceivingStrategies.add(new ReceivingFcmToken(nmsClientManager, this));
        mPushReceivingStrategies.add(new ReceivingSmpToken(nmsClientManager, this));
        mPushReceivingStrategies.add(new ReceivingSppPush(nmsClientManager, this));
    }

    /**
     * Checked in order: a deactivated profile drops the push, then not being ready to sync, then
     * neither "eventTypeMessage" nor "eventTypeCall" being registered. For example, with only
     * "eventTypeMessage" registered the gate passes, and the notifying strategy later checks the
     * push's own id.
     */
    private boolean isReadyToHandlePush() {
        if (mNmsClientManager.triggerDisablingWhenDeactivated()) {
            NMSLog.d(LOG_TAG, "Entitlement profile deactivated, Drop the push data");
            return false;
        }

        if (!mNmsClientManager.isReadyToSync()) {
            NMSLog.d(LOG_TAG, "Not ready to Sync. Drop the push data");
            return false;
        }

        if ((!(mNmsPushNotificationHandler.isSaRegistered("eventTypeMessage"))) &&
                (!(mNmsPushNotificationHandler.isSaRegistered("eventTypeCall")))) {
            NMSLog.d(LOG_TAG, "NMS not registered. Drop the push data");
            return false;
        }

        return true;
    }

    /**
     * Forwards the response straight to the handler, without the readiness gate.
     */
    public void handleDoRetrievePushResponse(String responseMsg) {
        NMSLog.d(LOG_TAG, "handleDoRetrievePushResponse:");
        mNmsPushNotificationHandler.handleDoRetrievePushResponse(responseMsg);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        NMSLog.s(LOG_TAG, "From: " + message.getFrom());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            // The data map is copied into a JSONObject and the "body" entry is parsed as JSON. If
            // the "body" entry is missing or is not a JSON object, the exception is printed and
            // the data is dropped.
            try {
                JSONObject getData = new JSONObject(message.getData());
                JSONObject getBody = new JSONObject(getData.getString(KEY_ROOT_BODY));
                onMessageReceived(getBody.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            // The notification body is only logged; only the data payload is acted on.
            NMSLog.s(LOG_TAG, "Message Notification Body: " + message.getNotification().getBody());
        }
    }

    @Override
    public void onMessageReceived(String data) {
        NMSLog.s(LOG_TAG, "Message data payload: " + data);

        // Checked before parsing, so a payload that arrives while not ready is dropped here, not
        // held for later.
        if (!isReadyToHandlePush()) {
            return;
        }

        // The raw string is stored before parsing, so even a payload that fails to parse is
        // measured.
        if (NmsFeature.isPerformanceTest()) {
            TimeMeasure.getInstance().setPushMessage(data);
        }

        // Malformed JSON only prints a stack trace; the push is not retried.
        try {
            JSONObject pushJsonObject = new JSONObject(data);
            distributePushByRoot(pushJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dump() {

    }

    public void onDestroy() {
        // Undoes the constructor's registration; LocalBroadcastManager is a process-wide
        // singleton, so without this call it keeps the receiver, and through it this object,
        // reachable.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mPushReceiver);
    }
}
