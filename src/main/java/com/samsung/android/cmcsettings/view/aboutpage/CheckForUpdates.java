package com.samsung.android.cmcsettings.view.aboutpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountHelper;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class checks whether the MDEC apk is the latest one, based on an XML response from the store server.
 * The check runs at most once a day, or whenever the about page asks for it.
 * The result is stored in preferences and used to show a badge when an update is available.
 */
public class CheckForUpdates {

    /**
     * Interface for listener.
     */
    public interface Listener {
        /**
         * Callback interface to notify the result of network update query.
         *
         * @param result, update status added to result
         */
        void refreshBadge(int result);
    }

    /**
     * Package of MDEC.
     */
    public static final int MDEC_PACKAGE = 11;

    /**
     * TAG.
     */
    private static final String TAG = "mdec/CheckForUpdates";

    /**
     * Intent extra key for the store page type.
     */
    private static final String TYPE = "type";

    /**
     * Preference key for settings update.
     */
    private static final String UPDATE_SAVED_TIME_FOR_MDEC = "UPDATE_SAVED_TIME_FOR_CONTACTS";

    /**
     * Preference key for incallUI update.
     */
    private static final String UPDATE_SAVED_TIME_FOR_INCALLUI = "UPDATE_SAVED_TIME_FOR_INCALLUI";

    /**
     * Preference key to get a version code for skip update.
     */
    private static final String KEY_CONTACTS__SKIP_VERSION_CODE = "contacts_version_code";

    /**
     * Preference key to hide CMC Setting badge anyway for skip update.
     */
    private static final String KEY_HIDE_CONTACTS_BADGE = "hide_contacts_badge";

    /**
     * Preference key to save the last result of the update check.
     */
    private static final String KEY_HAS_NEW_VERSION = "has_new_version";

    /**
     * WAIT time for 1 Day.
     */
    private static final long UPDATE_TIME_MS = 1000 * 60 * 60 * 24;

    /**
     * URL is not available.
     */
    private static final int RESULT_CODE_NOT_AVAILABLE = 0;

    /**
     * OK. apk is able to download.
     */
    private static final int RESULT_CODE_DOWNLOAD_AVAILABLE = 1;

    /**
     * App is latest version.
     */
    private static final int RESULT_CODE_NOT_NECESSARY_TO_UPDATE = 1;

    /**
     * Apk needs upate.
     */
    public static final int RESULT_CODE_UPDATE_AVAILABLE = 2;

    /**
     * Network is unavailable.
     */
    public static final int RESULT_CODE_NO_NETWORK = 3;

    /**
     * Network is not requested yet.
     */
    public static final int RESULT_CODE_NOT_REQUESTED = 4;

    /**
     * Result Code Error : Parameter missing.
     */
    private static final int RESULT_CODE_PARAMETER_MISSING = 1000;

    /**
     * Update type : check update of apk.
     */
    private static final int TYPE_UPDATE = 1;

    /**
     * Download type : check download of apk.
     */
    private static final int TYPE_DOWNLOAD = 2;

    /**
     * The given time in milliseconds for the initial connection.
     */
    public static final int CONNECTION_TIMEOUT_VALUE = 30000;

    /**
     * Empty token used to reset the expired access token.
     */
    private static final String EMPTY_ACCESS_TOKEN = "";

    /**
     * SA Helper instance.
     */
    private static SamsungAccountHelper mSaHelper;

    /**
     * SA Access token.
     */
    private static String mAccessToken;

    /**
     * Additional auth server URL received from SA.
     */
    private static String mAuthUrl;

    /**
     * Stub Data for update and download.
     */
    private static StubData sStubUpdateData = new StubData();
    /**
     * Both hold an empty StubData until the first response, so their getters return an object
     * before any query.
     */
    private static StubData sStubDownloadData = new StubData();

    /**
     * Received Result for previous requested url.
     */
    private static int sContactsResult = -1;

    /**
     * Callback for settings.
     */
    private static Listener sUiListener;

    /**
     * Indication for urlConnection retry.
     */
    private static boolean sIsRetry = false;

    /**
     * Starts the update check task.
     */
    private static void checkUpdateApk(String appPackage, boolean needToClearBadge) {
        // The task runs on the thread pool, so several checks can overlap, and each one overwrites
        // the shared static results.
        new CheckForUpdateTask(appPackage, needToClearBadge).execute();
    }

