/*
 * Drives a tree of states on one Looper: states are registered with their parents, start() stacks
 * the initial state's parent chain and posts a private init message that enters it, and each later
 * message goes to the top state and then up through its parents. mStateStack, together with each
 * StateInfo's active flag, is the shared record of the current path; it is changed only under its
 * own lock, which getCurrentState and processMsg also take. Transitions asked for while a message
 * runs are applied only after it, so the state never changes in the middle of processMessage.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hierarchical state machine: states are added with an optional parent, a message is offered to
 * the current state and then to its parents until one returns HANDLED; transitionTo() takes
 * effect after the current message, exiting up to the common ancestor and entering down to the
 * destination. Messages run on the looper the machine was given.
 */
public class StateMachine {
    /**
     * Only the init message posted by start() counts, because handleMessage also requires obj to
     * be mSmHandlerToken; a caller's message with this what and any other obj goes to the states
     * as usual.
     */
    private static final int SM_INIT_CMD = -2;

    private final String mName;
    private final SmHandler mSmHandler;

    private static class StateInfo {
        final IState state;
        final StateInfo parent;
        /**
         * True exactly while the state is on mStateStack; performTransitions finds the common
         * ancestor by this flag.
         */
        boolean active;

        StateInfo(IState state, StateInfo parent) {
            this.state = state;
            this.parent = parent;
        }
    }

    /**
     * Keyed by the state object itself; each state keeps the parent it was first added with.
     */
    private final HashMap<IState, StateInfo> mStateInfo = new HashMap<>();
    /** Active states, from the root (index 0) down to the current state. */
    private final List<StateInfo> mStateStack = new ArrayList<>();
    private StateInfo mInitialState;
    /**
     * Pending transition target, set by transitionTo and cleared by performTransitions after the
     * current message.
     */
    private IState mDestState;
    private Message mCurrentMessage;
    private boolean mQuit;

