/*
 * Checks the push path: an object stored on the server by another device produces a push, the
 * client fetches the object and writes it into its buffer database. Each test switches push
 * delivery on, starts the client and waits for the matching subscription before posting, so the
 * push is not lost. Progress is proven from the server's request log (a GET of the object's path)
 * and then from a buffer row whose res_url equals the returned resource URL. The message test also
 * waits for the CMC_PUSH_RECEIVED broadcast to the messaging app.
 */
package com.samsung.android.mdecservice.nms.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.NmsServiceStub;
import com.samsung.android.mdecservice.nms.NmsTestEnv;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    @Rule
    public final NmsTestEnv env = new NmsTestEnv();

    /**
     * An incoming pager message from +15550003 to +15550001, already flagged \Seen, as another
     * device would store it.
     */
    private static final String SD_SMS = "{\"object\":{\"correlationTag\":\"sd-tag-1\","
            + "\"flags\":{\"flag\":[\"\\\\Seen\"]},\"attributes\":{\"attribute\":["
            + "{\"name\":\"Date\",\"value\":[\"2025-12-16T15:46:40.000Z\"]},"
            + "{\"name\":\"Direction\",\"value\":[\"IN\"]},"
            + "{\"name\":\"From\",\"value\":[\"+15550003\"]},"
            + "{\"name\":\"To\",\"value\":[\"+15550001\"]},"
            + "{\"name\":\"Message-Context\",\"value\":[\"pager-message\"]},"
            + "{\"name\":\"TextContent\",\"value\":[\"seen on the tablet\"]}]}}}";

    /** An object another device stores is pushed (nmsEventList), fetched and kept in the buffer DB. */
    @Test
    public void pushedObjectIsDownloadedIntoTheBufferDb() throws Exception {
        // Push delivery is switched on before the client starts, so the push caused by the post
        // below is handed over.
        env.deliverPushes();
        NmsServiceStub stub = env.startClient();
        NmsTestEnv.await("subscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.MESSAGE));

        // The message-store box URL of the test line, built on the server's base URL.
        String url = env.server().baseUrl() + ":443/nms/v1/msgstore/box:" + NmsTestEnv.LINE + "/objects";
        // The server's answer carries reference.resourceURL, the object's address that the client
        // later fetches and stores as res_url.
        String resUrl = new JSONObject(NmsTestEnv.postAsOtherDevice(url, SD_SMS))
                .getJSONObject("reference").getString("resourceURL");

        NmsTestEnv.await("object fetched", () -> env.server().requests().contains(
                "GET " + resUrl.substring(resUrl.indexOf("/nms/"))));
        NmsTestEnv.await("buffer DB row", () -> {
            try (Cursor c = NmsTestEnv.context().getContentResolver().query(
                    NmsProviderConstant.Uris.BUFFER_DB_SMS_URI, new String[] {"res_url"}, "res_url=?",
                    new String[] {resUrl}, null)) {
                return c != null && c.moveToFirst();
            }
        });
        // The cast is needed to get the Robolectric shadow that records sent broadcasts.
        Application app = (Application) NmsTestEnv.context();
        NmsTestEnv.await("CMC_PUSH_RECEIVED to the messaging app", () -> shadowOf(app)
                .getBroadcastIntents().stream().anyMatch(
                        i -> "com.samsung.android.mdecservice.CMC_PUSH_RECEIVED".equals(i.getAction())));
    }

    /**
     * A call-log object with a Call-Duration of 42 and an x-call-log context and no flags member
     * at all, which the second test needs.
     */
    private static final String SD_CALL = "{\"object\":{\"correlationTag\":\"sd-call-1\","
            + "\"attributes\":{\"attribute\":["
            + "{\"name\":\"Date\",\"value\":[\"2025-12-16T15:46:40.000Z\"]},"
            + "{\"name\":\"Direction\",\"value\":[\"IN\"]},"
            + "{\"name\":\"From\",\"value\":[\"+15550003\"]},"
            + "{\"name\":\"To\",\"value\":[\"+15550001\"]},"
            + "{\"name\":\"Call-Disposition\",\"value\":[\"INCOMING\"]},"
            + "{\"name\":\"Call-Duration\",\"value\":[\"42\"]},"
            + "{\"name\":\"Message-Context\",\"value\":[\"x-call-log\"]}]}}}";

    /** A call log another device stores without flags is still pushed, fetched and kept in the buffer DB. */
    @Test
    public void pushedCallLogWithoutFlagsIsFetchedAndStored() throws Exception {
        // This class has no setup method, so the call-log test registers the telephony provider
        // itself.
        Robolectric.setupContentProvider(NmsTestEnv.TelephonyStore.class, "logs");
        env.deliverPushes();
        NmsServiceStub stub = env.startClient();
        NmsTestEnv.await("subscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.CALLLOG));

        // Posted to the logstore box instead of msgstore, so the push concerns the CALLLOG
        // subscription.
        String url = env.server().baseUrl() + ":443/nms/v1/logstore/box:" + NmsTestEnv.LINE + "/objects";
        String resUrl = new JSONObject(NmsTestEnv.postAsOtherDevice(url, SD_CALL))
                .getJSONObject("reference").getString("resourceURL");

        NmsTestEnv.await("call log fetched", () -> env.server().requests().contains(
                "GET " + resUrl.substring(resUrl.indexOf("/nms/"))));
        NmsTestEnv.await("buffer DB call row", () -> {
            try (Cursor c = NmsTestEnv.context().getContentResolver().query(
                    NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, new String[] {"res_url"}, "res_url=?",
                    new String[] {resUrl}, null)) {
                return c != null && c.moveToFirst();
            }
        });
    }
}
