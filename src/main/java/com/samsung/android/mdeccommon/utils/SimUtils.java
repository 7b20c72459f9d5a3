/*
 * Answers SIM and subscription questions by combining live SubscriptionManager and
 * TelephonyManager queries with SIM data stored through EntitlementProviderDao and parsed by
 * SimDataGenerator. getCmcDefinedSimState is the hub: it hides the opportunistic slot of a CBRS
 * pair and maps the framework SIM state to a SimState, refining the absent and not-ready cases
 * from stored slot data and eSIM profile checks. Presence, activity, MSISDN, counting and icon
 * methods are built on that state. Nothing is cached except one system property read at class
 * load, so every call queries the system services again and results can change between calls.
 */
package com.samsung.android.mdeccommon.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class keeps no per-instance state.
 */
public class SimUtils {

    private static final String LOG_TAG = "mdec/" + SimUtils.class.getSimpleName();

    /**
     * Plain int mirrors of SIM_SLOT.slot0, slot1 and both (0, 1 and 2), used wherever slots are
     * compared as ints.
     */
    public static int SIM_SLOT_1 = SIM_SLOT.slot0.toInt();
    public static int SIM_SLOT_2 = SIM_SLOT.slot1.toInt();
    public static int SIM_SLOT_BOTH = SIM_SLOT.both.toInt();

    /**
     * Placeholders getMsisdn returns instead of a number: Empty for an absent or hidden CBRS slot,
     * TurnedOff for an off slot, Unknown for an invalid state or an unreadable number.
     * getPDSimCount compares stored msisdns against Empty, ignoring case.
     */
    public final static String SIM_TURNED_OFF = "TurnedOff";
    public final static String SIM_EMPTY = "Empty";
    public final static String SIM_UNKNOWN = "Unknown";

    /**
     * Settings.Global keys read by getSimName; slot 0 uses the first key and every other slot
     * index uses the second.
     */
    public static final String SELECT_NAME_1 = "select_name_1";
    public static final String SELECT_NAME_2 = "select_name_2";

    /**
     * Settings.Global keys read by getSimIconIndex, routed by slot the same way as the name keys.
     */
    public static final String SELECT_ICON_1 = "select_icon_1";
    public static final String SELECT_ICON_2 = "select_icon_2";

    /**
     * Substituted by the getConverted*ForEs methods whenever the real value is empty, so those
     * methods never return an empty string.
     */
    public static final String DEFAULT_MCC_FOR_ES = "000";
    public static final String DEFAULT_MNC_FOR_ES = "000";
    public static final String DEFAULT_ICCID_FOR_ES = "000";

    /**
     * Evaluated once at class initialisation and true only when the property equals the literal
     * exactly; the empty default makes it false when the property is unset. isEsimEnabled checks
     * it first.
     */
    private final static boolean SWITCHING_SUPPORT_ESIM =
            "tsds2".equals(SemSystemProperties.get("persist.ril.esim.slotswitch", ""));

    /**
     * invalid (-1) is what failed lookups return, and both (2) stands for slots 0 and 1 together,
     * as getSelectedSlotList expands it.
     */
    public enum SIM_SLOT {
        invalid(-1), slot0(0), slot1(1), both(2);

        private final int value;
        SIM_SLOT(int slotId) { value = slotId; }
        public int toInt() { return value; }
    }

    /**
     * Returns null when the subscription service is unavailable, and the framework list itself may
     * be null, so every caller here checks for null before iterating.
     */
    @SuppressLint("MissingPermission")
    public static List<SubscriptionInfo> getActiveSubscriptionInfoList(Context context) {
        SubscriptionManager subManager =
                (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subManager == null) {
            MdecLogger.e(LOG_TAG, "subManager is null");
            return null;
        }
        return subManager.getActiveSubscriptionInfoList();
    }

    /**
     * Finds a CBRS pair: exactly two active subscriptions, one in slot 0 and one in slot 1,
     * sharing a non-null group UUID. It returns the slot of the opportunistic member. Example:
     * both in group G and only slot 1 opportunistic gives slot1. Slot 0 is tested first, so if
     * both are opportunistic the result is slot0. Different groups, or no opportunistic member,
     * give invalid.
     */
    public static SIM_SLOT getCBRSSimSlotIndex(Context context) {
        SubscriptionManager subManager =
                (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subManager == null) {
            MdecLogger.e(LOG_TAG, "subManager is null");
            return SIM_SLOT.invalid;
        }
        // Any count other than two, including a single SIM, ends detection before the slots are
        // read.
        if (subManager.getActiveSubscriptionInfoCount() != 2) {
            MdecLogger.i(LOG_TAG, "getActiveSubscriptionInfoCount is not 2");
            return SIM_SLOT.invalid;
        }
        SubscriptionInfo subInfo1 = subManager.getActiveSubscriptionInfoForSimSlotIndex(SIM_SLOT_1);
        SubscriptionInfo subInfo2 = subManager.getActiveSubscriptionInfoForSimSlotIndex(SIM_SLOT_2);
        if (subInfo1 == null || subInfo2 == null) {
            MdecLogger.i(LOG_TAG, "subscriptionInfo is null");
            return SIM_SLOT.invalid;
        }
        MdecLogger.d(LOG_TAG, "subInfo1.getGroupUuid()(" + subInfo1.getGroupUuid() +
                "), subInfo1.isOpportunistic()(" + subInfo1.isOpportunistic() +
                "), subInfo2.getGroupUuid()(" + subInfo2.getGroupUuid() +
                "), subInfo2.isOpportunistic()(" + subInfo2.isOpportunistic() + ")");
        // The null check on the first UUID guards the equals call; a null second UUID just makes
        // equals false.
        if (subInfo1.getGroupUuid() != null &&
                subInfo1.getGroupUuid().equals(subInfo2.getGroupUuid())) {
            MdecLogger.i(LOG_TAG,
                    "CBRS concept enabled : subInfo1 isOpportunistic(" + subInfo1.isOpportunistic() +
                            "), subInfo2 isOpportunistic(" + subInfo2.isOpportunistic() + ")");
            return subInfo1.isOpportunistic() ? SIM_SLOT.slot0 : (subInfo2.isOpportunistic() ? SIM_SLOT.slot1 : SIM_SLOT.invalid);
        }
        return SIM_SLOT.invalid;
    }

