package com.samsung.android.mdecservice.nms.common.sim;

import java.util.Set;

public interface ISimProfileManager {

    /**
     * True only when both slots are CMC-selected at the same time.
     */
    boolean isBothMode();

    Set<Integer> getRcsAvailableSimSlots();

    int getActiveSimForSingleModeSync();

    String getMsisdn(int phoneId);

    /**
     * Returns the slot whose data stands for the given slot under the current selection mode.
     */
    int getSimSlotBoundToSelectedModeByPhoneId(int slotId);

    int getSimSlotBoundToSelectedModeBySubId(int subId);

    boolean hasDualSimInDualSimDevice();

    // registers a callback that is notified when a sim profile changes
    void registerSimProfileManagerCallback(ISimProfileManagerCallback callback);
}
