/*
 * Answers the selected-SIM-slot query with a list of slot indices under
 * "selected_sim_slots_on_pd". executeV1Api chooses one of two builders, depending on whether
 * cachedData reports dual-SIM support on the PD. With support, slots 0 and 1 are checked for
 * selected slot data; without it, the single active slot is used. An empty list is still returned
 * as a success result.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

import java.util.ArrayList;

public class GetSelectedSimSlots extends SdkApi {
    /**
     * Without dual-SIM support at most one slot is reported, and -1 means there is no active slot:
     * an active slot of 1 gives [1], while -1 gives [].
     */
    private ArrayList<Integer> getSimSlotListForDualSimFeatureNotSupported() {
        ArrayList<Integer> simSlots = new ArrayList<>();
        int slot = SdkUtils.getLineActiveSimSlotInternal(cachedData);

        if(slot != -1) {
            simSlots.add(slot);
        }

        MdecLogger.i(LOG_TAG, "legacy slot list : " + simSlots);

        return simSlots;
    }

    /**
     * Only indices 0 and 1 are probed. A slot with no matching data, or one not marked selected,
     * is skipped, so the result runs from [] to both entries in probe order, each the index stored
     * in its slot data.
     */
    private ArrayList<Integer> getSimSlotListForDualSimFeatureSupported() {
        ArrayList<Integer> simSlots = new ArrayList<>();

        SimSlotData simSlotData0 = SdkUtils.getMatchedSimSlotData(0, cachedData);
        SimSlotData simSlotData1 = SdkUtils.getMatchedSimSlotData(1, cachedData);

        if(simSlotData0 != null) {
            if(simSlotData0.isSelected()) {
                simSlots.add(simSlotData0.getSlotIndex());
            }
        }

        if(simSlotData1 != null) {
            if(simSlotData1.isSelected()) {
                simSlots.add(simSlotData1.getSlotIndex());
            }
        }

        MdecLogger.i(LOG_TAG, "getSelectedSimSlots : " + simSlots);

        return simSlots;
    }

    @Override
    public Bundle executeV1Api() {
        if(SdkUtils.isDualSimSupportedOnPdInternal(cachedData)) {
            return getSuccessResult("selected_sim_slots_on_pd",
                    getSimSlotListForDualSimFeatureSupported());
        } else {
            return getSuccessResult("selected_sim_slots_on_pd",
                    getSimSlotListForDualSimFeatureNotSupported());
        }
    }
}