    /**
     * The opportunistic slot of a CBRS pair is reported absent before the framework is asked,
     * which hides it from every presence check. Ready maps to on and unknown maps to off. Absent
     * and not-ready are refined by helpers. Any other framework state, or -1 when TelephonyManager
     * is unavailable, maps to invalid. Because invalid is also -1, a slotId of -1 matches a failed
     * CBRS lookup and comes back absent.
     */
    public static SimState getCmcDefinedSimState(Context context, int slotId) {
        if (getCBRSSimSlotIndex(context).toInt() == slotId) {
            return SimState.absent;
        }
        int tmSimState = getSimState(context, slotId);
        MdecLogger.i(LOG_TAG, "tmSimState : slotIndex(" + slotId + "), tmSimState(" + tmSimState + ")");

        if (tmSimState == TelephonyManager.SIM_STATE_ABSENT) {
            return getSimStateFromAbsent(context, slotId);
        } else if (tmSimState == TelephonyManager.SIM_STATE_READY) {
            return SimState.on;
        } else if (tmSimState == TelephonyManager.SIM_STATE_NOT_READY) {
            return getSimStateFromNotReady(context, slotId);
        } else if (tmSimState == TelephonyManager.SIM_STATE_UNKNOWN) {
            return SimState.off;
        }
        return SimState.invalid;
    }

    /**
     * ICCID of the active subscription in the slot, or "000" when there is none or it is empty.
     */
    public static String getConvertedIccIdForEs(Context context, int slotIndex) {
        String iccId = getIccId(context, slotIndex);
        return TextUtils.isEmpty(iccId) ? DEFAULT_ICCID_FOR_ES : iccId;
    }

    /**
     * Example: operator "12345" gives mcc "123". An operator shorter than five characters, or a
     * missing one, gives "000".
     */
    public static String getConvertedMccForEs(Context context, int slotId) {
        String mcc = getMcc(context, slotId);
        return TextUtils.isEmpty(mcc) ? DEFAULT_MCC_FOR_ES : mcc;
    }

    /**
     * Example: operator "12345" gives mnc "45" and "123456" gives "456". A short or missing
     * operator gives "000".
     */
    public static String getConvertedMncForEs(Context context, int slotId) {
        String mnc = getMnc(context, slotId);
        return TextUtils.isEmpty(mnc) ? DEFAULT_MNC_FOR_ES : mnc;
    }

