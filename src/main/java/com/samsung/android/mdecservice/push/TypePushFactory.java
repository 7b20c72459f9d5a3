/*
 * Chooses the push channel on every call: SMPPush built with the context on China devices,
 * otherwise DirectFCMPush. A new object is returned each time.
 */
package com.samsung.android.mdecservice.push;

import android.content.Context;

import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdecservice.push.type.DirectFCMPush;
import com.samsung.android.mdecservice.push.type.SMPPush;

public class TypePushFactory extends PushFactory {

    @Override
    public Push createPush(Context context) {
        Push push = null;
        if (CountryUtils.isChinaDevice()) {
            push = new SMPPush(context);
        } else {
            push = new DirectFCMPush();
        }
        return push;
    }
}
