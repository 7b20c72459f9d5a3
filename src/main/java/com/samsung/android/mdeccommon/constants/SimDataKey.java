/*
 * Names the string keys for per-SIM entries, and they mix snake_case with camelCase (isEmbedded,
 * isSelected, isDetected), so each key must be copied exactly rather than rebuilt from a pattern.
 */
package com.samsung.android.mdeccommon.constants;

public interface SimDataKey {
    String SLOT_INDEX = "slot_index";
    String ICON_INDEX = "icon_index";
    String SLOT = "slot";
    String MCC = "mcc";
    String MNC = "mnc";
    String ICCID = "iccid";
    String SIM_NAME = "sim_name";
    String CARRIER_NAME = "carrier_name";
    String IS_EMBEDDED = "isEmbedded";
    String MSISDN = "msisdn";
    String VERSION = "version";
    String IS_SELECTED = "isSelected";
    String IS_DETECTED = "isDetected";
    String SIM_STATE = "sim_state";
    String PREFERRED_CALL_SIM = "preferred_call_sim";
    String PREFERRED_MESSAGE_SIM = "preferred_message_sim";
    String PREFERRED_DATA_SIM = "preferred_data_sim";
    }
