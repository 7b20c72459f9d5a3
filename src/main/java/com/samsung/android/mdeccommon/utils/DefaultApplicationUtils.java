/*
 * Decides whether the device's default SMS and dialer apps are ones the CMC features accept,
 * reports that as numeric status codes, and asks the role manager to make a given package the
 * default. Candidate packages come from two fixed lists. On the message side,
 * com.google.android.apps.messaging is accepted only when the device type is not sd and its
 * installed version code passes isAmSupportedCmc. Default-app names are read from TelecomManager
 * and Telephony.Sms, and an empty default counts as accepted. All methods are static, and the only
 * shared state is the two lists, which nothing in this class modifies after they are built.
 */
package com.samsung.android.mdeccommon.utils;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.app.SemRoleManager;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Class which provides helper methods for user's default application.
 */
public class DefaultApplicationUtils {
    private static final String LOG_TAG = "mdec/" +
            DefaultApplicationUtils.class.getSimpleName();

    /**
     * Dialer packages accepted as CMC-compatible defaults; isCallAppCMCDefault matches against
     * this list by exact string equality.
     */
    private static ArrayList<String> callAppArray = new ArrayList<String>() {
        {
            add("com.samsung.android.dialer");
            add("com.skt.prod.dialer");
        }
    };

    /**
     * Message packages walked by the installed-app helpers; isPackageAM also uses it but excludes
     * com.samsung.android.messaging, so of these two entries only
     * com.google.android.apps.messaging passes that check.
     */
    private static ArrayList<String> messageAppArray = new ArrayList<String>() {
        {
            add("com.samsung.android.messaging");
            add("com.google.android.apps.messaging");
        }
    };

    /**
     * Returns the user-visible label for a package, or "" when the package is not installed; the
     * NameNotFoundException is printed rather than thrown, so callers never see it.
     */
    private static String getAppNameFromPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        String amName = "";
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(
                    packageName, 0);
            if (info != null) {
                amName = packageManager.getApplicationLabel(info).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return amName;
    }

