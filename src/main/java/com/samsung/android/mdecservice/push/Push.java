/*
 * Contract for a push channel: it reports its push type, fetches and stores a token for a package
 * type, and names its server.
 */
package com.samsung.android.mdecservice.push;

import android.content.Context;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;

public interface Push {
    MdecCommonConstants.PushType getPushType(Context context);
    void storePushTokenFromServer(Context context, MdecCommonConstants.PackageType packageType);
    MdecCommonConstants.PushServerType getUsingServiceServer();
}
