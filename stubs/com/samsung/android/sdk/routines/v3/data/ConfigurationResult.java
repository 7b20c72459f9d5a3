// Stand-in for the routines SDK v3 ConfigurationResult: what a configuration screen hands back to the routines app
// (its parameters as the activity result).
package com.samsung.android.sdk.routines.v3.data;

import android.app.Activity;
import android.content.Intent;

public class ConfigurationResult {
    private final ParameterValues parameterValues;

    private ConfigurationResult(ParameterValues parameterValues) {
        this.parameterValues = parameterValues;
    }

    public void sendActivityResult(Activity activity) {
        Intent data = new Intent();
        if (parameterValues != null) {
            data.putExtra(ParameterValues.EXTRA_PARAMETER_VALUES, parameterValues.toBundle());
        }
        activity.setResult(Activity.RESULT_OK, data);
    }

    public static class Builder {
        private ParameterValues parameterValues;

        public Builder setParameterValues(ParameterValues parameterValues) {
            this.parameterValues = parameterValues;
            return this;
        }

        public ConfigurationResult build() {
            return new ConfigurationResult(parameterValues);
        }
    }
}
