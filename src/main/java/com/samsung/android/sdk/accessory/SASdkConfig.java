/*
 * Holds process-wide accessory framework configuration in static fields. Constructing an instance
 * looks up the installed framework package, records its version code and name, and checks whether
 * it exposes the V2 manager service. The static feature checks compare the recorded versions
 * against fixed thresholds, so they answer from the defaults (version 1, thin SDK off) until a
 * constructor call has succeeded. A separate active version, the maximum header, footer and
 * message-header lengths, and the process id are only stored here and are filled in through the
 * setters. checkAccessoryPermission uses none of this state and inspects the calling app's
 * manifest instead.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.samsung.accessory.api.ISAFrameworkManagerV2;

import java.util.List;

public final class SASdkConfig {
    /**
     * Not final, so it can be reassigned at runtime; the constructor and the thin-SDK check both
     * read it at call time.
     */
    public static String ACCESSORY_FRAMEWORK_PACKAGE = "com.samsung.accessory";
    static final int ACCESSORY_FRAMEWORK_VERSION_1 = 1;
    public static final int ACCESSORY_FRAMEWORK_VERSION_2 = 2;
    /**
     * Kept apart from the installed version and stays 1 until setActiveFrameworkVersion is called,
     * so checks based on it return false before then.
     */
    private static int sActiveFrameworkVersion = 1;
    /**
     * Written by the constructor; the default 1 is below every threshold here, so isMexSupported,
     * isMxduSupported and isFileTransferSupported return false until construction succeeds.
     */
    private static int sFrameworkVersion = 1;
    private static String sFrameworkVersionName = "";
    /**
     * These four stay 0 until their setters are called.
     */
    private static int sFrameworkMaxFooterLen;
    private static int sFrameworkMaxHeaderLen;
    private static int sFrameworkMaxMsgHeaderLen;
    private static int sFrameworkProcessId;
    /**
     * Set true only by checkIfThinSdkSupported; nothing in this class sets it back to false.
     */
    private static boolean sFrameworkSupported;
    private static final String TAG = "[SA_SDK]SASdkConfig";
    /**
     * Minimum framework version codes; the checks use >=, so a version of exactly 407 counts as
     * supporting the message service.
     */
    public static final int ACCESSORY_FRAMEWORK_VERSION_MESSAGE_SERVICE_SUPPORT = 407;
    public static final int ACCESSORY_FRAMEWORK_VERSION_MXDU_SUPPORT = 205;
    public static final int ACCESSORY_FRAMEWORK_VERSION_PRELOADED = 321;
    public static final int ACCESSORY_FRAMEWORK_VERSION_RECEIVER_RECYCLING_SUPPORT = 79;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SCS_PEER_ID = 71;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SDK_UPDATE_SUPPORT = 298;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SENDER_RECYCLING_SUPPORT = 75;
    static final int PEER_FEATURE_AVAILABLE = 1;
    static final int PEER_FWK_FEATURE_NOT_AVAILABLE = 2;
    static final int PEER_AGENT_FEATURE_NOT_AVAILABLE = 0;
    public static final int OLD_VERSION_CODE = 6;
    public static final String REVISION = "4";
    public static final int SDK_VERSION_CODE_1 = 1;
    public static final int SDK_VERSION_CODE_2 = 2;
    public static final int SDK_VERSION_CODE_3 = 3;
    public static final int SDK_VERSION_CODE_4 = 4;
    public static final int SDK_VERSION_CODE_5 = 5;
    public static final int SDK_VERSION_CODE_6 = 6;
    public static final int SDK_VERSION_CODE_7 = 7;
    public static final int SDK_VERSION_CODE_8 = 8;
    public static final int SDK_VERSION_CODE_9 = 9;
    static final String STRING_ENCODING = "UTF-8";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2.6.3";

    /**
     * Throws IllegalArgumentException for a null context and SAException with code 2 when the
     * framework package cannot be found. On success it overwrites the static version fields, so
     * each new instance reflects the package installed at that moment.
     */
    public SASdkConfig(Context context) throws SAException {
        if (context == null) {
            throw new IllegalArgumentException("Invalid Context");
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = packageManager.getPackageInfo(ACCESSORY_FRAMEWORK_PACKAGE, 0);
            if (localPackageInfo == null) {
                Log.e(TAG, "Accessory Framework Not installed");
                throw new SAException(2, "Accessory Framework Not installed");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Accessory Framework Not installed");
            throw new SAException(2, "Accessory Framework Not installed");
        }

        sFrameworkVersion = localPackageInfo.versionCode;
        sFrameworkVersionName = localPackageInfo.versionName;
        Log.i(TAG, "Accessory Framework:" + localPackageInfo.versionName + " Accessory SDK:" + VERSION_NAME + " r" + REVISION);
        checkIfThinSdkSupported(packageManager);
    }

    /**
     * Reports whether the calling app's manifest requests the accessory framework permission, by
     * scanning requestedPermissions for that exact string; this checks the request list, not a
     * runtime grant. A missing package, a null PackageManager or PackageInfo, or a null permission
     * array all give false.
     */
    static boolean checkAccessoryPermission(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int index = -1;
        String packageName = context.getPackageName();

        try {
            if (packageManager == null) {

                Log.w(TAG, "Package Manager is null");
                return false;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                Log.w(TAG, "PackageInfo is null");
                return false;
            }

            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null) {
                return false;
            }
            // Stops at the first match; index stays -1 when the array is empty or holds no match.
            for (int i = 0; i < permissions.length; i++) {
                if ("com.samsung.accessory.permission.ACCESSORY_FRAMEWORK".equals(permissions[i])) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                Log.w(TAG, "Accessory service permission not granted for Package" + packageName);
                return false;
            } else {
                Log.i(TAG, "Accessory service permission available for Package" + packageName);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Admin Permission check failed for Package" + packageName);
            return false;
        }
    }

    /**
     * Uses the V2 manager interface's class name as the intent action, limited to the framework
     * package. If at least one service resolves, thin SDK support is flagged; otherwise only a
     * warning is logged and the flag keeps its earlier value.
     */
    private void checkIfThinSdkSupported(PackageManager packageManager) {
        Intent intent = new Intent(ISAFrameworkManagerV2.class.getName());
        intent.setPackage(ACCESSORY_FRAMEWORK_PACKAGE);
        List<ResolveInfo> localList = packageManager.queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);
        if ((localList == null) || (localList.size() == 0)) {
            Log.w(TAG, "Accessory framework does not support thin-sdk");
        } else {
            sFrameworkSupported = true;
        }
    }

    /**
     * Compares the active version, not the installed one, against the literal 418: an active
     * version of 418 gives true and 417 gives false. It logs the active version on every call.
     */
    public static boolean isNewFTVersionSupported() {
        int isNewF = 418;
        Log.d(TAG, "Active F/W version is " + sActiveFrameworkVersion);
        return isNewF <= sActiveFrameworkVersion;
    }

    public static int getActiveFrameworkVersion() {
        return sActiveFrameworkVersion;
    }

    static int getFrameworkMaxFooterLength() {
        return sFrameworkMaxFooterLen;
    }

    static int getFrameworkMaxHeaderLength() {
        return sFrameworkMaxHeaderLen;
    }

    static int getFrameworkMaxMsgHeaderLength() {
        return sFrameworkMaxMsgHeaderLen;
    }

    static int getFrameworkProcessid() {
        return sFrameworkProcessId;
    }

    public static int getFrameworkVersion() {
        return sFrameworkVersion;
    }

    static String getStringEncoding() {
        return STRING_ENCODING;
    }

    public static String getsFrameworkVersionName() {
        return sFrameworkVersionName;
    }

    /**
     * Same 407 threshold as isMexSupported but applied to the active version, so the two can
     * disagree when the active and installed versions differ.
     */
    static boolean isActiveFrameworkMexSupported() {
        return sActiveFrameworkVersion >= ACCESSORY_FRAMEWORK_VERSION_MESSAGE_SERVICE_SUPPORT;
    }

    /**
     * True when the installed version is at least 218; for example 218 gives true and 217 gives
     * false.
     */
    static boolean isFileTransferSupported() {
        int fileTransVer = 218;
        if (fileTransVer <= sFrameworkVersion) {
           return true;
        } else {
          return false;
        }
    }

    static boolean isMexSupported() {
      return sFrameworkVersion >= ACCESSORY_FRAMEWORK_VERSION_MESSAGE_SERVICE_SUPPORT;
    }

    static boolean isMxduSupported() {
        return sFrameworkVersion >= ACCESSORY_FRAMEWORK_VERSION_MXDU_SUPPORT;
    }

    static boolean isThinSdkSupported() {
        return sFrameworkSupported;
    }

    /**
     * Stores any int without checking it, and the change immediately affects
     * isNewFTVersionSupported and isActiveFrameworkMexSupported.
     */
    public static void setActiveFrameworkVersion(int versionCode) {
        sActiveFrameworkVersion = versionCode;
    }

    static void setFrameworkMaxFooterLength(int maxFooterLength) {
        sFrameworkMaxFooterLen = maxFooterLength;
    }

    static void setFrameworkMaxHeaderLength(int maxHeaderLength) {
        sFrameworkMaxHeaderLen = maxHeaderLength;
    }

    static void setFrameworkMaxMsgHeaderLength(int mxdMsgHeaderLength) {
        sFrameworkMaxMsgHeaderLen = mxdMsgHeaderLength;
    }

    static void setFrameworkProcessId(int processId) {
        sFrameworkProcessId = processId;
    }
}
