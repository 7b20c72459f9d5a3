/*
 * Starts one RetrieveEventHandler service per resource URL, each carrying only the object id
 * parsed from that URL.
 */
package com.samsung.android.mdecservice.push.data;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.notisync.api.internal.RetrieveEventHandler;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.util.ArrayList;
import java.util.List;

public class RunningServiceStrategyRetrieveEventSyncMsg extends RunningServiceStrategy {

    /**
     * Position of the object id in the three-part list from parseNotiObjectResourceUrl; the two
     * earlier parts are not used here.
     */
    private static final int OBJECT_ID_INDEX = 2;

    public RunningServiceStrategyRetrieveEventSyncMsg() {
    }

    @Override
    public void runService(ArrayList<String> resourceUrlList) {
        MdecLogger.d(LOG_TAG, "RunningServiceStrategyRetrieveEventSyncMsg");
        for (String item : resourceUrlList) {
            List<String> resourcePath = NotiSyncUtils.parseNotiObjectResourceUrl(item);
            // URLs that do not split into exactly three parts are skipped, so a list of N URLs
            // starts at most N services.
            if (resourcePath.size() != 3) {
                continue;
            }
            Context context = MdecServiceApp.getAppContext();
            Intent intent = new Intent(context, RetrieveEventHandler.class);
            intent.putExtra("Object-id", resourcePath.get(OBJECT_ID_INDEX));
            SemUtils.startServiceForCurrentUser(context, intent);
        }
    }
}
