/*
 * Dialog-style activity that edits a routine's CMC on/off action. onCreate first checks SIM
 * conditions and shows an error popup if they fail. Otherwise it restores the call and text
 * choices from saved state, or from the extra_config_params value passed in, and then shows either
 * the setup popup or the on/off popup. The popup helper reports back through RoutinePopupListener:
 * radio changes update the isTurnOn fields that survive recreation, Done builds a label and an
 * activation key and returns them as the configuration result, and the cancel paths finish the
 * activity.
 */
package com.samsung.android.cmcsettings.view.routine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCMainActivity;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.sdk.routines.v3.data.ConfigurationResult;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;

public class RoutineConfigActivity extends Activity
        implements RoutineConfigPopupDialogHelper.RoutinePopupListener {

    private static String LOG_TAG = "mdec/" + RoutineConfigActivity.class.getSimpleName();
    private Context mContext;

    /**
     * Bundle keys for the live call and text selections, written in onSaveInstanceState and read
     * back in onCreate.
     */
    private static final String TEMP_ACTION_CALL_SELECTED = "currentActionCallSelected";
    private static final String TEMP_ACTION_TEXT_SELECTED = "currentActionTextSelected";
    /**
     * Values the on/off popup opens with; they default to true, so a first-time configuration
     * starts with both on.
     */
    private boolean mIsPrevCallSettingOn = true;
    private boolean mIsPrevTextSettingOn = true;
    /**
     * Latest radio selections reported by the popup, kept apart from the opening values so they
     * can be saved across recreation before Done is pressed.
     */
    private boolean isTurnOnCallSelected = true;
    private boolean isTurnOnTextSelected = true;

    /**
     * Verify conditions that must be met to launch CMC setting.
     * @return error code for popup if conditions are not met.
     */
    private int getConditionCode() {
        // Both checks apply only when isPd is true, and the no-SIM check wins when both would
        // match; 0 means no error popup is needed.
        if (ServiceConfigHelper.isPd(this) && SimUtils.isNoSIM(this)) {
            /*  PD/D-CMC no SIM */
            MdecLogger.e(LOG_TAG, "getConditionCode : no sim error");
            return 102;
        } else if (ServiceConfigHelper.isPd(this) && SimUtils.isAllSimDisable(this)) {
            /*  PD/D-CMC sim disabled    */
            MdecLogger.e(LOG_TAG, "getConditionCode : no sim turned on ");
            return 107;
        }
        return 0;
    }

    private void initPrevSettings() {
        ParameterValues parameterValues = ParameterValues.fromIntent(getIntent());
        String state = parameterValues.getString("extra_config_params", "");
        // A non-empty state is compared with the activation-state strings: callAndMessage turns
        // both on, callOnly turns on just call, messageOnly turns on just text, and any other
        // value turns both off. An empty or absent value leaves the defaults at true.
        if (state != null && !state.isEmpty()) {
            MdecLogger.d(LOG_TAG, "saved state params " + state);
            mIsPrevCallSettingOn = state.equals(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callAndMessage.getStr())
                    || state.equals(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callOnly.getStr());
            isTurnOnCallSelected = mIsPrevCallSettingOn;

            mIsPrevTextSettingOn = state.equals(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callAndMessage.getStr())
                    || state.equals(ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.messageOnly.getStr());
            isTurnOnTextSelected = mIsPrevTextSettingOn;
        }
    }

    /**
     * Start CMC setting.
     */
    private void openCmcSetting() {
        Intent intent = new Intent(getApplicationContext(), CMCMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_reason_cmcopen", "SETTINGS");
        startActivity(intent);
    }

    /**
     * Calling api for routine client to set the result of CMC call/msg-related scheduling.
     * @param label_params string to be set on the status of user preference for CMC scheduling.
     * @param params routine activation key to be stored as the configuration parameter.
     */
    private void setRoutineParam(String label_params, String params) {
        // The params value is stored under extra_config_params, the same key initPrevSettings
        // reads from the launching intent.
        ParameterValues parameterValues = ParameterValues.newInstance();
        parameterValues.put("extra_config_label_params", label_params);
        parameterValues.put("extra_config_params", params);

        ConfigurationResult configResult = new ConfigurationResult.Builder()
                .setParameterValues(parameterValues).build();
        configResult.sendActivityResult(this);
        finish();
    }

    @Override
    public void onConfigureCmcOnOffRoutineAction(boolean isTurnOnCallSelected,
                                                 boolean isTurnOnTextSelected) {
        mIsPrevCallSettingOn = isTurnOnCallSelected;
        mIsPrevTextSettingOn = isTurnOnTextSelected;
        // The header text for each line depends on isPd and matches the headers the popup shows.
        String call_if_phone = (ServiceConfigHelper.isPd(mContext))
                ? (getString(R.string.call_on_other_devices))
                : (getString(R.string.allow_calling_on_this_tablet));
        String text_if_phone = (ServiceConfigHelper.isPd(mContext))
                ? (getString(R.string.text_on_other_devices))
                : (getString(R.string.allow_texting_on_this_tablet));

        String turn_on_str = getString(R.string.routine_cmc_on);
        String turn_off_str = getString(R.string.routine_cmc_off);
        String call_status = (isTurnOnCallSelected) ? turn_on_str : turn_off_str;
        String msg_status = (isTurnOnTextSelected) ? turn_on_str : turn_off_str;

        StringBuilder stringBuilder = new StringBuilder();
        // Worked case: with call forking and msg sync both supported, call on and text off, the
        // label is "<call header>: <on text>\n<text header>: <off text>". On a PD device without
        // msg sync, the call line is just the status word, because the popup hides the call header
        // in that case too.
        if (ServiceConfigHelper.isCallforkingCapabilitySupported()) {
            if (ServiceConfigHelper.isMsgSyncCapabilitySupported()
                    || !ServiceConfigHelper.isPd(mContext)) {
                stringBuilder.append(call_if_phone).append(": ");
            }
            stringBuilder.append(call_status);
        }
        if (ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            stringBuilder.append("\n").append(text_if_phone).append(": ").append(msg_status);
        }
        // The key built from both booleans becomes the config param that initPrevSettings compares
        // with the ROUTINE_ACTIVATION_STATE strings.
        String param = ServiceActivationHelper.getRoutineActivationKey(isTurnOnCallSelected,
                isTurnOnTextSelected);

        setRoutineParam(stringBuilder.toString(), param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*  no title bar for the dialog-style activity */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;

        // A failed condition shows the error popup and returns, so no configuration popup opens
        // and the previous settings are not loaded.
        int error_code = getConditionCode();

        if (error_code != 0) {
            RoutineConfigPopupDialogHelper.showErrorWhenRegisteringPopup(this, error_code);
            return;

        } else if (savedInstanceState != null) {
            mIsPrevCallSettingOn = savedInstanceState.getBoolean(TEMP_ACTION_CALL_SELECTED, true);
            isTurnOnCallSelected = mIsPrevCallSettingOn;

            mIsPrevTextSettingOn = savedInstanceState.getBoolean(TEMP_ACTION_TEXT_SELECTED, true);
            isTurnOnTextSelected = mIsPrevTextSettingOn;

        } else {
            initPrevSettings();
        }

        /* check if CMC OOBE is done and samsung account signed-in */
        ServiceConfigEnums.CMC_OOBE oobe_status = ServiceConfigHelper.getCmcOobe(this);
        boolean is_samsung_account_signed_in = Utils.isSamsungAccountLogin(this);

        // If OOBE is off or no account is signed in, the setup popup is shown instead, and its
        // launch button opens the main settings through onOpenCmcForSetup.
        if (oobe_status == ServiceConfigEnums.CMC_OOBE.off || !is_samsung_account_signed_in) {
            RoutineConfigPopupDialogHelper.showCmcSetUpRoutineConfigPopup(this);

        } else {
            RoutineConfigPopupDialogHelper.showCmcOnOffRoutineConfigPopup(this,
                    mIsPrevCallSettingOn, mIsPrevTextSettingOn);
        }
    }

    @Override
    public void onOpenCmcForSetup() {
        MdecLogger.d(LOG_TAG, "openCmcForSetup");
        openCmcSetting();
        // The activity closes without calling setRoutineParam, so no parameters are returned.
        finish();
    }

    @Override
    public void onOpenSimManager() {
        // The activity is not finished here; the error dialog's dismiss listener calls onCancel
        // after this button, and that finishes it.
        Intent intent = new Intent();
        intent.setAction("android.telephony.euicc.action.MANAGE_EMBEDDED_SUBSCRIPTIONS");
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MdecLogger.d(LOG_TAG, "onSavedInstanceState is Call On :" + isTurnOnCallSelected
                + ", is Text On" + isTurnOnTextSelected);
        super.onSaveInstanceState(outState);
        // The live selections are saved rather than the mIsPrev values, so onCreate restores what
        // the radios last showed.
        outState.putBoolean(TEMP_ACTION_CALL_SELECTED, isTurnOnCallSelected);
        outState.putBoolean(TEMP_ACTION_TEXT_SELECTED, isTurnOnTextSelected);
    }

    @Override // Back key of soft key
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onTemporarySaveCallRoutineSetting(boolean isCallForkingOn) {
        // Records the choice for onSaveInstanceState; nothing is returned to the routine until
        // Done.
        isTurnOnCallSelected = isCallForkingOn;
    }

    @Override
    public void onTemporarySaveTextRoutineSetting(boolean isMsgSyncOn) {
        isTurnOnTextSelected = isMsgSyncOn;
    }
}
