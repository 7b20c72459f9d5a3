/*
 * A view model that exposes activation, remove-mode, device-list, device-type and description
 * state as LiveData for observers. The constructor seeds activation, primary-device, OOBE and
 * description values from CMCDatabaseHelper and Utils. The call and message enable flags and both
 * device lists start with no value until a setter runs. The set* methods use setValue and so
 * belong on the main thread, which also means the constructor must run there. The post* variants
 * apply later from any thread. Remove mode is mirrored into RemoveSDState by both of its setters,
 * so it can be read outside this object.
 */
package com.samsung.android.cmcsettings.view.base.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.preference.RemoveSDState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.util.HashSet;

public class CMCStateManager extends AndroidViewModel {
    private static final String LOG_TAG = "mdec/" + CMCStateManager.class.getSimpleName();

    private MutableLiveData<Boolean> isActivated;
    private MutableLiveData<Boolean> isRemoveMode;
    /**
     * Every list setter updates removeDeviceList. addRemoveDeviceList is updated only by
     * setRemoveDeviceList and postRemoveDeviceList, never by addRemoveDeviceList(set).
     */
    private MutableLiveData<HashSet<String>> removeDeviceList;
    private MutableLiveData<HashSet<String>> addRemoveDeviceList;
    private MutableLiveData<Boolean> isMyDeviceData;
    private MutableLiveData<String> mDescriptionText;
    private MutableLiveData<Boolean> isOOBEDone;
    private MutableLiveData<Boolean> isCallEnabled;
    private MutableLiveData<Boolean> isMessageEnabled;
    private MutableLiveData<Boolean> isPD;

    public CMCStateManager(Application application) {
        super(application);

        isActivated = new MutableLiveData<>();
        isRemoveMode = new MutableLiveData<>();
        removeDeviceList = new MutableLiveData<>();
        addRemoveDeviceList = new MutableLiveData<>();
        isMyDeviceData = new MutableLiveData<>();
        mDescriptionText = new MutableLiveData<>();
        isOOBEDone = new MutableLiveData<>();
        isCallEnabled = new MutableLiveData<>();
        isMessageEnabled = new MutableLiveData<>();
        isPD = new MutableLiveData<>();

        // Starts out of remove mode without writing RemoveSDState, so the stored flag keeps its
        // old value until setIsRemoveMode or postIsRemoveMode runs.
        isRemoveMode.setValue(false);

        isActivated.setValue(CMCDatabaseHelper.isDeviceActivated(application));
        // Compares the stored type string with "pd", whereas setDescriptionText checks
        // Utils.getMyDeviceType for 1.
        isPD.setValue(CMCDatabaseHelper.myDeviceType(application.getApplicationContext()).equals("pd"));
        isMyDeviceData.setValue(true);
        setDescriptionText(application);
        isOOBEDone.setValue(CMCDatabaseHelper.isOOBEset(application.getApplicationContext()));
    }

    /**
     * Returns a fresh empty set when no list was set, so callers never get null. A list sent by
     * postRemoveDeviceList is not visible here until the main thread applies it.
     */
    public HashSet<String> getRemoveDeviceListValue() {
        if (removeDeviceList.getValue() != null) {
            MdecLogger.d(LOG_TAG,"removeDeviceList.getValue()::"+removeDeviceList.getValue().size());
            return removeDeviceList.getValue();
        }
        return new HashSet<>();
    }

    public boolean getRemoveModeVal() {
        // The null checks cover a value that was never set; a pending postValue is not seen yet.
        return (isRemoveMode != null && isRemoveMode.getValue() != null) ? isRemoveMode.getValue() : false;
    }

    public void postIsRemoveMode(boolean isRemoveMode) {
        RemoveSDState.setRemoveSD(MdecServiceApp.getAppContext(), isRemoveMode);
        // RemoveSDState changes at once while the LiveData changes only when the main thread runs
        // the post, so the two can briefly differ.
        this.isRemoveMode.postValue(isRemoveMode);
    }

    public void postRemoveDeviceList(HashSet<String> deviceList) {
        // Both LiveData fields receive the same set instance.
        this.removeDeviceList.postValue(deviceList);
        this.addRemoveDeviceList.postValue(deviceList);
    }

