/*
 * Push implementation that uses FCM directly. Storing a token means asking a generator for the
 * matching FCM profile to produce one, and the type queries return fixed values.
 */
package com.samsung.android.mdecservice.push.type;

import android.content.Context;

import com.samsung.android.mdeccommon.constants.MdecCommonConstants;
import com.samsung.android.mdecservice.fcm.FcmProfile;
import com.samsung.android.mdecservice.fcm.FcmTokenGeneratorFactory;
import com.samsung.android.mdecservice.push.Push;

public class DirectFCMPush implements Push {

    @Override
    public void storePushTokenFromServer(Context context, MdecCommonConstants.PackageType packageType) {
        // Only ENTITLEMENT and NMS map to a profile; any other package type generates nothing.
        if (packageType == MdecCommonConstants.PackageType.ENTITLEMENT) {
            FcmTokenGeneratorFactory.getFcmTokenGenerator(context, FcmProfile.ENTITLEMENT).generate();
        } else if (packageType == MdecCommonConstants.PackageType.NMS) {
            FcmTokenGeneratorFactory.getFcmTokenGenerator(context, FcmProfile.NMS).generate();
        }
    }

    @Override
    public MdecCommonConstants.PushType getPushType(Context context) {
        // The context is ignored, and GCM is returned in every case.
        return MdecCommonConstants.PushType.GCM;
    }

    @Override
    public MdecCommonConstants.PushServerType getUsingServiceServer() {
        return MdecCommonConstants.PushServerType.FCM;
    }
}
