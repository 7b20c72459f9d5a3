// Stand-in for the push SDK's init options (com.samsung.android.sdk.smp.SmpInitOptions); only the members the app calls.
package com.samsung.android.sdk.smp;

import java.util.EnumMap;
import java.util.Map;

public class SmpInitOptions {
    public enum Option {
        SPP_APPID
    }

    private final Map<Option, String> mValues = new EnumMap<>(Option.class);

    public void set(Option option, String value) {
        mValues.put(option, value);
    }

    String get(Option option) {
        return mValues.get(option);
    }
}
