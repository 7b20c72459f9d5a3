package com.samsung.android.mdecservice.nms.common.util;

import android.os.Message;

public interface IState {
    /**
     * Return values for processMessage: HANDLED means this state took the message, NOT_HANDLED
     * that it did not.
     */
    boolean HANDLED = true;
    boolean NOT_HANDLED = false;

    /**
     * Callback on entering a state within StateMachine.
     */
    void enter();
    /**
     * Callback on exiting a state within StateMachine.
     */
    void exit();
    /**
     * Callback to process a message received by the currently active HSM state.
     *
     * @param msg the message sent by the currently active HSM state.
     * @return HANDLED if the active state successfully handled the message.
     */
    boolean processMessage(Message msg);
    /**
     * @return name of the active state within StateMachine.
     */
    String getName();
}
