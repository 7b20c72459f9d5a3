/*
 * Builds the line-migration body from the fixed account type, source line id, version and removal
 * flag, remanent devices and target line version. On JSONException the remaining inserts are
 * skipped and the partial object is still returned.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrateLineJsonObjectMaker extends EntitlementJsonObjectMaker implements JsonObjectMaker{

    public MigrateLineJsonObjectMaker(EntitlementJsonObjectMakerParam param) {
        super(param);
    }

    @Override
    public JSONObject make() {
        try {
            insertAccountTypeIntoJson();
            insertMigrateSourceLineIdIntoJson();
            insertMigrateSourceLineVersionIntoJson();
            insertRemoveMigrateSourceLineIntoJson();

            insertRemanentDevicesIntoJson();
            insertMigrateTargetLineVersionIntoJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        print("MigrateLineJsonObject");
        return obj;
    }
}