    /**
     * This function returns the result of getContactsResult.
     *
     * @return the result of getContactsResult.
     */
    public static int getContactsResult() {
        Context context = MdecServiceApp.getAppContext();
        final SharedPreferences defaultSharedPreferences
                = PreferenceManager.getDefaultSharedPreferences(context);

        // Before any check has stored a value this returns RESULT_CODE_NOT_AVAILABLE (0), and the
        // in-memory result is replaced with the stored one.
        sContactsResult = defaultSharedPreferences.getInt(KEY_HAS_NEW_VERSION, RESULT_CODE_NOT_AVAILABLE);

        MdecLogger.d(TAG, "getResult : " + sContactsResult);
        return sContactsResult;
    }

    /**
     * This function executes request to get the version data.
     *
     * @param appPackage : the application package.
     * @param type       : the type : check update of apk.
     * @return int : the type of network result.
     */
    private static int getMarketResult(String appPackage, int type) {

        // Any failure, including a null or malformed URL from getRequestUrl, yields
        // RESULT_CODE_NO_NETWORK.
        int result = RESULT_CODE_NO_NETWORK;
        MdecLogger.d(TAG, "getMarketResult type : " + type);
        try {
            String requestUrl = getRequestUrl(appPackage, type);
            MdecLogger.d(TAG, requestUrl);

            // A null or malformed string throws MalformedURLException here, which the catch below
            // handles.
            URL url = new URL(requestUrl);
            result = getResult(url, type);
        } catch (Throwable t) {
            MdecLogger.d(TAG, t.toString());
        }
        MdecLogger.d(TAG, "result = " + result);
        return result;
    }

    /**
     * This function returns the url string to query.
     *
     * @param appPackage : the application package.
     * @param type       : the type : check update of apk.
     * @return String : the query url string.
     */
    private static String getRequestUrl(String appPackage, int type) {
        String url;
        if (type == TYPE_UPDATE) {
            url = AppsStubUtil.getUpdateCheckUrl(appPackage);
        } else { // type == TYPE_DOWNLOAD
            url = AppsStubUtil.getDownloadUrl(appPackage);
        }
        return url;
    }

    /**
     * This function executes request to get the version data.
     *
     * @param url  : the url to query.
     * @param type : the type : check update of apk.
     * @return int : the type of network result.
     */
    private static int getResult(URL url, int type) {
        MdecLogger.d(TAG, "getResult : " + url);
        int result = RESULT_CODE_NO_NETWORK;
        InputStream is = null;
        HttpURLConnection urlConnection = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            urlConnection = (HttpURLConnection) url.openConnection();

            // The auth headers are sent only for a download query against the QA server. The token
            // and URL come from onReceiveAccessToken, which stores them before it starts
            // CheckForDownloadTask.
            if (type == TYPE_DOWNLOAD && AppsStubUtil.isQAServer()) {
                MdecLogger.d(TAG, "x-vas-auth-appId " + MdecLogger.inspector("YOUR_VAS_APP_ID"));
                MdecLogger.d(TAG, "x-vas-auth-token " + MdecLogger.inspector(mAccessToken));
                MdecLogger.d(TAG, "x-vas-auth-url " + MdecLogger.inspectorForUrl(mAuthUrl));

                urlConnection.setRequestProperty("x-vas-auth-appId", "YOUR_VAS_APP_ID");
                urlConnection.setRequestProperty("x-vas-auth-token", mAccessToken);
                urlConnection.setRequestProperty("x-vas-auth-url", mAuthUrl);
            }

            // Both connect and read wait at most 30 s, and they must be set before connect().
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT_VALUE);
            urlConnection.setReadTimeout(CONNECTION_TIMEOUT_VALUE);
            urlConnection.connect();

            is = urlConnection.getInputStream();
            // A null encoding lets the parser detect the encoding from the stream.
            xmlPullParser.setInput(is, null);

            StubData data = new StubData();
            int parserEvent = xmlPullParser.getEventType();
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                    case XmlPullParser.START_TAG:
                        MdecLogger.d(TAG, "START_TAG ");
                        setStubData(xmlPullParser, data);
                        break;

                    case XmlPullParser.END_TAG:
                        MdecLogger.d(TAG, "END_TAG ");
                        break;

