/*
 * Exercises the project's hierarchical StateMachine with three Logged states, where root is the
 * parent of ready and registered. Each Logged state records its enter, exit and handled messages
 * in the shared log. Each handles only its one message code, and when next is set it moves the
 * machine there. The expected log then fixes dispatch order, parent fallback, and which states are
 * entered and exited on a transition.
 */
package com.samsung.android.mdecservice.nms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {
    private final List<String> log = new ArrayList<>();

    /**
     * Declared as an inner class so it can append to the test's log and reach the machine field.
     */
    private class Logged extends State {
        private final String name;
        private final int handles;
        /**
         * Transition target taken after handling; null leaves the machine in the current state.
         */
        IState next;

        Logged(String name, int handles) {
            this.name = name;
            this.handles = handles;
        }

        @Override
        public void enter() {
            log.add("enter " + name);
        }

        @Override
        public void exit() {
            log.add("exit " + name);
        }

        @Override
        public boolean processMessage(Message msg) {
            // NOT_HANDLED lets the machine pass the message on to the parent state.
            if (msg.what != handles) {
                return NOT_HANDLED;
            }
            log.add(name + " handles " + msg.what);
            if (next != null) {
                // machine is assigned in the test before any message is sent, so it is set by the
                // time this runs.
                machine.transitionTo(next);
            }
            return HANDLED;
        }
    }

    private StateMachine machine;

    /**
     * The agents' rules: the initial state is current as soon as start() returns, a message the
     * state leaves goes to its parent, and a transition exits only up to the common parent.
     */
    @Test
    public void hierarchyDispatchAndTransitions() {
        Logged root = new Logged("root", 1);
        Logged ready = new Logged("ready", 2);
        Logged registered = new Logged("registered", 3);
        machine = new StateMachine("test", Looper.getMainLooper()) { };
        machine.addState(root);
        machine.addState(ready, root);
        machine.addState(registered, root);
        machine.setInitialState(ready);
        // The next assert checks that ready is current as soon as start() returns, before the
        // looper has run anything.
        machine.start();
        assertSame(ready, machine.getCurrentState());

        ready.next = registered;
        // Message 1 is handled by root after ready passes it up, and message 2 is handled by
        // ready, which then moves to registered.
        machine.sendMessage(1);
        machine.sendMessage(2);
        // Both messages are queued on the main looper; idling it runs them in order.
        ShadowLooper.idleMainLooper();

        // root is entered before ready because parents are entered first. root is never exited,
        // because it is the common parent of ready and registered.
        assertEquals(List.of("enter root", "enter ready", "root handles 1", "ready handles 2",
                "exit ready", "enter registered"), log);
        assertSame(registered, machine.getCurrentState());
    }
}
