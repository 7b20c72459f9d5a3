/*
 * Static helpers that decide which setup and settings dialogs a device needs and build the text
 * for the dialog about changing default call and message apps. The is...Required checks each
 * combine device type, default-app status, SIM state, country and account state read from shared
 * helpers. isDialogRequiredAfterPermissionPage ORs several of them into one answer. Dialog text is
 * built in two steps: getDefaultAppDialogTagPD or getDefaultAppDialogTagSD turns the current
 * default-app status into a tag, and getHeaderBodyDefaultAppDialog then resolves that tag through
 * the two static maps into header and body strings. Network errors are reported either as a system
 * broadcast or, in the fallback case, as a toast.
 */
package com.samsung.android.cmcsettings.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.constants.CountryConstants;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.systemconfig.SystemConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdeccommon.utils.DefaultApplicationUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.HashMap;
import java.util.Map;

public class DialogUtil {
    private static final String LOG_TAG = "mdec/" + DialogUtil.class.getSimpleName();
    /**
     * Keys of the map returned by getHeaderBodyDefaultAppDialog.
     */
    public static final String HEADER_STRING = "header";
    public static final String BODY_STRING = "body";

    /**
     * Status codes from getNetworkStatus; the non-toast codes are sent unchanged as the "type"
     * extra of the data-connection-error broadcast.
     */
    private static final int NETWORK_ERROR_FLIGHT_MODE_ON = 0;
    private static final int NETWORK_ERROR_MOBILE_DATA_OFF = 1;
    private static final int NETWORK_ERROR_DATA_ROAMING_OFF = 2;
    private static final int NETWORK_ERROR_NO_SIGNAL = 4;

    // Default app dialog tag -> string resource of the dialog header / body
    public static Map<String, Integer> defaultAppDialogHeaderMap = new HashMap<>();
    /**
     * Both maps hold the same twelve tags, the ones getDefaultAppDialogTagPD and
     * getDefaultAppDialogTagSD can return. Several tags share one string resource, so a new tag
     * needs an entry in both maps and a case in both text builders.
     */
    public static Map<String, Integer> defaultAppDialogBodyMap = new HashMap<>();

    static {
        defaultAppDialogHeaderMap.put("thirdPartyCallMessageSMonlyPreloadedPD",
                R.string.third_party_call_msg_sm_only_dialog_header_pd_sd);
        defaultAppDialogHeaderMap.put("thirdPartyCallMessageAMonlyPreloadedPD",
                R.string.third_party_call_msg_am_or_sm_am_dialog_header_pd);
        defaultAppDialogHeaderMap.put("thirdPartyCallMessageSMAMbothPreloadedPD",
                R.string.third_party_call_msg_am_or_sm_am_dialog_header_pd);
        defaultAppDialogHeaderMap.put("samsungCallThirdPartyMessageSMonlyPreloadedPD",
                R.string.samsung_call_third_party_msg_sm_or_am_dialog_header_pd);
        defaultAppDialogHeaderMap.put("samsungCallThirdPartyMessageAMonlyPreloadedPD",
                R.string.samsung_call_third_party_msg_sm_or_am_dialog_header_pd);
        defaultAppDialogHeaderMap.put("samsungCallThirdPartyMessageSMAMbothPreloadedPD",
                R.string.samsung_call_third_party_msg_sm_am_dialog_header_pd);
        defaultAppDialogHeaderMap.put("thirdPartyCallSamsungMessagePD",
                R.string.third_party_call_samsung_msg_dialog_header_pd_sd);
        defaultAppDialogHeaderMap.put("thirdPartyCallMessageSD",
                R.string.third_party_call_msg_sm_only_dialog_header_pd_sd);
        defaultAppDialogHeaderMap.put("samsungCallThirdPartyMessageSD",
                R.string.samsung_call_third_party_msg_dialog_header_sd);
        defaultAppDialogHeaderMap.put("thirdPartyCallSamsungMessageSD",
                R.string.third_party_call_samsung_msg_dialog_header_pd_sd);
        defaultAppDialogHeaderMap.put("thirdPartyCallPD",
                R.string.third_party_call_samsung_msg_dialog_header_pd_sd);
        defaultAppDialogHeaderMap.put("thirdPartyCallSD",
                R.string.third_party_call_samsung_msg_dialog_header_pd_sd);

        defaultAppDialogBodyMap.put("thirdPartyCallMessageSMonlyPreloadedPD",
                R.string.third_party_call_msg_sm_only_dialog_body_pd_sd);
        defaultAppDialogBodyMap.put("thirdPartyCallMessageAMonlyPreloadedPD",
                R.string.third_party_call_msg_am_only_dialog_body_pd);
        defaultAppDialogBodyMap.put("thirdPartyCallMessageSMAMbothPreloadedPD",
                R.string.third_party_call_msg_sm_am_dialog_body_pd);
        defaultAppDialogBodyMap.put("samsungCallThirdPartyMessageSMonlyPreloadedPD",
                R.string.samsung_call_third_party_msg_sm_or_am_dialog_body_pd);
        defaultAppDialogBodyMap.put("samsungCallThirdPartyMessageAMonlyPreloadedPD",
                R.string.samsung_call_third_party_msg_sm_or_am_dialog_body_pd);
        defaultAppDialogBodyMap.put("samsungCallThirdPartyMessageSMAMbothPreloadedPD",
                R.string.samsung_call_third_party_msg_sm_am_dialog_body_pd);
        defaultAppDialogBodyMap.put("thirdPartyCallSamsungMessagePD",
                R.string.third_party_call_samsung_msg_dialog_body_pd);
        defaultAppDialogBodyMap.put("thirdPartyCallMessageSD",
                R.string.third_party_call_msg_sm_only_dialog_body_pd_sd);
        defaultAppDialogBodyMap.put("samsungCallThirdPartyMessageSD",
                R.string.samsung_call_third_party_msg_dialog_body_sd);
        defaultAppDialogBodyMap.put("thirdPartyCallSamsungMessageSD",
                R.string.third_party_call_samsung_msg_dialog_body_sd);
        defaultAppDialogBodyMap.put("thirdPartyCallPD",
                R.string.third_party_call_samsung_msg_dialog_body_pd);
        defaultAppDialogBodyMap.put("thirdPartyCallSD",
                R.string.third_party_call_samsung_msg_dialog_body_sd);
    }


