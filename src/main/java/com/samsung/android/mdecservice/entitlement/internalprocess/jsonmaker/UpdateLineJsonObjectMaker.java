/*
 * Builds the line-update body from the owner device id, line active flag, name, MSISDN and SIM
 * fields in values; absent or empty entries are left out, and a JSONException returns whatever was
 * put so far.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLineJsonObjectMaker extends EntitlementJsonObjectMaker implements JsonObjectMaker{

    public UpdateLineJsonObjectMaker(EntitlementJsonObjectMakerParam param) {
        super(param);
    }

    @Override
    public JSONObject make() {
        try {
            insertLineOwnerDeviceIdIntoJson();
            insertLineActiveIntoJson();
            insertLineNameIntoJson();
            insertLineMsisdnIntoJson();

            insertSimMccIntoJson();
            insertSimMncIntoJson();
            insertSimDataIntoJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        print("UpdateLineJsonObject");
        return obj;
    }
}
