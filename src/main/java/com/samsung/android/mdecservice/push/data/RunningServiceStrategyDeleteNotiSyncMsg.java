/*
 * Starts DeleteNotiObjectsHandler for the current user, passing the whole resource URL list in one
 * intent with the delete_with_resource_url option.
 */
package com.samsung.android.mdecservice.push.data;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.notisync.api.internal.DeleteNotiObjectsHandler;

import java.util.ArrayList;

public class RunningServiceStrategyDeleteNotiSyncMsg extends RunningServiceStrategy {
    public RunningServiceStrategyDeleteNotiSyncMsg() {
    }

    @Override
    public void runService(ArrayList<String> resourceUrlList) {
        MdecLogger.d(LOG_TAG, "RunningServiceStrategyDeleteNotiSyncMsg");
        Context context = MdecServiceApp.getAppContext();
        Intent intent = new Intent(context, DeleteNotiObjectsHandler.class);
        intent.putExtra("option", "delete_with_resource_url");
        // The list goes in as a Serializable extra, since ArrayList picks that overload of
        // putExtra. No URL is parsed or filtered here, so every entry reaches the handler as is.
        intent.putExtra("resource_url_list", resourceUrlList);
        SemUtils.startServiceForCurrentUser(context, intent);
    }
}
