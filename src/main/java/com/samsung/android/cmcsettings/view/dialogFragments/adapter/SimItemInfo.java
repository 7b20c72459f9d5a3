/*
 * Builds the display data for one SIM choice from a slot id, reading presence, activity, name,
 * number, data-SIM state and icon through SimUtils once, in the constructor. It tells three cases
 * apart: the combined both-SIMs entry, a SIM present in the slot, and an empty slot. The checked
 * flag starts from the saved SIMOOBESelectedItemState position, compared with the slot id, and
 * after that changes only through setCheck. getSimNumber joins the number with the Wi-Fi-only
 * note, and toString masks the number through MdecLogger.inspector before it is logged.
 */
package com.samsung.android.cmcsettings.view.dialogFragments.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.preference.SIMOOBESelectedItemState;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;

public class SimItemInfo {

    private static final String LOG_TAG = "mdec/" + SimItemInfo.class.getSimpleName();

    private int simResourceId;
    private String simName;
    private String simNumber;
    private boolean isChecked;
    private boolean isSimPresent;
    private boolean isSimActive;
    private Context mContext;
    private String simWifiOnlyMsg;

    public SimItemInfo(Context context, int slotId) {
        this.mContext = context;

        if (slotId == SimUtils.SIM_SLOT_BOTH) {
            isSimActive = true;
            simName = context.getString(R.string.both_sims) + " (" + context.getString(
                    R.string.wifi_only) + ")";
            simNumber = "";
            simWifiOnlyMsg = "";
            isSimPresent = true;

        } else if (SimUtils.isSimPresentInSlot(context, slotId)) {
            isSimActive = SimUtils.isSimActive(context, slotId);
            if (isSimActive) {
                simName = SimUtils.getSimName(slotId, context);
                String msisdn = SimUtils.getMsisdn(context, slotId);
                // A number that is the literal "Unknown" is replaced by the localized unknown
                // string; any other value passes through unchanged.
                simNumber = "Unknown".equals(msisdn) ? context.getString(R.string.unknown) : msisdn;
                int defaultDataEnabledSimSlotId = SimUtils.getDataEnabledSIM(context);
                // The note is set only when this slot is not the data-enabled slot; the data SIM
                // itself gets an empty note.
                simWifiOnlyMsg = defaultDataEnabledSimSlotId != slotId ? context.getString(
                        R.string.wifi_only) : "";
            } else {
                // A SIM that is present but inactive leaves simNumber and simWifiOnlyMsg null, so
                // getSimNumber returns null for it.
                simName = context.getString(R.string.sim_turned_off);
            }
            isSimPresent = true;

        } else {
            isSimActive = false;
            simName = context.getString(R.string.no_sim_card);
            simNumber = "";
            simWifiOnlyMsg = "";
            isSimPresent = false;

        }
        // the combined item keeps no single SIM icon
        if (slotId != SimUtils.SIM_SLOT_BOTH) {
            simResourceId = SimUtils.getSimIcon(context, slotId, false);
        }
        setDefaultSimItem(slotId);
        MdecLogger.d(LOG_TAG, "SimDisplayInfo " + toString());
    }

    @Override
    public String toString() {
        return "Sim Resource Id : " + simResourceId +
                ", Sim Name : " + simName +
                ", Sim Number : " + MdecLogger.inspector(simNumber) +
                ", Sim active status : " + isSimActive +
                ", Sim wifi message : " + simWifiOnlyMsg +
                ", Sim present : " + isSimPresent;
    }

    private void setDefaultSimItem(int slotId) {
        // Selection is matched by slot id, so the saved position must use the same numbering as
        // the slots.
        isChecked = slotId == SIMOOBESelectedItemState.getSelectedItemPosition(mContext);
    }

    public String getSimName() {
        return simName;
    }

    public String getSimNumber() {
        // A null or empty note returns the bare number; otherwise the note is appended in
        // parentheses with no space before it.
        return TextUtils.isEmpty(simWifiOnlyMsg) ? simNumber :
                simNumber + "(" + simWifiOnlyMsg + ")";
    }

    public int getSimResourceId() {
        return simResourceId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSimActive() {
        return isSimActive;
    }

    public boolean isSimPresent() {
        return isSimPresent;
    }

    public void setCheck(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
