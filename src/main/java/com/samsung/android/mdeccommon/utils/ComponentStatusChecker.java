/*
 * Reports whether either of two app services appears in the system's running-service list. Each
 * public method maps to a private enum value, and isServiceRunning validates it, turns it into a
 * fully qualified class name with getServiceName, and scans the list. A missing ActivityManager or
 * service list gives false.
 */
package com.samsung.android.mdeccommon.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.samsung.android.cmcsettings.services.CMCUIForegroundService;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.services.MdecEventHandler;

import java.util.List;

public class ComponentStatusChecker {
    private static final String LOG_TAG = "mdec/" + ComponentStatusChecker.class.getSimpleName();

    private enum CHECK_COMPONENT_TYPE {
        CmcUIForegroundService,
        MdecEventHandler
    }

    /**
     * A null or unrecognised type takes the error branch and yields an empty name.
     */
    private static String getServiceName(CHECK_COMPONENT_TYPE componentType) {
        String serviceName;

        if (componentType == CHECK_COMPONENT_TYPE.CmcUIForegroundService) {
            serviceName = CMCUIForegroundService.class.getName();
        } else if (componentType == CHECK_COMPONENT_TYPE.MdecEventHandler) {
            serviceName = MdecEventHandler.class.getName();
        } else {
            MdecLogger.e(LOG_TAG, "invalid componentType : " + componentType);
            serviceName = "";
        }
        return serviceName;
    }

    /**
     * Compares each running service's class name exactly with the target name and returns on the
     * first match. Integer.MAX_VALUE asks for every running service rather than a capped count.
     */
    private static boolean isServiceRunning(Context context, CHECK_COMPONENT_TYPE checkComponentType) {
        if (!isValidComponentType(checkComponentType)) {
            MdecLogger.e(LOG_TAG, "invalid checkComponentType : " + checkComponentType);
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            MdecLogger.e(LOG_TAG, "activityManager is null");
            return false;
        }

        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (services == null) {
            MdecLogger.e(LOG_TAG, "services is null");
            return false;
        }

        String serviceName = getServiceName(checkComponentType);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(serviceName)) {
                MdecLogger.d(LOG_TAG, "isServiceRunning : yes");
                return true;
            }
        }
        MdecLogger.d(LOG_TAG, "isServiceRunning : no");
        return false;
    }

    public static boolean isRunningCmcUIForegroundService(Context context) {
        return isServiceRunning(context, CHECK_COMPONENT_TYPE.CmcUIForegroundService);
    }

    public static boolean isRunningMdecEventHandler(Context context) {
        return isServiceRunning(context, CHECK_COMPONENT_TYPE.MdecEventHandler);
    }

    /**
     * A null type gives false, so isServiceRunning returns before querying ActivityManager.
     */
    private static boolean isValidComponentType(CHECK_COMPONENT_TYPE componentType) {
        return componentType == CHECK_COMPONENT_TYPE.CmcUIForegroundService
                || componentType == CHECK_COMPONENT_TYPE.MdecEventHandler;

    }
}
