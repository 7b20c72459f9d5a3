/*
 * Guards public SDK entry points. It first requires a supported device country code, then checks
 * each named parameter in order and throws on the first one that is missing.
 */
package com.samsung.android.sdk.smp.common.util;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.samsung.android.sdk.smp.SmpException;

public class ApiValidationCheckUtil {

    @SafeVarargs
    public static void checkSmpApiValidity(Pair<String, Object>... params) throws SmpException.IllegalStateException, SmpException.NullArgumentException {
        // When calling Smp APIs, it checks the country code first.
        checkSmpApiValidity();

        for (Pair<String, Object> param : params) {
            checkNullParameter(param.first, param.second);
        }
    }

    public static void checkSmpApiValidity() throws SmpException.IllegalStateException {
        if (!DeviceInfoUtil.isSupportCountryCode()) {
            throw new SmpException.IllegalStateException("The current country code is not supported on this sdk. should check the sdk that you are importing.");
        }
    }

    /**
     * A String fails when it is null or empty, and any other object only when it is null. For
     * example, Pair("mid", "") throws with the message "mid is null", while a non-null Integer
     * passes.
     */
    private static void checkNullParameter(String name, Object param) throws SmpException.NullArgumentException {
        if (param instanceof String) {
            if (TextUtils.isEmpty((String) param)) {
                throw new SmpException.NullArgumentException(name + " is null");
            }
        } else if (param == null) {
            throw new SmpException.NullArgumentException(name + " is null");
        }
    }
}
