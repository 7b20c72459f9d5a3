/*
 * Turns service flags into an ordered list of ServiceMode values, which can be reported as one
 * string or queried for call and message support. The flags come either from a string searched for
 * service names or from four booleans. Both constructors feed generateActiveServicesInternal,
 * whose first flag chooses between the v2 logging names and the plain calllog name.
 */
package com.samsung.android.mdeccommon.obj;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ActiveServices implements Serializable {
    private static final String LOG_TAG = "mdec/" + ActiveServices.class.getSimpleName();
    private ArrayList<ServiceMode> mActiveServicesList = new ArrayList<ServiceMode>();

    private enum ServiceMode {
        calllog, message, callforking, calllogv2, msglogv2
    }

    public ActiveServices(String activeServices) {
        // Null or empty input leaves the list empty, so getActiveServicesStr returns "" and both
        // support checks return false.
        if(TextUtils.isEmpty(activeServices)) {
            return;
        }

        // Matching is by substring, and the plain calllog name is never searched for.
        boolean isMessageActive = activeServices.contains(ServiceMode.message.toString());
        boolean isCallForkingActive = activeServices.contains(ServiceMode.callforking.toString());
        boolean isMessagelogV2Active = activeServices.contains(ServiceMode.msglogv2.toString());
        boolean isCalllogV2Active = activeServices.contains(ServiceMode.calllogv2.toString());
        boolean isloggingServiceActive = ((isMessagelogV2Active) || (isCalllogV2Active));
        // The fourth argument is true whenever message or callforking is present. For example,
        // "message callforking" has no v2 name and yields message, callforking, calllog, while
        // "message calllogv2" yields message, msglogv2.
        generateActiveServicesInternal(isloggingServiceActive,isMessageActive,isCallForkingActive,isMessageActive||isCallForkingActive);
    }

    public ActiveServices(boolean isMessagelogV2Active, boolean isMessageActive, boolean isCallForkingActive,
            boolean isCalllogV2Active) {
        generateActiveServicesInternal(isMessagelogV2Active,isMessageActive,isCallForkingActive,isCalllogV2Active);
    }

    private void generateActiveServicesInternal(boolean isMessagelogV2Active, boolean isMessageActive,
            boolean isCallForkingActive, boolean isCalllogV2Active){
        // In this branch the last flag only adds a v2 name after its base service, so msglogv2
        // needs message and calllogv2 needs callforking.
        if (isMessagelogV2Active) {
            if (isMessageActive) {
                mActiveServicesList.add(ServiceMode.message);
                if (isCalllogV2Active) {
                    mActiveServicesList.add(ServiceMode.msglogv2);
                }
            }
            if (isCallForkingActive) {
                mActiveServicesList.add(ServiceMode.callforking);
                if (isCalllogV2Active) {
                    mActiveServicesList.add(ServiceMode.calllogv2);
                }
            }
        } else {
            if (isMessageActive) {
                mActiveServicesList.add(ServiceMode.message);
            }
            if (isCallForkingActive) {
                mActiveServicesList.add(ServiceMode.callforking);
            }
            if (isCalllogV2Active) {
                mActiveServicesList.add(ServiceMode.calllog);
            }
        }
    }

    /**
     * Joins the names with single spaces in list order, with no leading or trailing space.
     */
    public String getActiveServicesStr() {
        StringBuffer sb = new StringBuffer();
        for (ServiceMode tmpServiceMode : mActiveServicesList) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(tmpServiceMode.toString());
        }
        return sb.toString();
    }

    public boolean isCallSupported() {
        return mActiveServicesList.contains(ServiceMode.callforking);
    }

    public boolean isMessageSupported() {
        return mActiveServicesList.contains(ServiceMode.message);
    }
}
