/*
 * Checks whether a watch, named by a Bluetooth MAC address in the request, is registered among the
 * cached devices. The address is hashed together with the cached user id, and the hash is compared
 * with each cached device id. The result is sent as 1 or 0 under watch_register. If the parameter
 * Bundle is missing, a local error Bundle is returned with watch_register and result both 0.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.HashUtils;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

import java.util.ArrayList;

public class GetWatchRegistered extends SdkApi {

    private Bundle getErrorResult() {
        Bundle errorResult = new Bundle();
        errorResult.putInt("watch_register", 0);
        errorResult.putInt("result", 0);

        return errorResult;
    }

    private boolean hasMatchedWatch() {
        // The hash is computed before the empty check, so the hash helper runs even when no
        // address was sent. If either the address or the hash is empty, the answer is no match.
        String watchBtId = bundleParams.getString("bt_mac_address");
        String hashedIdFromWatchBtId = HashUtils.generateSHA256HashedResultForBtId(watchBtId, cachedData.getSamsungUserId());

        MdecLogger.d(LOG_TAG, "watchBtId(" + MdecLogger.inspector(watchBtId) + ")" + ", hashedBtMac(" + hashedIdFromWatchBtId + ")");
        if (TextUtils.isEmpty(watchBtId) || TextUtils.isEmpty(hashedIdFromWatchBtId)) {
            return false;
        }

        ArrayList<MdecDeviceInfo> cmcDeviceInfoList = cachedData.getCmcDeviceInfoList();
        if (cmcDeviceInfoList == null) {
            MdecLogger.d(LOG_TAG, "Not found watch");
            return false;
        } else {
            for (MdecDeviceInfo deviceInfo : cmcDeviceInfoList) {
                if (deviceInfo == null) {
                    continue;
                }
                // The comparison ignores case, so a stored id in other letter case still matches
                // the hash. The first match ends the search, and null entries are skipped.
                if (hashedIdFromWatchBtId.equalsIgnoreCase(deviceInfo.getDeviceId())) {
                    MdecLogger.d(LOG_TAG, "Found watch");
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Bundle executeV1Api() {
        // This check comes before hasMatchedWatch because that method reads bt_mac_address from
        // bundleParams.
        if (bundleParams == null) {
            MdecLogger.e(LOG_TAG, "Param is not exist");
            return getErrorResult();
        }

        boolean hasMatchedWatch = hasMatchedWatch();
        return getSuccessResult("watch_register", hasMatchedWatch ? 1 : 0);
    }
}
