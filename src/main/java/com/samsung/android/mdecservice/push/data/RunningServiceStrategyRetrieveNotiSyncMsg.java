/*
 * Starts one ChangeNotiObjectsHandler service per resource URL, passing the three parsed parts of
 * that URL as the params extra.
 */
package com.samsung.android.mdecservice.push.data;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.notisync.api.internal.ChangeNotiObjectsHandler;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RunningServiceStrategyRetrieveNotiSyncMsg extends RunningServiceStrategy {
    public RunningServiceStrategyRetrieveNotiSyncMsg() {
    }

    @Override
    public void runService(ArrayList<String> resourceUrlList) {
        MdecLogger.d(LOG_TAG, "RunningServiceStrategyRetrieveNotiSyncMsg");
        // The context is fetched once before the loop and reused for every intent.
        Context context = MdecServiceApp.getAppContext();
        for (String item : resourceUrlList) {
            List<String> resourceList = NotiSyncUtils.parseNotiObjectResourceUrl(item);
            if (resourceList.size() != 3) {
                continue;
            }
            Intent intent = new Intent(context, ChangeNotiObjectsHandler.class);
            // The cast picks the Serializable overload of putExtra for the List; it throws
            // ClassCastException if the parsed list's runtime class is not Serializable.
            intent.putExtra("params", (Serializable)resourceList);
            SemUtils.startServiceForCurrentUser(context, intent);
        }
    }
}
