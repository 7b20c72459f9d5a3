// Stand-in for push delivery (the SPP client and the FCM client on a device): hands a push message or a new
// token to the app's own receivers the way those clients do. SPP: a broadcast to the app whose action is the
// app's SPP id, with the payload in "appData" and the origin in "sender". FCM: the app's
// FirebaseMessagingService gets onNewToken / onMessageReceived with the message's data map.
package standin.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class PushDelivery {
    private PushDelivery() {
    }

    public static void deliverSpp(Context context, String sppAppId, String sender, String appData) {
        Intent intent = new Intent(sppAppId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("appData", appData);
        if (sender != null) {
            intent.putExtra("sender", sender);
        }
        context.sendBroadcast(intent);
    }

    public static void deliverFcmToken(FirebaseMessagingService service, String token) {
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", token);
        service.handleIntent(intent);
    }

    public static void deliverFcmMessage(FirebaseMessagingService service, String from, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("message_type", "gcm");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        service.onMessageReceived(new RemoteMessage(bundle));
    }
}
