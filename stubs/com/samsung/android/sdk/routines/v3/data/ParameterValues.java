// Stand-in for the routines SDK v3 ParameterValues: the key/value parameters of a routine action, carried in an
// intent extra between the routines app and the app's configuration screen.
package com.samsung.android.sdk.routines.v3.data;

import android.content.Intent;
import android.os.Bundle;

public class ParameterValues {
    public static final String EXTRA_PARAMETER_VALUES = "parameter_values";

    private final Bundle values;

    private ParameterValues(Bundle values) {
        this.values = values;
    }

    public static ParameterValues newInstance() {
        return new ParameterValues(new Bundle());
    }

    public static ParameterValues fromIntent(Intent intent) {
        Bundle b = intent == null ? null : intent.getBundleExtra(EXTRA_PARAMETER_VALUES);
        return new ParameterValues(b == null ? new Bundle() : new Bundle(b));
    }

    public String getString(String key, String defaultValue) {
        return values.getString(key, defaultValue);
    }

    public ParameterValues put(String key, String value) {
        values.putString(key, value);
        return this;
    }

    public Bundle toBundle() {
        return new Bundle(values);
    }
}
