/*
 * Single operation every request-body maker implements, returning the built object or null.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import org.json.JSONObject;

public interface JsonObjectMaker {
    JSONObject make();
}
