/*
 * Reacts to each change of the global cmc_activation setting, which MdecEventHandler registers it
 * for. It first reschedules the push token refresh, then branches on whether the main CMC switch
 * reads on. When on, it broadcasts activation and starts a NotiStore subscription refresh. When
 * off, it removes the notifications tied to CMC and starts a subscription delete, unless the
 * stored state already reads deleted. The quick settings tile is asked to update its listening
 * state after either branch.
 */
package com.samsung.android.mdecservice.mdec.services;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.samsung.android.cmcsettings.UI.qstiles.ActiveTileServiceWrapper;
import com.samsung.android.cmcsettings.notisyncui.NotiSyncUtility;
import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.preference.NotistoreSubscriptionState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ServiceStartHelper;
import com.samsung.android.mdecservice.mdec.MdecBroadcastSender;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.push.RefreshPushTokenScheduler;

class ActivationObserver extends ContentObserver {
    private static final String LOG_TAG = "mdec/" + ActivationObserver.class.getSimpleName();

    public ActivationObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        MdecLogger.d(LOG_TAG, "ActivationObserver onChange");
        // The app-wide context is read on every change; if it is not yet set, nothing runs,
        // including the tile update.
        Context context = MdecServiceApp.getAppContext();

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return;
        }

        RefreshPushTokenScheduler.schedule(context);
        if (ServiceActivationHelper.isCmcMainOn(context)) {
            processForCmcMainOn(context);
        } else {
            processForCmcMainOff(context);
        }

        ActiveTileServiceWrapper.requestListeningState(context);
    }

    private void processForCmcMainOn(Context context) {
        MdecBroadcastSender.sendCMCActivatedIntent(context);
        ServiceStartHelper.startRefreshSubscriptionForNotiStore(context);
    }

    private void processForCmcMainOff(Context context) {
        NotificationChannelUtils.removeNotificationsOnCMCTurnedOff(context);
        NotiSyncUtility.removeNotiSyncNotificationsOnCMCTurnedOff(context);
        // Returning here when the stored state already reads deleted keeps repeated off changes
        // from starting another delete service each time.
        if (NotistoreSubscriptionState.isDeleted(context)) {
            return;
        }
        ServiceStartHelper.startDeleteSubscriptionForNotiStore(context);
    }
}
