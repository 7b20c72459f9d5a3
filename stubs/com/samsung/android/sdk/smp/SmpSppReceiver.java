// Stand-in for the push SDK's SPP message receiver base (com.samsung.android.sdk.smp.SmpSppReceiver):
// the SPP client broadcasts a push to the app's subclass, which gets it in messageReceived.
package com.samsung.android.sdk.smp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SmpSppReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        messageReceived(context, intent);
    }

    public abstract void messageReceived(Context context, Intent intent);
}