    /**
     * True if any of the dialogs shown after the permission page still applies. The SIM, China-SIM
     * and change-device checks only count when the device type is 1. The default-app, consent and
     * age checks apply to every device type.
     */
    public static boolean isDialogRequiredAfterPermissionPage(Context context) {
        boolean isPrimaryDeviceDialogNeeded =
                Utils.getMyDeviceType(context) == 1
                        && (Utils.isChinaSimPresentInGlobalPD(context)
                        || isSimOobeDialogRequired(context)
                        || MdecInterfaceFactory.getMdecInterface().isNeededToChangePD());

        // Checks are evaluated left to right and stop at the first true one, so later helpers may
        // not be queried at all.
        return (isPrimaryDeviceDialogNeeded || isChangeDefaultAppDialogRequired(context)
                || isNeedToCheckAMConsent(context) || isAgeVerificationDialogRequired(context));
    }

    /**
     * Which status means "no change needed" depends on message sync. With it supported, any status
     * other than 0 needs the dialog; without it, any status other than 4 does. For example, status
     * 4 returns false without message sync but true with it.
     */
    public static boolean isChangeDefaultAppDialogRequired(Context context) {
        if (!DefaultApplicationUtils.isDefaultAppFeatureSupported(context)) {
            return false;
        }
        int defaultAppStatus = DefaultApplicationUtils.getDefaultApplicationStatus(context);
        if (ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            return defaultAppStatus != 0;
        }
        return defaultAppStatus != 4;
    }

    /**
     * Statuses 0, 1 and 4 need no call-app dialog, so only values such as 2, 3 or 5 return true.
     */
    public static boolean isChangeDefaultCallAppDialogRequired(Context context) {
        if (!DefaultApplicationUtils.isDefaultAppFeatureSupported(context)) {
            return false;
        }
        int defaultAppStatus = DefaultApplicationUtils.getDefaultApplicationStatus(context);
        return defaultAppStatus != 0
                && defaultAppStatus != 1
                && defaultAppStatus != 4;
    }

