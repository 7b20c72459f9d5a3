/*
 * Lists network service discovery events, each with an integer index; findByIdx maps an index back
 * by scanning all values and throws IllegalArgumentException when none matches.
 */
package com.samsung.android.mdecservice.nms.p2p;

public enum NsdEvent {

    /* Event to let client know that server socket is unavailable */
    NSD_EVENT_SERVER_SOCKET_DOWN(1);
    private final int idx;

    NsdEvent(int idx) {
        this.idx = idx;
    }

    public static NsdEvent findByIdx(int idx) {
        for (NsdEvent value : NsdEvent.values()) {
            if (value.getIdx() == idx) {
                return value;
            }
        }

        throw new IllegalArgumentException("Unexpected value");
    }

    public int getIdx() {
        return this.idx;
    }
}
