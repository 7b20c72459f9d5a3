/*
 * Turns the JSON body of an entitlement server reply into typed fields and lists. The constructor
 * first resets every field to an empty string, false or an empty list. For a non-null body,
 * parseResponseBody then reads the required response object and hands each optional top-level key
 * to its own parser. Most parsers catch their own JSONException, so one malformed section leaves
 * the others intact, but a body without a response object stops all parsing. Getters return the
 * stored lists themselves, and getDeviceInfoList finds the devices of one line by msisdn.
 */
package com.samsung.android.mdecservice.entitlement.restapiclient;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.obj.EntitlementDevice;
import com.samsung.android.mdecservice.entitlement.obj.EntitlementLine;
import com.samsung.android.mdecservice.entitlement.obj.EntitlementPDP;
import com.samsung.android.mdecservice.mdec.network.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementHttpResponse extends HttpResponse {
    public static final String LOG_TAG = "mdec/HttpResponseResult";

    /**
     * Read from the response object; stays false unless that object has a result value that reads
     * as true.
     */
    private boolean mResult;
    private String mReason;
    /**
     * Written first by parseEs from the top-level entitlement_server_address, and again by
     * parseConfiguration from configurations.es_address; the later write wins when both keys are
     * present.
     */
    private String mEntitlementServerUri;
    private String mLocalAcsUri;
    /**
     * Filled only from configurations.pcscf_address_list, holding one entry per array element or
     * one entry for a single object.
     */
    private List<String> mPcscfServerUrlList;
    private String mNmsServerUri;
    private List<EntitlementLine> mLineInfoList;
    private List<EntitlementDevice> mPreregisteredDeviceList;
    private List<EntitlementDevice> mProvisionedDeviceList;
    private ArrayList<String> mRestrictedCountryList;
    private List<EntitlementPDP> mPdpAgreementVersionList;
    private String mLastPdpVersion;

    /**
     * initialize runs before parsing, so a null body or one that fails to parse still leaves
     * non-null strings and lists; responseCode goes to the superclass either way.
     */
    public EntitlementHttpResponse(StringBuilder str, int responseCode) {
        super(responseCode);
        initialize();
        if (str != null) {
            parseResponseBody(str.toString());
        }
    }

    private void initialize() {
        mLineInfoList = new ArrayList<>();
        mPcscfServerUrlList = new ArrayList<>();
        mProvisionedDeviceList = new ArrayList<>();
        mPreregisteredDeviceList = new ArrayList<>();
        mRestrictedCountryList = new ArrayList<>();

        mEntitlementServerUri = "";
        mLocalAcsUri = "";
        mNmsServerUri = "";

        mResult = false;
        mReason = "";

        mPdpAgreementVersionList = new ArrayList<>();
        mLastPdpVersion = "";
    }

    private void parseResponseBody(String responseStr) {
        try {
            // The constructor throws if the text is not a JSON object, for example an empty body;
            // then only the log line in the catch runs and every field keeps its default.
            JSONObject entitlementObject = new JSONObject(responseStr);
            // This runs first and lets its exception escape to the catch below, so a body without
            // a response object skips every section after it, even sections that are present.
            parseResponse(entitlementObject);

            // Each has check keeps an absent key from raising; the section parsers catch
            // JSONException themselves, so one bad section does not stop the ones after it.
            if (entitlementObject.has("entitlement_server_address")) {
                parseEs(entitlementObject);
            }

            if (entitlementObject.has("local_acs_address")) {
                parseLocalAcs(entitlementObject);
            }

            // This comes after entitlement_server_address, so configurations.es_address overwrites
            // the top-level address when both exist.
            if (entitlementObject.has("configurations")) {
                parseConfiguration(entitlementObject);
            }

            if (entitlementObject.has("line")) {
                parseLineInfo(entitlementObject);
            }

            if (entitlementObject.has("provisioned_devices")) {
                parseProvisionedInfo(entitlementObject);
            }

            if (entitlementObject.has("preregistered_devices")) {
                parsePreregisteredInfo(entitlementObject);
            }

            if (entitlementObject.has("restricted_country")) {
                parseRestrictedCountry(entitlementObject);
            }

            if (entitlementObject.has("pdp_agreement")) {
                parsePdpAgreementHistory(entitlementObject);
            }

            if (entitlementObject.has("latest_pdp_version")) {
                parseLastPdpVersion(entitlementObject);
            }
        } catch (JSONException e) {
            MdecLogger.d(LOG_TAG, "JSONException: " + e);
        }
    }

    /**
     * Stores the text form of whatever value is present, so a number 3 becomes "3".
     */
    private void parseLastPdpVersion(JSONObject entitlementObject) {
        try {
            Object object = entitlementObject.get("latest_pdp_version");
            if (object != null) {
                mLastPdpVersion = object.toString();
                MdecLogger.d(LOG_TAG, "lastVersion: " + mLastPdpVersion);
            }
        } catch (JSONException e) {
            MdecLogger.d(LOG_TAG, "JSONException: " + e);
        }
    }

    /**
     * Accepts either an array or a single object. Example: ["KR","US"] adds "KR" and "US", and
     * {"c":"KR"} adds its whole JSON text. A bare string value matches neither branch and adds
     * nothing. An exception partway through keeps the entries added before it.
     */
    private void parseRestrictedCountry(JSONObject entitlementObject) {
        try {
            Object object = entitlementObject.get("restricted_country");
            if (object instanceof JSONArray) {
                JSONArray countryArray = (JSONArray) object;
                for (int i = 0; i < countryArray.length(); i++) {
                    Object res = countryArray.get(i);
                    if (res != null) {
                        mRestrictedCountryList.add(res.toString());
                    }
                }
            } else if (object instanceof JSONObject) {
                mRestrictedCountryList.add(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same array-or-object handling as parseProvisionedInfo but fills
     * mPreregisteredDeviceList. Each array element is cast to JSONObject, so every element must be
     * an object.
     */
    private void parsePreregisteredInfo(JSONObject entitlementObject) {
        try {
            Object object = entitlementObject.get("preregistered_devices");
            if (object instanceof JSONArray) {
                JSONArray prelineArray = (JSONArray) object;
                for (int i = 0; i < prelineArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) prelineArray.get(i);
                    mPreregisteredDeviceList
                            .add(getProvisionedAndPreregisteredDeviceInfoFromJson(jsonObject));
                }
            } else if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                mPreregisteredDeviceList
                        .add(getProvisionedAndPreregisteredDeviceInfoFromJson(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each array element, or the single object, becomes one EntitlementDevice through the shared
     * key mapping. Absent keys arrive as empty strings or false.
     */
    private void parseProvisionedInfo(JSONObject entitlementObject) {
        try {
            Object object = entitlementObject.get("provisioned_devices");
            if (object instanceof JSONArray) {
                JSONArray provisionedlineArray = (JSONArray) object;
                for (int i = 0; i < provisionedlineArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) provisionedlineArray.get(i);
                    mProvisionedDeviceList
                            .add(getProvisionedAndPreregisteredDeviceInfoFromJson(jsonObject));
                }
            } else if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                mProvisionedDeviceList.add(getProvisionedAndPreregisteredDeviceInfoFromJson(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one EntitlementLine per array element, or one for a single object. The raw value is
     * logged through MdecLogger.inspector before the type is checked.
     */
    private void parseLineInfo(JSONObject entitlementObject) {
        try {
            JSONObject jsonObject;
            Object object = entitlementObject.get("line");
            MdecLogger.d(LOG_TAG, "lines: " + MdecLogger.inspector(object.toString()));
            if (object instanceof JSONArray) {
                JSONArray lineArray = (JSONArray) object;
                for (int i = 0; i < lineArray.length(); i++) {
                    jsonObject = (JSONObject) lineArray.get(i);
                    mLineInfoList.add(getLineInfoFromJson(jsonObject));
                }
            } else if (object instanceof JSONObject) {
                jsonObject = (JSONObject) object;
                mLineInfoList.add(getLineInfoFromJson(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry becomes an EntitlementPDP from its date and version strings. optString turns a
     * missing key into an empty string.
     */
    private void parsePdpAgreementHistory(JSONObject entitlementObject) {
        try {
            Object object = entitlementObject.get("pdp_agreement");
            if (object instanceof JSONArray) {
                JSONArray versionArray = (JSONArray) object;
                for (int i = 0; i < versionArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) versionArray.get(i);
                    mPdpAgreementVersionList.add(getPdpAgreementHistoryFromJson(jsonObject));
                }
            } else if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                mPdpAgreementVersionList.add(getPdpAgreementHistoryFromJson(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private EntitlementPDP getPdpAgreementHistoryFromJson(JSONObject jsonObject) {
        return new EntitlementPDP(
                jsonObject.optString("date"),
                jsonObject.optString("version"));
    }


    /**
     * Without the nms_address key, mNmsServerUri keeps its current value, which is empty by
     * default.
     */
    private void extractNmsServerAddress(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("nms_address")) {
            Object nmsObject = jsonObject.get("nms_address");
            if (nmsObject != null) {
                mNmsServerUri = nmsObject.toString();
            } else {
                MdecLogger.d(LOG_TAG, "nmsAddr is null");
            }
        }
    }

    /**
     * Reads configurations.es_address and overwrites whatever parseEs stored earlier.
     */
    private void extractEntitlementServerAddress(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("es_address")) {
            Object esObject = jsonObject.get("es_address");
            if (esObject != null) {
                mEntitlementServerUri = esObject.toString();
            } else {
                MdecLogger.d(LOG_TAG, "esAddr is null");
            }
        }
    }

    /**
     * Array elements are cast to String, so each must be a JSON string; ["a","b"] adds two
     * entries. A single object is stored as its JSON text.
     */
    private void extractPcscfAddress(JSONObject configuration) throws JSONException {
        // extract pcscf address list
        if (configuration.has("pcscf_address_list")) {
            Object pcscf = configuration.get("pcscf_address_list");
            MdecLogger.d(LOG_TAG, "pcscf_address_list: " +
                    MdecLogger.inspectorForUrl(pcscf.toString()));
            if (pcscf instanceof JSONArray) {
                JSONArray nmsArray = (JSONArray) pcscf;
                for (int i = 0; i < nmsArray.length(); i++) {
                    String nms = (String) nmsArray.get(i);
                    mPcscfServerUrlList.add(nms);
                }
            } else if (pcscf instanceof JSONObject) {
                JSONObject nmsObject = (JSONObject) pcscf;
                mPcscfServerUrlList.add(nmsObject.toString());
            }
        }
    }

    /**
     * The three extractors run in the order pcscf, es, nms inside one try, so an exception in an
     * earlier one skips the later ones while the values already set remain.
     */
    private void parseConfiguration(JSONObject entitlementObject) {
        try {
            JSONObject configuration = entitlementObject.getJSONObject("configurations");
            if (configuration == null) {
                MdecLogger.d(LOG_TAG, "configurations is null");
                return;
            }

            extractPcscfAddress(configuration);
            extractEntitlementServerAddress(configuration);
            extractNmsServerAddress(configuration);
        } catch (JSONException e) {
            MdecLogger.d(LOG_TAG, "JSONException: " + e);
        }
    }

    /**
     * A missing result gives false and a missing reason gives an empty string. A missing or
     * non-object response throws to parseResponseBody.
     */
    private void parseResponse(JSONObject entitlementObject) throws JSONException {
        JSONObject response = entitlementObject.getJSONObject("response");
        mResult = response.optBoolean("result", false);
        mReason = response.optString("reason");
    }

    /**
     * Stores the top-level address as text and logs it through inspectorForUrl.
     */
    private void parseEs(JSONObject entitlementObject) {
        try {
            Object object = entitlementObject.get("entitlement_server_address");
            if (object != null) {
                mEntitlementServerUri = object.toString();
                MdecLogger.d(LOG_TAG, "esAddr: " +
                        MdecLogger.inspectorForUrl(mEntitlementServerUri));
            }
        } catch (JSONException e) {
            MdecLogger.d(LOG_TAG, "JSONException: " + e);
        }
    }

    /**
     * Reads local_acs_address the same way parseEs reads the entitlement server address.
     */
    private void parseLocalAcs(JSONObject entitlementObject) {
        try {
            Object object = entitlementObject.get("local_acs_address");
            if (object != null) {
                mLocalAcsUri = object.toString();
                MdecLogger.d(LOG_TAG, "localAcsAddr: " +
                        MdecLogger.inspectorForUrl(mLocalAcsUri));
            }
        } catch (JSONException e) {
            MdecLogger.d(LOG_TAG, "JSONException: " + e);
        }
    }

    /**
     * The line is built from optString and optBoolean values before device is read, so a line with
     * no device key is still returned, just without devices; the JSONException from get is only
     * logged.
     */
    private EntitlementLine getLineInfoFromJson(JSONObject jsonObject) {
        EntitlementLine entitlementLineInfo = null;
        try {
            entitlementLineInfo = new EntitlementLine
                    (jsonObject.optString("created_at"), jsonObject.optString("impu"),
                            jsonObject.optString("line_name"), jsonObject.optString("line_id"),
                            jsonObject.optString("line_owner_device_id"),
                            jsonObject.optString("line_owner_user_id"),
                            jsonObject.optBoolean("line_active"), jsonObject.optString("modified_at"),
                            jsonObject.optString("msisdn"), jsonObject.optString("mcc"),
                            jsonObject.optString("mnc"), jsonObject.optString("sim_data"));

            // A device value that is an array adds one device per element, a single object adds
            // one, and any other type adds none.
            Object object = jsonObject.get("device");
            MdecLogger.d(LOG_TAG, "device: " + MdecLogger.inspector(object.toString()));
            if (object instanceof JSONArray) {
                JSONArray deviceArray = (JSONArray) object;
                for (int i = 0; i < deviceArray.length(); i++) {
                    JSONObject deviceObject = (JSONObject) deviceArray.get(i);
                    entitlementLineInfo.addMdecDevice(getDeviceInfoFromJson(deviceObject));
                }
            } else if (object instanceof JSONObject) {
                JSONObject deviceObject = (JSONObject) object;
                entitlementLineInfo.addMdecDevice(getDeviceInfoFromJson(deviceObject));
            }
        } catch (JSONException e) {
            MdecLogger.d(LOG_TAG, "getLineInfoFromJson : " + e);
        }
        return entitlementLineInfo;
    }

    /**
     * Uses the same key mapping as getDeviceInfoFromJson. This one serves the top-level
     * provisioned and preregistered lists, while getDeviceInfoFromJson serves devices nested
     * inside a line.
     */
    private EntitlementDevice getProvisionedAndPreregisteredDeviceInfoFromJson(JSONObject jsonObject) {
        return new EntitlementDevice(jsonObject.optString("account_type"),
                jsonObject.optString("auth_user_id"), jsonObject.optString("added_at"),
                jsonObject.optString("device_id"), jsonObject.optString("model_number"),
                jsonObject.optString("device_name"), jsonObject.optString("device_type"),
                jsonObject.optBoolean("active"), jsonObject.optBoolean("is_line_owner"),
                jsonObject.optString("application_data"), jsonObject.optString("device_data"),
                jsonObject.optString("push_type"), jsonObject.optString("push_token"),
                jsonObject.optString("active_services"), jsonObject.optString("cmc_version"));
    }


    /**
     * Builds a device nested under a line. Missing string keys become "" and missing boolean keys
     * become false.
     */
    private EntitlementDevice getDeviceInfoFromJson(JSONObject jsonObject) {
        return new EntitlementDevice(jsonObject.optString("account_type"),
                jsonObject.optString("auth_user_id"), jsonObject.optString("added_at"),
                jsonObject.optString("device_id"), jsonObject.optString("model_number"),
                jsonObject.optString("device_name"), jsonObject.optString("device_type"),
                jsonObject.optBoolean("active"), jsonObject.optBoolean("is_line_owner"),
                jsonObject.optString("application_data"), jsonObject.optString("device_data"),
                jsonObject.optString("push_type"), jsonObject.optString("push_token"),
                jsonObject.optString("active_services"), jsonObject.optString("cmc_version"));
    }

    public boolean getResult() {
        return mResult;
    }

    public String getReason() {
        return mReason;
    }

    public String getEntitlementServerUri() {
        return mEntitlementServerUri;
    }

    /**
     * Returns the internal list itself, so changes made by a caller show up in this response.
     */
    public List<EntitlementLine> getMdecLineInfo() {
        return mLineInfoList;
    }

    /**
     * Returns the device list of the first line whose msisdn equals the argument, or a new empty
     * list if none matches. Example: for lines with msisdn "1" and "2", asking for "2" gives the
     * second line's devices, and asking for "3" gives an empty list.
     */
    public List<EntitlementDevice> getDeviceInfoList(String msisdn) {
        for (EntitlementLine line : mLineInfoList) {
            if (line.getMsisdn().equals(msisdn)) {
                return line.getMdecDeviceList();
            }
        }
        return new ArrayList<>();
    }

    public String getLocalAcsUri() {
        return mLocalAcsUri;
    }

    public List<String> getPcscfServerUrlList() {
        return mPcscfServerUrlList;
    }

    public String getNmsServerUri() {
        return mNmsServerUri;
    }

    public List<EntitlementDevice> getProvisionedDeviceList() {
        return mProvisionedDeviceList;
    }

    public List<EntitlementDevice> getPreregisteredDeviceList() {
        return mPreregisteredDeviceList;
    }

    /**
     * Returns the internal list, filled in the order the countries appeared in the body.
     */
    public ArrayList<String> getRestrictedCountryList() {
        return mRestrictedCountryList;
    }

    public List<EntitlementPDP> getPdpAgreementVersionList() {
        return mPdpAgreementVersionList;
    }

    public String getPdpLastVersion() {
        return mLastPdpVersion;
    }
}
