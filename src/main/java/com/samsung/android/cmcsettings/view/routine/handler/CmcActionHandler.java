/*
 * Answers the routines framework for two actions that switch the CMC call and message services.
 * isSupported chooses which action tag the device offers from its capabilities.
 * getCurrentParameterValues reports the current routine activation key under extra_config_params,
 * the same key that onPerformAction and onPerformReverseAction read back as the target state.
 * onPerformAction first runs getValidStatus; a non-zero code ends the action as an error, and
 * onRequestErrorDialogContents turns such a code into a message through getErrorMessage. When
 * every check passes, startServiceActivation is posted to the main looper and SUCCESS is reported
 * without waiting for it.
 */
package com.samsung.android.cmcsettings.view.routine.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.systemconfig.SystemConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.sdk.routines.v3.data.ActionResult;
import com.samsung.android.sdk.routines.v3.data.ActionValidity;
import com.samsung.android.sdk.routines.v3.data.ErrorContents;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sdk.routines.v3.data.SupportStatus;
import com.samsung.android.sdk.routines.v3.interfaces.ActionResultCallback;
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandler;
import com.samsung.android.sdk.routines.v3.template.UiTemplate;

public class CmcActionHandler implements RoutineActionHandler {
    private static final String LOG_TAG = "mdec/" + CmcActionHandler.class.getSimpleName();
    /**
     * Action tag offered when both call forking and message sync are supported; see isSupported.
     */
    private static final String ROUTINE_TAG_CALL_AND_TEXT = "routine_action_cmc";
    /**
     * Action tag offered when call forking is supported but message sync is not.
     */
    private static final String ROUTINE_TAG_CALL_ONLY = "routine_action_cmc_call_only";

    @SuppressLint("StaticFieldLeak")
    private static CmcActionHandler sInstance;

