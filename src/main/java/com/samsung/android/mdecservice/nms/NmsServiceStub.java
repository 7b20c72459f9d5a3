/*
 * Exposes the INmsService binder interface as one shared instance and forwards each call to one of
 * two managers. makeNmsService creates the instance from the application context, and init must
 * then run before most calls do anything. init sets up settings, preferences and features, then
 * builds a client manager on a core HandlerThread and a database manager on a separate thread, and
 * links the two. Message, setting and capability calls go to the database manager and are dropped
 * while it is null. Listener and subscription calls go to the client manager. onDestroy shuts down
 * both managers and quits both threads.
 */
package com.samsung.android.mdecservice.nms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.HandlerThread;

import com.samsung.android.cmcopenapi.INmsService;
import com.samsung.android.cmcopenapi.INmsServiceCallback;
import com.samsung.android.cmcopenapi.config.INmsConfigListener;
import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;
import com.samsung.android.mdeccommon.log.SimpleEventLog;
import com.samsung.android.mdecservice.nms.client.manager.NmsClientManager;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsSharedPreference;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManager;
import com.samsung.android.mdecservice.nms.database.manager.NmsDatabaseManagerBase;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public class NmsServiceStub extends INmsService.Stub {
    private static final String LOG_TAG = NmsServiceStub.class.getSimpleName();
    /**
     * The one shared instance, set by makeNmsService and read by getInstance; both are static
     * synchronized, so creating and reading it hold the class lock.
     */
    @SuppressLint("StaticFieldLeak") private static NmsServiceStub sInstance = null;

    private Context mContext;
    private NmsClientManager mNmsClientManager = null;
    private NmsDatabaseManager mNmsDatabaseManager = null;
    /**
     * Set true only at the end of init and false in onDestroy, and reported to binder callers
     * through isInitialized.
     */
    private boolean isInitialized = false;

    /**
     * Created lazily by getCoreThread, then quit and cleared in onDestroy, so a later init starts
     * a fresh thread.
     */
    private HandlerThread sCoreThread;
    private HandlerThread sDbThread;

    NmsServiceStub(Context context) {
        mContext = context;
    }

    /**
     * Starts the thread on first use so its Looper is running when init hands it to the client
     * manager; later calls return the same thread until onDestroy clears the field.
     */
    private HandlerThread getCoreThread() {
        if(sCoreThread == null) {
            sCoreThread = new HandlerThread(getClass().getSimpleName());
            sCoreThread.start();
        }
        return sCoreThread;
    }

    /**
     * Same lazy pattern as getCoreThread, but its Looper backs the database manager, so database
     * work runs apart from the core thread.
     */
    private HandlerThread getDbThread() {
        if(sDbThread == null) {
            sDbThread = new HandlerThread(getClass().getSimpleName());
            sDbThread.start();
        }
        return sDbThread;
    }

    /**
     * Returns the existing instance on every call after the first; the first call builds it but
     * does not call init, so the caller must still run init.
     */
    public static synchronized NmsServiceStub makeNmsService(Context context) {
        if (sInstance != null) {
            NMSLog.d(LOG_TAG, "Already created.");
            return sInstance;
        }

        NMSLog.d(LOG_TAG, "Creating NmsService");
        // The application context is stored instead of the given one because the instance lives as
        // long as the process.
        sInstance = new NmsServiceStub(context.getApplicationContext());
        NMSLog.d(LOG_TAG, "Done.");
        return sInstance;
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        // File descriptor and arguments are ignored; the permission check happens in
        // dump(PrintWriter).
        dump(pw);
    }

    @Override
    public void getAllCif() {
        NMSLog.d(LOG_TAG, " getAllCif : ");
        if(mNmsDatabaseManager != null) {
            mNmsDatabaseManager.getAllCif();
        }
    }

    @Override
    public void getMessageSetting() {
        NMSLog.d(LOG_TAG, " getMessageSetting : ");
        if(mNmsDatabaseManager != null) {
            mNmsDatabaseManager.getMessageSetting();
        }
    }

    @Override
    public List<Bundle> getRcsCapability(List<String> identities) {
        NMSLog.d(LOG_TAG, " getRcsCapability : ");
        // Clears the remote caller's identity so the database manager works under this process's
        // own identity; the finally block restores it even on the early return or an exception.
        final long token = Binder.clearCallingIdentity();
        try {
            if(mNmsDatabaseManager == null) {
                // Before init has run the manager is null, and callers get null rather than an
                // empty list.
                return null;
            }
            return mNmsDatabaseManager.getRcsCapability(identities);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    public void init() {
        NMSLog.d(LOG_TAG, "init:");
        // Settings, preferences and the feature config are set up before either manager is built.
        CmcSettingAdapter.init(mContext);
        NmsSharedPreference.initConfig(mContext);
        NmsFeature.getInstance(mContext);

        // The client manager must exist first because the database manager takes it as an
        // argument; the next two lines then link them the other way, giving the client manager the
        // database manager's callback and push receiver.
        mNmsClientManager = new NmsClientManager(mContext, getCoreThread().getLooper());
        mNmsDatabaseManager = new NmsDatabaseManager(mContext, getDbThread().getLooper(),
                mNmsClientManager);
        mNmsClientManager.registerCallback(mNmsDatabaseManager.mNmsClientManagerCallback);
        mNmsClientManager.initPushReceiver(mNmsDatabaseManager);

        // Both flags are set only after the managers are built and linked.
        isInitialized = true;
        NmsFeature.setNmsInitialized(true);
    }

    public void onDestroy() {
        // Managers are shut down before their threads stop; quitSafely then lets messages already
        // due run before each looper ends, and clearing the fields lets a later init start new
        // threads.
        mNmsClientManager.onDestroy();
        mNmsDatabaseManager.onDestroy();

        isInitialized = false;

        if(sCoreThread != null) {
            sCoreThread.quitSafely();
            sCoreThread = null;
        }
        if(sDbThread != null) {
            sDbThread.quitSafely();
            sDbThread = null;
        }

        NmsFeature.setNmsInitialized(false);
    }

    @Override
    public void onRequestToAppCompleted(String transactionId, String dataType, String requestType, List<Bundle> resultList) {
        NMSLog.d(LOG_TAG, " onRequestToAppCompleted : ");
        final long token = Binder.clearCallingIdentity();
        try {
            if(mNmsDatabaseManager != null) {
                mNmsDatabaseManager.handleCompletedPushEventFromApp(transactionId, dataType, requestType, resultList);
            }
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean registerCallback(INmsServiceCallback callback) {
        // Returns false without registering when init has not run or the callback is null;
        // otherwise it returns true after handing the callback to the database manager.
        if (mNmsDatabaseManager == null || callback == null) {
            return false;
        }
        mNmsDatabaseManager.registerNmsCallback(callback);
        return true;
    }

    @Override
    public void registerNmsConfigListener(INmsConfigListener listener) {
        NMSLog.d(LOG_TAG, "registerNmsConfigListener:");
        if(listener != null) {
            // A null listener is only logged and never registered.
            mNmsClientManager.registerNmsConfigListener(listener);
        }else {
            NMSLog.d(LOG_TAG, "mandatory fields are missing");
        }
    }

    @Override
    public void registerNmsSubscriptionListener(INmsSubscriptionListener listener, NmsSubscriptionType subscriptionType) {
        NMSLog.d(LOG_TAG, "registerNmsSubscriptionListener:");
        // Listener and type must both be non-null; if either is missing the request is only
        // logged.
        if((subscriptionType != null) & (listener != null)) {
            mNmsClientManager.registerNmsSubscriptionListener(listener, subscriptionType);
        }else {
            NMSLog.d(LOG_TAG, "mandatory fields are missing");
        }
    }

    @Override
    public void requestToServer(String transactionId, String dataType, String requestType, List<Bundle> list) {
        NMSLog.d(LOG_TAG, " requestToServer : ");
        // Wrapped in the same identity clearing as getRcsCapability; calls made before init are
        // dropped without an error.
        final long token = Binder.clearCallingIdentity();
        try {
            if(mNmsDatabaseManager != null) {
                mNmsDatabaseManager.requestToServer(transactionId, dataType, requestType, list);
            }
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public void sendMessageSetting(String json) {
        NMSLog.d(LOG_TAG, " sendMessageSetting : ");
        if(mNmsDatabaseManager != null) {
            mNmsDatabaseManager.sendMessageSetting(json);
        }
    }

    @Override
    public void sendMessageSettingExt(String json) {
        NMSLog.d(LOG_TAG, " sendMessageSettingExt : ");
        if(mNmsDatabaseManager != null) {
            mNmsDatabaseManager.sendMessageSettingExt(json);
        }
    }

    @Override
    public void sendRelayRCS(String number, List<Bundle> list) {
        // Same identity clearing as the other relay calls, but this path writes no log line.
        final long token = Binder.clearCallingIdentity();
        try {
            if(mNmsDatabaseManager != null) {
                mNmsDatabaseManager.sendRelayRCS(number, list);
            }
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public void sendrelayMMS(List<Bundle> pushMsgs, List<Bundle> evtMsgs) {
        NMSLog.d(LOG_TAG, " sendrelayMMS : ");
        final long token = Binder.clearCallingIdentity();
        try {
            if(mNmsDatabaseManager != null) {
                mNmsDatabaseManager.sendrelayMMS(pushMsgs, evtMsgs);
            }
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public void sendrelaySMS(List<Bundle> list) {
        NMSLog.d(LOG_TAG, " sendrelaySMS : ");
        final long token = Binder.clearCallingIdentity();
        try {
            if(mNmsDatabaseManager != null) {
                mNmsDatabaseManager.sendrelaySMS(list);
            }
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public boolean unregisterCallback(INmsServiceCallback callback) {
        // Mirrors registerCallback: false before init or for a null callback, true once the
        // database manager has been asked to remove it.
        if(mNmsDatabaseManager == null || callback == null) {
            return false;
        }
        mNmsDatabaseManager.unregisterNmsCallback(callback);
        return true;
    }

    @Override
    public void unregisterNmsConfigListener(INmsConfigListener listener) {
        NMSLog.d(LOG_TAG, "unregisterNmsConfigListener:");
        if(listener != null) {
            mNmsClientManager.unregisterNmsConfigListener(listener);
        }else {
            NMSLog.d(LOG_TAG, "mandatory fields are missing");
        }
    }

    @Override
    public void unregisterNmsSubscriptionListener(INmsSubscriptionListener listener, NmsSubscriptionType subscriptionType) {
        NMSLog.d(LOG_TAG, "unregisterNmsSubscriptionListener:");
        if((subscriptionType != null) & (listener != null)) {
            mNmsClientManager.unregisterNmsSubscriptionListener(listener, subscriptionType);
        }else {
            NMSLog.d(LOG_TAG, "mandatory fields are missing");
        }
    }

    public void dump(PrintWriter pw) {
        // check caller permission
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.DUMP)
                != PackageManager.PERMISSION_GRANTED) {
            String msg = "Permission Denial: can't dump Cmc from pid=" + Binder.getCallingPid()
                    + ", uid=" + Binder.getCallingUid()
                    + " without android.permission.DUMP";
            NMSLog.d(LOG_TAG, msg);
            if (pw != null) {
                pw.println(msg);
            }
            return;
        }
        // prepareDump and cleanDump surround the managers' dumps, and each manager is dumped only
        // if init has created it.
        SimpleEventLog.prepareDump(pw);
        if (mNmsClientManager != null) {
            mNmsClientManager.dump();
        }
        if (mNmsDatabaseManager != null) {
            mNmsDatabaseManager.dump();
        }
        SimpleEventLog.cleanDump(pw);
    }

    /**
     * Returns null until makeNmsService has run.
     */
    public static synchronized NmsServiceStub getInstance() {
        return sInstance;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean isNmsSubscribed(int slotIndex, NmsSubscriptionType subscriptionType) {
        // The answer comes from the client manager's agent manager factory for the given slot and
        // subscription type.
        return mNmsClientManager.getAgentManagerFactory().isSubscribed(slotIndex, subscriptionType);
    }
}
