/*
 * Exercises SAAgentV2.requestAgent by class name. One case shows that repeated requests for
 * WatchAgent return the same instance. The other shows how an unknown class and a class without a
 * (Context) constructor are reported through the callback. Callback results arrive on the main
 * looper and are collected in a Result after idling. WatchAgent's own errors come from another
 * thread and are gathered in a shared static list that the test polls.
 */
package com.samsung.android.sdk.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SAAgentV2Test {
    /**
     * Agents are created from a class name, so WatchAgent reports into this static list rather
     * than one the test could hand it. Copy-on-write makes the worker thread's adds and the test
     * thread's reads safe to interleave.
     */
    static final List<Integer> sAgentErrors = new CopyOnWriteArrayList<>();

    public static class WatchAgent extends SAAgentV2 {
        public WatchAgent(Context context) {
            super("WatchAgent", context);
        }

        @Override
        protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
            sAgentErrors.add(errorCode);
        }
    }

    /**
     * Has only a no-argument constructor, so the lookup of a (Context) constructor fails and
     * ERROR_CONSTRUCTOR_NOT_FOUND is expected.
     */
    public static class AgentWithoutContextConstructor extends SAAgentV2 {
        public AgentWithoutContextConstructor() {
            super("NoContext", null);
        }
    }

    private static class Result implements SAAgentV2.RequestAgentCallback {
        final List<SAAgentV2> agents = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            agents.add(agent);
        }

        @Override
        public void onError(int errorCode, String message) {
            errors.add(errorCode);
        }
    }

    /**
     * requestAgent answers on the main looper, so the looper is drained before the Result is
     * returned and read.
     */
    private static Result request(String agentClass) {
        Result result = new Result();
        SAAgentV2.requestAgent(RuntimeEnvironment.getApplication(), agentClass, result);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void requestAgentCreatesOneAgentPerClassWhichReportsTheMissingAccessoryFramework() throws Exception {
        Result first = request(WatchAgent.class.getName());
        Result second = request(WatchAgent.class.getName());

        assertEquals(1, first.agents.size());
        assertTrue(first.agents.get(0) instanceof WatchAgent);
        // The second request gets the very instance the first one created, one agent per class.
        assertSame(first.agents.get(0), second.agents.get(0));
        assertTrue(first.errors.isEmpty());

        // The agent's worker reports that the SDK cannot start, then that the framework cannot be bound.
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to 5000 ms in 20 ms steps, since the two errors are added by the agent's worker
        // thread and not by the main looper.
        while (sAgentErrors.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(SAAgentV2.ERROR_SDK_NOT_INITIALIZED, (int) sAgentErrors.get(0));
        assertEquals(SAAgentV2.ERROR_FATAL, (int) sAgentErrors.get(1));
        // Releases the agent and drains the looper, so the release work runs before the test ends.
        first.agents.get(0).releaseAgent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestAgentReportsAnUnknownClassAndAMissingContextConstructor() {
        Result unknown = request("com.example.NoSuchAgent");
        Result noContext = request(AgentWithoutContextConstructor.class.getName());

        // Each failed request yields exactly one error code and no agent.
        assertEquals(List.of(SAAgentV2.ERROR_CLASS_NOT_FOUND), unknown.errors);
        assertEquals(List.of(SAAgentV2.ERROR_CONSTRUCTOR_NOT_FOUND), noContext.errors);
        assertTrue(unknown.agents.isEmpty() && noContext.agents.isEmpty());
    }
}
