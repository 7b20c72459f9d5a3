/*
 * Drives InCallServiceHandler the way the in-call service does: explicit broadcasts go to
 * InCallServiceEventReceiver, and then the handler and the notification-store request service run.
 * One test sets up a notification store for box "line-1" and silences a ring, checking that a
 * 32-character sync object id is kept. It then unbinds and checks that the id is emptied and that
 * a request for the old id returns code 129. The other test counts calls made without OOBE and
 * checks that the in-call component is disabled once the count resets to 0.
 */
package com.samsung.android.mdecservice.mdec.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;

import com.samsung.android.mdeccommon.preference.CallCountForPromotionNotification;
import com.samsung.android.mdeccommon.preference.RingtoneMuteEventHistory;
import com.samsung.android.mdecservice.mdec.MdecTestEnv;
import com.samsung.android.mdecservice.mdec.receivers.explicit.InCallServiceEventReceiver;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestService;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestServiceParam;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.LoopbackHttps;

@RunWith(RobolectricTestRunner.class)
public class InCallServiceHandlerTest {

    /** What InCallServiceImpl does on bind, unbind and silence: an explicit broadcast. */
    private static void callEvent(String action) throws Exception {
        Context context = MdecTestEnv.app();
        // Naming the receiver class makes the intent explicit, so it is aimed at
        // InCallServiceEventReceiver alone.
        Intent intent = new Intent(context, InCallServiceEventReceiver.class);
        intent.setAction(action);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Both services run each time, so anything the handler hands to the notification-store
        // service is handled before the caller's assertions.
        MdecTestEnv.runServices(InCallServiceHandler.class, NotiStoreRequestService.class);
    }

    @Test
    public void silencedRingIsStoredAsMuteEventAndClearedOnUnbind() throws Exception {
        Context context = MdecTestEnv.app();
        LoopbackHttps server = MdecTestEnv.startNotiStore("line-1");
        try {
            Settings.Global.putInt(context.getContentResolver(), "cmc_oobe", 1);
            // This test needs both OOBE and call activation on before the silence event is sent.
            Settings.Global.putInt(context.getContentResolver(), "cmc_call_activation", 1);

            callEvent(InCallServiceImpl.CALL_ACTION_RING_SILENCE);
            String objectId = RingtoneMuteEventHistory.getSyncObjectId(context);
            // The id saved here is reused after the unbind to ask the store for the same object.
            assertEquals(32, objectId.length());

            callEvent(InCallServiceImpl.CALL_ACTION_UNBIND);
            // Unbind empties the stored id, so objectId above is the only remaining handle on the
            // event.
            assertEquals("", RingtoneMuteEventHistory.getSyncObjectId(context));
            // The store no longer holds the event.
            int[] code = new int[1];
            ContentValues values = new ContentValues();
            values.put("box-id", "line-1");
            values.put("App-id", "sync.event");
            values.put("Object-id", objectId);
            NotiSyncUtils.startNotiStoreRequestService(new NotiStoreRequestServiceParam(context,
                    new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            code[0] = resultCode;
                        }
                    }, values, 13));
            MdecTestEnv.runServices(NotiStoreRequestService.class);
            assertEquals(129, code[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void thirdCallWithoutOobeAsksForPromotionAndDisablesTheInCallService() throws Exception {
        Context context = MdecTestEnv.app();
        ComponentName inCall = new ComponentName(context, InCallServiceImpl.class);
        // Enables the in-call component first, so a disabled state at the end can only come from
        // the handler.
        context.getPackageManager().setComponentEnabledSetting(inCall,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        callEvent(InCallServiceImpl.CALL_ACTION_BIND);
        callEvent(InCallServiceImpl.CALL_ACTION_UNBIND);
        callEvent(InCallServiceImpl.CALL_ACTION_UNBIND);
        // The next unbind is the one expected to reset the count to 0 and disable the in-call
        // component.
        assertEquals(2, CallCountForPromotionNotification.getCallCountForPromotionNotification(context));

        callEvent(InCallServiceImpl.CALL_ACTION_UNBIND);
        assertEquals(0, CallCountForPromotionNotification.getCallCountForPromotionNotification(context));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                context.getPackageManager().getComponentEnabledSetting(inCall));
    }
}
