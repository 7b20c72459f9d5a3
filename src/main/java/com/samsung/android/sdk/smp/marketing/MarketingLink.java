/*
 * Turns the "action" array of a marketing message's JSON metadata into link objects that target a
 * URL, an app package or an intent, and carries them between components as Bundles. The JSON parse
 * builds each link, decodes its typed intent extras and resolves its referrer keys into one
 * key/value string; that string is computed once at parse time and stored. isValid checks every
 * link against its type before use. toBundle and parse(Bundle) copy the same fields out and back
 * without recomputing anything, and getLinkUri picks the target string for the link's type.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpAppReferrer;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingLink {

    private static final String TAG = MarketingLink.class.getSimpleName();

    private String mType;
    private String mUrl;
    private String mRedirectionUrl;
    private String mPackageName;
    private String mAction;
    /**
     * Component flag from "comp"; an "intent" link passes isValid only when this is 1, and it is 0
     * when absent.
     */
    private int mComponent;
    private String mData;
    private String mClassName;
    private Bundle mExtra;

    /**
     * The three referrer key lists stay null when the action has no "referrer" object, and then
     * contribute nothing to the referrer string.
     */
    private ArrayList<String> mReferrerAppFilter;
    private ArrayList<String> mBasicReferrer;
    private ArrayList<String> mAppReferrer;

    /**
     * Built once in parseReferrer from the lists above, and its encoding depends on mType at that
     * moment.
     */
    private String mReferrerStrForLandingPage;

    /**
     * Taken from JSON with a default of true; while true, any referrer key that resolves to an
     * empty value makes parsing throw InvalidReferrerException.
     */
    private boolean mRequireValidation;

    /**
     * Any missing "action" array, non-object entry or missing "type" throws JSONException.
     * Optional fields come back as empty strings rather than null, which is why isValid tests with
     * TextUtils.isEmpty.
     */
    protected static ArrayList<MarketingLink> parse(Context context, String mid, JSONObject meta)
            throws InternalException.InvalidReferrerException, JSONException {
        ArrayList<MarketingLink> marketingLink = new ArrayList<>();

        JSONArray actionArray = meta.getJSONArray("action");
        for (int i = 0; i < actionArray.length(); i++) {
            JSONObject action = actionArray.getJSONObject(i);
            MarketingLink item = new MarketingLink();
            item.mType = action.getString("type");

            item.mPackageName = action.optString("pkg");
            item.mUrl = action.optString("url");
            item.mRedirectionUrl = action.optString("redirectionUrl");

            // This must run after mType is set, because the referrer string it builds uses the
            // type to decide whether its delimiters are encoded.
            parseReferrer(context, mid, item, action.optJSONObject("referrer"));

            item.mAction = action.optString("action");
            item.mComponent = action.optInt("comp", 0);
            item.mData = action.optString("data");
            item.mClassName = action.optString("cls");
            item.mExtra = parseIntentExtras(action);

            marketingLink.add(item);
        }

        return marketingLink;
    }

    /**
     * A null or empty list is invalid, and a single invalid link rejects the whole list.
     */
    static boolean isValid(ArrayList<MarketingLink> marketingLinks, String version) {
        if (marketingLinks == null || marketingLinks.size() <= 0) {
            return false;
        }
        for (MarketingLink marketingLink : marketingLinks) {
            if (!marketingLink.isValid(version)) {
                return false;
            }
        }
        return true;
    }

    /**
     * "ignore" is accepted only when version is "2". Any other unknown type, or any type under
     * another version, returns false.
     */
    private boolean isValid(String version) {
        if ("app".equals(this.mType)) {
            return !TextUtils.isEmpty(this.mPackageName);
        } else if ("url".equals(this.mType)) {
            return !TextUtils.isEmpty(this.mUrl);
        } else if ("intent".equals(this.mType)) {
            return !TextUtils.isEmpty(this.mPackageName)
                    && this.mComponent == 1;
        } else {
            if ("2".equals(version)) {
                return "ignore".equals(this.mType);
            }
        }
        return false;
    }

    // Each extra entry is an array of [type code, key, value].
    private static Bundle parseIntentExtras(JSONObject meta) throws JSONException {
        JSONArray array = meta.optJSONArray("extra");
        Bundle bundle = null;
        if (array != null && array.length() > 0) {
            bundle = new Bundle();
            for (int i = 0; i < array.length(); i++) {
                JSONArray bundleItem = array.getJSONArray(i);
                String key = bundleItem.getString(1);
                int type = bundleItem.getInt(0);
                switch (type) {
                    case 1:
                        bundle.putBoolean(key, bundleItem.getBoolean(2));
                        break;
                    case 2:
                        bundle.putInt(key, bundleItem.getInt(2));
                        break;
                    case 5:
                        bundle.putLong(key, bundleItem.getLong(2));
                        break;
                    case 9:
                        bundle.putDouble(key, bundleItem.getDouble(2));
                        break;
                    case 10:
                        // Float and short values are read as double and int and then cast. A short
                        // value of 70000 wraps to 4464.
                        bundle.putFloat(key, (float) bundleItem.getDouble(2));
                        break;
                    case 11:
                        bundle.putShort(key, (short) bundleItem.getInt(2));
                        break;
                    case 6:
                        bundle.putString(key, bundleItem.getString(2));
                        break;
                    // The four array helpers below throw on an empty array, so an empty array
                    // value fails the whole parse instead of producing an empty extra.
                    case 3:
                        bundle.putIntArray(key, parseToIntArray(bundleItem.getJSONArray(2)));
                        break;
                    case 4:
                        bundle.putIntegerArrayList(key, parseToIntArrayList(bundleItem.getJSONArray(2)));
                        break;
                    case 7:
                        bundle.putStringArray(key, parseToStringArray(bundleItem.getJSONArray(2)));
                        break;
                    case 8:
                        bundle.putStringArrayList(key, parseToStringArrayList(bundleItem.getJSONArray(2)));
                        break;
                    default:
                        break;
                }
            }
        }
        return bundle;
    }

    private static int[] parseToIntArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        int[] intArray = new int[jsonArray.length()];

        for (int i = 0; i < jsonArray.length(); i++) {
            intArray[i] = jsonArray.getInt(i);
        }

        return intArray;
    }

    private static ArrayList<Integer> parseToIntArrayList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        ArrayList<Integer> intArrayList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            intArrayList.add(jsonArray.getInt(i));
        }

        return intArrayList;
    }

    private static String[] parseToStringArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        String[] stringArray = new String[jsonArray.length()];

        for (int i = 0; i < jsonArray.length(); i++) {
            stringArray[i] = jsonArray.getString(i);
        }

        return stringArray;
    }

    private static ArrayList<String> parseToStringArrayList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            throw new JSONException("Invalid JSONArray");
        }

        ArrayList<String> stringArray = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            stringArray.add(jsonArray.getString(i));
        }

        return stringArray;
    }

    /**
     * An empty "data" array is an error, while unsupported entry types are only logged and
     * dropped. Keys keep their JSON order inside each list.
     */
    private static void parseReferrer(Context context, String mid, MarketingLink link, JSONObject referrer)
            throws InternalException.InvalidReferrerException, JSONException {
        if (referrer == null) {
            return;
        }

        JSONArray referrerDataArray = referrer.getJSONArray("data");

        if (referrerDataArray.length() == 0) {
            SmpLog.e(TAG, mid, "fail to parse resource. no referrer data");
            throw new JSONException("Invalid JSONArray. no referrer data");
        }

        // This must be set before the lists are resolved below, because appendReferrerKeyValue
        // reads it to decide whether an unresolved key throws.
        link.mRequireValidation = referrer.optBoolean("requireValidation", true);

        link.mAppReferrer = new ArrayList<>();
        link.mBasicReferrer = new ArrayList<>();
        link.mReferrerAppFilter = new ArrayList<>();

        for (int i = 0; i < referrerDataArray.length(); i++) {
            JSONObject referrerData = referrerDataArray.getJSONObject(i);
            String type = referrerData.getString("type");
            String key = referrerData.getString("key");

            if ("appFilter".equals(type)) {
                link.mReferrerAppFilter.add(key);
            } else if ("basicReferrer".equals(type)) {
                link.mBasicReferrer.add(key);
            } else if ("appReferrer".equals(type)) {
                link.mAppReferrer.add(key);
            } else {
                SmpLog.w(TAG, "parse. not supported referrer type : " + type);
            }
        }

        link.mReferrerStrForLandingPage = link.getReferrerKeyValue(context, mid, link.mType);
    }

    /**
     * Sections are always appended in the order basic, app and then app filter, whatever their
     * order in the JSON. Example: basicReferrer [mid, appVersion] with mid "m1" and version "1.0"
     * gives "mid=m1|appVersion=1.0" for a "url" link. For any other type it gives
     * "mid%3Dm1%7CappVersion%3D1.0", because only the delimiters are percent-encoded and the
     * values are not. All null lists give "".
     */
    public String getReferrerKeyValue(Context context, String mid, String type) throws InternalException.InvalidReferrerException {
        String referrerKeyValue = "";
        boolean encode = true;
        if ("url".equals(type)) {
            encode = false;
        }

        referrerKeyValue = appendReferrerKeyValue(context, referrerKeyValue, this.mBasicReferrer, "basicReferrer", mid, encode);
        referrerKeyValue = appendReferrerKeyValue(context, referrerKeyValue, this.mAppReferrer, "appReferrer", mid, encode);
        referrerKeyValue = appendReferrerKeyValue(context, referrerKeyValue, this.mReferrerAppFilter, "appFilter", mid, encode);

        SmpLog.i(TAG, mid, "referrer: " + referrerKeyValue);
        return referrerKeyValue;
    }

    /**
     * prevValue is extended, not replaced, so the three calls chain into one string.
     */
    private String appendReferrerKeyValue(Context context, String prevValue, ArrayList<String> referrerList, String referrerType, String mid, boolean encode)
            throws InternalException.InvalidReferrerException {
        if (referrerList == null) {
            return prevValue;
        }

        String result = prevValue;
        String keyValueDelim = getDelimiter("=", encode);
        String pairDelim = getDelimiter("|", encode);

        for (String key : referrerList) {
            String value = getReferrerValueByType(context, referrerType, key, mid);
            // A null value from a failed lookup counts as empty here. Without validation the key
            // is skipped entirely, so no dangling "key=" is emitted.
            if (TextUtils.isEmpty(value)) {
                if (mRequireValidation) {
                    SmpLog.e(
                            TAG,
                            mid,
                            "fail to parse resource. invalid referrer");
                    throw new InternalException.InvalidReferrerException();
                }
            } else {
                // The pair delimiter goes in only when something precedes it, so the string never
                // starts with "|".
                result = appendReferrerDelimiter(result, pairDelim);
                result += key + keyValueDelim + value;
            }
        }
        return result;
    }

    /**
     * Lookup failures are logged and swallowed, leaving null. The caller then either throws or
     * skips the key, depending on mRequireValidation.
     */
    public String getReferrerValueByType(Context context, String type, String key, String mid) {
        String value = null;

        switch (type) {
            case "appFilter":
                try {
                    value = DataManager.getAppFilterData(context, key);
                } catch (Exception e) {
                    SmpLog.e(TAG, mid, "get app filter error. " + e.toString());
                }
                break;
            case "basicReferrer":
                // Only "mid", which is the message id passed in, and "appVersion" are supported
                // basic keys. Others resolve to null.
                if ("mid".equals(key)) {
                    value = mid;
                } else if ("appVersion".equals(key)) {
                    value = DeviceInfoUtil.getAppVersion(context);
                } else {
                    SmpLog.w(TAG, mid, "not supported referrer type:" + key);
                }
                break;
            case "appReferrer":
                try {
                    value = SmpAppReferrer.get(context, key);
                } catch (Exception e) {
                    SmpLog.e(TAG, mid, "get app referrer error. " + e.toString());
                }
                break;
            default:
                break;
        }

        return value;
    }

    /**
     * Lists may be stored as null when the link had no referrer object, and parse(Bundle) restores
     * them as null in the same way.
     */
    protected Bundle toBundle() {
        Bundle bundle = new Bundle();

        bundle.putString("type", mType);
        bundle.putString("url", mUrl);
        bundle.putString("redirectionUrl", mRedirectionUrl);
        bundle.putString("pkg", mPackageName);
        bundle.putString("action", mAction);
        bundle.putInt("comp", mComponent);
        bundle.putString("data", mData);
        bundle.putString("cls", mClassName);
        bundle.putBundle("extra", mExtra);

        bundle.putBoolean("requireValidation", mRequireValidation);

        bundle.putString("referrerStr", mReferrerStrForLandingPage);

        bundle.putStringArrayList("appFilter", mReferrerAppFilter);
        bundle.putStringArrayList("basicReferrer", mBasicReferrer);
        bundle.putStringArrayList("appReferrer", mAppReferrer);

        return bundle;
    }

    /**
     * The reverse of toBundle. It does not call isValid or re-resolve referrers, so the stored
     * referrer string is reused as it was.
     */
    public static MarketingLink parse(Bundle bundle) {
        MarketingLink link = new MarketingLink();

        link.mType = bundle.getString("type");
        link.mUrl = bundle.getString("url");
        link.mRedirectionUrl = bundle.getString("redirectionUrl");
        link.mPackageName = bundle.getString("pkg");
        link.mAction = bundle.getString("action");
        link.mComponent = bundle.getInt("comp", 0);
        link.mData = bundle.getString("data");
        link.mClassName = bundle.getString("cls");
        link.mExtra = bundle.getBundle("extra");

        link.mReferrerAppFilter = bundle.getStringArrayList("appFilter");
        link.mBasicReferrer = bundle.getStringArrayList("basicReferrer");
        link.mAppReferrer = bundle.getStringArrayList("appReferrer");

        link.mReferrerStrForLandingPage = bundle.getString("referrerStr");
        // A Bundle lacking this key yields false, unlike the JSON path, where the default is true.
        link.mRequireValidation = bundle.getBoolean("requireValidation");

        return link;
    }

    private String appendReferrerDelimiter(String value, String delimiter) {
        if (!TextUtils.isEmpty(value)) {
            value += delimiter;
        }
        return value;
    }

    /**
     * Uri.encode turns "=" into "%3D" and "|" into "%7C". Without encoding the characters are used
     * as they are.
     */
    private String getDelimiter(String source, boolean encode) {
        if (encode) {
            return Uri.encode(source);
        } else {
            return source;
        }
    }

    public String getAction() {
        return mAction;
    }

    public String getClassName() {
        return mClassName;
    }

    public int getComponent() {
        return mComponent;
    }

    public String getData() {
        return mData;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getRedirectionUrl() {
        return mRedirectionUrl;
    }

    public String getReferrerStrForLandingPage() {
        return mReferrerStrForLandingPage;
    }

    public String getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * An intent prefers its data URI and falls back to the package name when the data is empty.
     * "ignore" and unknown types give null.
     */
    protected String getLinkUri() {
        if (mType == null) {
            return null;
        }

        switch (mType) {
            case "url":
                return mUrl;
            case "intent":
                return (TextUtils.isEmpty(mData)) ? mPackageName : mData;
            case "app":
                return mPackageName;
            default:
                break;
        }

        return null;
    }

    public void setExtra(Bundle mExtra) {
        this.mExtra = mExtra;
    }

    /**
     * Changing the type after parsing does not rebuild the referrer string, so its delimiter
     * encoding still follows the type it had at parse time.
     */
    public void setType(String mType) {
        this.mType = mType;
    }

    /**
     * Replaces only the target URL. The referrer string built at parse time is not appended to it
     * here.
     */
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