    /**
     * The parameter holds a package name; presence is tested by requesting its PackageInfo with no
     * flags and treating NameNotFoundException as not installed.
     */
    public static boolean isAppInstalled(PackageManager packageManager, String uri) {
        try {
            packageManager.getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns "" instead of null when the telecom service or the default dialer is missing, so
     * callers such as isCallAppCMCDefault can rely on TextUtils.isEmpty.
     */
    public static String getCallAppName(Context context) {
        String callAppName = null;
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

        if (telecomManager != null) {
            callAppName = telecomManager.getDefaultDialerPackage();
        }

        MdecLogger.d(LOG_TAG, "getDefaultApplicationStatus: callAppName = "
                + callAppName);

        return callAppName != null ? callAppName : "";
    }

    /**
     * When message sync is unsupported only the call side matters: 4 if the dialer is accepted, 5
     * otherwise. Otherwise 0 means both are accepted, 1 call only, 2 message only, 3 neither.
     * Example: sync supported, default SMS set to an unlisted package, dialer
     * com.samsung.android.dialer gives 1.
     */
    public static int getDefaultApplicationStatus(Context context) {

        boolean isCMCMessageApp = isMessageAppCMCDefault(context);

        boolean isCMCCallApp = isCallAppCMCDefault(context);

        MdecLogger.d(LOG_TAG, "getDefaultApplicationStatus: isCMCMessageApp:: "
                + isCMCMessageApp + "  isCMCCallApp:: " + isCMCCallApp);

        if (!ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            if (isCMCCallApp) {
                return 4;
            } else {
                return 5;
            }
        }

        if (isCMCMessageApp && isCMCCallApp) {
            return 0;
        }

        if (!isCMCMessageApp && isCMCCallApp) {
            return 1;
        }

        // Reaching here means the call app is not accepted, because both the both-true and
        // call-only cases have already returned.
        if (isCMCMessageApp) {
            return 2;
        }
        return 3;
    }

    /**
     * Keeps installed entries of messageAppArray in list order, but an entry recognised by
     * isPackageAM must also pass isAmSupportedCmc for this device type.
     * getInstalledDefaultMessageAppCount repeats the same filter, so a change here must be
     * mirrored there.
     */
    public static ArrayList<String> getInstalledDefaultMessageApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<String> installedApps = new ArrayList<>();

        for (int i = 0; i < messageAppArray.size(); i++) {
            String defaultPackageName = messageAppArray.get(i);
            if (isAppInstalled(packageManager, defaultPackageName)) {
                if (isPackageAM(defaultPackageName)) {
                    ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType =
                            ServiceConfigHelper.getCmcDeviceType(context);
                    if (isAmSupportedCmc(packageManager, cmcDeviceType)) {
                        installedApps.add(defaultPackageName);
                    }
                } else {
                    installedApps.add(defaultPackageName);
                }
            }
        }
        return installedApps;
    }

    /**
     * Counts what getInstalledDefaultMessageApp would return without building the list. Example:
     * both packages installed on an sd device gives 1, because the second package always fails
     * isAmSupportedCmc there.
     */
    public static int getInstalledDefaultMessageAppCount(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int installedCount = 0;
        for (int i = 0; i < messageAppArray.size(); i++) {
            String defaultPackageName = messageAppArray.get(i);
            if (isAppInstalled(packageManager, defaultPackageName)) {
                if (isPackageAM(defaultPackageName)) {
                    ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType =
                            ServiceConfigHelper.getCmcDeviceType(context);
                    if (isAmSupportedCmc(packageManager, cmcDeviceType)) {
                        installedCount = installedCount + 1;
                    }
                } else {
                    installedCount = installedCount + 1;
                }
            }
        }
        return installedCount;
    }

    /**
     * A count above 1 gives 1201 and 0 gives 1204. With exactly one, the plain install check tells
     * which entry was counted: 1202 if com.samsung.android.messaging is installed, 1203 otherwise.
     * Example: both installed but the other package's version code ends in 850 gives a count of 1
     * and code 1202.
     */
    public static int getInstalledDefaultMsgAPPStatus(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int msgAppStatus = getInstalledDefaultMessageAppCount(context);
        if (msgAppStatus > 1) {
            return 1201;
        } else if (msgAppStatus == 1) {
            if (isAppInstalled(packageManager, "com.samsung.android.messaging")) {
                return 1202;
            } else {
                return 1203;
            }
        } else {
            return 1204;
        }
    }

    /**
     * Returns "" instead of null when no default SMS package is set.
     */
    public static String getMessageAppName(Context context) {

        String messageAppName = Telephony.Sms.getDefaultSmsPackage(context);

        MdecLogger.d(LOG_TAG, "getDefaultApplicationStatus: messageAppName = "
                + messageAppName);

        return messageAppName != null ? messageAppName : "";
    }

    /**
     * True only when the default SMS package is the one isPackageAM recognises and
     * isAmSupportedCmc accepts it. Any other default, including an empty one, gives false.
     */
    public static boolean isAmDefault(Context context) {
        boolean defaultSupport = false;

        String packageName = getMessageAppName(context);
        ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType =
                ServiceConfigHelper.getCmcDeviceType(context);
        if (isPackageAM(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            if (isAmSupportedCmc(packageManager, cmcDeviceType)) {
                defaultSupport = true;
            }
        }
        return defaultSupport;
    }

    /**
     * Any sd device is rejected before the package is looked up. Example: version code 301234905
     * leaves 905 and is accepted, while 301234899 leaves 899 and is rejected. Any exception,
     * including the package being absent, yields false.
     */
    private static boolean isAmSupportedCmc(PackageManager packageManager,
                                            ServiceConfigEnums.CMC_DEVICE_TYPE deviceType) {

        if (deviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
            return false;
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.apps.messaging", 0);
            long versionCode = packageInfo.getLongVersionCode();
            MdecLogger.d(LOG_TAG, "am is installed : versionCode(" + versionCode + ")");
            // the last three digits of the version code must be at least 900
            return versionCode % 1000 >= 900;
        } catch (Exception e) {
            MdecLogger.d(LOG_TAG, "am is not installed");
            return false;
        }
    }

    /**
     * Accepts an empty default dialer or any package in callAppArray; every other package returns
     * false.
     */
    public static boolean isCallAppCMCDefault(Context context) {
        String callAppName = getCallAppName(context);

        //empty app for call should be supported.
        boolean ret = TextUtils.isEmpty(callAppName);
        // This step can only raise ret to true, so an empty name stays accepted.
        ret = callAppArray.contains(callAppName) ? true : ret;

        return ret;
    }

    /**
     * The feature applies when the device can either place voice calls or send SMS; with no
     * TelephonyManager it is reported unsupported.
     */
    public static boolean isDefaultAppFeatureSupported(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            MdecLogger.e(LOG_TAG, "telephonyManager is null");
            return false;
        }

        return telephonyManager.isVoiceCapable() || telephonyManager.isSmsCapable() ? true : false;
    }

    /**
     * An empty default or com.samsung.android.messaging is accepted unconditionally;
     * com.google.android.apps.messaging only if isAmSupportedCmc passes for this device type;
     * anything else is rejected.
     */
    public static boolean isMessageAppCMCDefault(Context context) {
        boolean ret;
        String messageAppName = getMessageAppName(context);

        //empty app for message should be supported.
        if (TextUtils.isEmpty(messageAppName)) {
            ret = true;
        } else if (messageAppName.equals("com.samsung.android.messaging")) {
            ret = true;
        } else if (messageAppName.equals("com.google.android.apps.messaging")) {

            ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType =
                    ServiceConfigHelper.getCmcDeviceType(context);
            ret = isAmSupportedCmc(context.getPackageManager(), cmcDeviceType);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * True only for a non-empty package found in messageAppArray other than
     * com.samsung.android.messaging.
     */
    private static boolean isPackageAM(String packageName) {
        boolean ret = false;
        if (TextUtils.isEmpty(packageName)) {
            return ret;
        } else if (packageName.equals("com.samsung.android.messaging")) {
            return ret;
        } else {
            ret = messageAppArray.contains(packageName);
        }
        return ret;
    }

    /**
     * Requests the SMS role; the change happens asynchronously through setDefaultAppForRoles and
     * no result reaches the caller.
     */
    public static void setAMasDefaultMessageApp(Context context) {
        MdecLogger.d(LOG_TAG, "setMessageAppAsAndroidMessageDefaultDefault");
        setDefaultAppForRoles(context, RoleManager.ROLE_SMS, "com.google.android.apps.messaging");
    }

    public static void setCallAppAsSamsungDefault(Context context) {
        MdecLogger.d(LOG_TAG, "setCallAppAsSamsungDefault");
        setDefaultAppForRoles(context, RoleManager.ROLE_DIALER, "com.samsung.android.dialer");
    }

    /**
     * Asks SemRoleManager to add app as holder of the role for the calling process's user, with
     * flags 0. The callback runs on the main executor, so this returns before the role has
     * changed, and the outcome is only logged.
     */
    private static void setDefaultAppForRoles(Context context, String roles, String app) {
        SemRoleManager roleManager = new SemRoleManager(context);

        UserHandle user = Process.myUserHandle();

        Executor executor = context.getMainExecutor();

        try {
            roleManager.addRoleHolderAsUser(roles, app, 0, user, executor, successful -> {
                try {
                    MdecLogger.d(LOG_TAG, "Default app set successful");
                } catch (Exception e) {
                    MdecLogger.d(LOG_TAG, "setting default app failed");
                    e.printStackTrace();
                }
            });
        } catch (NoSuchMethodError e) {
            // Catching NoSuchMethodError lets platforms whose SemRoleManager lacks
            // addRoleHolderAsUser log and continue instead of crashing.
            MdecLogger.d(LOG_TAG, "SEP doesn't support addRole SEM API");
        }
    }

    /**
     * Same asynchronous role request as the other setters, with the SMS role going to
     * com.samsung.android.messaging.
     */
    public static void setMessageAppAsSamsungDefault(Context context) {
        MdecLogger.d(LOG_TAG, "setMessageAppAsSamsungDefault");
        setDefaultAppForRoles(context, RoleManager.ROLE_SMS, "com.samsung.android.messaging");
    }

    public static String getAmAppName(Context context) {
        return getAppNameFromPackage(context, "com.google.android.apps.messaging");
    }

    public static String getSmAppName(Context context) {
        return getAppNameFromPackage(context, "com.samsung.android.messaging");
    }
}