    /**
     * Only statuses 0 and 2 skip the message-app dialog; for example, status 1 or 3 returns true.
     */
    public static boolean isChangeDefaultMessageAppDialogRequired(Context context) {
        if (!DefaultApplicationUtils.isDefaultAppFeatureSupported(context)) {
            return false;
        }
        int defaultAppStatus = DefaultApplicationUtils.getDefaultApplicationStatus(context);
        return defaultAppStatus != 0
                && defaultAppStatus != 2;
    }

    /**
     * Never needed without message sync or on device type 2. Otherwise it is needed only when the
     * status is 0 or 2 and the helper reports AM as default.
     */
    public static boolean isNeedToCheckAMConsent(Context context) {
        if (!ServiceConfigHelper.isMsgSyncCapabilitySupported() || Utils.getMyDeviceType(context) == 2) {
            return false;
        }
        int defaultAppStatus = DefaultApplicationUtils.getDefaultApplicationStatus(context);
        return (defaultAppStatus == 0 || defaultAppStatus == 2)
                && DefaultApplicationUtils.isAmDefault(context);
    }

    /**
     * All four conditions must hold: a US device, device type 1, an SPI agreement status other
     * than agree, and OOBE already set.
     */
    public static boolean isSPIAgreementDialogRequired(Context context) {
        return (CommonUtils.isUsDevice() && (Utils.getMyDeviceType(context) == 1
                && ServiceConfigHelper.getSPIAgreementStatus(context) != ServiceConfigEnums.SPI_AGREEMENT_STATUS.agree
                && CMCDatabaseHelper.isOOBEset(context)));
    }

    public static boolean isParentAgreementLMSRequired(Context context) {
        return CountryUtils.getCountryCode(context).equalsIgnoreCase("kor");
    }

    /**
     * The code is uppercased before the set lookup because contains is case-sensitive. The
     * equalsIgnoreCase test would match either way.
     */
    public static boolean isParentAgreementDialogRequired(Context context) {
        String countryCode = CountryUtils.getCountryCode(context).toUpperCase();
        return (countryCode.equalsIgnoreCase("kor")
                || CountryConstants.REGION_SUPPORT_CHILD_ACCOUNT_IN_EU.contains(countryCode));
    }

    /**
     * Only device type 1 with a SIM present qualifies. It then needs exactly two active
     * subscriptions, OOBE not yet set, SIMs present and active in both slots, and eSIM hiding for
     * CBRS off. A null SubscriptionManager counts as zero subscriptions, so the result is false.
     */
    public static boolean isSimOobeDialogRequired(Context context) {
        if ((Utils.getMyDeviceType(context) == 1)
                && !SimUtils.isNoSIM(context)) {
            SubscriptionManager subManager = context.getSystemService(SubscriptionManager.class);
            int getActiveSubscriptionCount = (subManager != null) ? subManager.getActiveSubscriptionInfoCount() : 0;
            if (getActiveSubscriptionCount != 2 || CMCDatabaseHelper.isOOBEset(context)
                    || !SimUtils.isSimPresentInBothSlotsAndBothActive(context)
                    || SimUtils.isEnableHidingEsimForCBRS(context)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * With one SIM, only the slot holding it is checked. With two SIMs, the dialog is needed only
     * when both are inactive. With zero or any other count it returns false.
     */
    public static boolean isNoActiveSimDialogRequired(Context context) {
        int simCount = SimUtils.getPresentSimCount(context);
        if (simCount == 1) {
            return !SimUtils.isSimActive(context, SimUtils.getSlotWithSimCard(context));
        } else if (simCount == 2) {
            return SimUtils.isBothSimInactive(context);
        }

        return false;
    }

    /**
     * Causes are tested in a fixed priority. Airplane mode wins, then mobile data off (only
     * counted when a SIM is present), then roaming without data roaming enabled. Anything else
     * falls through to NETWORK_ERROR_NO_SIGNAL.
     */
    public static int getNetworkStatus(Context context) {
        int networkStatus;
        if (SystemConfigHelper.isAirplaneModeOn(context)) {
            networkStatus = NETWORK_ERROR_FLIGHT_MODE_ON;
        } else if (!SystemConfigHelper.isMobileDataOn(context) && !SimUtils.isNoSIM(context)) {
            networkStatus = NETWORK_ERROR_MOBILE_DATA_OFF;
        } else if (SimUtils.isDataRoaming(context) && !SystemConfigHelper.isDataRoamingOn(context)) {
            networkStatus = NETWORK_ERROR_DATA_ROAMING_OFF;
        } else {
            networkStatus = NETWORK_ERROR_NO_SIGNAL;
        }
        MdecLogger.d(LOG_TAG, "getNetworkStatus : networkStatus = " + networkStatus);
        return networkStatus;
    }

    /**
     * The no-signal fallback has no broadcast code of its own here, so it is shown as a toast;
     * every other status goes out as a broadcast.
     */
    public static void sendBroadcastForNetworkErrorPopup(Context context) {
        int status = getNetworkStatus(context);
        if (status == NETWORK_ERROR_NO_SIGNAL) {
            showNetworkErrorToast();
        } else {
            sendBroadcastForNetworkErrorPopup(context, status);
        }
    }

    private static void showNetworkErrorToast() {
        // Posting to the main looper with zero delay lets the toast be shown from any calling
        // thread. The themed application context keeps it independent of the caller's context.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Context contextWithTheme = new ContextThemeWrapper(MdecServiceApp.getAppContext(),
                    android.R.style.Theme_DeviceDefault_Light);
            Toast.makeText(contextWithTheme, R.string.error_wifi_connection_toast,
                    Toast.LENGTH_LONG).show();
        }, 0L);
    }