                    default:
                        break;
                }
                // setStubData has already moved the parser one event past the start tag, so this
                // next() moves beyond the text it consumed.
                xmlPullParser.next();
                parserEvent = xmlPullParser.getEventType();
            }

            // The parsed data is stored before the result code is read, so getUpdateData() and
            // getDownloadData() reflect the latest response even when its result code is missing
            // or not a number.
            if (type == TYPE_UPDATE) {
                sStubUpdateData = data;
            } else { // type == TYPE_DOWNLOAD
                sStubDownloadData = data;
            }
            // A missing resultCode element leaves this null, and parseInt throws; the catch below
            // then returns RESULT_CODE_NO_NETWORK.
            int resultCode = Integer.parseInt(data.getResultCode());
            if (RESULT_CODE_UPDATE_AVAILABLE == resultCode) {
                result = RESULT_CODE_UPDATE_AVAILABLE;
            } else if (resultCode == RESULT_CODE_NOT_AVAILABLE) {
                result = RESULT_CODE_NOT_AVAILABLE;
            } else if (RESULT_CODE_DOWNLOAD_AVAILABLE == resultCode) {
                // Both constants are 1, so a server code of 1 passes through as 1, which
                // CheckForDownloadTask tests against RESULT_CODE_DOWNLOAD_AVAILABLE.
                result = RESULT_CODE_NOT_NECESSARY_TO_UPDATE;
            } else if (RESULT_CODE_PARAMETER_MISSING == resultCode) {
                // Server codes other than 0, 1, 2 and 1000 leave result at RESULT_CODE_NO_NETWORK.
                result = RESULT_CODE_PARAMETER_MISSING;
            }
        } catch (Throwable t) {
            MdecLogger.d(TAG, t.toString());
        } finally {
            // The stream is closed before the connection is disconnected; a close failure is only
            // logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    MdecLogger.d(TAG, e.toString());
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * This function jumps to SamsungApps.
     *
     * @param context : the current context.
     */
    static void jumpToSamsungApps(Context context) {
        MdecLogger.d(TAG, "jumpToSamsungApps");
        // On the QA server an access token is fetched first, and mSaCallback starts the download
        // task once it arrives. Otherwise the task starts at once.
        if (AppsStubUtil.isQAServer()) {
            mSaHelper = SamsungAccountHelper.getInstance();
            mSaHelper.execute(context, mSaCallback);
        } else {
            new CheckForDownloadTask().execute();
        }
    }

    /**
     * This function checks the last time to update the apk.
     *
     * @param packageName : the application package.
     * @return true : if version update check is necessary.
     * false : if version update check is not necessary.
     */
    private static boolean needToCheckServer(Activity settingsActivity, int packageName) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MdecServiceApp.getAppContext());

        // for update check
        long currentTime = System.currentTimeMillis();
        // A value of 0 means no check ever ran. diff is then larger than a day, so the first call
        // checks the server.
        long savedTime = defaultSharedPreferences.getLong(UPDATE_SAVED_TIME_FOR_MDEC, 0);
        if (settingsActivity != null && settingsActivity instanceof AboutPageActivity) {
            MdecLogger.d(TAG, "AboutPageActivity needToCheckServer");
            // The about page always queries the server and restarts the one-day window, whatever
            // time was saved.
            defaultSharedPreferences.edit().putLong(UPDATE_SAVED_TIME_FOR_MDEC, currentTime).apply();
            return true;
        }
        long diff = currentTime - savedTime;
        MdecLogger.d(TAG, "currentTime(" + currentTime + ")"
                + ", savedTime(" + savedTime + ")"
                + ", diff(" + diff + ")");
        // A check needs more than 86,400,000 ms since the saved time. If the clock moved back,
        // diff is negative and no check runs until a day past the saved time.
        if (diff > UPDATE_TIME_MS) {
            MdecLogger.d(TAG, "needToCheckServer true");
            // The time is read only from the MDEC key above. Only MDEC_PACKAGE (11) refreshes that
            // key, and any other value stamps the in-call UI key.
            if (packageName == MDEC_PACKAGE) {
                defaultSharedPreferences.edit().putLong(UPDATE_SAVED_TIME_FOR_MDEC, currentTime).apply();
            } else {
                defaultSharedPreferences.edit().putLong(UPDATE_SAVED_TIME_FOR_INCALLUI, currentTime).apply();
            }
            return true;
        } else if (currentTime == savedTime) {
            defaultSharedPreferences.edit().putLong(UPDATE_SAVED_TIME_FOR_MDEC, currentTime).apply();
        }
        MdecLogger.d(TAG, "needToCheckServer false");
        return false;
    }

    /**
     * This function checks to show contacts notification badge.
     *
     * @return true : if Contacts badge needed to show in setting.
     */
    public static boolean needToShowBadge() {

        // If the badge is hidden, needToShowBadge false.
        final SharedPreferences defaultSharedPreferences
                = PreferenceManager.getDefaultSharedPreferences(MdecServiceApp.getAppContext());

        // The hide flag wins over any stored result.
        if (defaultSharedPreferences.getBoolean(KEY_HIDE_CONTACTS_BADGE, false)) {
            MdecLogger.d(TAG, "CMC Settings needToShowBadge false");
            return false;
        }

        // Show the badge only when an update is available.
        boolean needToShowBadge = false;
        // Only RESULT_CODE_UPDATE_AVAILABLE (2) shows the badge; no network, not available and
        // parameter missing do not.
        if (defaultSharedPreferences.getInt(KEY_HAS_NEW_VERSION, RESULT_CODE_NOT_AVAILABLE)
                == RESULT_CODE_UPDATE_AVAILABLE) {
            needToShowBadge = true;
        }
        MdecLogger.d(TAG, "CMC Settings needToShowBadge : " + needToShowBadge);
        return needToShowBadge;
    }

    /**
     * This function parses the data received from server.
     *
     * @param parser     : the parser to impose the data that is able to read.
     * @param stubParser : the data stub class to contain the stub data.
     */
    private static void setStubData(XmlPullParser parser, StubData stubParser) {
        try {
            String name = parser.getName();
            // This advances the caller's parser. Only text that comes directly after the start tag
            // is taken, and a repeated tag overwrites the earlier value.
            int next = parser.next();
            if (next == XmlPullParser.TEXT) {
                if ("appId".equals(name)) {
                    MdecLogger.d(TAG, "appid: " + parser.getText());
                    stubParser.setAppId(parser.getText());
                } else if ("resultCode".equals(name)) {
                    MdecLogger.d(TAG, "resultCode: " + parser.getText());
                    stubParser.setResultCode(parser.getText());
                } else if ("resultMsg".equals(name)) {
                    stubParser.setResultMsg(parser.getText());
                    MdecLogger.d(TAG, "resultMsg: " + parser.getText());
                } else if ("versionCode".equals(name)) {
                    MdecLogger.d(TAG, "versionCode: " + parser.getText());
                    stubParser.setVersionCode(parser.getText());
                } else if ("versionName".equals(name)) {
                    MdecLogger.d(TAG, "versionName: " + parser.getText());
                    stubParser.setVersionName(parser.getText());
                } else if ("contentSize".equalsIgnoreCase(name)) {
                    MdecLogger.d(TAG, "contentSize: " + parser.getText());
                    stubParser.setContentSize(parser.getText());
                } else if ("downloadURI".equalsIgnoreCase(name)) {
                    MdecLogger.d(TAG, "downloadURI: " + parser.getText());
                    stubParser.setDownloadURI(parser.getText());
                } else if ("deltaDownloadURI".equalsIgnoreCase(name)) {
                    MdecLogger.d(TAG, "deltaDownloadURI: " + parser.getText());
                    stubParser.setDeltaDownloadURI(parser.getText());
                } else if ("deltaContentSize".equalsIgnoreCase(name)) {
                    MdecLogger.d(TAG, "deltaContentSize: " + parser.getText());
                    stubParser.setDeltaContentSize(parser.getText());
                } else if ("signature".equalsIgnoreCase(name)) {
                    MdecLogger.d(TAG, "signature: " + parser.getText());
                    stubParser.setSignature(parser.getText());
                } else if ("gSignatureDownloadURL".equalsIgnoreCase(name)) {
                    MdecLogger.d(TAG, "gSignatureDownloadURL: " + parser.getText());
                    stubParser.setgSignatureDownloadURL(parser.getText());
                } else if ("productId".equalsIgnoreCase(name)) {
                    MdecLogger.d(TAG, "productId: " + parser.getText());
                    stubParser.setProductId(parser.getText());
                } else if ("productName".equalsIgnoreCase(name)) {
                    MdecLogger.d(TAG, "productName: " + parser.getText());
                    stubParser.setProductName(parser.getText());
                }
            }
        } catch (Throwable t) {
            MdecLogger.d(TAG, t.toString());
        }
    }

    /**
     * This function sets the listener to notify the UI and starts the update check of the apk
     * when the server needs to be checked.
     *
     * @param activity           : the caller class.
     * @param packageName        : the application package.
     * @param listener           : the callback interface to update badge count by updated status.
     * @param needToCheckUpdate  : the boolean to check whether or not update is necessary.
     * @param needToClearContactsBadge : the boolean to determine whether or not clear badge.
     */

    public static void setUiUpdateListener(Activity activity, int packageName, Listener listener,
                                        boolean needToCheckUpdate, boolean needToClearContactsBadge) {
        MdecLogger.d(TAG, "setUiUpdateListener "
                + "(needToCheckUpdate, clearBadge) : "
                + "(" + needToCheckUpdate + ", " + needToClearContactsBadge + ")");

        // The time stamp is written here even when needToCheckUpdate is false, so that call still
        // uses up the daily check.
        boolean needToCheckServer = needToCheckServer(activity, packageName);
        if (!needToCheckServer) {
            // When no check is due, the previous listener is kept and no task starts.
            return;
        }

        sUiListener = listener;

        if (needToCheckUpdate) {
            // The package queried is always this app's own; the int packageName only chooses which
            // time key is stamped.
            checkUpdateApk(MdecServiceApp.getAppContext().getPackageName(), needToClearContactsBadge);
        }
    }

    /**
     * This function gets the SA Helper.
     *
     * @return SA Helper.
     */
    static SamsungAccountHelper getSamsungAccountHelper() {
        return mSaHelper;
    }

    /**
     * This function gets the value of previous camparison result variable.
     *
     * @return sContactsResult camparison result.
     */
    static int getPreviousResult() {
        return sContactsResult;
    }

    /**
     * This function gets the whether the value is retry or not.
     *
     * @return sIsRetry the retry flag.
     */
    static boolean isRetry() {
        return sIsRetry;
    }

    /**
     * This function clears the UI listener.
     */
    public static void clearUiUpdateListener() {
        sUiListener = null;
    }

    /**
     * This function gets the Stub data.
     *
     * @return sStubDownloadData value.
     */
    static StubData getDownloadData() {
        return sStubDownloadData;
    }

    /**
     * This function gets the Stub data.
     *
     * @return sStubUpdateData value.
     */
    static StubData getUpdateData() {
        return sStubUpdateData;
    }

    /**
     * This function gets the Listener.
     *
     * @return sUiListener value.
     */
    static Listener getUiListener() {
        return sUiListener;
    }

    /**
     * This function sets the access token from SA.
     *
     * @param accessToken : the access token to set.
     */
    static void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * This function sets the authentication URL used in qa server.
     *
     * @param authUrl : the vas server authentication url.
     */
    static void setAuthUrl(String authUrl) {
        mAuthUrl = authUrl;
    }

    /**
     * This function sets the result of version comparison.
     *
     * @param result : the camparison result of version data.
     */
    static void setContactsResult(int result) {
        sContactsResult = result;
    }

    /**
     * This function executes request to get the version data.
     *
     * @param appPackage : the application package.
     * @param type       : the type : check update of apk.
     * @return int : the type of network result.
     */
    static int queryMarketResult(String appPackage, int type) {
        return getMarketResult(appPackage, type);
    }

    /**
     * This function sets if the value is retry or not.
     *
     * @param isRetry : the retry flag.
     */
    public static void setIsRetry(boolean isRetry) {
        sIsRetry = isRetry;
    }

    /**
     * The object for saving the market url and getting result in asynctask.
     */
    private static class CheckForUpdateTask extends AsyncTask<Void, Void, Integer> {

        /**
         * the application package.
         */
        private String mPackageName = "";

        /**
         * the boolean to determine whether or not clear badge.
         */
        private boolean mClearContactsBadge = false;

        /**
         * The constructor to set the parameters.
         *
         * @param appPackage        : the application package.
         * @param needToClearContactsBadge : the boolean to determine whether or not clear badge.
         */
        CheckForUpdateTask(String appPackage, boolean needToClearContactsBadge) {
            this.mPackageName = appPackage;
            this.mClearContactsBadge = needToClearContactsBadge;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result;
            result = queryMarketResult(mPackageName, TYPE_UPDATE);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            MdecLogger.d(TAG, "onPostExecute");

            boolean needToClearBadge = mClearContactsBadge;

            // The in-memory result is replaced before the version comparison, which persists it
            // through getPreviousResult().
            setContactsResult(result);
            MdecLogger.d(TAG, "previous Result : " + getPreviousResult() + ", current Result : "
                    + result + "needToClearBadge " + needToClearBadge);

            final SharedPreferences sharedPreferences = PreferenceManager.
                    getDefaultSharedPreferences(MdecServiceApp.getAppContext());

            String currentVersionCode = AppsStubUtil.getVersionCode(mPackageName);
            // This value is only logged. It defaults to the installed version code when nothing
            // was skipped yet.
            String savedVersionCode = sharedPreferences.getString(KEY_CONTACTS__SKIP_VERSION_CODE, currentVersionCode);
            // This is the version code from the latest update response; it is null if that
            // response had no versionCode.
            String marketVersionCode = getUpdateData().getVersionCode();

            MdecLogger.d(TAG, "currentVersion : " + currentVersionCode);
            MdecLogger.d(TAG, "skipVersion : " + savedVersionCode);
            MdecLogger.d(TAG, "marketVersion : " + marketVersionCode);

            try {
                // A missing market version code (null) or a non-numeric one throws
                // NumberFormatException. In that case no preference is written, the badge state
                // from the previous check stays, and the listener is still called.
                if (Integer.valueOf(currentVersionCode) > Integer.valueOf(marketVersionCode)) {
                    MdecLogger.d(TAG, "case 1 : currentVersionCode > marketVersionCode");
                    sharedPreferences.edit().putBoolean(KEY_HIDE_CONTACTS_BADGE, true).apply();
                    sharedPreferences.edit().putString(KEY_CONTACTS__SKIP_VERSION_CODE, currentVersionCode).apply();
                    // getPreviousResult() equals result here because setContactsResult ran above.
                    // A device that is current or ahead always hides the badge.
                    sharedPreferences.edit().putInt(KEY_HAS_NEW_VERSION, getPreviousResult()).apply();
                } else if (Integer.valueOf(currentVersionCode).equals(Integer.valueOf(marketVersionCode))) {
                    MdecLogger.d(TAG, "case 2 : currentVersionCode == marketVersionCode");
                    sharedPreferences.edit().putBoolean(KEY_HIDE_CONTACTS_BADGE, true).apply();
                    sharedPreferences.edit().putString(KEY_CONTACTS__SKIP_VERSION_CODE, currentVersionCode).apply();
                    sharedPreferences.edit().putInt(KEY_HAS_NEW_VERSION, getPreviousResult()).apply();
                } else {
                    // the version code of Galaxy Apps is newer than current.
                    // there is newer version to be updated.
                    sharedPreferences.edit().putInt(KEY_HAS_NEW_VERSION, getPreviousResult()).apply();
                    // needToClearBadge comes from setUiUpdateListener's needToClearContactsBadge
                    // argument.
                    if (needToClearBadge) {
                        MdecLogger.d(TAG, "case 4 : badgeClear");
                        sharedPreferences.edit().putBoolean(KEY_HIDE_CONTACTS_BADGE, true).apply();
                        // The market version is recorded as skipped, and the badge stays hidden.
                        sharedPreferences.edit().putString(KEY_CONTACTS__SKIP_VERSION_CODE, marketVersionCode).apply();
                    } else {
                        // show the badge.
                        MdecLogger.d(TAG, "case 5 : Show badge");
                        // A newer market version with no clear request is the only case that
                        // unhides the badge.
                        sharedPreferences.edit().putBoolean(KEY_HIDE_CONTACTS_BADGE, false).apply();
                    }
                }
            } catch (NumberFormatException e) {
                // a version code is missing or not a number.
                MdecLogger.d(TAG, "NumberFormatException");
            }
            MdecLogger.d(TAG, "isRetry = " + isRetry());

            // apply() updates the in-memory preferences at once, so a listener that calls
            // needToShowBadge() already sees the values written above.
            if (getUiListener() != null) {
                getUiListener().refreshBadge(result);
            }
        }

        /**
         * A call with no arguments binds to this method, not to the varargs AsyncTask.execute. The
         * task therefore runs on the thread pool instead of the serial executor.
         */
        public void execute() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The object for getting the download result in asynctask.
     */
    private static class CheckForDownloadTask extends AsyncTask<Void, Void, Integer> {

        /**
         * the application package.
         */
        String packageName;

        @Override
        protected Integer doInBackground(Void... params) {
            int result;
            // packageName is set on the worker thread and read in onPostExecute; AsyncTask orders
            // doInBackground before onPostExecute.
            packageName = MdecServiceApp.getAppContext().getPackageName();
            result = queryMarketResult(packageName, TYPE_DOWNLOAD);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            MdecLogger.d(TAG, "url : " + AppsStubUtil.getDownloadUrl(packageName));
            MdecLogger.d(TAG, "signature : " + getDownloadData().getSignature());

            // if download is available, open the product page via the "samsungapps" URI.
            if (result == RESULT_CODE_DOWNLOAD_AVAILABLE) {
                // Without an activity that handles this URI, startActivity throws
                // ActivityNotFoundException; it is logged and the flow log is still sent.
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("samsungapps://ProductDetail/com.samsung.android.mdecservice/?source=CallAndMessageContinuity"));
                    intent.putExtra(TYPE, "cover");
                    /* Essential flags
                     * FLAG_ACTIVITY_NEW_TASK(0x10000000)
                     * FLAG_ACTIVITY_CLEAR_TOP(0x04000000)
                     * FLAG_INCLUDE_STOPPED_PACKAGES(0x00000020)
                     */
                    int flags = 0x10000000 | 0x04000000 | 0x00000020;
                    // NEW_TASK is required because the application context, not an activity,
                    // starts the intent.
                    intent.addFlags(flags);
                    MdecServiceApp.getAppContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MdecLogger.d(TAG, e.toString());
                }
            }
            // The flow log is sent whatever the result was.
            SamsungAnalyticsLogger.sendFlowLog(0, 115);
            super.onPostExecute(result);
        }

        /**
         * Same as in CheckForUpdateTask: the task runs on the thread pool, not the serial
         * executor.
         */
        public void execute() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Calls back the methods to pass the result from SA.
     */
    private static com.msc.sa.aidl.ISACallback.Stub mSaCallback = new com.msc.sa.aidl.ISACallback.Stub() {
        @Override
        public void onReceiveDisclaimerAgreement(int requestid, boolean result, Bundle bundle) {
        }

        @Override
        public void onReceiveChecklistValidation(int requestid, boolean result, Bundle bundle) {
        }

        @Override
        public void onReceiveAccessToken(int requestid, boolean result, Bundle bundle) {
            if (result) {
                // The token and URL must be stored before CheckForDownloadTask starts, because
                // getResult reads them for the request headers.
                String accessToken = bundle.getString(SamsungAccountConstant.ACCESS_TOKEN_KEY);
                setAccessToken(accessToken);
                String authUrl = bundle.getString(SamsungAccountConstant.ADDITIONAL_AUTH_SERVER_URL_KEY);
                setAuthUrl(authUrl);
                // The helper stored by jumpToSamsungApps is expected here; it is unbound on both
                // success and failure.
                getSamsungAccountHelper().setExpiredAccessToken(EMPTY_ACCESS_TOKEN);
                getSamsungAccountHelper().unbindService();

                new CheckForDownloadTask().execute();
            } else {
                MdecLogger.d(TAG, "Failed to onReceiveAccessToken, error_code: "
                        + bundle.getString(SamsungAccountConstant.ERROR_CODE_KEY)
                        + ", error_message: " + bundle.getString(SamsungAccountConstant.ERROR_MESSAGE_KEY));
                // On failure no download task starts, so the store page does not open.
                getSamsungAccountHelper().unbindService();
            }
        }

        @Override
        public void onReceiveSCloudAccessToken(int requestid, boolean result, Bundle bundle) {
        }

        @Override
        public void onReceiveAuthCode(int requestid, boolean result, Bundle bundle) {
        }

        @Override
        public void onReceivePasswordConfirmation(int requestid, boolean result, Bundle bundle) {
        }

        @Override
        public void onReceiveRLControlFMM(int requestid, boolean result, Bundle bundle) {
        }

        @Override
        public void onReceiveRequiredConsent(int requestid, boolean result, Bundle bundle) {
        }

        @Override
        public void onReceiveRubinRequest(int requestid, boolean result, Bundle bundle) {
        }
    };
}
