/*
 * Turns the ContentValues of an entitlement request into a JSONObject: each protected insert
 * method reads one key from values and, when usable, puts it under a request field name into the
 * shared obj. Subclasses call a chosen subset of these methods in their make(), then print() and
 * return obj. String fields are skipped when the key is absent or the string is empty, while
 * boolean fields are copied whenever the key exists. A few fields fall back to stored settings or
 * to device properties instead of values, and every insert may throw JSONException for the
 * subclass to catch.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementJsonMakerForDeviceData;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementJsonObjectMaker {

    public static final String LOG_TAG = "mdec/" + EntitlementJsonObjectMaker.class.getSimpleName();

    /**
     * Shared output for every insert method, created once per maker; calling make() twice on one
     * instance overwrites the same keys and keeps any from the first call.
     */
    protected JSONObject obj = new JSONObject();
    /**
     * Every insert method except the three fixed-value ones dereferences this, so it must be
     * non-null whenever make() builds a real body.
     */
    protected ContentValues values;
    /**
     * Read only when the stored push token or push type is needed through EntitlementProviderDao.
     */
    protected Context context;

    public EntitlementJsonObjectMaker(EntitlementJsonObjectMakerParam param){
        values = param.getValues();
        context = param.getContext();
    }

    /**
     * Unlike insertAccountTypeIntoJson, which writes a fixed string, this copies
     * DEVICE_ACCOUNT_TYPE from values.
     */
    protected void insertAccountTypeFromValueIntoJson() throws JSONException{
        if(!values.containsKey("DEVICE_ACCOUNT_TYPE")){
            return;
        }
        String account_type = values.getAsString("DEVICE_ACCOUNT_TYPE");
        if(TextUtils.isEmpty(account_type)){
            return;
        }
        obj.put("account_type", account_type);
    }

    /**
     * Splits on single spaces into a JSON array: 'a b' gives ['a','b'], 'a  b' gives ['a','','b'],
     * and an empty string gives [''] because only a null value is skipped.
     */
    protected void insertActiveServicesIntoJson() throws JSONException{
        if(!values.containsKey("ACTIVE_SERVICES")) {
            return;
        }
        String activeServices = values.getAsString("ACTIVE_SERVICES");
        if(activeServices == null)
            return;
        String[] serviceList = activeServices.split(" ");

        JSONArray ja = new JSONArray();
        for(int i=0; i<serviceList.length; i++){
            ja.put(serviceList[i]);
        }
        obj.put("active_services", ja);
    }

    /**
     * Copies the flag whenever the key exists; if getAsBoolean yields null, put removes the key,
     * so the field is simply absent.
     */
    protected void insertAddPreregisteredDeviceToLineIntoJson() throws JSONException{
        if(values.containsKey("ADD_PREREGISTERED_DEVICE_TO_LINE")) {
            obj.put("add_preregistered_device_to_line", values.getAsBoolean("ADD_PREREGISTERED_DEVICE_TO_LINE"));
        }
    }

    protected void insertAddProvisionedDeviceToLineIntoJson() throws JSONException {
        if(values.containsKey("ADD_PROVISIONED_DEVICE_TO_LINE")){
            obj.put("add_provisioned_device_to_line", values.getAsBoolean("ADD_PROVISIONED_DEVICE_TO_LINE"));
        }
    }

    protected void insertApplicationDataIntoJson() throws JSONException{
        if(!values.containsKey("APPLICATION_DATA")){
            return;
        }
        String applicationData = values.getAsString("APPLICATION_DATA");
        if(TextUtils.isEmpty(applicationData)){
            return;
        }
        obj.put("application_data", applicationData);
    }

    protected void insertDeviceActiveIntoJson() throws JSONException {
        if(values.containsKey("DEVICE_ACTIVE")){
            obj.put("active", values.getAsBoolean("DEVICE_ACTIVE"));
        }
    }

    /**
     * DEVICE_DATA_STR_TYPE chooses the form of device_data: true sends the DEVICE_DATA_STR string
     * as is, false builds a JSON object from values through EntitlementJsonMakerForDeviceData, and
     * an absent or null type writes nothing.
     */
    protected void insertDeviceDataIntoJson() throws JSONException{
        if(!values.containsKey("DEVICE_DATA_STR_TYPE")) {
            return;
        }
        Boolean replaceAll = values.getAsBoolean("DEVICE_DATA_STR_TYPE");
        if (replaceAll == null){
            return;
        }
        if(replaceAll){
            // There is no emptiness check here; a missing DEVICE_DATA_STR gives null, which put
            // treats as removing device_data.
            obj.put("device_data", values.getAsString("DEVICE_DATA_STR"));
        } else {
            JSONObject deviceDataJson = new EntitlementJsonMakerForDeviceData().getJsonObjectFromDeviceData(values);
            if (deviceDataJson != null) {
                obj.put("device_data", deviceDataJson);
            }
        }
    }

    protected void insertDeviceIdIntoJson() throws JSONException{
        if(!values.containsKey("DEVICE_ID")){
            return;
        }
        String deviceId = values.getAsString("DEVICE_ID");
        if(TextUtils.isEmpty(deviceId)){
            return;
        }
        obj.put("device_id", deviceId);
    }

    protected void insertDeviceNameIntoJson() throws JSONException{
        if(!values.containsKey("DEVICE_NAME")){
            return;
        }
        String deviceName = values.getAsString("DEVICE_NAME");
        if(TextUtils.isEmpty(deviceName)){
            return;
        }
        obj.put("device_name", deviceName);
    }

    protected void insertDeviceTypeIntoJson() throws JSONException {
        if(!values.containsKey("DEVICE_TYPE")){
            return;
        }
        String deviceType = values.getAsString("DEVICE_TYPE");
        if(TextUtils.isEmpty(deviceType)){
            return;
        }
        obj.put("device_type", deviceType);
    }

    protected void insertDeviceVersionIntoJson() throws JSONException{
        if(!values.containsKey("CMC_VERSION")){
            return;
        }
        String cmc_version = values.getAsString("CMC_VERSION");
        if(TextUtils.isEmpty(cmc_version)){
            return;
        }
        obj.put("cmc_version", cmc_version);
    }

    protected void insertIncludeDeviceCountingIntoJson() throws JSONException {
        if(values.containsKey("INCLUDE_DEVICE_COUNTING")){
            obj.put("include_device_counting", values.getAsBoolean("INCLUDE_DEVICE_COUNTING"));
        }
    }

    protected void insertLineActiveIntoJson() throws JSONException {
        if(values.containsKey("LINE_ACTIVE")){
            obj.put("line_active", values.getAsBoolean("LINE_ACTIVE"));
        }
    }

    protected void insertLineMsisdnIntoJson() throws JSONException{
        if(!values.containsKey("MSISDN")){
            return;
        }
        String msisdn = values.getAsString("MSISDN");
        if(TextUtils.isEmpty(msisdn)){
            return;
        }
        obj.put("msisdn", msisdn);
    }

    protected void insertLineNameIntoJson() throws JSONException{
        if(!values.containsKey("LINE_NAME")){
            return;
        }
        String lineName = values.getAsString("LINE_NAME");
        if(TextUtils.isEmpty(lineName)){
            return;
        }
        obj.put("line_name", lineName);
    }

    protected void insertLineOwnerDeviceIdIntoJson() throws JSONException{
        if(!values.containsKey("LINE_OWNER_DEVICE_ID")){
            return;
        }
        String lineOwnerDeviceId = values.getAsString("LINE_OWNER_DEVICE_ID");
        if(TextUtils.isEmpty(lineOwnerDeviceId)){
            return;
        }
        obj.put("line_owner_device_id", lineOwnerDeviceId);
    }

    /**
     * MIGRATE_ keys are written with a migration_ prefix, and the other migrate methods follow the
     * same renaming.
     */
    protected void insertMigrateSourceLineIdIntoJson() throws JSONException {
        if(!values.containsKey("MIGRATE_SOURCE_LINE_ID")){
            return;
        }
        String migrateSourceLineId = values.getAsString("MIGRATE_SOURCE_LINE_ID");
        if(TextUtils.isEmpty(migrateSourceLineId)){
            return;
        }
        obj.put("migration_source_line_id", migrateSourceLineId);
    }

    protected void insertMigrateSourceLineVersionIntoJson() throws JSONException {
        if(!values.containsKey("MIGRATE_SOURCE_LINE_VERSION")){
            return;
        }
        String migrateSourceLineVersion = values.getAsString("MIGRATE_SOURCE_LINE_VERSION");
        if(TextUtils.isEmpty(migrateSourceLineVersion)){
            return;
        }
        obj.put("migration_source_line_version", migrateSourceLineVersion);
    }

    protected void insertMigrateTargetLineVersionIntoJson() throws JSONException {
        if(!values.containsKey("MIGRATE_TARGET_LINE_VERSION")){
            return;
        }
        String migrateTargetLineVersion = values.getAsString("MIGRATE_TARGET_LINE_VERSION");
        if(TextUtils.isEmpty(migrateTargetLineVersion)){
            return;
        }
        obj.put("migration_target_line_version", migrateTargetLineVersion);
    }

    /**
     * insertModelNumberIntoJson asks CommonUtils for the device's own model instead; both write
     * model_number.
     */
    protected void insertModelNumberFromValueIntoJson() throws JSONException {
        if(!values.containsKey("DEVICE_MODEL")){
            return;
        }
        String model_number = values.getAsString("DEVICE_MODEL");
        if(TextUtils.isEmpty(model_number)){
            return;
        }
        obj.put("model_number", model_number);
    }

    /**
     * Prefers DEVICE_PUSH_TOKEN from values; when the key is absent or its string empty, it reads
     * the stored token through EntitlementProviderDao and writes push_token only if the result is
     * non-empty.
     */
    protected void insertPushTokenIntoJson() throws JSONException{
        String push_token = null;
        if(!values.containsKey("DEVICE_PUSH_TOKEN")){
            push_token = EntitlementProviderDao.getPushToken(context);
        } else {
            push_token = values.getAsString("DEVICE_PUSH_TOKEN");
            if (TextUtils.isEmpty(push_token)) {
                push_token = EntitlementProviderDao.getPushToken(context);
            }
        }
        if(!TextUtils.isEmpty(push_token)) {
            obj.put("push_token", push_token);
        }
    }

    /**
     * Update variant with no fallback to the stored token, so push_token is sent only when the
     * caller supplies a non-empty one.
     */
    protected void insertPushTokenIntoJsonForUpdate() throws JSONException{
        if(!values.containsKey("DEVICE_PUSH_TOKEN")){
            return;
        }
        String push_token = values.getAsString("DEVICE_PUSH_TOKEN");
        if(TextUtils.isEmpty(push_token)){
            return;
        }
        obj.put("push_token", push_token);
    }

    /**
     * Does nothing unless DEVICE_PUSH_TYPE is present; a recognized value is sent as given, while
     * any other value, including an empty or null one, is replaced by the stored push type.
     */
    protected void insertPushTypeIntoJson() throws JSONException{
        String push_type = null;

        if(!values.containsKey("DEVICE_PUSH_TYPE")){
            return;
        }
        String push_value = values.getAsString("DEVICE_PUSH_TYPE");
        if(isValidPushType(push_value)) {
            push_type = push_value;
        } else {
            push_type = EntitlementProviderDao.getPushType(context);
        }
        // The stored fallback is put without an emptiness check.
        obj.put("push_type", push_type);
    }

    /**
     * Splits on semicolons: 'd1;d2' gives ['d1','d2'], 'd1;;d2' keeps an empty middle element, and
     * trailing separators are dropped.
     */
    protected void insertRemanentDevicesIntoJson() throws JSONException{
        if(!values.containsKey("REMANENT_DEVICES")){
            return;
        }
        String remanentDevices = values.getAsString("REMANENT_DEVICES");
        if(TextUtils.isEmpty(remanentDevices)){
            return;
        }

        String[] parsedList = remanentDevices.split(";");
        // A string of only separators, such as ';', splits into a zero-length array; this check
        // then leaves remanent_devices out rather than sending it empty.
        if(parsedList.length > 0){
            JSONArray ja = new JSONArray();
            for(int i=0; i < parsedList.length; i++){
                ja.put(parsedList[i]);
            }
            obj.put("remanent_devices", ja);
        }
    }

    protected void insertRemoveConditionIntoJson() throws JSONException{
        if(!values.containsKey("REMOVE_CONDITION")){
            return;
        }
        String removeCondition = values.getAsString("REMOVE_CONDITION");
        if(TextUtils.isEmpty(removeCondition)){
            return;
        }
        obj.put("remove_condition", removeCondition);
    }

    protected void insertRemoveMigrateSourceLineIntoJson() throws JSONException {
        if(values.containsKey("REMOVE_MIGRATE_SOURCE_LINE")){
            obj.put("remove_migration_source_line", values.getAsBoolean("REMOVE_MIGRATE_SOURCE_LINE"));
        }
    }

    protected void insertSimDataIntoJson() throws JSONException{
        if(!values.containsKey("SIM_DATA_STR")){
            return;
        }
        String simData = values.getAsString("SIM_DATA_STR");
        if(TextUtils.isEmpty(simData)){
            return;
        }
        obj.put("sim_data", simData);
    }

    protected void insertSimMccIntoJson() throws JSONException{
        if(!values.containsKey("LINE_MCC")){
            return;
        }
        String line_mcc = values.getAsString("LINE_MCC");
        if(TextUtils.isEmpty(line_mcc)){
            return;
        }
        obj.put("mcc", line_mcc);
    }

    protected void insertSimMncIntoJson() throws JSONException{
        if(!values.containsKey("LINE_MNC")){
            return;
        }
        String line_mnc = values.getAsString("LINE_MNC");
        if(TextUtils.isEmpty(line_mnc)){
            return;
        }
        obj.put("mnc", line_mnc);
    }

    /**
     * True only for an exact, case-sensitive match with one of the four PushType strings; null
     * gives false because equals is called on each constant.
     */
    protected boolean isValidPushType(String value){
        return (MdecCommonConstants.PushType.GCM.getStr().equals(value)
                || MdecCommonConstants.PushType.SPP.getStr().equals(value)
                || MdecCommonConstants.PushType.SMP_SPP.getStr().equals(value)
                || MdecCommonConstants.PushType.SMP_FCM.getStr().equals(value));
    }

    /**
     * Ignores values and writes the same fixed account type string every time; the add and migrate
     * bodies use this, the update-device body uses the from-value variant.
     */
    protected void insertAccountTypeIntoJson() throws JSONException {
        obj.put("account_type", "Samsung" + " Account");
    }

    /**
     * The id is put unchecked; a null lineId makes put remove line_id.
     */
    protected void insertLineIdIntoJson(String lineId) throws JSONException {
        obj.put("line_id", lineId);
    }

    protected void insertModelNumberIntoJson() throws JSONException {
        obj.put("model_number", CommonUtils.getDeviceNameByModel());
    }

    /**
     * Logs obj at debug level in its current state, labelled with str; subclasses call it after
     * filling obj and before returning it.
     */
    protected  void print(String str){
        MdecLogger.d(LOG_TAG,  " obj (" + str + " ): " + obj.toString());
    }

}
