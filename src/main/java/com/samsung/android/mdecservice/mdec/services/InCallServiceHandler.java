/*
 * Handles call lifecycle actions on an IntentService worker thread, choosing one of two paths from
 * the CMC OOBE state. With OOBE on, bind and unbind actions clear the synced mute history. A
 * ring-silence action stores a mute event unless the ringtone is flagged as muted by another
 * device. With OOBE not on, only unbind actions count: a persisted counter rises per call. On the
 * third call it is reset to 0, a promotion event goes to the UI, and the in-call service component
 * is updated with false. The action strings are the constants declared in InCallServiceImpl.
 */
package com.samsung.android.mdecservice.mdec.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.eventsender.EventSenderToUI;
import com.samsung.android.mdeccommon.preference.CallCountForPromotionNotification;
import com.samsung.android.mdeccommon.preference.RingtoneMuteEventHistory;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ComponentStatusUpdater;
import com.samsung.android.mdecservice.notisync.EventSyncRepository;

public class InCallServiceHandler extends IntentService {
    private static final String LOG_TAG = "mdec/" + InCallServiceHandler.class.getSimpleName();

    public InCallServiceHandler() {
        super("InCallServiceHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();

        if (context == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        MdecLogger.i(LOG_TAG, "onReceive() : action = " + action);

        if (ServiceConfigEnums.CMC_OOBE.on == ServiceConfigHelper.getCmcOobe(context)) {
            processForMute(context, action);
        } else {
            processForPromotionNotification(context, action);
        }
    }

    private void processForPromotionNotification(Context context, String action) {
        if (!InCallServiceImpl.CALL_ACTION_UNBIND.equals(action)) {
            return;
        }

        // The stored count plus one is this call's number. For example, stored 2 becomes 3, which
        // takes the promotion branch, while stored 0 becomes 1 and is simply saved.
        int callCount = CallCountForPromotionNotification.getCallCountForPromotionNotification(
            context) + 1;

        if (callCount == 3) {
            MdecLogger.i(LOG_TAG, "call count is 3 and need to show promotion");

            CallCountForPromotionNotification.setCallCountForPromotionNotification(context, 0);
            EventSenderToUI.sendSatisfyConditionForPromotionNotification(context);
            ComponentStatusUpdater.updateInCallService(context, false);
        } else {
            CallCountForPromotionNotification.setCallCountForPromotionNotification(
                context, callCount);
        }

        // The logged value is read back from storage, so after the third call it shows 0, not 3.
        MdecLogger.i(LOG_TAG, "call count  : "
            + CallCountForPromotionNotification.getCallCountForPromotionNotification(context));
    }

    private void processForMute(Context context, String action) {
        switch (action) {
            case InCallServiceImpl.CALL_ACTION_BIND:
            case InCallServiceImpl.CALL_ACTION_UNBIND:
                EventSyncRepository.getInstance().clearMuteHistory();
                break;
            case InCallServiceImpl.CALL_ACTION_RING_SILENCE:
                // Silences flagged as muted by another device are skipped, so only the other
                // silences reach storeMuteEvent.
                if (!RingtoneMuteEventHistory.isMutedByOtherDevice(context)) {
                    MdecLogger.i(LOG_TAG, "call storeMuteEvent() ");
                    EventSyncRepository.getInstance().storeMuteEvent();
                }
                break;
            default:
                break;
        }
    }
}
