/*
 * Stand-in for the accessory SDK's MessageReceiver, the receiver through which the accessory
 * framework wakes the app for incoming messages. The app only enables and disables this component;
 * no framework sends to it here.
 */
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
