package com.samsung.android.cmcsettings.view.callMessage.detail;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.samsung.android.cmcsettings.db.MdecSettingsDatabase;
import com.samsung.android.cmcsettings.db.entity.SecondaryDeviceModel;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.List;

/**
 * Class for managing the state for List of SDs.
 */
public class SecondaryDeviceListViewModel extends AndroidViewModel {
    private static final String LOG_TAG = "mdec/" + SecondaryDeviceListViewModel.class.getSimpleName();
    /**
     * This LiveData comes from the DAO once in the constructor, and the same instance is returned
     * for the lifetime of the ViewModel.
     */
    private LiveData<List<SecondaryDeviceModel>> secondaryDevicesList;

    /**
     * Public constructor for Viewfactory.
     */
    public SecondaryDeviceListViewModel(Application mApplication) {
        super(mApplication);
        MdecSettingsDatabase mdecSettingsDatabase = MdecSettingsDatabase.getAppDatabase(getApplication());
        secondaryDevicesList = mdecSettingsDatabase.secondaryDeviceDao().getAllConnectedDevice();
    }

    /**
     * A device with no device info or no device data counts as not supporting dual SIM.
     */
    private boolean isSdDualSimSupported(SecondaryDeviceModel secondaryDeviceModel) {
        MdecDeviceInfo mdecDeviceInfo =
                MdecInterfaceFactory.getMdecInterface().getDeviceInfo(secondaryDeviceModel.getDevice_id(),
                        MdecDeviceInfoConstants.DeviceType.SecondaryDevice);

        if (mdecDeviceInfo != null) {
            DeviceData deviceData = mdecDeviceInfo.getDeviceData();
            return deviceData != null && deviceData.isDualSimSupported();
        } else {
            return false;
        }
    }

    /**
     * Changes activation state of device depending upon the network status.
     * If network is available the activation change is started, unless both sim slots are
     * selected and the device doesn't support dual sim.
     *
     * @return CONNECTION_STATE of the network, or DUAL_SIM_SUPPORT_ERROR.
     */

    ViewUtils.CONNECTION_STATE changeConnectedDeviceActivation(Context context, SecondaryDeviceModel secondaryDeviceModel,
                                                               boolean state, boolean isCallActiveAction) {
        // The network is checked first. For any state other than CONNECTED nothing is started, and
        // that state is returned to the caller.
        ViewUtils.CONNECTION_STATE networkState = ViewUtils.checkNetworkAndShowToast();
        if (networkState.equals(ViewUtils.CONNECTION_STATE.CONNECTED)) {
            // check for dual sim device support if user tries to activate sd when both sim slot is selected.
            if (state && Utils.getStoredSelectedSlotType(context) == SimUtils.SIM_SLOT_BOTH &&
                    !isSdDualSimSupported(secondaryDeviceModel)) {
                return ViewUtils.CONNECTION_STATE.DUAL_SIM_SUPPORT_ERROR;
            }
            if (isCallActiveAction) {
                ServiceUtils.startSetSdCallServiceMode(context, secondaryDeviceModel.getDevice_id(), state);
            } else {
                ServiceUtils.startSetSdMessageServiceMode(context, secondaryDeviceModel.getDevice_id(), state);
            }
        }
        return networkState;
    }

    /**
     * Returns handle to all connected sd(paired+connected) list LiveData.
     *
     * @return LiveData List of SD devices.
     */
    public LiveData<List<SecondaryDeviceModel>> getSecondaryDevicesList() {
        // getValue() stays null until the database delivers its first result; this branch only
        // affects logging.
        if (secondaryDevicesList != null && secondaryDevicesList.getValue() != null) {
            MdecLogger.d(LOG_TAG, "secondaryDevicesList size::" + secondaryDevicesList.getValue().size());
        } else {
            MdecLogger.d(LOG_TAG, "secondaryDevicesList is null");
        }
        return secondaryDevicesList;
    }
}
