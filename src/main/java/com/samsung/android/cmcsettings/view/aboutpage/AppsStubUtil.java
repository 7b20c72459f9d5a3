/*
 * Builds the query URLs for an app store stub API's two requests, an update check and a
 * download-URL lookup, and reads the result code of a StubData response. Both URL builders gather
 * device facts from private helpers: a hashed IMEI, the Android ID, the model, the preferred data
 * SIM's MCC/MNC, the sales code, the SDK level, the boot time, the ABI width, the account country
 * code and a QA/sales flag. Marker files on external storage switch the device ID to a fixed test
 * value and the server flag to QA. A system property can swap the store host. validateApkSignature
 * checks a downloaded APK's first signing certificate against an expected string.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SemSystemProperties;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.cmcsettings.utils.PackageManagerUtil;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppsStubUtil {

    private static final String TAG = "mdec/AppsStubUtil";

    // Constant items
    public static final String APK_FILE_SUFFIX = ".apk";
    /**
     * These static initializers call MdecServiceApp.getAppContext() when the class loads, so the
     * application context must already be set by then.
     */
    public static final File APK_DOWNLOAD_DIR = new File(MdecServiceApp.getAppContext().getFilesDir(), "download");
    public static final String APK_FILE_PREFIX = MdecServiceApp.getAppContext().getPackageName()+"_";
    /**
     * Request codes used by callers to tell the two request kinds apart.
     */
    public static final int REQUEST_GET_DOWNLOAD_URL = 2;
    public static final int REQUEST_UPDATE_CHECK = 1;

    /**
     * The host in both URLs is the placeholder that storeUrl replaces.
     */
    private static final String GET_DOWNLOAD_URL = "https://apps.store.example/stub/stubDownload.as";
    private static final String UPDATE_CHECK_URL = "https://apps.store.example/stub/stubUpdateCheck.as";
    /**
     * The mere existence of either marker file turns on test behaviour: isQAServer checks both
     * files, and getDeviceId checks the second.
     */
    private static final String GALAXY_APPS_TEST_FILE_PATH = Environment.getExternalStorageDirectory()+ "/Android/obb/go_to_andromeda.test";
    private static final String UT_TEST_FILE_PATH = Environment.getExternalStorageDirectory()+"/go_to_bixby.test";
    private static final String UT_DEVICE_ID = "BIXBY-UT-DREAM";

    // Request parameter names
    static final String TAG_APP_ID =  "appId";
    private static final String TAG_CALLER_ID = "callerId";
    private static final String TAG_DEVICE_ID = "deviceId";
    private static final String TAG_MCC = "mcc";
    private static final String TAG_MNC = "mnc";
    private static final String TAG_CSC = "csc";
    private static final String TAG_SDKVER = "sdkVer";
    private static final String TAG_SYSTEM_ID =  "systemId";
    private static final String TAG_ABI_TYPE = "abiType";
    private static final String TAG_ENCIMEI = "encImei";
    private static final String TAG_IS_AUTO_UPDATE = "isAutoUpdate";
    private static final String TAG_CC = "cc";
    private static final String TAG_EXTUK = "extuk"; // android_id
    private static final String TAG_PD = "pd"; // "1" for the QA server, "0" for the sales server

    // Items for response tag
    static final String TAG_RESULT_CODE = "resultCode";
    static final String TAG_RESULT_MSG = "resultMsg";
    static final String TAG_VERSION_CODE = "versionCode";
    static final String TAG_VERSION_NAME = "versionName";

    // Fixed info
    static final String IS_AUTO_UPDATE = "0";// default value

    /**
     * A device with both 64- and 32-bit ABIs reports "64"; "ex" only appears when both arrays are
     * empty.
     */
    private static String getAbiType(){
        if(Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            return "64";
        } else if(Build.SUPPORTED_32_BIT_ABIS.length > 0) {
            return "32";
        } else {
            return "ex";
        }
    }

    /**
     * Joins the first certificate's signature bytes as signed decimals with no separator; for
     * example, bytes {-1, 16} give "-116". An APK with no signatures throws here, and
     * validateApkSignature turns that into false.
     */
    private static String getCert(PackageInfo packageInfo) throws CertificateException {
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        byte[] rawCert = packageInfo.signatures[0].toByteArray();
        X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(rawCert));
        if (cert == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : cert.getSignature()) {
            sb.append(b);
        }
        return sb.toString();
    }

    /**
     * Without the marker file, the model is returned with only the first occurrence of the literal
     * prefix removed.
     */
    public static String getDeviceId() {
        if(new File(UT_TEST_FILE_PATH).exists()) {
            MdecLogger.d(TAG, "Return virtual device id for UT ");
            return UT_DEVICE_ID;
        } else {
            MdecLogger.d(TAG, "Return real device id");
            return Build.MODEL.replaceFirst("SAMSUNG-", "");
        }
    }

    /**
     * The store host of the two request URLs; the system property "persist.mdec.store_host" (host or
     * host:port) points them at another store server, e.g. a test one.
     */
    private static String storeUrl(String url) {
        // An empty or unset property leaves the URL unchanged; String.replace swaps every
        // occurrence of the placeholder host.
        String host = SemSystemProperties.get("persist.mdec.store_host", "");
        return TextUtils.isEmpty(host) ? url : url.replace("apps.store.example", host);
    }

    /**
     * appendQueryParameter percent-encodes each value, so nulls or special characters from the
     * helpers do not break the query syntax.
     */
    static String getDownloadUrl(String appId) {
        Context context = MdecServiceApp.getAppContext();

        Uri.Builder builder = Uri.parse(storeUrl(GET_DOWNLOAD_URL)).buildUpon();
        builder.appendQueryParameter(TAG_APP_ID, appId)
                .appendQueryParameter(TAG_CALLER_ID, context.getPackageName())
                .appendQueryParameter(TAG_ENCIMEI,getEncImei(context))
                .appendQueryParameter(TAG_EXTUK, getAndroidID())
                .appendQueryParameter(TAG_DEVICE_ID, getDeviceId())
                .appendQueryParameter(TAG_MCC, SimUtils.getMcc(context, SimUtils.getPreferredDataSim(context)))
                .appendQueryParameter(TAG_MNC, SimUtils.getMnc(context, SimUtils.getPreferredDataSim(context)))
                .appendQueryParameter(TAG_CSC, getCsc())
                .appendQueryParameter(TAG_SDKVER, getSdkVer())
                .appendQueryParameter(TAG_SYSTEM_ID,getSystemId())
                .appendQueryParameter(TAG_ABI_TYPE,getAbiType())
                .appendQueryParameter(TAG_IS_AUTO_UPDATE, IS_AUTO_UPDATE)
                .appendQueryParameter(TAG_CC,getTranslatedCcForStub())
                .appendQueryParameter(TAG_PD,getPd());

        return builder.toString();
    }

    /**
     * Hashes the IMEI (or model plus serial) with MD5 and Base64-encodes the 16 bytes. Flag 0 is
     * Base64.DEFAULT, which ends the output with a newline that the query builder then encodes.
     * Any failure yields an empty string instead of an exception.
     */
    @SuppressLint("HardwareIds")
    private static String getEncImei(Context context) {
        // Falls back to model and serial when no IMEI is available
        String encImei = SimUtils.getImei(context);
        if (TextUtils.isEmpty(encImei)) {
            encImei = Build.MODEL + Build.SERIAL;
        }
        try {
            encImei = Base64.encodeToString(getMD5Hash(encImei), 0);
        } catch (Exception e) {
            encImei = "";
            MdecLogger.d(TAG, "getEncImei ex");
        }
        return encImei;
    }

    /**
     * ISO-8859-1 encodes each char as one byte, so text.length() equals the byte count passed to
     * update.
     */
    private static byte[] getMD5Hash(String text) throws NoSuchAlgorithmException {

        MessageDigest digester = MessageDigest.getInstance("MD5");
        digester.update(text.getBytes(StandardCharsets.ISO_8859_1), 0 , text.length());

        return digester.digest();
    }

    /**
     * Sent as the "pd" parameter; "1" is chosen whenever either marker file exists.
     */
    private static String getPd() {
        if (AppsStubUtil.isQAServer()) {
            MdecLogger.d(TAG, "Targeting to QA Server");
            return "1";
        } else {
            MdecLogger.d(TAG, "Targeting to Sales Server");
            return "0";
        }
    }

    private static String getSystemId() {
        // Current wall-clock time minus time since boot gives the boot instant in epoch
        // milliseconds; for example, 1,000,000 − 400,000 gives "600000". The value shifts if the
        // wall clock is changed.
        return String.valueOf(System.currentTimeMillis()-SystemClock.elapsedRealtime());
    }

    /**
     * Returns "NONE" when no account is logged in and "FAIL" when the stored country code is
     * empty.
     */
    public static String getTranslatedCcForStub() {
        Context context = MdecServiceApp.getAppContext();
        if(!SamsungAccountUtils.isSaLogined(context)) {
            return "NONE";
        } else {
            String cc = EntitlementProviderDao.getSaCc(context);
            return TextUtils.isEmpty(cc) ? "FAIL" : cc;
        }
    }

    /**
     * Unlike the download request, this one sends the installed version code and omits the hashed
     * IMEI and the auto-update flag.
     */
    static String getUpdateCheckUrl(String appId) {
        Context context = MdecServiceApp.getAppContext();
        Uri.Builder builder = Uri.parse(storeUrl(UPDATE_CHECK_URL)).buildUpon();
        builder.appendQueryParameter(TAG_APP_ID, appId)
                .appendQueryParameter(TAG_CALLER_ID, context.getPackageName())
                .appendQueryParameter(TAG_VERSION_CODE, getVersionCode(appId))
                .appendQueryParameter(TAG_DEVICE_ID, getDeviceId())
                .appendQueryParameter(TAG_MCC, SimUtils.getMcc(context, SimUtils.getPreferredDataSim(context)))
                .appendQueryParameter(TAG_MNC, SimUtils.getMnc(context, SimUtils.getPreferredDataSim(context)))
                .appendQueryParameter(TAG_CSC, getCsc())
                .appendQueryParameter(TAG_SDKVER, getSdkVer())
                .appendQueryParameter(TAG_SYSTEM_ID,getSystemId())
                .appendQueryParameter(TAG_ABI_TYPE, getAbiType())
                .appendQueryParameter(TAG_EXTUK, getAndroidID())
                .appendQueryParameter(TAG_CC,getTranslatedCcForStub())
                .appendQueryParameter(TAG_PD,getPd());

        return builder.toString();
    }

    /**
     * Any code other than "0", "1" or "2", including null, counts as an error.
     */
    public static boolean isError(StubData stubData) {
        String code = stubData.getResultCode();
        return !("0".equals(code) || "1".equals(code) || "2".equals(code) || "1".equals(code));
    }

    /**
     * Returns true only when the archive parses and its certificate string matches; a null
     * expected value or any parse exception ends in the catch and returns false.
     */
    public static boolean validateApkSignature(String absolutePath,String cert) {
        try {
            PackageManager packageManager = MdecServiceApp.getAppContext().getPackageManager();
            PackageInfo packageInfoForDownloadedApk = packageManager.getPackageArchiveInfo(absolutePath, PackageManager.GET_SIGNATURES);
            if (packageInfoForDownloadedApk != null) {
                String dCert = getCert(packageInfoForDownloadedApk);
                if (cert.equals(dCert)) {
                        return true;
                }
            }
        } catch (Exception e) {
            MdecLogger.d(TAG, "Exception");
        }
        return false;
    }

    private static String getAndroidID() {
        return Settings.Secure.getString(MdecServiceApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCsc() {
        return SemSystemProperties.getSalesCode();
    }

    private static String getSdkVer() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    static String getVersionCode(String appId) {
        return String.valueOf(PackageManagerUtil.getVersionCode(appId));
    }

    /**
     * Result codes mean different things per request: "1" is download-available for a download
     * lookup but update-not-necessary for an update check, and "0" is shared by two predicates.
     */
    public static boolean isDownloadAvailable(StubData stubData) {
        return "1".equals(stubData.getResultCode());
    }

    public static boolean isDownloadNotAvailable(StubData stubData) {
        return "0".equals(stubData.getResultCode());
    }

    public static boolean isNoMatchingApplication(StubData stubData) {
        return "0".equals(stubData.getResultCode());
    }

    /**
     * Either marker file is enough to target the QA server.
     */
    public static boolean isQAServer() {
        return new File(GALAXY_APPS_TEST_FILE_PATH).exists() || new File(UT_TEST_FILE_PATH).exists();
    }

    public static boolean isUpdateAvailable(StubData stubData) {
        return "2".equals(stubData.getResultCode());
    }

    public static boolean isUpdateNotNecessary(StubData stubData) {
        return "1".equals(stubData.getResultCode());
    }
}
