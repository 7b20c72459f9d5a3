/*
 * Provides observable data for one secondary device. The constructor fetches the
 * MdecSettingsDatabase once, and getSecondaryDevice passes a device id to the secondary device
 * DAO's connected-device query.
 */
package com.samsung.android.cmcsettings.view.callMessage;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.samsung.android.cmcsettings.db.MdecSettingsDatabase;
import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;

public class CallAndMessageDetailViewModel extends AndroidViewModel {
    private MdecSettingsDatabase mdecSettingsDatabase;

    public CallAndMessageDetailViewModel(Application application) {
        super(application);
        mdecSettingsDatabase = MdecSettingsDatabase.getAppDatabase(getApplication());
    }

    /**
     * Package-private. The LiveData comes straight from the DAO with no caching here.
     */
    LiveData<SecondaryDeviceModel> getSecondaryDevice(String deviceId) {
        return mdecSettingsDatabase.secondaryDeviceDao().getConnectedDeviceData(deviceId);
    }

}
