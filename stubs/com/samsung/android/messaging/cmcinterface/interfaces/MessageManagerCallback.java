// Stand-in for the vendor messaging app's com.samsung.android.messaging.cmcinterface library (not
// served by any registry): the configuration result callback.
package com.samsung.android.messaging.cmcinterface.interfaces;

public interface MessageManagerCallback {
    void onComplete(String settingJson);
}
