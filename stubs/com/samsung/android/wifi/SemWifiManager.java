// Stand-in for the vendor framework's com.samsung.android.wifi.SemWifiManager (system service
// "sem_wifi", not served by any registry); the app reaches getFactoryMacAddress by reflection.
package com.samsung.android.wifi;

public class SemWifiManager {
    public String getFactoryMacAddress() {
        return null;
    }
}
