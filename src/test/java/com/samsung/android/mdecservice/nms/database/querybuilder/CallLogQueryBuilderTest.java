package com.samsung.android.mdecservice.nms.database.querybuilder;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.NmsServiceStub;
import com.samsung.android.mdecservice.nms.NmsTestEnv;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallLogQueryBuilderTest {
    @Rule
    public final NmsTestEnv env = new NmsTestEnv();

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(NmsTestEnv.TelephonyStore.class, "logs");
    }

    /** A call the phone logs reaches the log store. */
    @Test
    public void newCallLogEntryIsPostedToTheLogStore() throws Exception {
        // The empty values are filled in by the helper; posting is proven by the helper's own
        // waits.
        logCallAndAwaitItsPost(new ContentValues());
    }

    /** A call's update reaches the log store only from a sender that may write the call log. */
    @Test
    public void callLogUpdateIsTakenOnlyFromASenderThatMayWriteTheCallLog() throws Exception {
        ContentValues call = new ContentValues();
        Uri row = logCallAndAwaitItsPost(call);
        // The expected request is "PUT " plus the path of the first logstore object's resourceURL,
        // matching how the server logs its requests.
        String put = "PUT " + Uri.parse(env.server().objects("logstore", NmsTestEnv.LINE, "objects")
                .get(0).getString("resourceURL")).getPath();

        Intent update = new Intent("com.samsung.intent.action.UPDATE_CALLLOG_FROM_GEAR")
                .putExtra("ids", new String[] {row.getLastPathSegment()});
        // The first broadcast is sent without a permission and is processed before the duration
        // changes; if it were acted on, a PUT could carry 42 and the final check for 43 would
        // fail.
        NmsTestEnv.context().sendBroadcast(update);
        ShadowLooper.idleMainLooper();
        call.put(CallLog.Calls.DURATION, 43);
        NmsTestEnv.context().getContentResolver().update(row, call, null, null);
        // Sent again with WRITE_CALL_LOG as the permission argument, after the row now holds
        // duration 43.
        NmsTestEnv.context().sendBroadcast(update, Manifest.permission.WRITE_CALL_LOG);

        NmsTestEnv.await("the call's update on the server", () -> env.server().requests().contains(put));
        // The server keeps attribute values as string arrays, so duration 43 appears as ["43"].
        assertTrue(env.server().objects("logstore", NmsTestEnv.LINE, "objects").get(0).toString()
                .contains("{\"name\":\"Call-Duration\",\"value\":[\"43\"]}"));
    }

    /** Logs an incoming call of 42 seconds, with the client subscribed, and waits until it is posted and its buffer row holds the resource URL. */
    private Uri logCallAndAwaitItsPost(ContentValues call) throws Exception {
        NmsServiceStub stub = env.startClient();
        // Slot 0 must be subscribed to CALLLOG before the insert, or the call could be logged
        // before the client watches for it.
        NmsTestEnv.await("subscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.CALLLOG));

        call.put(CallLog.Calls.NUMBER, "+15550004");
        call.put(CallLog.Calls.DATE, 1765900000000L);
        call.put(CallLog.Calls.DURATION, 42);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        Uri row = NmsTestEnv.context().getContentResolver().insert(Uri.parse("content://logs/call"), call);

        NmsTestEnv.await("call log object on the server",
                () -> !env.server().objects("logstore", NmsTestEnv.LINE, "objects").isEmpty());
        NmsTestEnv.await("buffer row has the resource URL", () -> {
            try (Cursor c = NmsTestEnv.context().getContentResolver().query(
                    NmsProviderConstant.Uris.BUFFER_DB_CALL_URI, new String[] {"res_url"}, null, null, null)) {
                // A null cursor or empty table yields false, so the await keeps polling instead of
                // failing.
                return c != null && c.moveToFirst() && c.getString(0) != null;
            }
        });
        // The row URI's last path segment is the id the update broadcast names.
        return row;
    }
}
