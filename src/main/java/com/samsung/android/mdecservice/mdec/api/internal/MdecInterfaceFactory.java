package com.samsung.android.mdecservice.mdec.api.internal;

import com.samsung.android.mdecservice.mdec.api.MdecInterface;

/**
 * Helper to get the MdecInterface instance
 */
public class MdecInterfaceFactory {

    /**
     * Callers depend only on the MdecInterface type, never the implementing class.
     */
    public static MdecInterface getMdecInterface() {
        return MdecInterfaceImpl.getInstance();
    }
}
