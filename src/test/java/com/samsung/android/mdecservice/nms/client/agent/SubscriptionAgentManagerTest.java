/*
 * Runs the client's subscription agent against the test environment's server. The first test
 * covers the normal path. It waits until the server holds one message subscription and one
 * call-log subscription for the line and the stub reports both. It then switches activation off
 * and expects the subscriptions to be deleted. The second test makes the server reject the token.
 * It counts subscribe POSTs until they stop rising, then expects no subscription at all.
 */
package com.samsung.android.mdecservice.nms.client.agent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.NmsServiceStub;
import com.samsung.android.mdecservice.nms.NmsTestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionAgentManagerTest {
    /**
     * The rule builds the client environment for each test and takes it down afterwards.
     */
    @Rule
    public final NmsTestEnv env = new NmsTestEnv();

    /** With the account token the client subscribes for messages and call log, and unsubscribes on deactivation. */
    @Test
    public void subscribesAndDeletesOnDeactivation() throws Exception {
        NmsServiceStub stub = env.startClient();
        NmsTestEnv.await("message and call log subscriptions",
                () -> env.server().subscriptions("msgstore", NmsTestEnv.LINE).size() == 1
                        && env.server().subscriptions("logstore", NmsTestEnv.LINE).size() == 1);
        NmsTestEnv.await("isNmsSubscribed", () -> stub.isNmsSubscribed(0, NmsSubscriptionType.MESSAGE)
                && stub.isNmsSubscribed(0, NmsSubscriptionType.CALLLOG));

        // The stored value alone is not enough here; the change notification on the activation
        // setting URI that follows is what tells observers of that URI to read it again.
        env.setSetting("get_cmc_activation", 0);
        NmsTestEnv.context().getContentResolver().notifyChange(
                Uri.parse("content://com.samsung.android.mdec.provider.setting/cmc_activation"), null);
        NmsTestEnv.await("subscriptions deleted",
                () -> env.server().subscriptions("msgstore", NmsTestEnv.LINE).isEmpty());
        // The subscription must be removed by an HTTP DELETE on the line's subscriptions path, not
        // merely vanish from the server's list.
        assertTrue(env.server().requests().stream().anyMatch(r -> r.startsWith("DELETE /nms/v2/msgstore/box:L1/subscriptions/")));
    }

    /**
     * Counts only exact subscribe POSTs to the message box, so call-log requests and DELETEs are
     * left out of the retry count.
     */
    private long subscribeRequests() {
        return env.server().requests().stream()
                .filter("POST /nms/v2/msgstore/box:L1/subscriptions"::equals).count();
    }

    /**
     * A refused subscribe (403, invalid access token) is retried by the agent, each attempt asking
     * for a fresh token, until the agent gives up: no subscription, no further attempts.
     */
    @Test
    public void refusedSubscriptionIsRetriedThenDropped() throws Exception {
        env.server().rejectAccessToken(NmsTestEnv.TOKEN);
        NmsServiceStub stub = env.startClient();
        NmsTestEnv.await("six subscribe attempts", () -> subscribeRequests() >= 6);
        long[] last = {-1};
        int[] stable = {0};
        // Ends once the count has stayed the same for more than 50 checks in a row. For counts 6,
        // 7, 7, 7…, each rise resets stable to 0, so only a long flat run ends the wait.
        // One-element arrays hold the state because the lambda cannot reassign captured locals.
        NmsTestEnv.await("agent gives up", () -> {
            long n = subscribeRequests();
            stable[0] = n == last[0] ? stable[0] + 1 : 0;
            last[0] = n;
            return stable[0] > 50;
        });
        assertFalse(stub.isNmsSubscribed(0, NmsSubscriptionType.MESSAGE));
        assertTrue(env.server().subscriptions("msgstore", NmsTestEnv.LINE).isEmpty());
    }
}