    private static void sendBroadcastForNetworkErrorPopup(Context context, int status) {
        Intent intent = new Intent("com.samsung.systemui.popup.intent.DATA_CONNECTION_ERROR");
        intent.putExtra("type", status);
        context.sendBroadcast(intent);
    }

    /**
     * Null or empty input gives false; otherwise the package name must equal one fixed package
     * exactly, with case counting.
     */
    public static boolean isAMSelectedOnChooserDialog(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return packageName.equals(
                "com.google.android.apps.messaging");
    }

    public static boolean isAgeVerificationDialogRequired(Context context) {
        return Utils.isLimitedSupportForChild(context) && !Utils.isRegisteredChildAccount(context);
    }

    /**
     * For statuses 1 and 3 the tag also depends on the installed messaging-app status (1201, 1202
     * or 1203). For example, status 3 with 1202 yields "thirdPartyCallMessageSMonlyPreloadedPD".
     * Any unmatched status, including 0 and 4, yields "", and getHeaderBodyDefaultAppDialog turns
     * that into an empty map.
     */
    public static String getDefaultAppDialogTagPD(Context context) {
        int defaultAppStatus = DefaultApplicationUtils.getDefaultApplicationStatus(context);
        int defaultMessagingApp = DefaultApplicationUtils.getInstalledDefaultMsgAPPStatus(context);

        switch (defaultAppStatus) {
            case 1:
                return getTagForSamsungCallThirdPartyMessageAppSetPD(defaultMessagingApp);
            case 2:
                return "thirdPartyCallSamsungMessagePD";
            case 3:
                return getTagForThirdPartyCallMessageAppSetPD(defaultMessagingApp);
            case 5:
                return "thirdPartyCallPD";
            default:
                return "";
        }
    }

    /**
     * Unlike the PD variant, this one does not look at the messaging app, so each of statuses 1,
     * 2, 3 and 5 maps to exactly one tag, and any other status gives "".
     */
    public static String getDefaultAppDialogTagSD(Context context) {
        switch (DefaultApplicationUtils.getDefaultApplicationStatus(context)) {
            case 1:
                return "samsungCallThirdPartyMessageSD";
            case 2:
                return "thirdPartyCallSamsungMessageSD";
            case 3:
                return "thirdPartyCallMessageSD";
            case 5:
                return "thirdPartyCallSD";
            default:
                return "";
        }
    }

    /**
     * Messaging-app statuses other than 1201, 1202 and 1203 give "", which leaves no dialog text.
     */
    private static String getTagForThirdPartyCallMessageAppSetPD(int defaultMessagingApp) {
        switch (defaultMessagingApp) {
            case 1201:
                return "thirdPartyCallMessageSMAMbothPreloadedPD";
            case 1202:
                return "thirdPartyCallMessageSMonlyPreloadedPD";
            case 1203:
                return "thirdPartyCallMessageAMonlyPreloadedPD";
        }
        return "";
    }

    private static String getTagForSamsungCallThirdPartyMessageAppSetPD(int defaultMessagingApp) {
        switch (defaultMessagingApp) {
            case 1201:
                return "samsungCallThirdPartyMessageSMAMbothPreloadedPD";
            case 1202:
                return "samsungCallThirdPartyMessageSMonlyPreloadedPD";
            case 1203:
                return "samsungCallThirdPartyMessageAMonlyPreloadedPD";
        }
        return "";
    }

