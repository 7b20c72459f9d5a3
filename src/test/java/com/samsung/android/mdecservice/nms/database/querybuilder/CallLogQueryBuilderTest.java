package com.samsung.android.mdecservice.nms.database.querybuilder;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.NmsServiceStub;
import com.samsung.android.mdecservice.nms.NmsTestEnv;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        NmsServiceStub stub = env.startClient();
        NmsTestEnv.await("subscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.CALLLOG));

        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "+15550004");
        call.put(CallLog.Calls.DATE, 1765900000000L);
        call.put(CallLog.Calls.DURATION, 42);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        NmsTestEnv.context().getContentResolver().insert(Uri.parse("content://logs/call"), call);

        NmsTestEnv.await("call log object on the server",
                () -> !env.server().objects("logstore", NmsTestEnv.LINE, "objects").isEmpty());
    }
}
