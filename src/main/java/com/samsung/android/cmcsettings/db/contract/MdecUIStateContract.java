/*
 * Defines the content URI and integer keys for a table of UI state values, plus a default string
 * value for each key. Keys are ints and values are strings. The URI's path segment matches the
 * mdec_Ui_States table that the UI state DAO reads and writes.
 */
package com.samsung.android.cmcsettings.db.contract;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public interface MdecUIStateContract {

    /**
     * The URI below embeds this authority, so a change here changes the URI too.
     */
    String AUTHORITY = "com.samsung.android.mdecservice.provider.MdecUIStateProvider";

    Uri URI_MDEC_UI_STATE = Uri.parse("content://" + AUTHORITY + "/"
            + "mdec_Ui_States");

    /*
     * MDEC SETTINGS KEY VALUE
     */
    int MDEC_SETTINGS_KEY_CALL_ACTIVATION_INTERMEDIATE = 110;

    int MDEC_SETTINGS_KEY_MESSAGE_ACTIVATION_INTERMEDIATE = 111;

    int MDEC_SETTINGS_KEY_NETWORK_MODE_INTERMEDIATE = 112;

    int MDEC_SETTINGS_KEY_CMC_QUEUE_LENGTH = 102;

    int MDEC_SETTINGS_KEY_CMC_SIM_SELECTED_FOR_DATA_CHANGED = 104;

    int MDEC_SETTINGS_KEY_CMC_SLOT_SELECTED_FOR_JOINING = 106;

    int MDEC_SETTINGS_KEY_CMC_NETWORK_TYPE_FOR_SLOT_ID_0 = 107;

    int MDEC_SETTINGS_KEY_CMC_NETWORK_TYPE_FOR_SLOT_ID_1 = 108;

    int MDEC_SETTINGS_KEY_CALL_ACTIVATION_PREVIOUS_VALUE = 113;

    int MDEC_SETTINGS_KEY_MESSAGE_ACTIVATION_PREVIOUS_VALUE = 114;

    int CODE_MDEC_UI_STATE_KEY = 1;

    /* Default value for each ui state key. */
    Map<Integer, String> MDEC_KEY_VALUE_MAP = new HashMap<Integer, String>() {{
        // Each of the ten MDEC_SETTINGS keys above has an entry here. All of them default to "0"
        // except the two per-slot network type keys, which default to "1". The map is a plain
        // mutable HashMap, so a write to it anywhere changes the default that every reader sees.
        put(MDEC_SETTINGS_KEY_CALL_ACTIVATION_INTERMEDIATE, "0");
        put(MDEC_SETTINGS_KEY_MESSAGE_ACTIVATION_INTERMEDIATE, "0");
        put(MDEC_SETTINGS_KEY_NETWORK_MODE_INTERMEDIATE, "0");
        put(MDEC_SETTINGS_KEY_CMC_QUEUE_LENGTH, "0");
        put(MDEC_SETTINGS_KEY_CMC_SIM_SELECTED_FOR_DATA_CHANGED, "0");
        put(MDEC_SETTINGS_KEY_CMC_SLOT_SELECTED_FOR_JOINING, "0");
        put(MDEC_SETTINGS_KEY_CMC_NETWORK_TYPE_FOR_SLOT_ID_0, "1");
        put(MDEC_SETTINGS_KEY_CMC_NETWORK_TYPE_FOR_SLOT_ID_1, "1");
        put(MDEC_SETTINGS_KEY_CALL_ACTIVATION_PREVIOUS_VALUE, "0");
        put(MDEC_SETTINGS_KEY_MESSAGE_ACTIVATION_PREVIOUS_VALUE, "0");

    }};

}
