/*
 * Gathers account helpers: finding the device account and its ID, reading the profile display
 * name, masking a name for display, and posting a text message to the parent endpoint of the
 * stored user. Signed-in state is simply whether the account manager lists any account of the
 * account app's type. Messages go through one shared Volley queue created on first use.
 * sendMessageToParentForChildConsentAgreement runs the work on a new thread, which reads the
 * stored account info, POSTs the message with its access token and, on an HTTP 403, refreshes the
 * account info once and resends the same body with the new token.
 */
package com.samsung.android.mdeccommon.samsungaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungAccountUtils {
    private static final String LOG_TAG =
            "mdec/" + SamsungAccountUtils.class.getSimpleName();

    /**
     * Shared by all sends; built from the application context so the queue does not keep a
     * shorter-lived context alive.
     */
    private static RequestQueue sRequestQueue;

    /**
     * synchronized so that concurrent first calls create only one queue.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public static String getSAAccountId(Context context) {
        String accountId = "";

        if (context == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return "";
        }

        Account[] accountsArray = getSamsungAccountArr(context);

        // No account yields an empty string, the same result as a null context or an account with
        // an empty name.
        if (accountsArray.length == 0) return "";

        // Only the first account in the array the account manager returns is used.
        if (!TextUtils.isEmpty(accountsArray[0].name)) {
            accountId = accountsArray[0].name;
        }
        return accountId;
    }

    public static Account[] getSamsungAccountArr(Context context) {
        AccountManager accManager = AccountManager.get(context);

        Account[] accountsArray = accManager.getAccountsByType(
                SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME);
        return accountsArray;
    }

    public static String getSamsungAccountUserDisplayName(Context context) {
        String userDisplayName = "";

        if (context == null) {
            return "";
        }

        // The display name is read from the cursor's extras bundle, not from its rows, so the
        // projected column is never read here.
        Uri uri = Uri.parse("content://com.samsung.android.mobileservice.profileProvider/new_profile_single");
        String []projection = {"account_given_name"};

        Cursor userProfileCursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (userProfileCursor == null) {
            return "";
        }

        // The cursor is closed in finally whether reading the extras succeeds or throws; any
        // exception leaves the empty default.
        try {
            Bundle userProfileCursorBundle = userProfileCursor.getExtras();
            if (userProfileCursorBundle != null && userProfileCursorBundle.containsKey("extra_info_display_full_name")) {
                userDisplayName = userProfileCursorBundle.getString("extra_info_display_full_name");
            }
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "exception : " + e);
        } finally {
            userProfileCursor.close();
        }

        return userDisplayName;
    }

    /**
     * Masks one character and keeps the length: for names longer than two characters the
     * second-to-last is replaced, otherwise the last. For example "Alice" (length 5) replaces
     * index 3 and gives "Ali*e", "Al" gives "A*", and "A" gives "*".
     */
    public static String inspectorUserDisplayName(String userDisplayName) {
        if (userDisplayName.isEmpty()) return "";

        int userDisplayNameLen = userDisplayName.length();
        StringBuffer replaceBuffer = new StringBuffer();
        replaceBuffer.append(userDisplayName);

        if (userDisplayNameLen > 2) {
            replaceBuffer.replace(userDisplayNameLen - 2, userDisplayNameLen - 1,"*");
        } else {
            replaceBuffer.replace(userDisplayNameLen - 1, userDisplayNameLen, "*");
        }
        return replaceBuffer.toString();
    }

    public static boolean isSaLogined(Context context) {
        return SamsungAccountUtils.getSamsungAccountArr(context).length > 0;
    }

    /**
     * Reads the API server, user ID and token once from stored account info; the URL and user ID
     * built from them are reused unchanged by the retry.
     */
    private static void sendMessageToParent(Context context, String messageText) {
        SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(context);
        if (saInfo == null) {
            MdecLogger.e(LOG_TAG, "Failed to get Samsung Account information");
            return;
        }

        String apiServerUrl =  saInfo.getApiServerUrl();
        String guid = saInfo.getUserId();
        String accessToken = saInfo.getAccessToken();

        // Set sending with Volley
        final String url = "https://" + apiServerUrl + "/v2/profile/user/user/" + guid +
                "/parent/message";
        final String appKey = SamsungAccountConstant.CLIENT_ID;

        MdecLogger.d(LOG_TAG, "LMS(Send message to parent) - url : " + url
                + " guid : "+ guid
                + " appKey : " + appKey);

        // The body is built once and shared by the first request and the retry, so both carry the
        // same request_id.
        JSONObject messageBodyObj = new JSONObject();
        try {
            messageBodyObj.put("request_id", UUID.randomUUID().toString());
            messageBodyObj.put("text", messageText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.ErrorListener responseErrListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse errNetworkResponse =
                        error.networkResponse;
                if (errNetworkResponse == null) {
                    MdecLogger.i(LOG_TAG, "Fail to send Message to parent, no network response");
                    return;
                }
                String resErrMsg = new String(errNetworkResponse.data,
                        StandardCharsets.UTF_8);
                MdecLogger.i(LOG_TAG, "Fail to send Message to parent, Status Code("
                        + errNetworkResponse.statusCode
                        + "), Fault Code (" + resErrMsg + ")");

                // Only a 403 triggers a refresh; other status codes, and errors without a
                // response, are just logged.
                if (errNetworkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    retryWithNewAccessToken();
                }
            }

            // Runs at most once per message, because the retried request's error listener only
            // logs and does not retry again.
            private void retryWithNewAccessToken() {
                // Request token change
                if (!EntitlementCommonInterface.retryGetSaProcess(context)) {
                    // When the account refresh reports failure, the message is dropped.
                    return;
                }

                // Account info is read again after the refresh; only its access token goes into
                // the retry headers, while url and guid still come from the first read.
                SamsungAccountInfo saInfo = EntitlementProviderDao.getSaInfo(context);
                if (saInfo == null) {
                    MdecLogger.e(LOG_TAG, "Failed to get Samsung Account information");
                    return;
                }

                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                MdecLogger.i(LOG_TAG, "Success to send Message to parent");
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                NetworkResponse networkResponse =
                                        error.networkResponse;
                                if (networkResponse == null) {
                                    MdecLogger.i(LOG_TAG, "Fail to send Message to parent, no network response");
                                    return;
                                }
                                String resErrMsg = new String(networkResponse.data,
                                        StandardCharsets.UTF_8);
                                MdecLogger.i(LOG_TAG, "Fail to send Message to parent, Status Code("
                                        + networkResponse.statusCode
                                        + "), Fault Code (" + resErrMsg + ")");
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Content-Type", "application/json");
                        // saInfo here is the copy read after the refresh, not the one used for the
                        // first attempt.
                        params.put("authorization", "Bearer " + saInfo.getAccessToken());
                        params.put("x-osp-appid", appKey);
                        params.put("x-osp-userid", guid);
                        return params;
                    }

                    @Override
                    public byte[] getBody() {
                        try {
                            // UTF-8 is a charset every Java platform must support, so the catch
                            // branch is not reached in practice.
                            return messageBodyObj.toString().getBytes("utf-8");
                        } catch (UnsupportedEncodingException uee) {
                            return null;
                        }
                    }
                };

                // Add the request to the RequestQueue.
                getRequestQueue(context).add(stringRequest);
            }

        };


        // The first attempt uses the access token read at the start; its failures go to
        // responseErrListener above.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MdecLogger.i(LOG_TAG, "Success to send Message to parent");
                    }
                },
                responseErrListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", "Bearer " + accessToken);
                params.put("x-osp-appid", appKey);
                params.put("x-osp-userid", guid);
                params.put("Content-Type", "application/json");
                return params;
            }

            @Override
            public byte[] getBody() {
                try {
                    return messageBodyObj.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }
        };

        // Adding to the queue returns at once; success and failure are reported only through the
        // listeners' logs.
        getRequestQueue(context).add(stringRequest);
    }

    public static void sendMessageToParentForChildConsentAgreement(Context context,
                                                                   String messageText) {
        // Starts a new thread for each call and returns at once, so callers get no result or error
        // back.
        new Thread(() -> sendMessageToParent(context, messageText)).start();
    }
}
