/*
 * Routes an nmsEventList push payload to one of three service-start strategies. The static
 * parsingMessage acts only on CHANGE or DELETE types and gathers resource URLs from the nmsEvent
 * array. It then builds a fresh instance around the chosen RunningServiceStrategy through a
 * factory method and hands it the whole URL list, so messages share no state.
 */
package com.samsung.android.mdecservice.push.data;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotiStoreEventListPushData {
    private static final String LOG_TAG = "mdec/" + NotiStoreEventListPushData.class.getSimpleName();
    private RunningServiceStrategy runServiceStrategy;
    private static final int APP_ID_INDEX = 0;

    public NotiStoreEventListPushData(RunningServiceStrategy runServiceStrategy) {
        this.runServiceStrategy = runServiceStrategy;
    }

    public static void parsingMessage(String data) {
        NotiSyncUtils.OBJECT_TYPE objectType = NotiSyncUtils.getObjectType(data);
        // Any other object type ends processing here without logging.
        if (objectType != NotiSyncUtils.OBJECT_TYPE.CHANGE && objectType != NotiSyncUtils.OBJECT_TYPE.DELETE) {
            return;
        }
        try {
            ArrayList<String> resourceUrls = NotiSyncUtils.getResourceUrls(objectType, getMmsEventsArray(data));
            // An empty URL list starts no service.
            if (resourceUrls.size() == 0) {
                return;
            }

            // Deletes skip per-URL parsing, and the full list goes to the delete strategy.
            if (objectType == NotiSyncUtils.OBJECT_TYPE.DELETE) {
                MdecLogger.d(LOG_TAG,
                        "NotiStoreEventListPushData.eventListPushDataDeleteNotiSyncMsg().runService(message)");
                eventListPushDataDeleteNotiSyncMsg().runService(resourceUrls);
                return;
            }

            // Only the first URL that parses into exactly three parts decides the strategy. The
            // whole list is then passed on, including URLs that come after it or failed to parse.
            // If no URL has three parts, nothing runs.
            for (String item : resourceUrls) {
                List<String> resourceList = NotiSyncUtils.parseNotiObjectResourceUrl(item);
                if (resourceList.size() != 3) {
                    continue;
                }
                // Part 0 matched case-insensitively against sync.event selects the event strategy,
                // and any other value selects the noti strategy.
                if ("sync.event".equalsIgnoreCase(resourceList.get(APP_ID_INDEX))) {
                    MdecLogger.d(LOG_TAG,
                            "NotiStoreEventListPushData.eventListPushDataRetrieveEventSyncMsg().runService(message)");
                    eventListPushDataRetrieveEventSyncMsg().runService(resourceUrls);
                    return;
                }

                MdecLogger.d(LOG_TAG,
                        "NotiStoreEventListPushData.eventListPushDataRetrieveNotiSyncMsg().runService(message)");
                eventListPushDataRetrieveNotiSyncMsg().runService(resourceUrls);
                return;
            }
        } catch (JSONException ex) {
            // A JSON error raised in the try block is logged, and the message is dropped.
            MdecLogger.e(LOG_TAG, "error : " + ex.getMessage());
        }
    }

    public static NotiStoreEventListPushData eventListPushDataDeleteNotiSyncMsg() {
        return new NotiStoreEventListPushData(new RunningServiceStrategyDeleteNotiSyncMsg());
    }

    public static NotiStoreEventListPushData eventListPushDataRetrieveEventSyncMsg() {
        return new NotiStoreEventListPushData(new RunningServiceStrategyRetrieveEventSyncMsg());
    }

    public static NotiStoreEventListPushData eventListPushDataRetrieveNotiSyncMsg() {
        return new NotiStoreEventListPushData(new RunningServiceStrategyRetrieveNotiSyncMsg());
    }

    /**
     * Expects data to be an object holding nmsEventList, whose nmsEvent must be an array;
     * otherwise getJSONObject or getJSONArray throws JSONException.
     */
    private static JSONArray getMmsEventsArray(String data) throws JSONException {
        JSONObject jsonData = new JSONObject(data);
        return jsonData.getJSONObject("nmsEventList").getJSONArray("nmsEvent");
    }

    private void runService(ArrayList<String> resourceUrlList) {
        runServiceStrategy.runService(resourceUrlList);
    }
}
