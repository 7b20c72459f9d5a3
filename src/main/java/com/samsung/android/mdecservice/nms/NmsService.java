package com.samsung.android.mdecservice.nms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The bound message store service (action com.samsung.android.mdecservice.nms.NmsService, as
 * cmcopenapi's CmcManager binds it): it starts the message store client and hands out its binder.
 */
public class NmsService extends Service {
    private static final String LOG_TAG = NmsService.class.getSimpleName();

    private NmsServiceStub mStub;

    @Override
    public void onCreate() {
        super.onCreate();
        NMSLog.d(LOG_TAG, "onCreate");
        mStub = startNms(this);
    }

    /** Makes the one service stub and initialises it once. */
    static synchronized NmsServiceStub startNms(android.content.Context context) {
        NmsServiceStub stub = NmsServiceStub.makeNmsService(context);
        if (!stub.isInitialized()) {
            stub.init();
        }
        return stub;
    }

    @Override
    public IBinder onBind(Intent intent) {
        NMSLog.d(LOG_TAG, "onBind " + intent);
        return mStub;
    }

    @Override
    public void onDestroy() {
        NMSLog.d(LOG_TAG, "onDestroy");
        if (mStub != null && mStub.isInitialized()) {
            mStub.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        if (mStub != null) {
            mStub.dump(pw);
        }
    }
}
