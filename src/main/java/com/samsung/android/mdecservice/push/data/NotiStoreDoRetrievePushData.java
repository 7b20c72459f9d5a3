/*
 * Turns a doRetrievePush push payload into a service start. parsingMessage reads the resourceURL
 * field and keeps only the URL's file part. startService then hands that part to
 * DoRetrievePushHandler. The instance holds no state.
 */
package com.samsung.android.mdecservice.push.data;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.notisync.api.internal.DoRetrievePushHandler;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiStoreDoRetrievePushData {
    private static final String DO_RETRIEVE_PUSH = "doRetrievePush";

    public NotiStoreDoRetrievePushData() {
    }

    /**
     * Puts the given string in the file_name extra and starts DoRetrievePushHandler for the
     * current user with the application context.
     */
    private void startService(String model) {
        Context context = MdecServiceApp.getAppContext();
        Intent intent = new Intent(context, DoRetrievePushHandler.class);
        intent.putExtra("file_name", model);
        SemUtils.startServiceForCurrentUser(context, intent);
    }

    public void parsingMessage(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            JSONObject doRetrievePush = jsonData.getJSONObject(DO_RETRIEVE_PUSH);
            String resourceUrl = doRetrievePush.getString("resourceURL");
            URL devicePushConfigUrl = new URL(resourceUrl);
            // getFile keeps the path and query and drops the scheme and host, so a URL with path
            // /a/b and query x=1 yields /a/b?x=1.
            String file = devicePushConfigUrl.getFile();
            startService(file);
        } catch (JSONException | MalformedURLException ex) {
            // A missing key, a non-object value or a URL Java cannot parse only prints a stack
            // trace, and no service is started.
            ex.printStackTrace();
        }
    }
}