    /**
     * The resource id is looked up first; the switch only decides the format argument. The two
     * single-preloaded-app tags get the SM or AM app name, the other listed tags use the plain
     * string, and an unlisted tag returns "".
     */
    private static String getDefaultAppDialogHeaderText(Context mContext, String tag) {
        int textId =  defaultAppDialogHeaderMap.get(tag);
        switch (tag) {
            case "samsungCallThirdPartyMessageSMonlyPreloadedPD":
                return mContext.getString(textId, DefaultApplicationUtils.getSmAppName(mContext));
            case "samsungCallThirdPartyMessageAMonlyPreloadedPD":
                return mContext.getString(textId, DefaultApplicationUtils.getAmAppName(mContext));
            case "thirdPartyCallMessageSMonlyPreloadedPD":
            case "thirdPartyCallMessageAMonlyPreloadedPD":
            case "thirdPartyCallMessageSMAMbothPreloadedPD":
            case "samsungCallThirdPartyMessageSMAMbothPreloadedPD":
            case "thirdPartyCallSamsungMessagePD":
            case "thirdPartyCallPD":
            case "thirdPartyCallSamsungMessageSD":
            case "samsungCallThirdPartyMessageSD":
            case "thirdPartyCallMessageSD":
            case "thirdPartyCallSD":
                return mContext.getString(textId);
        }
        return "";
    }

    /**
     * An empty or null tag returns an empty map with neither key, so callers must handle missing
     * HEADER_STRING and BODY_STRING entries.
     */
    public static Map<String, String> getHeaderBodyDefaultAppDialog(Context mContext, String tag) {
        MdecLogger.i(LOG_TAG, "change default app dialog tag: " +  tag);
        Map<String, String> headerBodyMap = new HashMap<>();
        if (TextUtils.isEmpty(tag)) {
            return headerBodyMap;
        }
        headerBodyMap.put(HEADER_STRING, getDefaultAppDialogHeaderText(mContext, tag));
        headerBodyMap.put(BODY_STRING, getDefaultAppDialogBodyText(mContext, tag));
        return headerBodyMap;
    }

    /**
     * The body uses different format arguments from the header. Two tags get the SM or AM app
     * name, six get the name from Utils.getAppName, and four use the plain string, so the two
     * switches must be edited separately.
     */
    private static String getDefaultAppDialogBodyText(Context mContext, String tag) {
        int textId =  defaultAppDialogBodyMap.get(tag);
        switch (tag) {
            case "samsungCallThirdPartyMessageSMonlyPreloadedPD":
                return mContext.getString(textId, DefaultApplicationUtils.getSmAppName(mContext));
            case "samsungCallThirdPartyMessageAMonlyPreloadedPD":
                return mContext.getString(textId, DefaultApplicationUtils.getAmAppName(mContext));
            case "thirdPartyCallMessageSMonlyPreloadedPD":
            case "thirdPartyCallMessageAMonlyPreloadedPD":
            case "thirdPartyCallSamsungMessageSD":
            case "samsungCallThirdPartyMessageSD":
            case "thirdPartyCallMessageSD":
            case "thirdPartyCallSD":
                return mContext.getString(textId, Utils.getAppName(mContext));
            case "samsungCallThirdPartyMessageSMAMbothPreloadedPD":
            case "thirdPartyCallSamsungMessagePD":
            case "thirdPartyCallPD":
            case "thirdPartyCallMessageSMAMbothPreloadedPD":
                return mContext.getString(textId);
        }
        return "";
    }

    /**
     * mContext must be a FragmentActivity and the fragment under the tag must be a
     * CMCBaseDialogFragment, because both are cast directly. If no fragment has the tag, nothing
     * happens. dismissAllowingStateLoss allows closing after the activity state has been saved.
     */
    public static void closeDialogFragment(Context mContext, String tag) {
        MdecLogger.d(LOG_TAG, "closeDialogFragment " + tag);
        CMCBaseDialogFragment dialogFragment =
                (CMCBaseDialogFragment) ((FragmentActivity) mContext)
                        .getSupportFragmentManager().findFragmentByTag(tag);
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

}
