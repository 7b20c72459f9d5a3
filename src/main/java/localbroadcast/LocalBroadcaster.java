package localbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts of the app. It sends through androidx LocalBroadcastManager, so receivers
 * registered there (the settings screens) and here get the same intents.
 */
public class LocalBroadcaster {

    private static LocalBroadcaster sInstance;

    private final LocalBroadcastManager mManager;

    private LocalBroadcaster(Context context) {
        mManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcaster(context);
        }
        return sInstance;
    }

    public boolean sendBroadcast(Intent intent) {
        return mManager.sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }
}
