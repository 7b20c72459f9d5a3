/*
 * Lists the slot indexes of SIM cards marked detected in the cached SIM data, under
 * detected_sim_cards. The answer is always a success, so missing data shows up as an empty list
 * rather than an invalid request.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkUtils;

import java.util.ArrayList;

public class GetDetectedSimCardsOnPd extends SdkApi {
    private ArrayList<Integer> getSlotIndexList() {
        ArrayList<Integer> detectedSlotIndexList = new ArrayList<Integer>();

        SimData simData = SdkUtils.getSimData(cachedData);
        // Missing SIM data and a missing slot list both end in the empty list created above.
        if (simData == null) {
            return detectedSlotIndexList;
        }

        ArrayList<SimSlotData> simSlotDataList = simData.getSimSlotDataList();
        if (simSlotDataList == null) {
            return detectedSlotIndexList;
        }

        for (SimSlotData simSlotData : simSlotDataList) {
            // Null entries are skipped; with slot 0 detected and slot 1 not, the result is [0].
            if (simSlotData != null && simSlotData.isDetected()) {
                detectedSlotIndexList.add(simSlotData.getSlotIndex());
            }
        }

        return detectedSlotIndexList;
    }

    @Override
    public Bundle executeV1Api() {
        return getSuccessResult("detected_sim_cards", getSlotIndexList());
    }
}
