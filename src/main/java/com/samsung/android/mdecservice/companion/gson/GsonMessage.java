package com.samsung.android.mdecservice.companion.gson;

import com.google.gson.annotations.SerializedName;

/**
 * GsonMessage for Gson factory
 *
 * <pre>
 * enum RESPONSE_RESULT
 *
 * {
 *     "action": "RESPONSE_RESULT",
 *     "request_id": 1001,
 *     "is_successful": true,
 *     "cause": ""
 * }
 * </pre>
 *
 * <pre>
 * enum HEARTBEAT_PING
 *
 * {
 *     "action": "HEARTBEAT_PING",
 *     "epochInSecond": 1575446524
 * }
 * </pre>
 *
 * <pre>
 * enum HEARTBEAT_PONG
 *
 * {
 *     "action": "HEARTBEAT_PONG",
 *     "epochInSecond": 1575446524
 * }
 * </pre>
 */
public class GsonMessage {

    /**
     * GsonMessage.Action
     */
    public enum Action {
        /**
         * Constant names are the wire values of "action" and are also used through name() when
         * subtypes are registered. Renaming one breaks parsing.
         */
        REQUEST_ENROLL,
        REQUEST_ACTIVATION_STATE,
        RESPONSE_RESULT,
        HEARTBEAT_PING,
        HEARTBEAT_PONG,
        ;
    }

    /**
     * Final and set only by subclass constructors, so the type cannot change after construction.
     */
    @SerializedName("action")
    public final Action mAction;

    /**
     * GsonMessage
     *
     * @param action Message type
     */
    public GsonMessage(final Action action) {
        mAction = action;
    }

    /**
     * GsonMessage.mAction
     *
     * @return Message type
     */
    public Action getAction() {
        return mAction;
    }

    @Override
    public String toString() {
        // Concatenation prints "null" instead of throwing when the action is missing.
        return mAction + "";
    }
}