    private class SmHandler extends Handler {
        SmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // After quitNow every message, including ones sent later, is dropped here.
            if (mQuit) {
                return;
            }
            // Held for the length of one message so getCurrentMessage answers inside
            // processMessage, enter and exit.
            mCurrentMessage = msg;
            if (msg.what == SM_INIT_CMD && msg.obj == mSmHandlerToken) {
                // the initial states were made current by start(); now they are entered
                List<StateInfo> initial;
                // Copied under the lock and entered outside it, root first, in the order start()
                // built the stack.
                synchronized (mStateStack) {
                    initial = new ArrayList<>(mStateStack);
                }
                for (StateInfo s : initial) {
                    s.state.enter();
                }
            } else {
                processMsg(msg);
            }
            // Runs after the init message too, so a transitionTo called from an initial state's
            // enter takes effect at once.
            performTransitions();
            mCurrentMessage = null;
        }
    }

    private final Object mSmHandlerToken = new Object();

    protected StateMachine(String name, Looper looper) {
        mName = name;
        mSmHandler = new SmHandler(looper);
    }

    protected StateMachine(String name, Handler handler) {
        this(name, handler.getLooper());
    }

    public final void addState(State state, State parent) {
        addStateInfo(state, parent);
    }

    public final void addState(State state) {
        addStateInfo(state, null);
    }

    /**
     * An unknown parent is first registered as a root. Re-adding a state with the same parent
     * returns its entry, while another parent throws: addState(child, p) followed by addState(p,
     * g) fails because p was already made a root.
     */
    private synchronized StateInfo addStateInfo(IState state, IState parent) {
        StateInfo parentInfo = null;
        if (parent != null) {
            parentInfo = mStateInfo.get(parent);
            if (parentInfo == null) {
                parentInfo = addStateInfo(parent, null);
            }
        }
        StateInfo info = mStateInfo.get(state);
        if (info == null) {
            info = new StateInfo(state, parentInfo);
            mStateInfo.put(state, info);
        } else if (info.parent != parentInfo) {
            throw new RuntimeException("state already added with another parent: " + state.getName());
        }
        return info;
    }

    /**
     * An initial state that was never added becomes a root with no parent.
     */
    public final void setInitialState(State initialState) {
        mInitialState = mStateInfo.get(initialState);
        if (mInitialState == null) {
            mInitialState = addStateInfo(initialState, null);
        }
    }

    /**
     * Makes the initial state (and its parents) current at once, as the platform's state machine
     * does, and enters them on the machine's looper.
     */
    public void start() {
        if (mInitialState == null) {
            throw new IllegalStateException(mName + ": no initial state");
        }
        synchronized (mStateStack) {
            // Each parent is inserted at index 0, so initial state C under B under A gives the
            // stack [A, B, C].
            for (StateInfo s = mInitialState; s != null; s = s.parent) {
                mStateStack.add(0, s);
                s.active = true;
            }
        }
        // Put at the front of the queue so the initial states are entered before any message
        // already waiting is processed.
        mSmHandler.sendMessageAtFrontOfQueue(mSmHandler.obtainMessage(SM_INIT_CMD, mSmHandlerToken));
    }

    /**
     * Only records the target; the last call made before the current message finishes wins, and
     * the change happens after that message.
     */
    public final void transitionTo(IState destState) {
        mDestState = destState;
    }

    public final IState getCurrentState() {
        synchronized (mStateStack) {
            // Null until start() has run.
            return mStateStack.isEmpty() ? null : mStateStack.get(mStateStack.size() - 1).state;
        }
    }

    public final Message getCurrentMessage() {
        return mCurrentMessage;
    }

    public final String getName() {
        return mName;
    }

    public final Handler getHandler() {
        return mSmHandler;
    }

    private void processMsg(Message msg) {
        StateInfo info;
        synchronized (mStateStack) {
            // A message handled before start() finds no state here and goes straight to
            // unhandledMessage.
            info = mStateStack.isEmpty() ? null : mStateStack.get(mStateStack.size() - 1);
        }
        // Walks from the top state through its parents; the first processMessage returning true
        // ends the walk.
        while (info != null && !info.state.processMessage(msg)) {
            info = info.parent;
        }
        if (info == null) {
            unhandledMessage(msg);
        }
    }

    private void performTransitions() {
        // An enter() may itself call transitionTo(); keep going until no transition is pending.
        while (mDestState != null) {
            // A target that was never added throws here instead of being registered.
            StateInfo dest = mStateInfo.get(mDestState);
            mDestState = null;
            if (dest == null) {
                throw new IllegalStateException(mName + ": unknown state");
            }
            // common ancestor: the first active state on the dest's parent chain
            StateInfo common = dest;
            // common stays null when dest shares no active ancestor, and then every active state
            // is exited.
            while (common != null && !common.active) {
                common = common.parent;
            }
            synchronized (mStateStack) {
                while (!mStateStack.isEmpty()) {
                    StateInfo top = mStateStack.get(mStateStack.size() - 1);
                    if (top == common) {
                        break;
                    }
                    // Exits run leaf first and stop at common. Example: with stack [A, B, C],
                    // transitionTo(D) where D is under B exits C, leaving [A, B], and enterFrom
                    // pushes D; a transition to the current state finds it active, so nothing is
                    // exited or entered.
                    top.state.exit();
                    top.active = false;
                    mStateStack.remove(mStateStack.size() - 1);
                }
            }
            enterFrom(common, dest);
        }
    }

    /** Enters every state from below {@code from} (exclusive) down to {@code to} (inclusive). */
    private void enterFrom(StateInfo from, StateInfo to) {
        List<StateInfo> chain = new ArrayList<>();
        // Collected from to upward and inserted at index 0, so the chain is entered parent first.
        for (StateInfo s = to; s != null && s != from; s = s.parent) {
            chain.add(0, s);
        }
        for (StateInfo s : chain) {
            synchronized (mStateStack) {
                // Pushed before enter() so getCurrentState inside enter already returns the state
                // being entered.
                mStateStack.add(s);
                s.active = true;
            }
            s.state.enter();
        }
    }

    /**
     * Called when no state on the chain handles a message; subclasses may replace this log-only
     * default.
     */
    protected void unhandledMessage(Message msg) {
        Log.e(mName, " - unhandledMessage: msg.what=" + msg.what);
    }

    /**
     * Each message made here targets the machine's handler, so sendToTarget queues it for the
     * states.
     */
    public final Message obtainMessage() {
        return Message.obtain(mSmHandler);
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(mSmHandler, what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(mSmHandler, what, obj);
    }

    public final Message obtainMessage(int what, int arg1, int arg2) {
        return Message.obtain(mSmHandler, what, arg1, arg2);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return Message.obtain(mSmHandler, what, arg1, arg2, obj);
    }

    public void sendMessage(int what) {
        mSmHandler.sendMessage(obtainMessage(what));
    }

    public void sendMessage(int what, Object obj) {
        mSmHandler.sendMessage(obtainMessage(what, obj));
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        mSmHandler.sendMessage(obtainMessage(what, arg1, arg2, obj));
    }

    public void sendMessage(Message msg) {
        mSmHandler.sendMessage(msg);
    }

    /**
     * Delayed messages are still dropped by quitNow, or earlier by removeMessages with their what.
     */
    public void sendMessageDelayed(int what, long delayMillis) {
        mSmHandler.sendMessageDelayed(obtainMessage(what), delayMillis);
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        mSmHandler.sendMessageDelayed(obtainMessage(what, obj), delayMillis);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        mSmHandler.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean hasMessages(int what) {
        return mSmHandler.hasMessages(what);
    }

    public final void removeMessages(int what) {
        mSmHandler.removeMessages(what);
    }

    /** Stops processing: pending messages are dropped and no further message is handled. */
    public final void quitNow() {
        // No state is exited on quit; the stack keeps its states, so getCurrentState still returns
        // the last one.
        mQuit = true;
        mSmHandler.removeCallbacksAndMessages(null);
    }
}
