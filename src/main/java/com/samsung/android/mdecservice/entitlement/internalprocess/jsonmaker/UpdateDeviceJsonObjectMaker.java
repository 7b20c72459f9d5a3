/*
 * Builds the device-update body, sending only the fields present in values. The account type comes
 * from values rather than the fixed string, and the push token has no fallback to the stored one.
 * A JSONException skips the remaining inserts and the partial object is returned.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceJsonObjectMaker extends EntitlementJsonObjectMaker implements JsonObjectMaker{

    public UpdateDeviceJsonObjectMaker(EntitlementJsonObjectMakerParam param) {
        super(param);
    }

    @Override
    public JSONObject make() {
        try {
            insertDeviceNameIntoJson();
            insertModelNumberFromValueIntoJson();
            insertDeviceActiveIntoJson();
            insertApplicationDataIntoJson();
            insertDeviceDataIntoJson();

            insertActiveServicesIntoJson();
            insertAccountTypeFromValueIntoJson();
            // The push type still falls back to the stored value when the given one is
            // unrecognized, unlike the token.
            insertPushTypeIntoJson();
            insertPushTokenIntoJsonForUpdate();
            insertDeviceVersionIntoJson();

            insertDeviceTypeIntoJson();
            insertIncludeDeviceCountingIntoJson();
            insertAddProvisionedDeviceToLineIntoJson();
            insertAddPreregisteredDeviceToLineIntoJson();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        print("UpdateDeviceJsonObject");
        return obj;
    }
}
