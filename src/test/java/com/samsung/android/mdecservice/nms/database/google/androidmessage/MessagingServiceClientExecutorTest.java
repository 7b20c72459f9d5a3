/*
 * Tests MessagingServiceClientExecutor against a MessagingApp started in this process. In the
 * first test, a one-on-one send must reach the app and its status broadcast must call
 * onSuccessResponse with that message's URI. In the second, a status broadcast whose draft id is
 * not a UUID must be handled without error. Each test resets the executor's static singleton so it
 * listens on that test's app, and tearDown stops the app.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.google.android.apps.messaging.externalapi.sdk.MessagingServiceClient;
import com.samsung.android.mdecservice.nms.NmsTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import standin.messaging.MessagingApp;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceClientExecutorTest {
    /**
     * Started by each test and stopped after it.
     */
    private MessagingApp mApp;

    @After
    public void tearDown() {
        mApp.stop();
    }

    /** A one-on-one send reaches the messaging app, and its status broadcast comes back to the send's callback. */
    @Test
    public void aOneOnOneSendIsReportedSentWithTheMessagesUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        mApp = MessagingApp.start(context);
        // fresh singletons: the executor listens on this test's app, the client has not waited out a missing server
        ReflectionHelpers.setStaticField(MessagingServiceClientExecutor.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MessagingServiceClient.class, "sInstance", null);
        AtomicReference<String> result = new AtomicReference<>();
        // The callback stores either the message URI or "failed", so the wait below ends on either
        // outcome.
        MessagingServiceClientExecutor.getInstance(context).sendOneOnOneMessage(context, "+15550001", 0, "hello",
                null, null, new ISendMessageCallback() {
                    @Override
                    public void onFailResponse() {
                        result.set("failed");
                    }

                    @Override
                    public void onSuccessResponse(String messageUri) {
                        result.set(messageUri);
                    }
                });
        // A failure also ends the wait, and then fails the comparison with the stored message's
        // URI.
        NmsTestEnv.await("send result", () -> result.get() != null);

        // Index 0 because this is the only message the app has received in this test.
        MessagingApp.Message sent = mApp.messages().get(0);
        assertEquals(sent.uri, result.get());
        assertEquals("hello", sent.request.getText());
    }

    /** The messaging app's status for a message it sent itself, whose draft id is no UUID of ours, is passed over. */
    @Test
    public void aStatusWhoseDraftIdIsNoUuidIsIgnored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        mApp = MessagingApp.start(context);
        ReflectionHelpers.setStaticField(MessagingServiceClientExecutor.class, "sInstance", null);
        MessagingServiceClientExecutor.getInstance(context);
        // setPackage restricts the broadcast to this app's receivers; the draft id "42" is not a
        // UUID.
        context.sendBroadcast(new Intent("com.google.android.apps.messaging.samsung.mde.messagestatus.MESSAGE_STATUS_CHANGED")
                .setPackage(context.getPackageName()).putExtra("EXTRA_URI", "content://sms/7")
                .putExtra("EXTRA_DRAFT_ID", "42").putExtra("EXTRA_STATUS", 2));
        // There is no assertion; the test passes as long as handling the broadcast on the main
        // looper throws nothing.
        ShadowLooper.idleMainLooper();
    }
}
