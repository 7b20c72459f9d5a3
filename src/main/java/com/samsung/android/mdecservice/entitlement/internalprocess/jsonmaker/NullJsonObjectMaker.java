/*
 * Fallback maker for unrecognized operation codes; make() returns null, so callers must check for
 * it.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import org.json.JSONObject;

public class NullJsonObjectMaker extends EntitlementJsonObjectMaker implements JsonObjectMaker{

    public NullJsonObjectMaker(EntitlementJsonObjectMakerParam param) {
        super(param);
    }

    @Override
    public JSONObject make() {
        return null;
    }
}
