/*
 * Extra keys and integer codes shared by the intents that start the internal handlers; api_type
 * carries an InternalApiType.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

public interface InternalApiParams {
    String API_TYPE = "api_type";

    /**
     * Service types put total at 0, message at 1 and call at 2, while service modes put message at
     * 0, call at 1 and all at 2, so values from the two sets are not interchangeable.
     */
    int SERVICE_TYPE_UNDEFINED = -1;
    int SERVICE_TYPE_TOTAL = 0;
    int SERVICE_TYPE_MESSAGE = 1;
    int SERVICE_TYPE_CALL = 2;
    String SERVICE_TYPE = "SERVICE_TYPE";

    int SERVICE_MODE_INVALID = -1;
    int SERVICE_MODE_MESSAGE = 0;
    int SERVICE_MODE_CALL = 1;
    int SERVICE_MODE_ALL = 2;
    String SERVICE_MODE = "SERVICE_MODE";

    String SERVICE_STATE = "SERVICE_STATE";

    String DEVICE_TYPE = "device_type";
    String DEVICE_ID = "cmc_device_id";
    String CMC_TOKEN = "cmc_token";

    String SA_ID = "sa_id";

    String SD_ID = "sd_id";
    String PD_ID = "pd_id";

    int CHANGE_PD = 0;
    int NOT_CHANGE_PD = 1;

    String SELECTED_SLOT_LIST = "selected_sim_list";

    String JOIN_MODE = "join_mode";

    String IS_NEED_CALLBACK = "is_need_callback";

}
