/*
 * Builds and parses a JSON snapshot of the device's SIM slots, holding per-slot identity,
 * selection, detection and state plus the preferred call, message and data SIM.
 * getInitialSimDataStr reads live values through SimUtils. getSimDataStr(Context, ...) returns
 * that string unchanged unless the MEP feature is on. In that case getSimDataForMEP parses it,
 * compares it with the snapshot stored by EntitlementProviderDao, and may swap one slot for the
 * stored entry before getSimDataStr(SimData) serializes it again. getSimDataFromString, getSimData
 * and getSlotData read the same keys both writers emit, so a snapshot string can be parsed back
 * into a SimData.
 */
package com.samsung.android.mdeccommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdeccommon.obj.SimSlotData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimDataGenerator {
    private static final String LOG_TAG = "mdec/" + SimDataGenerator.class.getSimpleName();

    /**
     * Returns a stored slot to stand in for a live slot whose state is not on. It picks the first
     * live slot, in list order, whose stored counterpart at the same slot index differs in both
     * embedded flag and ICCID, provided the stored ICCID still names an eSIM profile per SimUtils.
     * Returns null if either snapshot or slot list is missing, or if no pair qualifies.
     */
    private static SimSlotData getSimSlotDataForMEP(Context context, SimData localSimData) {
        String serverSimDataStr = EntitlementProviderDao.getSimDataStr(context);
        SimData serverSimData = getSimDataFromString(serverSimDataStr);
        if (localSimData == null || serverSimData == null) {
            return null;
        }

        // Despite the names, localSlotDataList holds the stored (provider) slots and
        // currentSlotDataList holds the live ones.
        List<SimSlotData> localSlotDataList = serverSimData.getSimSlotDataList();
        List<SimSlotData> currentSlotDataList = localSimData.getSimSlotDataList();
        if (localSlotDataList == null || currentSlotDataList == null)
            return null;

        for (SimSlotData currentSlotData : currentSlotDataList) {
            // Slots whose state is on are left alone; off, absent and invalid slots are the
            // candidates.
            if (currentSlotData != null && currentSlotData.getSimState() != SimState.on.toInt()) {
                for (SimSlotData localSlotData : localSlotDataList) {
                    if (localSlotData != null && currentSlotData.getSlotIndex() == localSlotData.getSlotIndex()) {
                        // Example: live slot 0 is physical with ICCID A and state off, and stored
                        // slot 0 is embedded with ICCID B. Both the embedded flag and the ICCID
                        // differ, so if profile B exists the stored entry is returned with state 0
                        // (off), msisdn "TurnedOff" and the live isSelected value.
                        if (currentSlotData.isEmbedded() != localSlotData.isEmbedded()
                                && !currentSlotData.getIccId().equals(localSlotData.getIccId())) {
                            boolean bExist = SimUtils.eSimProfileExists(context, localSlotData.getIccId());
                            if (bExist) {
                                // The returned object is the parsed stored entry, changed in place
                                // rather than copied.
                                localSlotData.setSimState(SimState.off.toInt());
                                localSlotData.setMsisdn("TurnedOff");
                                localSlotData.setIsSelected(currentSlotData.isSelected());
                                return localSlotData;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null or empty input is logged and returns null, and any parse exception is caught and also
     * yields null, so callers need only a null check.
     */
    public static SimData getSimDataFromString(String datastr) {
        if (TextUtils.isEmpty(datastr)) {
            MdecLogger.e(LOG_TAG, "dataStr is empty");
            return null;
        }

        try {
            JSONObject simDataInJson = new JSONObject(datastr);
            return getSimData(simDataInJson);
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "simDataToJson is failed : " + e.toString());
            return null;
        }
    }

    /**
     * The initial string is the fallback on every path, so with MEP off, or with no slot to
     * substitute, the caller gets exactly what getInitialSimDataStr produced.
     */
    public static String getSimDataStr(Context context, ArrayList<Integer> initiateProvisionSlotIdList) {
        String simDataStr = getInitialSimDataStr(context, initiateProvisionSlotIdList);
        if (!FeatureUtils.hasMEPFeature(context))
            return simDataStr;

        SimData currentSimData = getSimDataForMEP(context, simDataStr);
        if (currentSimData == null)
            return simDataStr;

        return getSimDataStr(currentSimData);
    }

    /**
     * Serializes with the same keys getInitialSimDataStr writes. Null slot entries are skipped,
     * and a missing slot list or a JSONException returns "".
     */
    public static String getSimDataStr(SimData simData) {
        JSONObject jsonObjectSaveData = new JSONObject();
        try {
            jsonObjectSaveData.put("version", simData.getSimDataVersion());
            jsonObjectSaveData.put("preferred_call_sim", simData.getPreferredCallSim());
            jsonObjectSaveData.put("preferred_message_sim", simData.getPreferredMessageSim());
            jsonObjectSaveData.put("preferred_data_sim", simData.getPreferredDataSim());

            List<SimSlotData> simSlotDataList = simData.getSimSlotDataList();
            // A SimData without a slot list gives "", which getSimDataFromString reads back as
            // null rather than as partial JSON.
            if (simSlotDataList == null) {
                return "";
            }

            JSONArray jsonSlotDataList = new JSONArray();
            for (SimSlotData slotData : simSlotDataList) {
                if (slotData == null)
                    continue;
                JSONObject slotDataInJson = new JSONObject();
                slotDataInJson.put("slot_index", slotData.getSlotIndex());
                slotDataInJson.put("msisdn", slotData.getMsisdn());
                slotDataInJson.put("icon_index", slotData.getIconIndex());
                slotDataInJson.put("sim_name", slotData.getName());
                slotDataInJson.put("carrier_name", slotData.getCarrierName());
                slotDataInJson.put("mcc", slotData.getMcc());
                slotDataInJson.put("mnc", slotData.getMnc());
                slotDataInJson.put("iccid", slotData.getIccId());
                slotDataInJson.put("isEmbedded", slotData.isEmbedded());
                slotDataInJson.put("isSelected", slotData.isSelected());
                slotDataInJson.put("isDetected", slotData.isDetected());
                slotDataInJson.put("sim_state", slotData.getSimState());
                jsonSlotDataList.put(slotDataInJson);
            }

            jsonObjectSaveData.put("slot", jsonSlotDataList);

            return jsonObjectSaveData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The version is set only when non-empty, so otherwise SimData's own value stays. Absent
     * preferred keys fall back to -2 for call and -1 for message and data. A missing slot array
     * leaves the slot list unset.
     */
    private static SimData getSimData(JSONObject simDataInJson) {
        SimData simData = new SimData();

        String simVersion = simDataInJson.optString("version");
        if (!TextUtils.isEmpty(simVersion)) {
            simData.setSimDataVersion(simVersion);
        }

        simData.setPreferredCallSim(simDataInJson.optInt("preferred_call_sim", -2));
        simData.setPreferredMessageSim(simDataInJson.optInt("preferred_message_sim", -1));
        simData.setPreferredDataSim(simDataInJson.optInt("preferred_data_sim", -1));

        ArrayList<SimSlotData> simSlotData = getSlotData(simDataInJson);
        if (simSlotData != null) {
            simData.setSimSlotDataList(simSlotData);
        }

        return simData;
    }

    /**
     * A null parse result is safe here because getSimSlotDataForMEP returns null before the list
     * is touched. The substitute replaces the entry with the same slot index at its existing
     * position, so slot order is kept; null tells the caller to keep the original string.
     */
    private static SimData getSimDataForMEP(Context context, String initialSimDataStr) {
        SimData localSimData = getSimDataFromString(initialSimDataStr);

        SimSlotData simSlotData = getSimSlotDataForMEP(context, localSimData);
        if (simSlotData == null)
            return null;

        ArrayList<SimSlotData> simSlotDataList = localSimData.getSimSlotDataList();
        for (int i = 0; i < simSlotDataList.size(); i++) {
            SimSlotData slotData = simSlotDataList.get(i);
            if (slotData != null && (slotData.getSlotIndex() == simSlotData.getSlotIndex())) {
                simSlotDataList.set(i, simSlotData);
                localSimData.setSimSlotDataList(simSlotDataList);
                return localSimData;
            }
        }
        return null;
    }

    private static ArrayList<SimSlotData> getSlotData(JSONObject simDataInJson) {
        // A missing or non-array "slot" value yields null, which getSimData treats differently
        // from an empty list.
        JSONArray jsonSlotDataList = simDataInJson.optJSONArray("slot");
        if (jsonSlotDataList == null) {
            return null;
        }

        ArrayList<SimSlotData> simSlotDataList = new ArrayList<>();
        for (int i = 0; i < jsonSlotDataList.length(); i++) {
            // Each element has its own try, so an element that is not a JSON object is logged and
            // dropped while the rest are still parsed.
            try {
                JSONObject slotDataInJson = jsonSlotDataList.getJSONObject(i);
                if (slotDataInJson == null)
                    continue;

                SimSlotData simSlotData = new SimSlotData();
                // Missing fields get fallbacks: the invalid slot value for slot and icon index,
                // "Unknown" msisdn, "000" for mcc, mnc and iccid, false flags, and
                // SimState.invalid (-1).
                simSlotData.setSlotIndex(slotDataInJson.optInt("slot_index",
                        SimUtils.SIM_SLOT.invalid.toInt()));
                simSlotData.setMsisdn(slotDataInJson.optString("msisdn", "Unknown"));
                simSlotData.setIconIndex(slotDataInJson.optInt("icon_index",
                        SimUtils.SIM_SLOT.invalid.toInt()));
                simSlotData.setName(slotDataInJson.optString("sim_name", ""));
                simSlotData.setCarrierName(slotDataInJson.optString("carrier_name", ""));
                simSlotData.setMcc(slotDataInJson.optString("mcc", "000"));
                simSlotData.setMnc(slotDataInJson.optString("mnc", "000"));
                simSlotData.setIccId(slotDataInJson.optString("iccid", "000"));
                simSlotData.setIsEmbedded(slotDataInJson.optBoolean("isEmbedded", false));
                simSlotData.setIsSelected(slotDataInJson.optBoolean("isSelected", false));
                simSlotData.setIsDetected(slotDataInJson.optBoolean("isDetected", false));
                simSlotData.setSimState(slotDataInJson.optInt("sim_state",
                        SimState.invalid.toInt()));

                simSlotDataList.add(simSlotData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return simSlotDataList;
    }

    /**
     * An empty selection list returns "" before any SimUtils call. Otherwise one entry is written
     * per logical slot, from 0 to the phone's slot count minus one.
     */
    public static String getInitialSimDataStr(Context context, ArrayList<Integer> initiateProvisionSlotIdList) {
        if (initiateProvisionSlotIdList.isEmpty()) {
            return "";
        }
        JSONObject jsonObjectSaveData = new JSONObject();
        try {
            // The version is fixed here, whereas getSimDataStr(SimData) writes whatever version
            // the object carries.
            jsonObjectSaveData.put("version", "1.0.02");
            jsonObjectSaveData.put("preferred_call_sim", SimUtils.getPreferredCallSim(context));
            jsonObjectSaveData.put("preferred_message_sim", SimUtils.getPreferredMessageSim(context));
            jsonObjectSaveData.put("preferred_data_sim", SimUtils.getPreferredDataSim(context));

            JSONArray jsonSlotDataList = new JSONArray();

            int totalLogicalSlotCount = SimUtils.getPhoneSimSlotCount(context);
            for (int index = 0; index < totalLogicalSlotCount; index++) {
                JSONObject slotDataInJson = new JSONObject();
                slotDataInJson.put("slot_index", index);
                slotDataInJson.put("msisdn", SimUtils.getMsisdn(context, index));
                slotDataInJson.put("icon_index", SimUtils.getSimIconIndex(context, index));
                slotDataInJson.put("sim_name", SimUtils.getSimName(index, context));
                slotDataInJson.put("carrier_name", SimUtils.getSimCarrierName(context, index));
                slotDataInJson.put("mcc", SimUtils.getConvertedMccForEs(context, index));
                slotDataInJson.put("mnc", SimUtils.getConvertedMncForEs(context, index));
                slotDataInJson.put("iccid", SimUtils.getConvertedIccIdForEs(context, index));
                slotDataInJson.put("isEmbedded", SimUtils.isSimSlotEmbeddedFromFramework(context, index));
                // contains boxes index to Integer and compares by equals. With two slots and a
                // list of [1], slot 0 gets false and slot 1 gets true.
                slotDataInJson.put("isSelected", initiateProvisionSlotIdList.contains(index));
                boolean isCurrentSlotDetected = SimUtils.isSimPresentInSlot(context, index);
                slotDataInJson.put("isDetected", isCurrentSlotDetected);
                // The enum's int code is stored, matching the optInt read in getSlotData.
                slotDataInJson.put("sim_state", SimUtils.getCmcDefinedSimState(context, index).toInt());
                jsonSlotDataList.put(slotDataInJson);
            }

            jsonObjectSaveData.put("slot", jsonSlotDataList);

            return jsonObjectSaveData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
