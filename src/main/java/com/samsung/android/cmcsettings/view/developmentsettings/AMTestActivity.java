/*
 * Developer test screen that adds five non-persistent preferences to the "am_test_screen" category
 * and sends each click, by key, to one handler. The handlers check consent through AMUtils with a
 * callback, open a consent settings screen in another app, read a metadata version from the
 * account package, request a consent agreement with startActivityForResult, and fetch a link over
 * HTTP with Volley. Results are logged and shown as toasts posted to the main looper. The request
 * queue is created lazily and stopped in onDestroy.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.AMConsentCheckListener;
import com.samsung.android.mdeccommon.utils.AMUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import org.json.JSONArray;
import org.json.JSONException;

public class AMTestActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {
    /**
     * Request code for the consent-agreement activity; onActivityResult only logs it.
     */
    private static final Integer REQUEST_CODE = 2;
    private String LOG_TAG = "mdec/" + AMTestActivity.class.getSimpleName();
    /**
     * Each of these five strings serves as preference title, preference key and switch label in
     * onPreferenceClick, so editing one changes all three uses. Being final and constant, they are
     * allowed as case labels.
     */
    final String CONSENT_PREF = "[AM]Go AM Consent Page";
    final String Agree_PREF = "[AM]Get AM Agreement";
    final String NewPNChecker = "[PN]Support NEW PN";
    final String RequestAgreement = "[PN]GO Consent Agreement";
    final String GetPNLink = "[PN]Get PN Link";
    PreferenceCategory listPref;
    private RequestQueue mRequestQueue;
    /**
     * A null argument is treated as a failed lookup and only logged; any other value is toasted
     * and logged.
     */
    private AMConsentCheckListener amConsentCheckListener = isConsent -> {
        if (isConsent == null) {
            MdecLogger.d(LOG_TAG, "AM Test response exception ");
        } else {
            String msg = "getAllowTextOnGalaxyDevices :" + isConsent;
            postToastMessage(msg);
            MdecLogger.d(LOG_TAG, msg);
        }
    };

    /**
     * Every preference is non-persistent, so no value is stored, and each uses this activity as
     * its click listener. listPref must be assigned first, as onCreate does.
     */
    private void addPreference() {

        Preference checkbox = new Preference(this);

        checkbox.setKey(Agree_PREF);
        checkbox.setTitle(Agree_PREF);
        checkbox.setPersistent(false);
        checkbox.setOnPreferenceClickListener(this);
        listPref.addPreference(checkbox);

        Preference consentPref = new Preference(this);
        consentPref.setKey(CONSENT_PREF);
        consentPref.setTitle(CONSENT_PREF);
        consentPref.setPersistent(false);
        consentPref.setOnPreferenceClickListener(this);
        listPref.addPreference(consentPref);


        Preference supportNewPN = new Preference(this);
        supportNewPN.setKey(NewPNChecker);
        supportNewPN.setTitle(NewPNChecker);
        supportNewPN.setPersistent(false);
        supportNewPN.setOnPreferenceClickListener(this);
        listPref.addPreference(supportNewPN);

        Preference requestPN = new Preference(this);
        requestPN.setKey(RequestAgreement);
        requestPN.setTitle(RequestAgreement);
        requestPN.setPersistent(false);
        requestPN.setOnPreferenceClickListener(this);
        listPref.addPreference(requestPN);

        Preference pnLinkPref = new Preference(this);
        pnLinkPref.setKey(GetPNLink);
        pnLinkPref.setTitle(GetPNLink);
        pnLinkPref.setPersistent(false);
        pnLinkPref.setOnPreferenceClickListener(this);
        listPref.addPreference(pnLinkPref);

    }

    private void clickAgreePref() {
        MdecLogger.d(LOG_TAG, "check consent");
        AMUtils.checkAMConsent(amConsentCheckListener);
    }

    private void clickConsentPref() {
        MdecLogger.d(LOG_TAG, "Go to consent");
        Intent openSettings = new Intent();
        openSettings.putExtra("EXTRA_ANDROMEDA_SETTINGS_CLASS_NAME", "CmcUserConsentSettingsActivity");
        openSettings.setComponent(new ComponentName("com.google.android.apps.messaging", "com.google.android.apps.messaging.samsung.settings.AndromedaSettingsDeeplink"));
        // NEW_TASK is required because the intent is started from the application context rather
        // than from an Activity.
        openSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Toast.makeText(getApplicationContext(), "Move to AM consent", Toast.LENGTH_SHORT).show();
        // If the target app or component is absent, startActivity throws and the catch shows an
        // error toast instead of crashing.
        try {
            getApplicationContext().startActivity(openSettings);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Exception!", Toast.LENGTH_SHORT).show();
        }

    }

    private void clickGetPNLink() {
        MdecLogger.d(LOG_TAG, "GetConsent");
        // Builds a GET URL with fixed query values: type PN, Korean region, language and
        // application region.
        String mRequestUrl = "https://terms-api.example" + "/" + "v1" + "/" + "consent"
                + "?type=" + "PN" + "&applicationRegion=" + "KOR"
                + "&appKey=" + "YOUR_CLIENT_ID" + "&language=" + "kor"
                + "&region=" + "kor";

        Response.Listener<JSONArray> mListner = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                MdecLogger.d(LOG_TAG, "onResponse");
                String link = null;
                try {
                    // Takes the "uri" field of the first array element. An empty array or a
                    // missing field throws JSONException, which leaves link null, so no toast is
                    // shown.
                    link = response.getJSONObject(0).getString("uri");
                    MdecLogger.d(LOG_TAG, link.toString());
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                if (link != null) {
                    postToastMessage(link);
                }
                MdecLogger.d(LOG_TAG, response.toString());
            }
        };


        Response.ErrorListener mErrorListner = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MdecLogger.d(LOG_TAG, "onErrorResponse");
                MdecLogger.d(LOG_TAG, error.getMessage());
            }
        };

        MdecLogger.d(LOG_TAG, "getconsent : " + mRequestUrl);
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(mRequestUrl, mListner, mErrorListner);

        // The queue is created on the first click and reused for later ones until onDestroy.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(jsonObjectRequest);

    }

    private void clickNewPNChecker() {


        try {
            ApplicationInfo ai = getApplicationContext().getPackageManager().getApplicationInfo(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME, PackageManager.GET_META_DATA);
            MdecLogger.d(LOG_TAG, ai.metaData.toString());
            // Bundle.getFloat returns 0.0 when the key is absent, so a missing key reports "Not
            // supprt". For example, 2.0 shows support and 2.1 does not.
            Float ver = ai.metaData.getFloat("TNC_SYS_VER");
            MdecLogger.d(LOG_TAG, ver + "");
            if (ver == 2.0f) {
                postToastMessage("Supprt PN 2.0");
            } else {
                postToastMessage("Not supprt PN 2.0");
            }
            MdecLogger.d(LOG_TAG, ai.metaData.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void clickRequestAgreement() {
        MdecLogger.d(LOG_TAG, "create done");
        Intent intent = new Intent(SamsungAccountConstant.ACTION_REQUEST_CONSENT_AGREEMENT);
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("type", "PP");
        intent.putExtra("language", "kor");
        intent.putExtra("region", "kor");
        intent.putExtra("application_region", "kor");
        // Sends the stored access token read from EntitlementProviderDao along with the request.
        intent.putExtra(SamsungAccountConstant.ACCESS_TOKEN_KEY,
                EntitlementProviderDao.getSaAccessToken(getApplicationContext()));
        PackageInfo packageInfo;
        String versionCode = "";
        try {
            // Reads this app's own version code; if the lookup fails, app_version is sent as an
            // empty string.
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getApplicationInfo().packageName, 0);
            versionCode = Long.toString(packageInfo.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("app_version", versionCode);
        // The result returns to onActivityResult with REQUEST_CODE 2.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MdecLogger.d(LOG_TAG, "onActivityResult: resultCode is :" + resultCode
                + " requestCode is :" + requestCode + " data :" + data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.am_test_pref);
        // listPref must be set here, before addPreference adds to it.
        listPref = (PreferenceCategory) findPreference("am_test_screen");
        addPreference();
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley dispatchers so queued requests are not delivered after the activity is
        // gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {


        // Unknown keys fall to default. Returning false reports the click as not handled, so the
        // preference's default click handling still runs.
        switch (preference.getKey()) {
            case Agree_PREF:
                clickAgreePref();
                break;
            case CONSENT_PREF:
                clickConsentPref();
                break;
            case NewPNChecker:
                clickNewPNChecker();
                break;
            case RequestAgreement:
                clickRequestAgreement();
                break;
            case GetPNLink:
                clickGetPNLink();
                break;
            default:
                break;
        }
        return false;
    }

    public void postToastMessage(final String message) {
        // Posts to the main looper, so callers on any thread, such as network or consent
        // callbacks, can show a toast.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