    /**
     * Lazily creates the single shared handler; synchronized so concurrent first calls get one
     * instance.
     */
    public static synchronized CmcActionHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CmcActionHandler();
        }
        return sInstance;
    }

    /**
     * Maps the codes produced by getValidStatus to user-facing strings; 106 and any unknown code
     * both give the general error text.
     */
    private String getErrorMessage(Context context, int error) {
        if (error == 101) {
            return context.getResources().getString(R.string.error_routine_action_airplane_mode_on);

        } else if (error == 102) {
            return context.getResources().getString(R.string.error_routine_action_no_sim_card);

        } else if (error == 103) {
            return context.getResources().getString(R.string.error_routine_action_no_network);

        } else if (error == 105) {
            return context.getResources().getString(R.string.error_routine_action_cmc_disabled);

        } else if (error == 106) {
            return context.getResources().getString(R.string.error_routine_action_general);

        } else if (error == 107) {
            return context.getResources().getString(R.string.error_routine_action_no_turned_sims);

        } else if (error == 108) {
            return context.getResources().getString(R.string.error_routine_action_china_sim_non_china_device);
        }
        return context.getResources().getString(R.string.error_routine_action_general);
    }

    /**
     * Checks preconditions in a fixed order and returns the code of the first that fails, or 0
     * when all pass; for example, with airplane mode on and no SIM it returns 101, never 102. The
     * SIM checks apply only when isPd is true. OOBE off and no account login share 105, so they
     * show the same message. The last check is not read-only: it also posts a notification and
     * sets every activation off before returning 108.
     */
    private int getValidStatus(Context context) {
        if (SystemConfigHelper.isAirplaneModeOn(context)) {
            MdecLogger.e(LOG_TAG, "onPerformAction : airplane error");
            return 101;

        } else if (ServiceConfigHelper.isPd(context) && SimUtils.isNoSIM(context)) {
            MdecLogger.e(LOG_TAG, "onPerformAction : no sim error");
            return 102;

        } else if (ServiceConfigHelper.isPd(context) && SimUtils.isAllSimDisable(context)) {
            MdecLogger.e(LOG_TAG, "onPerformAction : no sim turned on ");
            return 107;

        } else if (!SemUtils.isOwnerUser()) {
            MdecLogger.e(LOG_TAG, "onPerformAction : mum error");
            return 106;

        } else if (ServiceConfigHelper.getCmcOobe(context) == ServiceConfigEnums.CMC_OOBE.off) {
            MdecLogger.e(LOG_TAG, "onPerformAction : oobe is not completed");
            return 105;

        } else if (!Utils.isSamsungAccountLogin(context)) {
            MdecLogger.e(LOG_TAG, "onPerformAction : sa is not sign in");
            return 105;

        } else if (!ConnectivityUtils.isNetworkConnected(context)) {
            MdecLogger.e(LOG_TAG, "onPerformAction : network is unavailable");
            return 103;
        } else if (Utils.isChinaSimPresentInGlobalPD(context)) {
            MdecLogger.i(LOG_TAG, "China sim present in non-chinese PD, blocking CMC from routine");
            NotificationChannelUtils.postNotificationForChinaSIMInGlobalPd(context);
            ServiceActivationHelper.setAllActivations(context, ServiceConfigEnums.CMC_ACTIVATION.off);
            return 108;
        }
        return 0;
    }

    @Override
    public void checkValidity(Context context, String action, ParameterValues params, long timeout, ResponseCallback<ActionValidity> result) {
        MdecLogger.d(LOG_TAG, "checkValidity");
        // Delegates to the RoutineActionHandler default, as do the preview image and template
        // callbacks; this class adds only logging.
        RoutineActionHandler.super.checkValidity(context, action, params, timeout, result);
    }

    @Override
    public SupportStatus isSupported(Context context, String action){
        MdecLogger.d(LOG_TAG, "isSupported");
        // Call forking is required for either action.
        if (!ServiceConfigHelper.isCallforkingCapabilitySupported()) {
            return SupportStatus.NOT_SUPPORTED;
        }

        // Without message sync only the call-only tag is supported; for example,
        // routine_action_cmc returns NOT_SUPPORTED here.
        if (!ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            if (ROUTINE_TAG_CALL_ONLY.equals(action)) {
                return SupportStatus.SUPPORTED;
            }
            return SupportStatus.NOT_SUPPORTED;
        }

        // With both capabilities only the call-and-text tag is offered, so the call-only tag
        // becomes NOT_SUPPORTED.
        if (ROUTINE_TAG_CALL_AND_TEXT.equals(action)) {
            return SupportStatus.SUPPORTED;
        }
        return SupportStatus.NOT_SUPPORTED;
    }

    @Override
    public void getParameterLabel(Context context, String action, ParameterValues params, long timeout, ResponseCallback<String> result) {
        MdecLogger.d(LOG_TAG, "getParameterLabel");
        // Responds with the label stored in the action parameters, or an empty string when none
        // was stored; a response is sent in both cases.
        String paramValue = params.getString("extra_config_label_params", "");
        if(paramValue.isEmpty() == false){
            result.setResponse(paramValue);
        }else{
            result.setResponse("");
        }
    }

    @Override
    public void getCurrentParameterValues(Context context, String action, ParameterValues params, long timeout, ResponseCallback<ParameterValues> result) {
        // The current routine activation key is put under extra_config_params, the key the perform
        // handlers read as the target state.
        String paramValue = ServiceActivationHelper.getRoutineActivationKey(context);
        MdecLogger.d(LOG_TAG, "getCurrentParameterValues : " + paramValue);
        ParameterValues value = ParameterValues.newInstance();
        value.put("extra_config_params", paramValue);
        result.setResponse(value);
    }

    @Override
    public void getPreviewImageFileDescriptor(Context context, String action, ParameterValues params, long timeout, ResponseCallback<ParcelFileDescriptor> result) {
        MdecLogger.d(LOG_TAG, "getPreviewImageFileDescriptor");
        RoutineActionHandler.super.getPreviewImageFileDescriptor(context, action, params, timeout, result);
    }

    /**
     * Drives call and message activation toward the state named by tag, starting only the services
     * whose current on/off state differs from the target; for example, callOnly with both services
     * on starts only message deactivation. A tag matching no ROUTINE_ACTIVATION_STATE string,
     * including the empty default, does nothing.
     */
    private void startServiceActivation(Context context, String tag){
        if (ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callAndMessage.getStr().equals(tag)) {
            if (!ServiceActivationHelper.isCmcCallOn(context)) {
                MdecLogger.d(LOG_TAG, "onAction : try cmcCallActivation");
                ServiceUtils.startSetCallActivation(context);
            }
            if (!ServiceActivationHelper.isCmcMsgOn(context)) {
                MdecLogger.d(LOG_TAG, "onAction : try cmcMessageActivation");
                ServiceUtils.startSetMessageActivation(context);
            }
        } else if (ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.callOnly.getStr().equals(tag)) {
            if (!ServiceActivationHelper.isCmcCallOn(context)) {
                MdecLogger.d(LOG_TAG, "onAction : try cmcCallActivation");
                ServiceUtils.startSetCallActivation(context);
            }
            if (ServiceActivationHelper.isCmcMsgOn(context)) {
                MdecLogger.d(LOG_TAG, "onAction : try cmcMessageDeactivation");
                ServiceUtils.startSetMessageDeactivation(context);
            }
        } else if (ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.messageOnly.getStr().equals(tag)) {
            if (ServiceActivationHelper.isCmcCallOn(context)) {
                MdecLogger.d(LOG_TAG, "onAction : try cmcCallDeactivation");
                ServiceUtils.startSetCallDeactivation(context);
            }
            if (!ServiceActivationHelper.isCmcMsgOn(context)) {
                MdecLogger.d(LOG_TAG, "onAction : try cmcMessageActivation");
                ServiceUtils.startSetMessageActivation(context);
            }
        } else if (ServiceConfigEnums.ROUTINE_ACTIVATION_STATE.none.getStr().equals(tag)) {
            if (ServiceActivationHelper.isCmcCallOn(context)) {
                MdecLogger.d(LOG_TAG, "onAction : try cmcCallDeactivation");
                ServiceUtils.startSetCallDeactivation(context);
            }

            if (ServiceActivationHelper.isCmcMsgOn(context)) {
                MdecLogger.d(LOG_TAG, "onAction : try cmcMessageDeactivation");
                ServiceUtils.startSetMessageDeactivation(context);
            }
        }
    }

    @Override
    public void onPerformAction(Context context, String action, ParameterValues params, long timeout, ActionResultCallback result) {
        // Any non-zero status stops the action before any activation change and is reported as the
        // error code, which getErrorMessage can turn into text.
        final int status = getValidStatus(context);
        MdecLogger.d(LOG_TAG, "onPerformAction( status  : " + status + ")");
        if (status != 0) {
            result.actionFinished(new ActionResult.Error(status));
            return;
        }

        // Activation runs later on the main thread, so the SUCCESS below is reported before it
        // runs and regardless of whether the activation requests succeed.
        new Handler(Looper.getMainLooper()).post(() -> {
            String tag = params.getString("extra_config_params", "");
            startServiceActivation(context, tag);
        });

        result.actionFinished(new ActionResult.Default(ActionResult.ResultCode.SUCCESS));
    }

    @Override
    public void onPerformReverseAction(Context context, String actionId, ParameterValues params, long timeout) {
        // Applies the state given in params the same way as onPerformAction, but with no
        // getValidStatus checks and no result callback.
        String tag = params.getString("extra_config_params", "");
        MdecLogger.d(LOG_TAG, "onPerformReverseAction : " + tag);

        new Handler(Looper.getMainLooper()).post(() -> {
            startServiceActivation(context, tag);
        });
    }

    @Override
    public ErrorContents onRequestErrorDialogContents(Context context, String action, int errorCode, long timeout) {
        MdecLogger.d(LOG_TAG, "onRequestErrorDialogContents error " + errorCode);
        // The dialog text comes from getErrorMessage, so unknown codes fall back to the general
        // error.
        return new ErrorContents.Builder(getErrorMessage(context, errorCode)).build();
    }

    @Override
    public UiTemplate onRequestTemplateContents(Context context, String action) {
        MdecLogger.d(LOG_TAG, "onRequestTemplateContents");
        return RoutineActionHandler.super.onRequestTemplateContents(context, action);
    }
}
