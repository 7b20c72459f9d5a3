/*
 * Builds the JSON bodies for notification-sync REST calls: store-notification objects,
 * subscription create and update requests, and bulk deletes. The builders compose from the bottom
 * up. For example, getJsonObjForCreateSubscription wraps makeJsonObjectForSubscrioption, which
 * combines the push reference, the search filter, an optional duration and the client correlator.
 * Values come from the given ContentValues or AttributeType and from stored entitlement and
 * preference data read through the Context. Most builders catch JSONException, print it, and
 * return either null or a partly filled object.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.notisync.restapiclient.AttributeType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotiSyncJsonMake {
    public static final String LOG_TAG = "mdec/" + NotiSyncJsonMake.class.getSimpleName();

    public static JSONObject getJsonObjForCreateSubscription(Context context) {
        JSONObject obj = new JSONObject();
        try {
            // If the child builder returned null, org.json's put with a null value removes the
            // key, so the result is an empty object rather than null.
            obj.put("nmsSubscription", makeJsonObjectForSubscrioption(context));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj;
    }

    /**
     * Produces {"object": {attributes, flags, deviceType, correlationTag}}. Null contentValues
     * gives null, which the store commands treat as a failed request.
     */
    public static JSONObject getJsonObjForStoreNoti(Context context, AttributeType attributeType, ContentValues contentValues) {
        if (contentValues == null) {
            return null;
        }

        JSONObject returnObj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // A null attributeType makes makeJsonForAttributes return null, and putting null drops
            // the "attributes" key instead of failing.
            data.put("attributes", makeJsonForAttributes(attributeType));
            data.put("flags", makeJsonForFlags());
            // The value is upper-cased before sending: "SD" when ServiceConfigHelper.isSd is true,
            // "PD" otherwise.
            data.put("deviceType", (ServiceConfigHelper.isSd(context) ? "sd" : "pd").toUpperCase());
            // A missing correlation_tag yields null, which removes the key from the body.
            data.put("correlationTag", contentValues.getAsString("correlation_tag"));
            returnObj.put("object", data);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return returnObj;
    }

    public static JSONObject getJsonObjForUpdateSubscription(Context context) {
        JSONObject returnObj = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // A duration of 0 or less is left out, giving {"nmsSubscriptionUpdate": {}}.
            int duration = NotistoreRequestInfo.getDuration(context);

            if (duration > 0) {
                data.put("duration", duration);
            }

            returnObj.put("nmsSubscriptionUpdate", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return returnObj;
    }

    /**
     * Emits one {"name": ..., "value": [element 0]} entry per attribute, in a fixed order. Only
     * the first element of each getter's array is used. Each array must be non-null and non-empty,
     * or the call throws an exception that the JSONException handler does not catch.
     */
    public static JSONArray makeJsonForAttribute(AttributeType attributeType) {
        JSONArray attributeList = new JSONArray();

        if (attributeType == null) {
            return null;
        }

        try {
            attributeList.put(new JSONObject().put("name", "Date").put("value",new JSONArray().put(attributeType.getDate()[0])));

            attributeList.put(new JSONObject().put("name", "Message-Context").put("value",new JSONArray().put(attributeType.getC_type()[0])));
            attributeList.put(new JSONObject().put("name", "App-Id").put("value",new JSONArray().put(attributeType.getApp_id()[0])));
            attributeList.put(new JSONObject().put("name", "Notification-Text").put("value",new JSONArray().put(attributeType.getNotification_text()[0])));
            attributeList.put(new JSONObject().put("name", "Notification-Id").put("value",new JSONArray().put(attributeType.getNotification_id()[0])));
            attributeList.put(new JSONObject().put("name", "Notification-Title").put("value",new JSONArray().put(attributeType.getNotification_title()[0])));
            attributeList.put(new JSONObject().put("name", "Creator").put("value",new JSONArray().put(attributeType.getCreator()[0])));
            attributeList.put(new JSONObject().put("name", "deviceName").put("value", new JSONArray().put(attributeType.getDeviceName()[0])));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attributeList;
    }

    /**
     * Wraps the attribute list as {"attribute": [...]}; returns null for a null attributeType.
     */
    public static JSONObject makeJsonForAttributes(AttributeType attributeType) {
        JSONObject attributeList = new JSONObject();

        if (attributeType == null) {
            return null;
        }
        try {
            attributeList.put("attribute", makeJsonForAttribute(attributeType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attributeList;
    }

    /**
     * objIds must be JSON array text such as ["a1","b2"]. Text that does not parse throws before
     * bulkDelete is added, so the result is then an empty object.
     */
    public static JSONObject makeJsonForDeleteMultipleObjs(String objIds) {
        JSONObject data = new JSONObject();
        try {
            JSONObject deleteBulk = new JSONObject();
            deleteBulk.put("appid", "system.notification");
            deleteBulk.put("objectids", new JSONArray(objIds));
            data.put("bulkDelete", deleteBulk);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static JSONObject makeJsonForFlags() {
        JSONObject flagList = new JSONObject();

        try {
            JSONArray array = new JSONArray();
            array.put("\\Recent");

            flagList.put("flag", array);
            // Putting null removes the key, so the flags object holds only the "flag" array with
            // its single "\Recent" entry.
            flagList.put("resourceURL", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flagList;
    }

    public static JSONArray makeJsonForSearchCriteria() {
        JSONArray returnArray = new JSONArray();
        try {
            JSONObject pushCapaCri = new JSONObject();
            pushCapaCri.put("type", "PresetSearch");
            pushCapaCri.put("name", "Push_capability");
            // One comma-separated value covers both system.notification and sync.event.
            pushCapaCri.put("value", "system.notification,sync.event");
            returnArray.put(pushCapaCri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnArray;
    }

    public static JSONObject makeJsonForfilter() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("criterion", makeJsonForSearchCriteria());
            // Putting null removes the key, so the filter holds only "criterion".
            obj.put("oprerator", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static JSONObject makeJsonForpushReference(Context context) {
        JSONObject pushRef = new JSONObject();

        try {
            String get_push_type = EntitlementProviderDao.getPushType(context);
            // The push type is upper-cased only when non-empty. A null push type is put as null,
            // which drops the key.
            pushRef.put("push_type", (!TextUtils.isEmpty(get_push_type) ? get_push_type.toUpperCase() : get_push_type));
            pushRef.put("push_token", EntitlementProviderDao.getPushToken(context));
            pushRef.put("callbackData", "systemNotiEvent");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pushRef;
    }

    public static JSONObject makeJsonObjectForSubscrioption(Context context) {
        JSONObject nmsSubscriptionChild = new JSONObject();

        try {
            JSONObject pushRef = makeJsonForpushReference(context);
            // Both helpers return a non-null object, so these checks always pass. A helper that
            // hit a JSONException returns its partly filled object.
            if (pushRef != null) {
                nmsSubscriptionChild.put("pushReference", pushRef);
            }
            JSONObject makefilter = makeJsonForfilter();
            if (makefilter != null) {
                nmsSubscriptionChild.put("filter", makefilter);
            }

            int duration = NotistoreRequestInfo.getDuration(context);

            if (duration > 0) {
                nmsSubscriptionChild.put("duration", duration);
            }

            // The CMC device id is sent as the client correlator.
            nmsSubscriptionChild.put("clientCorrelator", CommonUtils.getCmcDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return nmsSubscriptionChild;
    }
}
