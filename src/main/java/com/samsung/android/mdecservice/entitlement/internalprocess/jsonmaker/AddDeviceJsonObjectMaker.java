/*
 * Builds the device-add request body by running inherited insert methods of
 * EntitlementJsonObjectMaker in a fixed order, each filling the shared obj from values. A
 * JSONException stops the remaining inserts and is printed, yet the partly filled object is still
 * logged and returned.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceJsonObjectMaker extends EntitlementJsonObjectMaker implements JsonObjectMaker{

    public AddDeviceJsonObjectMaker(EntitlementJsonObjectMakerParam param) {
        super(param);
    }

    @Override
    public JSONObject make() {
        try {
            insertAccountTypeIntoJson();
            insertDeviceIdIntoJson();
            insertDeviceNameIntoJson();
            insertPushTypeIntoJson();
            insertPushTokenIntoJson();

            insertApplicationDataIntoJson();
            insertDeviceDataIntoJson();
            insertActiveServicesIntoJson();
            insertRemoveConditionIntoJson();
            insertDeviceTypeIntoJson();

            // The model comes from DEVICE_MODEL in values, not from the device itself as in the
            // add-line body.
            insertModelNumberFromValueIntoJson();
            insertDeviceVersionIntoJson();
            insertIncludeDeviceCountingIntoJson();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        print("AddDeviceJsonObject");
        return obj;
    }
}