    /**
     * Slot index of the default data subscription. It returns -1 when no SIM is present or that
     * subscription is not active. The presence check runs first, so the subscription service is
     * queried only when a SIM counts as present.
     */
    public static int getDataEnabledSIM(Context context) {
        int slotId;
        if (getPresentSimCount(context) < 1) {
            MdecLogger.i(LOG_TAG, "getDataEnabledSIM: getPresentSimCount is less than 1: return -1");
            return SIM_SLOT.invalid.toInt();
        }
        SubscriptionManager subManager
                = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo subInfo
                = subManager.getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId());
        if (subInfo == null) {
            MdecLogger.i(LOG_TAG, "getDataEnabledSIM: subInfo is null: return -1");
            return SIM_SLOT.invalid.toInt();
        }
        slotId = subInfo.getSimSlotIndex();
        MdecLogger.i(LOG_TAG, "slotId = " + slotId);
        return slotId;
    }

    /**
     * Slot 0 wins over slot 1 regardless of list order. Examples: [1, 0] gives 0, [1] gives 1, and
     * [2] or an empty list gives -1.
     */
    public static int getHighPrioritySlot(ArrayList<Integer> sims) {
        if (sims.contains(SIM_SLOT.slot0.toInt())) {
            return SIM_SLOT.slot0.toInt();
        }
        if (sims.contains(SIM_SLOT.slot1.toInt())) {
            return SIM_SLOT.slot1.toInt();
        }
        MdecLogger.e(LOG_TAG, "not contain valid slot idx");
        return SIM_SLOT.invalid.toInt();
    }

    /**
     * Takes the first active subscription whose slot matches and stops there even if its ICCID is
     * empty, returning "" in that case. It also returns "" when there is no list or no match.
     */
    private static String getIccId(Context context, int slotId) {
        List<SubscriptionInfo> subscriptionInfoList = getActiveSubscriptionInfoList(context);
        if (subscriptionInfoList == null) {
            return "";
        }
        String retIccId = "";
        for (SubscriptionInfo subInfo : subscriptionInfoList) {
            if (subInfo == null) {
                continue;
            }
            if (subInfo.getSimSlotIndex() == slotId) {
                String iccId = subInfo.getIccId();
                if (!TextUtils.isEmpty(iccId)) {
                    retIccId = iccId;
                }
                break;
            }
        }
        return retIccId;
    }

    /**
     * Returns "" only when TelephonyManager is unavailable; otherwise it passes on whatever
     * getDeviceId returns.
     */
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            MdecLogger.i(LOG_TAG, "getTelephonyManagerFromSlotId: telephonyManager is null");
            return "";
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Takes the first three characters of the slot's operator code. Operator codes shorter than
     * five characters, and a null context, yield "".
     */
    public static String getMcc(Context context, int slotId) {
        String mcc = "";
        if (context == null) {
            MdecLogger.i(LOG_TAG, "context is null");
            return mcc;
        }
        String simOperator = getSIMOperator(context, slotId);
        if (simOperator != null && simOperator.length() >= 5) {
            String temp = simOperator.substring(0, 3);
            if (!TextUtils.isEmpty(temp)) mcc = temp;
        }
        return mcc;
    }

    /**
     * Takes everything after the third character, so a five-character operator gives two digits
     * and a six-character one gives three.
     */
    public static String getMnc(Context context, int slotId) {
        String mnc = "";
        if (context == null) {
            MdecLogger.i(LOG_TAG, "context is null");
            return mnc;
        }
        String simOperator = getSIMOperator(context, slotId);
        if (simOperator != null && simOperator.length() >= 5) {
            String temp = simOperator.substring(3);
            if (!TextUtils.isEmpty(temp)) mnc = temp;
        }
        return mnc;
    }

    /**
     * Returns a placeholder for every state but on; on, and any state not listed, fall through to
     * the SubscriptionManager number. The CBRS check here and the one inside getCmcDefinedSimState
     * both lead to Empty for the hidden slot.
     */
    public static String getMsisdn(Context context, int slotId) {
        if (getCBRSSimSlotIndex(context).toInt() == slotId) {
            return SIM_EMPTY;
        }
        SimState state = getCmcDefinedSimState(context, slotId);

        switch (state) {
            case absent:
                return SIM_EMPTY;
            case off:
                return SIM_TURNED_OFF;
            case invalid:
                return SIM_UNKNOWN;
            default:
                return getMsisdnFromSubManager(context, slotId);
        }
    }

    /**
     * Reads the line-1 number through a TelephonyManager bound to the first active subscription in
     * the slot. It returns "" when the list is null or no entry matches, and the framework value
     * as is otherwise.
     */
    public static String getMsisdnFromSIM(Context context, int slotId) {
        String msisdn = "";
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<SubscriptionInfo> mSubscriptionInfoList = getActiveSubscriptionInfoList(context);
        if (mSubscriptionInfoList == null) {
            MdecLogger.i(LOG_TAG, "cannot read msisdn");
            return msisdn;
        }
        MdecLogger.i(LOG_TAG, "getActiveSubscriptionInfoList size : " + mSubscriptionInfoList.size());

        for (SubscriptionInfo info : mSubscriptionInfoList) {
            if (info.getSimSlotIndex() == slotId) {
                msisdn = telephonyManager.createForSubscriptionId(info.getSubscriptionId())
                        .getLine1Number();
                break;
            }
        }
        return msisdn;
    }

    /**
     * Unlike getMsisdnFromSIM, this reads SubscriptionManager.getPhoneNumber and returns Unknown
     * rather than an empty string on every failure path, including an empty number.
     */
    private static String getMsisdnFromSubManager(Context context, int slotId) {
        String phoneNumber;
        SubscriptionManager subManager =
                (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subManager == null) {
            return SIM_UNKNOWN;
        }
        List<SubscriptionInfo> subList = subManager.getActiveSubscriptionInfoList();
        if (subList == null) {
            return SIM_UNKNOWN;
        }
        for (SubscriptionInfo subInfo : subList) {
            if (subInfo == null) continue;
            if (subInfo.getSimSlotIndex() == slotId) {
                // An exception for a matching entry is logged and the loop continues, so a later
                // entry with the same slot index can still answer; otherwise the result is
                // Unknown.
                try {
                    phoneNumber = subManager.getPhoneNumber(subInfo.getSubscriptionId());

                    // The number reaches the log only through MdecLogger.inspector.
                    MdecLogger.i(LOG_TAG, "phoneNumber from subManager : "
                            + (TextUtils.isEmpty(phoneNumber) ? "empty" : MdecLogger.inspector(phoneNumber)));
                    return !TextUtils.isEmpty(phoneNumber) ? phoneNumber : SIM_UNKNOWN;

                } catch (Exception e) {
                    MdecLogger.e(LOG_TAG, "subManager exception : " + e);
                }
            }
        }
        return SIM_UNKNOWN;
    }

    /**
     * Counts stored slot entries whose msisdn is not Empty, so TurnedOff and Unknown entries still
     * count. It returns -1 when the stored data cannot be parsed and skips null entries. Example:
     * entries Empty, TurnedOff give 1.
     */
    public static int getPDSimCount(Context context) {
        ArrayList<SimSlotData> allSimSlotDataList = getStoredAllSimSlotDataList(context);
        if (allSimSlotDataList == null) {
            MdecLogger.e(LOG_TAG, "allSimSlotDataList is null");
            return -1;
        }

        int simCount = 0;
        for (SimSlotData simSlotData : allSimSlotDataList) {
            if (simSlotData == null) continue;

            if (!simSlotData.getMsisdn().equalsIgnoreCase(SIM_EMPTY)) {
                simCount++;
            }
        }
        return simCount;
    }

    /**
     * Returns 0 when the device reports none of voice, SMS or data capability, which is what
     * isWifiOnlyDevice tests. Otherwise it starts from the active modem count.
     */
    public static int getPhoneSimSlotCount(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simSlotCount = 0;
        boolean isVoiceCapable = telephonyManager.isVoiceCapable();
        boolean isSmsCapable = telephonyManager.isSmsCapable();
        boolean isDataCapable = telephonyManager.isDataCapable();

        MdecLogger.i(LOG_TAG, "isVoiceCapable: " + isVoiceCapable + ", isSmsCapable: " + isSmsCapable +
                ", isDataCapable: " + isDataCapable);

        if (!(isVoiceCapable || isSmsCapable || isDataCapable)) {
            return simSlotCount;
        }

        // Example: a modem count of 2 on a device with the eSIM feature, with neither the
        // switching property nor legacy-SW support, makes isEsimEnabled false; on the matching
        // version this drops the count to 1.
        simSlotCount = telephonyManager.getActiveModemCount();
        if (CommonUtils.getOneUIVersion() == 60000) {
            // On this One UI version, drop the extra slot when eSIM is not enabled
            if(simSlotCount > 1 && !isEsimEnabled(context)) {
                simSlotCount--;
            }
        }
        MdecLogger.i(LOG_TAG, "simSlotCount = " + simSlotCount);

        return simSlotCount;
    }

    /**
     * Maps a subscription id to its slot index. It returns -1 when no SIM is present or that
     * subscription is not active. getPreferredCallSim, getPreferredDataSim and
     * getPreferredMessageSim pass the framework defaults.
     */
    public static int getPreferredSimSlot(Context context, int prefSubId) {
        int slotId;
        if (getPresentSimCount(context) < 1) {
            MdecLogger.i(LOG_TAG, "getPreferredSimSlot: getPresentSimCount is less than 1: return -1");
            return SIM_SLOT.invalid.toInt();
        }
        SubscriptionManager subManager
                = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo subInfo
                = subManager.getActiveSubscriptionInfo(prefSubId);
        if (subInfo == null) {
            MdecLogger.i(LOG_TAG, "getPreferredSimSlot: subInfo is null: return -1");
            return SIM_SLOT.invalid.toInt();
        }
        slotId = subInfo.getSimSlotIndex();
        MdecLogger.i(LOG_TAG, "getPreferredSimSlot: slotId = " + slotId);
        return slotId;
    }

    /**
     * A CBRS pair counts as exactly one SIM without checking slots, because its opportunistic slot
     * is hidden. With fewer than two phone slots only slot 0 is checked. Each presence check goes
     * through getCmcDefinedSimState, so the CBRS lookup and the framework state are queried again
     * per slot.
     */
    public static int getPresentSimCount(Context context) {
        if (isEnableHidingEsimForCBRS(context)) {
            return 1;
        }
        int simCount = 0;
        int phoneSIMSlotCount = getPhoneSimSlotCount(context);
        if (phoneSIMSlotCount < 2) {
            if (isSimPresentInSlot(context, SIM_SLOT.slot0.toInt())) {
                simCount++;
            }
        } else {
            if (isSimPresentInSlot(context, SIM_SLOT.slot0.toInt())) {
                simCount++;
            }
            if (isSimPresentInSlot(context, SIM_SLOT.slot1.toInt())) {
                simCount++;
            }
        }
        return simCount;
    }

    /**
     * Returns the MCC+MNC string of the active subscription in the slot. With no break in the
     * loop, the last matching entry wins if several share the slot index. It returns "" when the
     * list is null or nothing matches.
     */
    private static String getSIMOperator(Context context, int slotId) {
        String retSimOperatorName = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<SubscriptionInfo> subInfoList = SimUtils.getActiveSubscriptionInfoList(context);

        if (subInfoList == null) {
            MdecLogger.i(LOG_TAG, "(MCC)getActiveSubscriptionInfoList is null");
            return retSimOperatorName;
        }

        MdecLogger.i(LOG_TAG, "(MCC)getActiveSubscriptionInfoList size : " + subInfoList.size());

        for (SubscriptionInfo subInfo : subInfoList) {
            if (subInfo.getSimSlotIndex() == slotId) {
                TelephonyManager mTMForSubID = telephonyManager.createForSubscriptionId(subInfo.getSubscriptionId());
                retSimOperatorName = mTMForSubID.getSimOperator();
                MdecLogger.i(LOG_TAG, "MCC + MNC for SIM(" + slotId + ") : " + retSimOperatorName);
            }
        }
        return retSimOperatorName;
    }

    /**
     * Returns null when the subscription service is unavailable; otherwise SemUtils supplies the
     * list that eSimProfileExists scans.
     */
    private static List<SubscriptionInfo> getSelectableSimList(Context context) {
        SubscriptionManager subManager =
                (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subManager == null) {
            MdecLogger.e(LOG_TAG, "subManager is null");
            return null;
        }
        return SemUtils.getAvailableSubscriptionInfoListWithSelectable(subManager);
    }

    /**
     * Expands a selector into slot indices: both gives [0, 1]. A null or invalid selector gives an
     * empty list, never null.
     */
    public static ArrayList<Integer> getSelectedSlotList(SIM_SLOT simSlot) {
        ArrayList<Integer> simSlotList = new ArrayList<>();
        if (simSlot == null || simSlot == SIM_SLOT.invalid) {
            MdecLogger.e(LOG_TAG, "invalid selected slot");
            return simSlotList;
        }
        switch (simSlot) {
            case both:
                simSlotList.add(SIM_SLOT.slot0.toInt());
                simSlotList.add(SIM_SLOT.slot1.toInt());
                break;
            case slot0:
                simSlotList.add(SIM_SLOT.slot0.toInt());
                break;
            case slot1:
                simSlotList.add(SIM_SLOT.slot1.toInt());
                break;
            default:
                break;
        }
        return simSlotList;
    }

    /**
     * Returns "" when the service or an active subscription for the slot is missing. It returns
     * "No Service" when a subscription exists but its carrier name is null or empty.
     */
    public static String getSimCarrierName(Context context, int slotid) {
        SubscriptionManager sSubscriptionManager =
                (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (sSubscriptionManager == null) {
            MdecLogger.e(LOG_TAG, "sSubscriptionManager is null");
            return "";
        }
        SubscriptionInfo subscriptionInfo =
                sSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotid);
        if (subscriptionInfo == null) {
            MdecLogger.e(LOG_TAG, "subscriptionInfo is null");
            return "";
        }
        return (subscriptionInfo.getCarrierName() != null
                && subscriptionInfo.getCarrierName().length() > 0)
                ? subscriptionInfo.getCarrierName().toString()
                : "No Service";
    }

    /**
     * Picks one of eight typed arrays by version (above 60000 uses the oneui61 sets), embedded
     * flag and size, then reads the resource id at iconNumber, which is 0 when that entry holds no
     * resource. Any exception while loading or reading the array gives the default sim card
     * drawable for the requested size.
     */
    private static int getSimIconCommon(Context context, int iconNumber, boolean isEmbeddedSim, boolean isSmallIcon) {
        int iconId = 0;
        TypedArray typedArray = null;

        try {
            if (CommonUtils.getOneUIVersion() > 60000) {
                if (isEmbeddedSim) {
                    typedArray = context.getResources()
                            .obtainTypedArray(isSmallIcon ? R.array.simcard_esim_icon_res_small_oneui61
                                    : R.array.simcard_esim_icon_res_oneui61);
                } else {
                    typedArray = context.getResources()
                            .obtainTypedArray(isSmallIcon ? R.array.simcard_psim_icon_res_small_oneui61
                                    : R.array.simcard_psim_icon_res_oneui61);
                }
            } else {
                if (isEmbeddedSim) {
                    typedArray = context.getResources()
                            .obtainTypedArray(isSmallIcon ? R.array.simcard_esim_icon_res_small
                                    : R.array.simcard_esim_icon_res);
                } else {
                    typedArray = context.getResources()
                            .obtainTypedArray(isSmallIcon ? R.array.simcard_psim_icon_res_small
                                    : R.array.simcard_psim_icon_res);
                }

            }
            iconId = typedArray.getResourceId(iconNumber, 0);
        } catch (Exception e) {
            iconId = isSmallIcon ? R.drawable.sim_card_16_01 : R.drawable.sim_card_36_01;
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return iconId;
    }

    /**
     * Slot 0 gets the first icon setting and any other index, including -1, gets the second.
     */
    public static int getSimIconIndex(Context context, int slotId) {
        int retSimIcon = 0;
        int simIcon1 = 0, simIcon2 = 0;
        // A missing SELECT_ICON_1 falls back to 0 without affecting SELECT_ICON_2, and a missing
        // SELECT_ICON_2 leaves its index at 0.
        try {
            simIcon1 = Settings.Global.getInt(context.getContentResolver(), SELECT_ICON_1, 0);
            simIcon2 = Settings.Global.getInt(context.getContentResolver(), SELECT_ICON_2);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (slotId == SIM_SLOT_1) {
            retSimIcon = simIcon1;
        } else {
            retSimIcon = simIcon2;
        }

        MdecLogger.i(LOG_TAG, "SIM 1 ICON : " + simIcon1 + ", SIM 2 ICON : " + simIcon2 + ", retSimIcon = " + retSimIcon);
        return retSimIcon;
    }

    /**
     * Slot 0 reads the first name key and any other index reads the second;
     * Settings.Global.getString returns null when the key was never written.
     */
    public static String getSimName(int slotIndex, Context context) {
        ContentResolver cr = context.getContentResolver();
        String rtnValue = null;
        if (slotIndex == SIM_SLOT_1) {
            rtnValue = Settings.Global.getString(cr, SELECT_NAME_1);
        } else {
            rtnValue = Settings.Global.getString(cr, SELECT_NAME_2);
        }
        return rtnValue;
    }

    /**
     * Returns -1 when TelephonyManager is unavailable, which getCmcDefinedSimState maps to
     * invalid.
     */
    private static int getSimState(Context context, int slotId) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            MdecLogger.e(LOG_TAG, "TelephonyManager is null");
            return -1;
        }
        return telephonyManager.getSimState(slotId);
    }

    /**
     * Reports a framework-absent slot as off only when the MEP feature is present and the stored
     * entry for that slot had state on or off and is embedded. Every other path gives absent: no
     * feature, unreadable data, no matching entry, another stored state, or a non-embedded entry.
     * The first matching entry decides.
     */
    private static SimState getSimStateFromAbsent(Context context, int slotIndex) {
        if (!FeatureUtils.hasMEPFeature(context)) {
            return SimState.absent;
        }

        String currentSimDataStr = EntitlementProviderDao.getSimDataStr(context);
        SimData simData = SimDataGenerator.getSimDataFromString(currentSimDataStr);
        if (simData == null) {
            return SimState.absent;
        }

        List<SimSlotData> simSlotDataList = simData.getSimSlotDataList();
        if (simSlotDataList == null) {
            return SimState.absent;
        }

        for (SimSlotData simSlotData : simSlotDataList) {
            if (simSlotData == null) continue;

            if (simSlotData.getSlotIndex() == slotIndex) {
                int savedSimState = simSlotData.getSimState();
                if (savedSimState == SimState.on.toInt() || savedSimState == SimState.off.toInt()) {
                    if(simSlotData.isEmbedded()) {
                        return SimState.off;
                    }
                    return SimState.absent;
                }
            }
        }
        return SimState.absent;
    }

    /**
     * A non-embedded slot that is not ready is off. An embedded one is off only if some
     * operational eSIM profile is selectable, otherwise absent.
     */
    private static SimState getSimStateFromNotReady(Context context, int slotIndex) {
        if(isSimSlotEmbedded(context,slotIndex)) {
            if (eSimProfileExists(context)) {
                return SimState.off;

            } else {
                return SimState.absent;
            }
        }
        return SimState.off;
    }

    /**
     * Returns slot 2 only when slot 1 is not present-and-active while slot 2 is. Both, neither, or
     * only slot 1 give slot 1.
     */
    public static int getSlotWithActiveSimCard(Context context) {
        boolean isSim1Present =
                (isSimPresentInSlot(context, SIM_SLOT_1) && isSimActive(context, SIM_SLOT_1));
        boolean isSim2Present =
                (isSimPresentInSlot(context, SIM_SLOT_2) && isSimActive(context, SIM_SLOT_2));

        MdecLogger.i(LOG_TAG, "sim1 present & active :" + isSim1Present + ", sim2 present & active :" + isSim2Present);
        if (!isSim1Present && isSim2Present) {
            return SIM_SLOT_2;
        } else if (isSim1Present && !isSim2Present) {
            return SIM_SLOT_1;
        }
        return SIM_SLOT_1;
    }

    /**
     * Same choice as getSlotWithActiveSimCard but on presence alone, so slot 1 is the answer
     * unless only slot 2 holds a SIM.
     */
    public static int getSlotWithSimCard(Context context) {
        boolean isSim1Present = isSimPresentInSlot(context, SIM_SLOT_1);
        boolean isSim2Present = isSimPresentInSlot(context, SIM_SLOT_2);
        MdecLogger.i(LOG_TAG, "sim1 present: " + isSim1Present + ", sim2 present: " + isSim2Present);
        if (!isSim1Present && isSim2Present) {
            return SIM_SLOT_2;
        } else if (isSim1Present && !isSim2Present) {
            return SIM_SLOT_1;
        }
        return SIM_SLOT_1;
    }

    /**
     * Returns null when the stored string does not parse. The returned list can also be null when
     * the parsed data holds no list. Each non-null entry is logged before the getter is read again
     * for the return value.
     */
    public static ArrayList<SimSlotData> getStoredAllSimSlotDataList(Context context) {
        String simDataStr = EntitlementProviderDao.getSimDataStr(context);
        SimData sData = SimDataGenerator.getSimDataFromString(simDataStr);

        if (sData == null) {
            MdecLogger.e(LOG_TAG, "simData is null");
            return null;
        }

        ArrayList<SimSlotData> simSlotDataList = sData.getSimSlotDataList();
        if (simSlotDataList != null) {
            for (SimSlotData simSlotData : simSlotDataList) {
                if (simSlotData == null) continue;
                MdecLogger.i(LOG_TAG, "simSlotDataList : " + simSlotData);
            }
        }
        return sData.getSimSlotDataList();
    }

    /**
     * Keeps only entries marked selected. It returns null only when the stored data is unreadable
     * and an empty list when nothing is selected.
     */
    public static ArrayList<SimSlotData> getStoredSelectedSlotDataList(Context context) {
        ArrayList<SimSlotData> allSimSlotDataList = getStoredAllSimSlotDataList(context);
        if (allSimSlotDataList == null) {
            MdecLogger.e(LOG_TAG, "allSimSlotDataList is null");
            return null;
        }

        ArrayList<SimSlotData> selectedSimSlotDataList = new ArrayList<>();
        for (SimSlotData simSlotData : allSimSlotDataList) {
            if (simSlotData == null) continue;
            if(simSlotData.isSelected()) {
                selectedSimSlotDataList.add(simSlotData);
            }
        }
        return selectedSimSlotDataList;
    }

    /**
     * Derives the selected slot type from stored slot data, and falls back to the line id only
     * when that data is unreadable.
     */
    public static SIM_SLOT getStoredSelectedSlotType(Context context) {
        ArrayList<SimSlotData> selectedSimSlotDataList = getStoredSelectedSlotDataList(context);
        if (selectedSimSlotDataList == null) {
            String cmcLineId = EntitlementProviderDao.getCmcLineIdNotPhase1(context);
            if (TextUtils.isEmpty(cmcLineId)) {
                return SIM_SLOT.invalid;
            }
            // Example: "a_1_b" splits into three tokens and gives slot1, while "a_1" has two
            // tokens and gives invalid.
            String[] lineIdTokens = cmcLineId.split("_");
            if (lineIdTokens == null || lineIdTokens.length != 3) {
                MdecLogger.e(LOG_TAG, "lineId is invalid");
                return SIM_SLOT.invalid;
            }
            // the second token of the line id holds the slot index
            if ("0".equals(lineIdTokens[1])) {
                return SIM_SLOT.slot0;
            } else if ("1".equals(lineIdTokens[1])) {
                return SIM_SLOT.slot1;
            } else {
                MdecLogger.e(LOG_TAG, "sim slot is invalid");
                return SIM_SLOT.invalid;
            }
        }

        // Two selected entries give both, and zero or more than two give invalid; a single entry
        // is resolved by its own index below.
        int selectedSlotCnt = selectedSimSlotDataList.size();
        if (selectedSlotCnt > 2 || selectedSlotCnt == 0) {
            return SIM_SLOT.invalid;
        } else if (selectedSlotCnt == 2) {
            return SIM_SLOT.both;
        }

        SimSlotData simSlotData = selectedSimSlotDataList.get(0);
        if (simSlotData == null) {
            return SIM_SLOT.invalid;
        }

        // A single selected entry with an index other than 0 or 1 gives invalid.
        int selectedSlotIdx = simSlotData.getSlotIndex();
        if((selectedSlotIdx != 0) && (selectedSlotIdx != 1)){
            return SIM_SLOT.invalid;
        }
        return (selectedSlotIdx == 0) ? SIM_SLOT.slot0 : SIM_SLOT.slot1;
    }

    /**
     * Returns -1 when the slot has no active subscription.
     */
    public static int getSubId(Context context, int slotId) {
        SubscriptionManager subManager =
                (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo subInfo = subManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);

        if (subInfo == null) {
            MdecLogger.i(LOG_TAG, "getSubId: subInfo is null");
            return -1;
        }
        return subInfo.getSubscriptionId();
    }

    /**
     * Returns a TelephonyManager bound to the slot's active subscription, or null when the slot
     * has none or the telephony service is unavailable.
     */
    private static TelephonyManager getTelephonyManagerFromSlotId(Context context, int slotId) {
        SubscriptionManager subManager
                = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo subInfo = subManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);

        if (subInfo == null) {
            MdecLogger.i(LOG_TAG, "getTelephonyManagerFromSlotId: subInfo is null");
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            MdecLogger.i(LOG_TAG, "getTelephonyManagerFromSlotId: telephonyManager is null");
            return null;
        }
        return telephonyManager.createForSubscriptionId(subInfo.getSubscriptionId());
    }

    /**
     * True only when at least one SIM counts as present and every slot index below
     * getPhoneSimSlotCount is absent or off. A slot that is on or invalid makes the result false.
     */
    public static boolean isAllSimDisable(Context context) {
        int presentSimCount = getPresentSimCount(context);
        if (presentSimCount < 1) {
            return false;
        }
        // Every phone slot is checked, and absent slots, including a hidden CBRS slot, are skipped.
        // The result is false when no SIM is present, so "all disabled" never holds vacuously.
        int phoneSimSlotCount = getPhoneSimSlotCount(context);
        for (int i = 0; i < phoneSimSlotCount; i++) {
            SimState state = getCmcDefinedSimState(context, i);
            if (state != SimState.absent && state != SimState.off) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the call state of the slot's subscription is off-hook or ringing. It returns false
     * when the slot has no active subscription.
     */
    public static boolean isCalling(Context context, int slotIndex) {
        TelephonyManager telephonyManager = getTelephonyManagerFromSlotId(context, slotIndex);
        if (telephonyManager == null) {
            MdecLogger.i(LOG_TAG, "isCalling: telephonyManager is null");
            return false;
        }
        int subId = getSubId(context, slotIndex);

        return (telephonyManager.createForSubscriptionId(subId).getCallState()
                == TelephonyManager.CALL_STATE_OFFHOOK
                || telephonyManager.createForSubscriptionId(subId).getCallState()
                == TelephonyManager.CALL_STATE_RINGING) ? true : false;
    }

    /**
     * Roaming state of the default data SIM's subscription. It returns false when the data slot
     * does not resolve to an active subscription, including the -1 returned when no SIM is
     * present.
     */
    public static boolean isDataRoaming(Context context) {

        final int dataEnabledSlotId = getDataEnabledSIM(context);
        TelephonyManager telephonyManager = getTelephonyManagerFromSlotId(context, dataEnabledSlotId);
        if (telephonyManager == null) {
            MdecLogger.i(LOG_TAG, "isDataRoaming: telephonyManager is null");
            return false;
        }
        return telephonyManager.isNetworkRoaming();
    }

    /**
     * True when the switching property is set, when legacy-SW eSIM support is reported, or when
     * the device lacks the eSIM feature. It is false only for an eSIM-capable device with neither
     * of the first two; getPhoneSimSlotCount then drops a slot.
     */
    private static boolean isEsimEnabled(Context context) {
        MdecLogger.i(LOG_TAG, "SWITCHING_SUPPORT_ESIM : " + SWITCHING_SUPPORT_ESIM);
        if (SWITCHING_SUPPORT_ESIM) {
            return true;
        }
        if (FeatureUtils.isSupportEsimFeatureForLegacySW()) {
            return true;
        }
        return !FeatureUtils.hasEsimFeature(context) ? true : false;
    }


    /**
     * Zero present SIMs; a CBRS pair always counts as one, so this is false whenever one is
     * detected.
     */
    public static boolean isNoSIM(Context context) {
        int presentSimCount = getPresentSimCount(context);
        MdecLogger.i(LOG_TAG, "presentSimCount : " + presentSimCount);
        return presentSimCount == 0;
    }

    /**
     * True when exactly one of slots 0 and 1 is on; the state of each slot may be queried twice.
     */
    public static boolean isOnlyOneSimActive(Context context) {
        return ((isSimActive(context, SIM_SLOT_1) && !isSimActive(context, SIM_SLOT_2))
                || (!isSimActive(context, SIM_SLOT_1) && isSimActive(context, SIM_SLOT_2)));
    }

    /**
     * With the MEP feature the stored entitlement data decides; otherwise the live subscription
     * list does.
     */
    private static boolean isSimSlotEmbedded(Context context, int slotId) {
        return FeatureUtils.hasMEPFeature(context)
                ? isStoredSimSlotEmbeddedFromES(context, slotId)
                : isSimSlotEmbeddedFromFramework(context, slotId);
    }

    /**
     * False without the eSIM feature or without a subscription list. An active subscription in the
     * slot decides by its own embedded flag.
     */
    public static boolean isSimSlotEmbeddedFromFramework(Context context, int slotId) {
        if (!FeatureUtils.hasEsimFeature(context)) {
            return false;
        }
        List<SubscriptionInfo> subInfoList = getActiveSubscriptionInfoList(context);
        if (subInfoList == null) {
            return false;
        }
        for (SubscriptionInfo subInfo : subInfoList) {

            if (subInfo == null) continue;
            if (subInfo.getSimSlotIndex() == slotId) {
                return subInfo.isEmbedded();
            }
        }
        // With no active subscription in the slot, any operational eSIM profile on the device
        // gives true; this fallback is not tied to slotId.
        return eSimProfileExists(context);
    }

    /**
     * The first stored entry with this slot index decides; unreadable data or no matching entry
     * gives false.
     */
    private static boolean isStoredSimSlotEmbeddedFromES(Context context, int slotId) {
        String simDataStr = EntitlementProviderDao.getSimDataStr(context);
        SimData simData = SimDataGenerator.getSimDataFromString(simDataStr);
        if (simData == null) {
            return false;
        }

        List<SimSlotData> simSlotDataList = simData.getSimSlotDataList();
        if (simSlotDataList == null) {
            return false;
        }

        for (SimSlotData simSlotData : simSlotDataList) {
            if (simSlotData == null) continue;

            if (slotId == simSlotData.getSlotIndex()) {
                return simSlotData.isEmbedded();
            }
        }

        return false;
    }

    /**
     * True when any selectable subscription passes isOperationalEsim.
     */
    private static boolean eSimProfileExists(Context context) {
        List<SubscriptionInfo> subInfoList = getSelectableSimList(context);
        if (subInfoList == null) {
            MdecLogger.e(LOG_TAG, "subInfoList is null");
            return false;
        }
        for (SubscriptionInfo subInfo : subInfoList) {
            if (isOperationalEsim(subInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a non-null, embedded subscription whose profile class from SemUtils is 2.
     */
    private static boolean isOperationalEsim(SubscriptionInfo subInfo) {
        // profile class 2 is the operational profile class
        return ((subInfo != null) && (subInfo.isEmbedded()) &&
                (SemUtils.getProfileClass(subInfo) == 2));
    }

    /**
     * Same scan as the no-argument overload, but it also requires the subscription's ICCID to
     * equal iccid exactly.
     */
    public static boolean eSimProfileExists(Context context, String iccid) {
        List<SubscriptionInfo> subInfoList = getSelectableSimList(context);
        if (subInfoList == null) {
            MdecLogger.e(LOG_TAG, "subInfoList is null");
            return false;
        }
        for (SubscriptionInfo subInfo : subInfoList) {
            if (isOperationalEsim(subInfo) && iccid.equals(subInfo.getIccId())) {
                MdecLogger.i(LOG_TAG, "exist specific iccId");
                return true;
            }
        }
        MdecLogger.i(LOG_TAG, "notExist specific iccId");
        return false;
    }

    /**
     * Slot of the default voice subscription, or -1.
     */
    public static int getPreferredCallSim(Context context) {
        return getPreferredSimSlot(context, SubscriptionManager.getDefaultVoiceSubscriptionId());
    }

    /**
     * Slot of the default data subscription, or -1.
     */
    public static int getPreferredDataSim(Context context) {
        return getPreferredSimSlot(context, SubscriptionManager.getDefaultDataSubscriptionId());
    }

    /**
     * Slot of the default SMS subscription, or -1.
     */
    public static int getPreferredMessageSim(Context context) {
        return getPreferredSimSlot(context, SubscriptionManager.getDefaultSmsSubscriptionId());
    }

    /**
     * Combines the slot's icon index from settings with its embedded flag, then resolves the
     * drawable through getSimIconCommon.
     */
    public static int getSimIcon(Context context, int slotId, boolean isSmallIcon) {
        return getSimIconCommon(context, getSimIconIndex(context, slotId),
                isSimSlotEmbedded(context, slotId), isSmallIcon);
    }

    /**
     * The caller supplies the icon index and embedded flag directly, so no settings or SIM lookups
     * run.
     */
    public static int getSimIconSD(Context context, int iconNumber, boolean isEmbeddedSim, boolean isSmallIcon) {
        return getSimIconCommon(context, iconNumber, isEmbeddedSim, isSmallIcon);
    }

    /**
     * True when neither slot is on; off, absent and invalid all count as inactive.
     */
    public static boolean isBothSimInactive(Context context) {
        return (!isSimActive(context, SIM_SLOT_1) && !isSimActive(context, SIM_SLOT_2));
    }

    /**
     * True whenever getCBRSSimSlotIndex finds an opportunistic slot in a CBRS pair.
     */
    public static boolean isEnableHidingEsimForCBRS(Context context) {
        return (getCBRSSimSlotIndex(context) != SIM_SLOT.invalid) ? true : false;
    }

    /**
     * Only on counts as active; off, absent and invalid do not.
     */
    public static boolean isSimActive(Context context, int slotId) {
        return getCmcDefinedSimState(context, slotId) == SimState.on;
    }

    /**
     * Always checks slots 0 and 1, whatever getPhoneSimSlotCount reports.
     */
    public static boolean isSimPresentInBothSlots(Context context) {
        return (isSimPresentInSlot(context, SIM_SLOT_1) && isSimPresentInSlot(context, SIM_SLOT_2));
    }

    /**
     * Both slots present and at least one of them on.
     */
    public static boolean isSimPresentInBothSlotsAndAtleastOneActive(Context context) {
        return (isSimPresentInBothSlots(context)
                && (isSimActive(context, SIM_SLOT_1) || isSimActive(context, SIM_SLOT_2)));
    }

    /**
     * Both slots present and both on.
     */
    public static boolean isSimPresentInBothSlotsAndBothActive(Context context) {
        return (isSimPresentInBothSlots(context)
                && isSimActive(context, SIM_SLOT_1) && isSimActive(context, SIM_SLOT_2));
    }

    /**
     * Both slots present and neither on.
     */
    public static boolean isSimPresentInBothSlotsAndNoneActive(Context context) {
        return (isSimPresentInBothSlots(context)
                && !isSimActive(context, SIM_SLOT_1) && !isSimActive(context, SIM_SLOT_2));
    }

    /**
     * Any state other than absent counts as present, including off and invalid.
     */
    public static boolean isSimPresentInSlot(Context context, int slotId) {
        return SimState.absent != getCmcDefinedSimState(context, slotId);
    }

    /**
     * True when getPhoneSimSlotCount is 0 or less, which happens when the device has no voice, SMS
     * or data capability.
     */
    public static boolean isWifiOnlyDevice(Context context) {
        return getPhoneSimSlotCount(context) <= 0 ? true : false;
    }
}
