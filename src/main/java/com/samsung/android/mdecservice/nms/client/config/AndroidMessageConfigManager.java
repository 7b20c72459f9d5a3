/*
 * Watches for the Android Messages XMS-configuration-changed broadcast and, when that app is the
 * default messaging app, reads its settings for each SIM slot selected on the Pd and forwards them
 * to the server. The constructor registers the receiver with LocalBroadcastManager, so only
 * broadcasts sent through that in-process manager reach it. handleXmsConfigChanged starts one
 * background fetch per slot, and every fetch reports to the single shared callback, which
 * publishes a sync event through the INmsClientManager. With two slots selected the server can get
 * two separate setting events from one change.
 */
package com.samsung.android.mdecservice.nms.client.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.net.SubscriptionManagerWrapper;
import com.samsung.android.messaging.cmcinterface.SamsungMessageManager;
import com.samsung.android.messaging.cmcinterface.interfaces.MessageManagerCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Manage Android Message configuration information.
 * The settings received from Android Message are sent to the server.
 */
public class AndroidMessageConfigManager {
    private final static String LOG_TAG = AndroidMessageConfigManager.class.getSimpleName();

    private final Context mContext;
    private final INmsClientManager mNmsClientMan;
    private SimpleEventLog mConfigManHistory;

    /**
     * Shared by every per-slot fetch, so it may run once per selected slot. A null or empty
     * settings string is only logged; each non-empty one becomes its own PostMsgAppSettingRequest
     * event addressed to the server.
     */
    private final MessageManagerCallback mMessageManagerCallback = new MessageManagerCallback() {
        @Override
        public void onComplete(String settingJson) {
            getConfigManHistory().logAndAdd("[NMS2]",
                    "handleXmsConfigChanged: onComplete(), setttingJson Empty=" +
                            TextUtils.isEmpty(settingJson));

            if (!TextUtils.isEmpty(settingJson)) {
                final SyncEventNoti syncEventNoti = SyncEventNoti.getBuilder()
                        .setRequestReason("PostMsgAppSettingRequest")
                        .setEventTo("eventTypeServer")
                        .setMsgAppSetting(settingJson)
                        .build();
                getNmsClientMan().publishSyncEvent(syncEventNoti);
            }
        }
    };

    private final BroadcastReceiver mAmIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When the Android Message Configuration Information is updated
            if ("com.google.android.apps.messaging.samsung.mde.xmsconfigscallback.XMS_CONFIGS_CHANGED"
                    .equals(action)) {
                // The default-app check is made only here, on the broadcast path. Calling
                // handleXmsConfigChanged directly skips it.
                if (DefaultMessageAppTracker.isAmDefault())
                    handleXmsConfigChanged();
            }
        }
    };

    public AndroidMessageConfigManager(final Context context, INmsClientManager nmsClientManager) {
        mContext = context;
        mNmsClientMan = nmsClientManager;

        mConfigManHistory = new SimpleEventLog(context, getClass().getSimpleName(),
                100, true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.apps.messaging.samsung.mde.xmsconfigscallback.XMS_CONFIGS_CHANGED");
        LocalBroadcastManager.getInstance(context).registerReceiver(mAmIntentReceiver, intentFilter);
    }

    public void dump() {
        SimpleEventLog.dump("[NMS2]", LOG_TAG,"Dump of " + getClass().getSimpleName() + ":");
        mConfigManHistory.dump("[NMS2]");
    }

    public void handleXmsConfigChanged() {
        mConfigManHistory.logAndAdd("[NMS2]", "handleXmsConfigChanged:");

        // With a null or empty slot list the method logs an error and returns, so nothing is
        // fetched or published.
        final List<Integer> simSlots = CmcSettingAdapter.getSelectedSimSlotsOnPd();
        if (simSlots == null || simSlots.isEmpty()) {
            NMSLog.e(LOG_TAG, "handleXmsConfigChanged: No proper sim slot");
            return;
        }

        for (Integer simSlot : simSlots) {
            // A fresh single-thread executor per slot lets the slots' fetches run concurrently and
            // off the caller's thread. shutdown() right after execute still lets the queued task
            // run; it only stops new work, so the method returns before any configuration is
            // fetched.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                MessagingServiceClient messagingServiceClient =
                        MessagingServiceClient.get(MdecServiceApp.getInstance());
                SamsungMessageManager samsungMessageManager = new SamsungMessageManager(mContext,
                        SubscriptionManagerWrapper.getSubscriptionId(mContext, simSlot));
                samsungMessageManager.initialize();
                samsungMessageManager.getConfiguration(messagingServiceClient,
                        mMessageManagerCallback);
            });
            executor.shutdown();
        }
    }

    private SimpleEventLog getConfigManHistory() {
        return mConfigManHistory;
    }

    private INmsClientManager getNmsClientMan() { return mNmsClientMan;}
}