    public void setDescriptionText(Context context) {
        // A null context leaves the previous description in place.
        if (context == null) {
            return;
        }
        // Example: a primary device (type 1) with message sync that is not a China device gets the
        // pd text, a newline and pd_2, plus a same-Wi-Fi line if required. The emergency line is
        // appended only for non-primary devices without emergency call support.
        boolean primaryDevice = (Utils.getMyDeviceType(context) == 1);
        boolean messageSyncSupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();

        String desc = "";
        if (primaryDevice) {
            String pdDesc = (messageSyncSupported) ?
                    (CountryUtils.isChinaDevice() ?
                            context.getString(R.string.main_activity_description_pd_china)
                            : context.getString(R.string.main_activity_description_pd))
                    : context.getString(R.string.main_activity_description_pd_call_only);
            desc = pdDesc + "\n" +
                    context.getString(R.string.main_activity_description_pd_2);
        } else {
            desc = (messageSyncSupported) ? context.getString(R.string.main_activity_description_sd)
                    : context.getString(R.string.main_activity_description_sd_call_only);
            desc = desc + "\n" + context.getString(R.string.main_activity_description_sd_2);
        }

        if (CommonUtils.isSameWifiRequiredForCall(context)) {
            desc = desc + "\n" + context.getString(R.string.main_activity_description_same_wifi);
        }
        if (!primaryDevice && !CommonUtils.isEmergencyCallSupported(context)) {
            desc = desc + "\n" + context.getString(
                        R.string.main_activity_description_sd_emergency, Utils.getAppName(context));
        }

        mDescriptionText.setValue(desc);
    }

    public void setIsRemoveMode(boolean mode) {
        RemoveSDState.setRemoveSD(MdecServiceApp.getAppContext(), mode);
        isRemoveMode.setValue(mode);
    }

    public void setRemoveDeviceList(HashSet<String> set) {
        if (set != null) {
            MdecLogger.d(LOG_TAG,"removeDeviceList size::"+set.size());
        }
        this.removeDeviceList.setValue(set);
        this.addRemoveDeviceList.setValue(set);
    }

    public void addRemoveDeviceList(HashSet<String> set) {
        // Only removeDeviceList changes here, so observers of getAddedRemoveDeviceList are not
        // notified.
        this.removeDeviceList.setValue(set);
    }

    public LiveData<HashSet<String>> getAddedRemoveDeviceList() {
        return addRemoveDeviceList;
    }

    public MutableLiveData<String> getCMCDescriptionText() {
        return mDescriptionText;
    }

    public MutableLiveData<Boolean> getIsActivated() {
        return isActivated;
    }

    public MutableLiveData<Boolean> getIsCallEnabled() {
        return isCallEnabled;
    }

    public MutableLiveData<Boolean> getIsMessageEnabled() {
        return isMessageEnabled;
    }

    public MutableLiveData<Boolean> getIsMyDeviceData() {
        return isMyDeviceData;
    }

    public MutableLiveData<Boolean> getIsOOBEDone() {
        return isOOBEDone;
    }

    public MutableLiveData<Boolean> getIsPD() {
        return isPD;
    }

    /**
     * Returned as MutableLiveData, so a caller setting it directly skips the RemoveSDState write
     * done by setIsRemoveMode.
     */
    public MutableLiveData<Boolean> getIsRemoveMode() {
        return isRemoveMode;
    }

    public LiveData<HashSet<String>> getRemoveDeviceList() {
        return removeDeviceList;
    }

    public void setIsActivated(Boolean bool) {
        this.isActivated.setValue(bool);
    }

    public void setIsCallEnabled(Boolean bool) {
        this.isCallEnabled.setValue(bool);
    }

    public void setIsMessageEnabled(Boolean bool) {
        this.isMessageEnabled.setValue(bool);
    }

    public void setIsMyDeviceData(Boolean bool) {
        this.isMyDeviceData.setValue(bool);
    }

    public void setIsOOBEDone(Boolean bool) {
        this.isOOBEDone.setValue(bool);
    }
}
