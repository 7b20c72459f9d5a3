package com.samsung.android.mdecservice.nms.common.util;

import android.os.Message;

/**
 * Base of the states run by {@link StateMachine}: enter/exit do nothing, processMessage leaves
 * the message to the parent state, the name is the simple class name.
 */
public class State implements IState {
    protected State() {
    }

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return NOT_HANDLED;
    }

    @Override
    public String getName() {
        String name = getClass().getName();
        int lastDollar = name.lastIndexOf('$');
        return name.substring(lastDollar + 1);
    }
}
