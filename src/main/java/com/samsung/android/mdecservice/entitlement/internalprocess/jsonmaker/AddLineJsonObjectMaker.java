/*
 * Builds the add-line request body: the line id from the param comes first, followed by account,
 * line, push, device, migration, remanent-device and SIM fields, all put into the inherited obj
 * from values. Unlike the other makers, a JSONException makes make() return null, so callers get
 * either a complete body or nothing and must check for null.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLineJsonObjectMaker extends EntitlementJsonObjectMaker implements JsonObjectMaker{

    String lineId;

    public AddLineJsonObjectMaker(EntitlementJsonObjectMakerParam param) {
        super(param);
        // Stays null when the param was built without a line id; put then drops line_id, so the
        // body has no line_id field.
        lineId = param.getLineId();
    }

    @Override
    public JSONObject make() {

        try {
            insertLineIdIntoJson(lineId);
            insertAccountTypeIntoJson();
            insertLineMsisdnIntoJson();
            insertLineNameIntoJson();
            insertPushTypeIntoJson();
            insertPushTokenIntoJson();

            insertDeviceNameIntoJson();
            insertApplicationDataIntoJson();
            insertDeviceDataIntoJson();
            insertActiveServicesIntoJson();
            insertDeviceTypeIntoJson();

            // Uses the model reported by CommonUtils for this device, ignoring any DEVICE_MODEL
            // entry in values.
            insertModelNumberIntoJson();
            insertDeviceVersionIntoJson();
            insertMigrateSourceLineIdIntoJson();
            insertMigrateSourceLineVersionIntoJson();
            insertRemoveMigrateSourceLineIntoJson();

            insertRemanentDevicesIntoJson();
            insertIncludeDeviceCountingIntoJson();
            insertAddProvisionedDeviceToLineIntoJson();
            insertAddPreregisteredDeviceToLineIntoJson();

            insertSimMccIntoJson();
            insertSimMncIntoJson();
            insertSimDataIntoJson();

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        print("AddLineJsonObject");
        return obj;
    }
}
