/*
 * Lazily created singleton whose init call binds or unbinds the noti-sync listener, depending on
 * whether the device is ready to sync.
 */
package com.samsung.android.cmcsettings.notisyncui;

import android.content.Context;

public class NotiSyncRepository {

    private static class SingletonHelper {
        private static final NotiSyncRepository INSTANCE = new NotiSyncRepository();
    }

    public static NotiSyncRepository getInstance() {
        return NotiSyncRepository.SingletonHelper.INSTANCE;
    }

    private NotiSyncRepository() {
    }

    /**
     * Touching getInstance creates the singleton on first use; the readiness result then grants or
     * revokes listener access.
     */
    public static void init(Context context) {
        NotiSyncRepository.getInstance();
        if(NotiSyncUtility.isReadyForNotiSync(context)){
            NotiSyncListenerService.bind(context);
        }else{
            NotiSyncListenerService.unbind(context);
        }
    }

}
