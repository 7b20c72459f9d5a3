// Stand-in for the vendor messaging app's com.samsung.android.messaging.cmcinterface
// SamsungMessageManager (not served by any registry): reads the default messaging app's SMS/MMS
// configuration of one subscription through the messaging external API client and hands it on as
// JSON; an empty result when the messaging app does not answer.
package com.samsung.android.messaging.cmcinterface;

import android.content.Context;
import android.util.Log;

import com.google.android.apps.messaging.externalapi.proto.XmsConfigsResponse;
import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.samsung.android.messaging.cmcinterface.interfaces.MessageManagerCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

public class SamsungMessageManager {
    private static final String TAG = "SamsungMessageManager";
    private static final long TIMEOUT_SEC = 10;
    private final int mSubId;

    public SamsungMessageManager(Context context, int subId) {
        mSubId = subId;
    }

    public void initialize() {
    }

    public void getConfiguration(MessagingServiceClient client, MessageManagerCallback callback) {
        String json = null;
        try {
            XmsConfigsResponse r = client.getXmsConfigs(mSubId).get(TIMEOUT_SEC, TimeUnit.SECONDS);
            JSONObject mms = new JSONObject()
                    .put("mmsEnabled", r.getMmsConfigValues().getMmsEnabled())
                    .put("groupMmsEnabled", r.getMmsConfigValues().getGroupMmsEnabled())
                    .put("mmsAutoDownloadEnabled", r.getMmsConfigValues().getMmsAutoDownloadEnabled())
                    .put("mmsMaxMessageSize", r.getMmsConfigValues().getMmsMaxMessageSize())
                    .put("mmsRecipientLimit", r.getMmsConfigValues().getMmsRecipientLimit());
            JSONObject sms = new JSONObject()
                    .put("smsMaxTextParts", r.getSmsConfigValues().getSmsMaxTextParts())
                    .put("smsUsesSimpleChars", r.getSmsConfigValues().getSmsUsesSimpleChars())
                    .put("smsToMmsTextLengthThreshold",
                            r.getSmsConfigValues().getSmsToMmsTextLengthThreshold());
            json = new JSONObject().put("subId", mSubId).put("mmsConfig", mms)
                    .put("smsConfig", sms).toString();
        } catch (JSONException | RuntimeException | InterruptedException
                | java.util.concurrent.ExecutionException
                | java.util.concurrent.TimeoutException e) {
            Log.e(TAG, "getConfiguration: " + e);
        }
        callback.onComplete(json);
    }
}
