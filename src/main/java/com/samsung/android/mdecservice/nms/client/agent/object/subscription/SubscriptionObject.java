/*
 * Builds and parses the JSON body of a push subscription. For a request, callers set the
 * correlator, duration, push fields, criterion tag and enabled services, then call encodeJSON and
 * read the result with getJsonObj. The criterion tag selects which of two private builders
 * produces the comma-separated filter value. For a response, the string constructor stores the
 * text and parseJSON copies the subscription fields back into the same members, after which
 * getResourceURL and getSubID expose the resource. Both constructors start the push type as GCM
 * and the enabled-service set as empty.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.subscription;

import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionObject {
    public final static String KEY_ROOT_NMSSUB = "nmsSubscription";
    public final static String KEY_OBJ_CLIENTCORRELATOR= "clientCorrelator";
    public final static String KEY_OBJ_RESOURCEURL = "resourceURL";
    public final static String KEY_OBJ_FILTER = "filter";
    public final static String KEY_OBJ_DURATION = "duration";
    public final static String KEY_OBJ_CRITERION = "criterion";
    public final static String KEY_OBJ_CRITERION_TYPE = "type";
    public final static String KEY_OBJ_CRITERION_NAME = "name";
    public final static String KEY_OBJ_CRITERION_VALUE = "value";
    public final static String KEY_OBJ_PUSHREF = "pushReference";
    public final static String KEY_OBJ_PUSHTOKEN = "push_token";
    public final static String KEY_OBJ_PUSHTYPE = "push_type";
    public final static String KEY_OBJ_CALLBACKDATA = "callbackData";
    public final static String KEY_OBJ_INDEX = "index";

    public static final String FILTER_CRITERION_TYPE_PRESETSEARCH = "PresetSearch";
    public static final String FILTER_CRITERION_NAME_PUSHCAPA = "Push_capability";

    public static final String LOG_TAG = "SubObj";

    /**
     * Null for the no-argument constructor, so parseJSON only has input on instances built from a
     * string.
     */
    private final String mJsonStr;
    private JSONObject mJsonObj;
    private String mClientCorrelator;
    private String mPushToken;
    private String mPushType;
    private String mCallbackData;
    private String mCriterionValue;
    private Integer mDuration;
    private Integer mIndex;
    private String mResourceURL;
    /**
     * Read only by the call-log builder, which looks for the entries message and calllog.
     */
    private Set<String> mEnabledServiceSet;

    public SubscriptionObject() {
        mEnabledServiceSet = new HashSet<String>();
        mJsonStr = null;
        mPushType = "GCM";
    }

    public SubscriptionObject(String jsonStr) {
        mEnabledServiceSet = new HashSet<String>();
        mJsonStr = jsonStr;
        mPushType = "GCM";
    }

    public static class Message {
        public static final String FILTER_CRITERION_VALUE_RELAYRESPONSE = "relayResponse";
        public static final String FILTER_CRITERION_VALUE_NONDELETED = "NonDeleted";
        public static final String FILTER_CRITERION_VALUE_RCSSUPPORTED = "contactRCSSupported";
        public static final String FILTER_CRITERION_VALUE_RELAYREQUEST = "relayRequest";
        public static final String FILTER_CRITERION_VALUE_CURRENTNOTI = "currentNoti";
        public static final String FILTER_CRITERION_VALUE_RCSCAPA = "contactRCSCapa";
        public static final String FILTER_CRITERION_VALUE_GROUPCHAT = "groupChat";
        public static final String FILTER_CRITERION_VALUE_MSGAPPSET = "msgAppSetting";
        public static final String FILTER_CRITERION_VALUE_DDMMSG = "ddmMsg";
        public static final String FILTER_CRITERION_VALUE_STATEMSG = "stateMsg";
        public static final String FILTER_CRITERION_VALUE_FTUPLOADSTAT = "ftUploadStatus";
        public static final String FILTER_CRITERION_VALUE_MMSNOTIMSG = "mmsnotiMsg";
        public static final String FILTER_CRITERION_VALUE_SSEMSG = "sseMsg";
        public static final String FILTER_CRITERION_VALUE_RCSNOTIMSG = "rcsnotiMsg";
        public static final String FILTER_CRITERION_VALUE_CHATBOT = "chatbot";
        public static final String FILTER_CRITERION_VALUE_ICON = "icon";
        public static final String FILTER_CRITERION_VALUE_RELAYDATA = "relayData";
    }

    public static class Calllog {
        public static final String FILTER_CRITERION_VALUE_XMESSAGELOG = "x-msg-log";
        public static final String FILTER_CRITERION_VALUE_XCALLLOG = "x-call-log";
    }

    /**
     * Builds the message filter value as a comma list whose head depends on
     * NmsFeature.isPrimaryDeviceInternal. On the primary device with neither compatibility feature
     * it yields
     * relayData,contactRCSSupported,relayRequest,currentNoti,contactRCSCapa,groupChat,msgAppSetting,ddmMsg,stateMsg,ftUploadStatus,mmsnotiMsg,sseMsg,rcsnotiMsg.
     * Otherwise the list starts with relayResponse,NonDeleted and continues with the same tail.
     */
    private String getCriterionValueSetForMessage() {
        String ret = "";
        if (NmsFeature.isPrimaryDeviceInternal()) {
            ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_RELAYDATA + ",";
            ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_RCSSUPPORTED + ",";
            ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_RELAYREQUEST + ",";
            ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_CURRENTNOTI;
        } else {
            ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_RELAYRESPONSE + ",";
            ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_NONDELETED;
        }
        // The separator after the head is added here because neither branch ends its part with a
        // comma.
        ret += ",";
        ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_RCSCAPA;
        ret += ",";
        ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_GROUPCHAT;
        ret += ",";
        ret += SubscriptionObject.Message.FILTER_CRITERION_VALUE_MSGAPPSET;
        ret += "," + SubscriptionObject.Message.FILTER_CRITERION_VALUE_DDMMSG;
        ret += "," + SubscriptionObject.Message.FILTER_CRITERION_VALUE_STATEMSG;
        ret += "," + SubscriptionObject.Message.FILTER_CRITERION_VALUE_FTUPLOADSTAT;
        ret += "," + SubscriptionObject.Message.FILTER_CRITERION_VALUE_MMSNOTIMSG;
        ret += "," + SubscriptionObject.Message.FILTER_CRITERION_VALUE_SSEMSG;
        ret += "," + SubscriptionObject.Message.FILTER_CRITERION_VALUE_RCSNOTIMSG;
        // chatbot and icon are appended only when the matching compatibility features are
        // reported. Each carries its own leading comma, so the list never ends in one.
        if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT)) {
            ret += "," + SubscriptionObject.Message.FILTER_CRITERION_VALUE_CHATBOT;
        }
        if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0007_GROUP_CHAT_ICON)) {
            ret += "," + SubscriptionObject.Message.FILTER_CRITERION_VALUE_ICON;
        }
        return ret;
    }

    /**
     * Maps the enabled services to call-log filter values: message and calllog together give
     * x-msg-log,x-call-log, one of them alone gives its single value, and neither gives an empty
     * string.
     */
    private String getCriterionValueSetForCalllog() {
        String ret = "";

        boolean isEnabledMessageLog = mEnabledServiceSet.contains("message");
        boolean isEnabledCalllog = mEnabledServiceSet.contains("calllog");

        if (isEnabledMessageLog && isEnabledCalllog) {
            ret = SubscriptionObject.Calllog.FILTER_CRITERION_VALUE_XMESSAGELOG + "," + SubscriptionObject.Calllog.FILTER_CRITERION_VALUE_XCALLLOG;
        } else if (isEnabledCalllog) {
            ret = SubscriptionObject.Calllog.FILTER_CRITERION_VALUE_XCALLLOG;
        } else if (isEnabledMessageLog) {
            ret = SubscriptionObject.Calllog.FILTER_CRITERION_VALUE_XMESSAGELOG;
        }

        return ret;
    }

    /**
     * Produces {nmsSubscription:{clientCorrelator, duration, pushReference:{push_token, push_type,
     * callbackData}, filter:{criterion:[{type:PresetSearch, name:Push_capability, value}]}}},
     * leaving out empty strings and non-positive durations. The client correlator, duration and
     * callback data must all be set beforehand because they are used without a null check; the
     * push token alone may be null.
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            // nmsSubscription
            JSONObject jRoot = new JSONObject();

            if (mClientCorrelator.length() > 0) {
                jRoot.put(SubscriptionObject.KEY_OBJ_CLIENTCORRELATOR, mClientCorrelator);
            }
            if (mDuration > 0) {
                jRoot.put(SubscriptionObject.KEY_OBJ_DURATION, mDuration);
            }

            JSONObject jPushRef = new JSONObject();
            if (mPushToken != null && mPushToken.length() > 0) {
                jPushRef.put(SubscriptionObject.KEY_OBJ_PUSHTOKEN, mPushToken);
            }
            if (mPushType.length() > 0) {
                jPushRef.put(SubscriptionObject.KEY_OBJ_PUSHTYPE, mPushType);
            }
            if (mCallbackData.length() > 0) {
                jPushRef.put(SubscriptionObject.KEY_OBJ_CALLBACKDATA, mCallbackData);
            }
            jRoot.put(SubscriptionObject.KEY_OBJ_PUSHREF, jPushRef);

            // jRoot is attached before the filter is added to it. The filter still ends up inside
            // nmsSubscription because the JSONObject holds jRoot itself rather than a snapshot.
            mJsonObj.put(SubscriptionObject.KEY_ROOT_NMSSUB, jRoot);

            // filter
            JSONObject jFilter = new JSONObject();
            JSONObject jCriterion = new JSONObject();
            JSONArray jCriterionList = new JSONArray();

            jCriterion.put(SubscriptionObject.KEY_OBJ_CRITERION_TYPE, SubscriptionObject.FILTER_CRITERION_TYPE_PRESETSEARCH);
            jCriterion.put(SubscriptionObject.KEY_OBJ_CRITERION_NAME, SubscriptionObject.FILTER_CRITERION_NAME_PUSHCAPA);
            // A criterion value matching neither the message tag nor the call-log tag leaves the
            // criterion with only its type and name.
            if (NmsSubscriptionType.MESSAGE.getTag().equals(mCriterionValue)) {
                jCriterion.put(KEY_OBJ_CRITERION_VALUE, getCriterionValueSetForMessage());
            } else if (NmsSubscriptionType.CALLLOG.getTag().equals(mCriterionValue)) {
                jCriterion.put(KEY_OBJ_CRITERION_VALUE, getCriterionValueSetForCalllog());
            }
            jCriterionList.put(jCriterion);

            jFilter.put(SubscriptionObject.KEY_OBJ_CRITERION, jCriterionList);

            jRoot.put(SubscriptionObject.KEY_OBJ_FILTER, jFilter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonObj() {
        return mJsonObj;
    }

    public String getResourceURL() {
        return mResourceURL;
    }

    /**
     * Splits the resource URL on runs of slashes and returns the last segment: /a//b/sub42 gives
     * sub42. A trailing slash is ignored because split drops trailing empty strings, so /a/sub42/
     * also gives sub42. The resource URL must have been parsed before this is called.
     */
    public String getSubID() {
        String[] arr = mResourceURL.split("[/]+");
        return arr[arr.length-1];
    }

    /**
     * Reads each top-level field only when its key is present, so missing keys keep their earlier
     * values. Inside pushReference, however, push_token, push_type and callbackData are all
     * required. A missing one throws and is caught below, leaving the later push fields unset
     * while the fields already read are kept.
     */
    public void parseJSON() {
        try {
            JSONObject jRoot = new JSONObject(mJsonStr);

            JSONObject jNmsSub = jRoot.getJSONObject(SubscriptionObject.KEY_ROOT_NMSSUB);
            if(jNmsSub.has(SubscriptionObject.KEY_OBJ_CLIENTCORRELATOR)) {
                mClientCorrelator = jNmsSub.getString(SubscriptionObject.KEY_OBJ_CLIENTCORRELATOR);
                NMSLog.i(LOG_TAG, "mClientCorrelator=" + mClientCorrelator);
            }
            if(jNmsSub.has(SubscriptionObject.KEY_OBJ_RESOURCEURL)) {
                mResourceURL = jNmsSub.getString(SubscriptionObject.KEY_OBJ_RESOURCEURL);
                NMSLog.i(LOG_TAG, "mResourceURL=" + mResourceURL);
            }
            if (jNmsSub.has(SubscriptionObject.KEY_OBJ_INDEX)) {
                mIndex = jNmsSub.getInt(SubscriptionObject.KEY_OBJ_INDEX);
                NMSLog.i(LOG_TAG, "Index=" + mIndex);
            }

            if(jNmsSub.has(SubscriptionObject.KEY_OBJ_DURATION)) {
                mDuration = jNmsSub.getInt(SubscriptionObject.KEY_OBJ_DURATION);
                NMSLog.i(LOG_TAG, "mDuration=" + mDuration);
            }

            if(jNmsSub.has(SubscriptionObject.KEY_OBJ_PUSHREF)) {
                JSONObject jPushRef = jNmsSub.getJSONObject(SubscriptionObject.KEY_OBJ_PUSHREF);
                mPushToken = jPushRef.getString(SubscriptionObject.KEY_OBJ_PUSHTOKEN);
                NMSLog.i(LOG_TAG, "mPushToken received");
                mPushType = jPushRef.getString(SubscriptionObject.KEY_OBJ_PUSHTYPE);
                NMSLog.i(LOG_TAG, "mPushType=" + mPushType);
                mCallbackData = jPushRef.getString(SubscriptionObject.KEY_OBJ_CALLBACKDATA);
                NMSLog.i(LOG_TAG, "mCallbackData=" + mCallbackData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCallbackData(String callbackData) {
        mCallbackData = callbackData;
    }

    public void setClientCorrelator(String clientCorrelator) {
        mClientCorrelator = clientCorrelator;
    }

    public void setCriterionValue(String criterionValue) {
        mCriterionValue = criterionValue;
    }

    public void setDuration(Integer duration) {
        mDuration = duration;
    }

    /**
     * Stores the caller's set itself rather than a copy, so later changes to it affect the
     * call-log filter that encodeJSON builds.
     */
    public void setEnabledServiceSet(Set<String> enabledServiceSet) {
        mEnabledServiceSet = enabledServiceSet;
    }

    public void setPushToken(String pushToken) {
        mPushToken = pushToken;
    }

    /**
     * Overrides the GCM default. An empty string leaves push_type out of the request, while null
     * would fail inside encodeJSON.
     */
    public void setPushType(String pushType) {
        mPushType = pushType;
    }
}
