/*
 * Integer codes for SIM slot states, written to and compared against the sim_state field.
 */
package com.samsung.android.mdeccommon.utils;

public enum SimState {
    invalid(-1),
    off(0),
    on(1),
    absent(2);

    private final int value;

    SimState(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
