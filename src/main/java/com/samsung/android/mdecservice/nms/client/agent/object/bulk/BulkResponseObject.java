/*
 * Maps a bulk HTTP response back onto the request rows that produced it, sorting them into success
 * and failure lists of ContentValues. The HttpResponse constructor treats the whole request as
 * failed and stamps every row with the translated error right away. The JSON-string constructor
 * classifies nothing until parseJSON runs, which pairs the i-th response entry with the i-th
 * request row. Rows are the caller's own objects: parseJSON writes res_url or result_code into
 * them and removes failed rows from the caller's list, leaving only successes. setRelay tags the
 * first row of whichever list is filled, so it belongs after classification.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.bulk;

import android.content.ContentValues;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.client.http.HttpResponseBox;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkResponseObject {

    public static final String KEY_ROOT_BULK_RESPONSE = "bulkResponseList";
    public static final String KEY_OBJ_RESPONSE = "response";
    public static final String KEY_RESP_CODE = "code";
    public static final String KEY_RESP_REASON = "reason";
    public static final String KEY_RESP_SUCCESS = "success";
    public static final String KEY_RESP_FAILURE = "failure";

    public static final String KEY_RESP_SUCCESS_URL = "resourceURL";

    public static final String KEY_FAIL_VALUE_TEST = "text";
    public static final String KEY_FAIL_VALUE_VARIABLES = "variables";
    public static final String KEY_FAIL_VALUE_MESSAGEID = "messageId";

    public static final String KEY_FAIL_TYPE_POLICY_EXCEPTION = "policyException";
    public static final String KEY_FAIL_TYPE_SERVICE_EXCEPTION = "serviceException";

    /**
     * ContentValues keys written into request rows: result_code gets the translated error, res_url
     * gets the server-assigned URL.
     */
    public static final String BufferDBExtensionBase_RESULT_CODE = "result_code";
    public static final String BufferDBExtensionBase_RES_URL = "res_url";
    public static final String LOG_TAG = "BulkRespObj";

    private final List<ContentValues> mSuccessResponseList;
    private final List<ContentValues> mFailureResponseList;
    /**
     * Response-array positions of non-success entries, in ascending order, used afterwards to
     * prune the request list.
     */
    private final List<Integer> mFailedRequestedIndices;
    /**
     * URL of each success entry in response order, collected even when no request list was given.
     */
    private final List<String> mResourceUrlList;

    private final List<ContentValues> mBulkResponseList;
    private String mJsonStr;

    /**
     * If the root or response key is missing, nothing is classified and every list stays empty.
     */
    public void parseJSON(){
        try {
            JSONObject jsonObj = new JSONObject(mJsonStr);
            if(jsonObj.has(KEY_ROOT_BULK_RESPONSE)){
                JSONObject coreObj = jsonObj.getJSONObject(KEY_ROOT_BULK_RESPONSE);
                if(coreObj.has(KEY_OBJ_RESPONSE)){
                    JSONArray responseArray = coreObj.getJSONArray(KEY_OBJ_RESPONSE);
                    HttpResponse httpResp;
                    String httpRespLog = "";
                    // For example, with entries [OK, error, CREATED] and requests [r0, r1, r2],
                    // the success list becomes [r0, r2] with res_url set, the failure list becomes
                    // [r1] with result_code set, and the request list is pruned to [r0, r2].
                    for(int i = 0; i < responseArray.length(); i++){
                        JSONObject respObj = responseArray.getJSONObject(i);
                        String code = respObj.getString(KEY_RESP_CODE);
                        String resUrl = null;
                        // The code string is parsed to an int and paired with its reason, so the
                        // result can be compared with the HttpResponseBox constants.
                        httpResp = new HttpResponse(Integer.parseInt(code), HttpResponseBox.getReasonByCode(Integer.parseInt(code)));

                        // NO_CONTENT, OK and CREATED are handled alike. Each needs a success
                        // object holding resourceURL; if either is absent, a JSONException ends
                        // the whole parse.
                        if(HttpResponseBox.NO_CONTENT.equals(httpResp)){
                            JSONObject successObj = respObj.getJSONObject(KEY_RESP_SUCCESS);
                            resUrl = successObj.getString(KEY_RESP_SUCCESS_URL);
                            if (!NMSUtil.isNullOrEmpty(mBulkResponseList)) {
                                ContentValues successValue = mBulkResponseList.get(i);
                                successValue.put(BufferDBExtensionBase_RES_URL, resUrl);
                                mSuccessResponseList.add(successValue);
                            }
                            mResourceUrlList.add(resUrl);
                        }else if (HttpResponseBox.OK.equals(httpResp)){
                            JSONObject successObj = respObj.getJSONObject(KEY_RESP_SUCCESS);
                            resUrl = successObj.getString(KEY_RESP_SUCCESS_URL);
                            if (!NMSUtil.isNullOrEmpty(mBulkResponseList)) {
                                ContentValues successValue = mBulkResponseList.get(i);
                                successValue.put(BufferDBExtensionBase_RES_URL, resUrl);
                                mSuccessResponseList.add(successValue);
                            }
                            mResourceUrlList.add(resUrl);
                        } else if (HttpResponseBox.CREATED.equals(httpResp)){
                            JSONObject successObj = respObj.getJSONObject(KEY_RESP_SUCCESS);
                            resUrl = successObj.getString(KEY_RESP_SUCCESS_URL);
                            if (!NMSUtil.isNullOrEmpty(mBulkResponseList)) {
                                ContentValues successValue = mBulkResponseList.get(i);
                                successValue.put(BufferDBExtensionBase_RES_URL, resUrl);
                                mSuccessResponseList.add(successValue);
                            }
                            mResourceUrlList.add(resUrl);
                        } else {
                            // Any other code counts as a failure for this position; its row gets
                            // the error translated from this entry's own response.
                            mFailedRequestedIndices.add(i);
                            if (!NMSUtil.isNullOrEmpty(mBulkResponseList)) {
                                ContentValues failedValue = mBulkResponseList.get(i);
                                failedValue.put(BufferDBExtensionBase_RESULT_CODE, HttpResponseBox.translateErrorCodeToCmcError(httpResp));
                                mFailureResponseList.add(failedValue);
                            }
                        }
                        // resUrl stays null for failed entries, so the log line shows null there.
                        httpRespLog += "httpResp=" + httpResp + " resUrl=" + resUrl + "/";
                    }

                    if(!TextUtils.isEmpty(httpRespLog)) {
                        NMSLog.d(LOG_TAG, httpRespLog);
                    }

                    if (!NMSUtil.isNullOrEmpty(mBulkResponseList)) {
                        // remove by position, from the back so earlier indices stay valid
                        for (int i = mFailedRequestedIndices.size() - 1; i >= 0; i--) {
                            // Unboxing picks List.remove(int); passing the Integer itself would
                            // match remove(Object) and look for an equal element instead.
                            mBulkResponseList.remove(mFailedRequestedIndices.get(i).intValue());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On JSONException the lists keep what was classified before the bad entry, and the
            // request list is not pruned.
            e.printStackTrace();
        }
    }

    /**
     * Used when the bulk request failed as a whole: every row gets the same translated error and
     * lands in the failure list, and parseJSON is not meant to follow since no JSON is stored.
     */
    public BulkResponseObject(HttpResponse resp, List<ContentValues> reqList) {
        mBulkResponseList = reqList;
        mSuccessResponseList = new ArrayList<>();
        mFailureResponseList = new ArrayList<>();
        mFailedRequestedIndices = new ArrayList<>();
        mResourceUrlList = new ArrayList<>();

        if (!NMSUtil.isNullOrEmpty(mBulkResponseList)) {
            for (ContentValues requestValue : mBulkResponseList) {
                requestValue.put(BufferDBExtensionBase_RESULT_CODE, HttpResponseBox.translateErrorCodeToCmcError(resp));
                mFailureResponseList.add(requestValue);
            }
        }
    }

    /**
     * Does nothing when transportLayer is false. Otherwise it marks only one row with "is-relay":
     * the first success, or the first failure when there are no successes.
     */
    public void setRelay(boolean transportLayer) {
        if (transportLayer) {
            if (!NMSUtil.isNullOrEmpty(mSuccessResponseList)) {
                mSuccessResponseList.get(0).put("is-relay", transportLayer);
            }else if (!NMSUtil.isNullOrEmpty(mFailureResponseList)) {
                mFailureResponseList.get(0).put("is-relay", transportLayer);
            }
        }
    }

    /**
     * Keeps the raw body and request rows without touching either; parseJSON does all the
     * classification.
     */
    public BulkResponseObject(String responseJSONString, List<ContentValues> reqList) {
        mJsonStr = responseJSONString;
        mBulkResponseList = reqList;
        mSuccessResponseList = new ArrayList<>();
        mFailureResponseList = new ArrayList<>();
        mFailedRequestedIndices = new ArrayList<>();
        mResourceUrlList = new ArrayList<>();
    }

    public List<ContentValues> getFailureResponseList() {
        return mFailureResponseList;
    }

    public List<String> getResourceUrlList() {
        return mResourceUrlList;
    }

    public List<ContentValues> getSuccessResponseList() {
        return mSuccessResponseList;
    }
}
