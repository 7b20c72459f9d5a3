/*
 * Turns an HTTP status code and body text into a response object. The code decides
 * isErrorResponse. If the body parses as a JSON object, it fills at most one of the subscription,
 * subscription update, changed object or reference fields, plus an optional response list. All
 * parsing happens in the constructor, and the getters return what it stored.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.network.HttpResponse;
import com.samsung.android.mdecservice.notisync.object.ChangedObject;
import com.samsung.android.mdecservice.notisync.object.NotistoreSubscriptionObject;
import com.samsung.android.mdecservice.notisync.object.NotistoreSubscriptionUpdateObject;
import com.samsung.android.mdecservice.notisync.object.ReferenceObject;
import com.samsung.android.mdecservice.notisync.object.ResponseListObject;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiSyncHttpResponse extends HttpResponse {
    public static final String LOG_TAG = "mdec/HttpResponseResult";

    private boolean isErrorResponse;

    private JSONObject body;
    private String dataString;
    private NotistoreSubscriptionObject subscriptionObject;
    private NotistoreSubscriptionUpdateObject subscriptionUpdateObject;
    private ResponseListObject responseListObject;

    private ChangedObject changedObject;
    private ReferenceObject referenceObject;

    public NotiSyncHttpResponse(StringBuilder data, int responseCode) {
        super(responseCode);

        // initialize must run after super has stored mResponseCode, because the error flag is
        // computed from it; null data leaves dataString empty.
        initialize();
        if (data != null)
            this.dataString = data.toString();
        parseResponseBody();
    }

    private void initialize() {
        this.body = null;
        this.dataString = "";

        // Only 200 to 206 inclusive count as success: 204 is not an error, while 207 and 304 are.
        this.isErrorResponse = (this.mResponseCode < 200 || this.mResponseCode > 206);
        this.subscriptionObject = null;
        this.subscriptionUpdateObject = null;
        this.responseListObject = null;
        this.changedObject = null;
        this.referenceObject = null;
    }

    private void parseResponseBody() {
        try {
            // Empty or non-object text throws JSONException here, leaving body and every parsed
            // field null.
            body = new JSONObject(dataString);

            // Keys are checked in this order and only the first one present is parsed, so a body
            // with both nmsSubscription and object yields only the subscription.
            if (this.body.has(ParameterKey.NOTISTORE_SUBSCRIPTION)) {
                subscriptionObject = new NotistoreSubscriptionObject(this.body.getJSONObject(ParameterKey.NOTISTORE_SUBSCRIPTION));
            } else if (this.body.has(ParameterKey.NOTISTORE_SUBSCRIPTION_UPDATE)) {
                subscriptionUpdateObject = new NotistoreSubscriptionUpdateObject(this.body.getJSONObject(ParameterKey.NOTISTORE_SUBSCRIPTION_UPDATE));
            } else if (this.body.has(ParameterKey.OBJECT)) {
                changedObject = new ChangedObject(this.body.getJSONObject(ParameterKey.OBJECT));
            } else if (this.body.has(ParameterKey.REFERENCE)) {
                referenceObject = new ReferenceObject(this.body.getJSONObject(ParameterKey.REFERENCE));
            }

            // Checked independently of the chain above and built from the whole body, so a
            // response list can sit beside any of those objects.
            if (this.body.has(ParameterKey.RESPONSE_LIST)) {
                this.responseListObject = new ResponseListObject(this.body);
            }
        } catch (JSONException e) {
            // Failures are logged at debug level only; fields assigned before the failure keep
            // their values.
            MdecLogger.d(LOG_TAG, "JSONException: " + e);
        }
    }

    public NotistoreSubscriptionObject getNotistoreSubscriptionObject() {
        return this.subscriptionObject;
    }

    public NotistoreSubscriptionUpdateObject getNotistoreSubscriptionUpdateObject() {
        return this.subscriptionUpdateObject;
    }

    public boolean isErrorResponse() {
        return this.isErrorResponse;
    }

    @Override
    public int getResponseCode() {
        return this.mResponseCode;
    }

    public String getDataString() {
        return this.dataString;
    }

    public ResponseListObject getResponseListObject() {
        return this.responseListObject;
    }

    public ChangedObject getChangedObject() {
        return this.changedObject;
    }

    public ReferenceObject getReferenceObject() {
        return this.referenceObject;
    }
}
