/*
 * Runs as an IntentService that checks, when the service starts or when the gear database changes,
 * whether a connected wearable takes part in the MDEC exchange. onCreate asks the accessory SDK
 * for a GmSAPService agent, which arrives asynchronously through mRequestAgentCallback.
 * onHandleIntent reads the ENABLE flag from GmContentProviderContract.Gears, starts a peer search
 * through the agent, and then blocks on mLock for up to 90 seconds. GmSAPService ends that wait
 * through the static onSentResponseMessageComplete or onFindPeerFail, which set notifyReason and
 * mdecGearSupported before calling notifyAll; the worker thread then logs the outcome.
 */
package com.samsung.android.mdecservice.entitlement.gm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ComponentStatusUpdater;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class MdecGearActivationManager extends IntentService {
    public static final String MDEC_SERVICE_START = "mdec_activation_service_start";
    public static final String GM_DB_CHANGED = "on_changed_gear_db";
    public static final String MDEC_DELETE_GEAR_MANAGER = "uninstall_gear_manager";
    public final static int NOTIFY_REASON_ERROR = -1;
    public final static int NOTIFY_REASON_SEND_FAIL = -2;
    public final static int NOTIFY_REASON_TIMEOUT = -3;
    public final static int NOTIFY_REASON_RECEIVE_REQ_OK = 1;
    public final static int NOTIFY_REASON_SEND_RESPONSE_OK = 2;
    public final static int NOTIFY_REASON_FIND_PEER_FAIL = 3;
    /**
     * Support states passed to onSentResponseMessageComplete; GmSAPService.makeMdecSupportedFormat
     * turns them into "pending", "false" and "true".
     */
    public final static int MDEC_GEAR_PEDNING = 0;
    public final static int MDEC_GEAR_NOT_SUPPORT = 1;
    public final static int MDEC_GEAR_SUPPORT = 2;
    public static final String LOG_TAG = "mdec/" + MdecGearActivationManager.class.getSimpleName();
    /**
     * Static and written under mLock by the GmSAPService callbacks. onHandleIntent sets it to
     * NOTIFY_REASON_TIMEOUT before waiting, so an unchanged value after the wait means no callback
     * arrived.
     */
    private static int notifyReason = 0;
    private static int mdecGearSupported = MDEC_GEAR_NOT_SUPPORT;
    private static Object mLock = new Object();
    /**
     * 90 000 ms upper bound on a single wait in onHandleIntent.
     */
    private final int mProcessingTimeout = 1000 * 90;
    /**
     * Set when an indication is requested before the agent has arrived; onAgentAvailable then
     * sends it once and clears the flag.
     */
    private boolean requestIndication = false;
    /**
     * Set in onDestroy under mLock, so an agent delivered after destruction is released rather
     * than kept.
     */
    private boolean mDestroyed = false;
    private GmSAPService mGmService = null;
    private SAAgentV2.RequestAgentCallback mRequestAgentCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            MdecLogger.d(LOG_TAG, "SAAgentV2 onAgentAvailable!");
            // Holding mLock orders this block against onDestroy and against onHandleIntent.
            // onHandleIntent's wait releases the lock, which lets this block run during the wait.
            synchronized (mLock) {
                if (mDestroyed) {
                    agent.releaseAgent();
                    return;
                }
                mGmService = (GmSAPService) agent;
                if (requestIndication) {
                    MdecLogger.d(LOG_TAG, "send intent to SAP service for sending indication message to gear(2nd)");
                    sendSAPIndicationToGear(getApplicationContext());
                    requestIndication = false;
                }
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            MdecLogger.d(LOG_TAG, "SAAgentV2 onError - code : " + errorCode + ", message : " + message);
        }
    };

    public MdecGearActivationManager() {
        super("MdecGearActivationManager");
    }

    /**
     * Reads every row of the Gears table and keeps only the ENABLE value of the last row. A null
     * or empty cursor leaves the value at 0, so the method returns true only when that final value
     * is exactly 1.
     */
    private static boolean isRemoteConnectionOnGear(Context context) {
        int remoteConnectionEnable = 0;
        if (context == null) {
            MdecLogger.d(LOG_TAG, "context is null");
            return false;
        }
        Cursor cursor = context.getContentResolver().query(GmContentProviderContract.Gears.TABLE_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    remoteConnectionEnable = cursor.getInt(cursor.getColumnIndex("ENABLE"));
                    MdecLogger.d(LOG_TAG, "remoteConnectionEnable : " + remoteConnectionEnable);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return (remoteConnectionEnable == 1) ? true : false;
    }

    /**
     * Synchronized on the class, so concurrent change notifications start the service one at a
     * time; the actual check runs later in onHandleIntent.
     */
    public static synchronized void onChangedGearManagerDB(Context context) {
        if (context == null) {
            MdecLogger.e(LOG_TAG, "null context");
        } else {
            startMdecGearActivationManager(context, GM_DB_CHANGED);
        }
    }

    public static void onFindPeerFail() {
        if (mLock == null) {
            return;
        }
        MdecLogger.i(LOG_TAG, "failed to find peer(gear)");
        synchronized (mLock) {
            // Sets the state to not supported, so a MDEC_GEAR_SUPPORT value left from an earlier
            // run is not reused.
            notifyReason = NOTIFY_REASON_FIND_PEER_FAIL;
            mdecGearSupported = MDEC_GEAR_NOT_SUPPORT;
            try {
                // Wakes the onHandleIntent thread waiting on mLock; that thread continues only
                // after this block releases the lock.
                mLock.notifyAll();
            } catch (IllegalStateException e) {
                MdecLogger.e(LOG_TAG, "IllegalStateException");
            }
        }
    }

    /**
     * The only call in GmSAPService passes MDEC_GEAR_NOT_SUPPORT, so after a completed exchange
     * mdecGearSupported is 1 and mdecState in onHandleIntent stays false.
     */
    public static void onSentResponseMessageComplete(int supported) {
        if (mLock == null) {
            return;
        }

        MdecLogger.i(LOG_TAG, "SAP communication complete - mdec supported : " + supported);
        synchronized (mLock) {
            notifyReason = NOTIFY_REASON_SEND_RESPONSE_OK;
            mdecGearSupported = supported;
            try {
                mLock.notifyAll();
            } catch (IllegalStateException e) {
                MdecLogger.e(LOG_TAG, "IllegalStateException");
            }
        }
    }

    /**
     * Both callers hold mLock when they call this. If the agent has not arrived yet, the method
     * only records the request for onAgentAvailable.
     */
    private void sendSAPIndicationToGear(Context context) {
        if (context == null) {
            return;
        }

        if (mGmService != null) {
            MdecLogger.d(LOG_TAG, "send intent to SAP service for sending indication message to gear1");
            mGmService.findPeerAgent();
        } else {
            MdecLogger.d(LOG_TAG, "try to indication message... but sa not connected");
            requestIndication = true;
        }
    }

    /**
     * The action selects the branch in onHandleIntent. MDEC_SERVICE_START or GM_DB_CHANGED run the
     * check; any other non-empty action, including MDEC_DELETE_GEAR_MANAGER, is only logged.
     */
    public static void startMdecGearActivationManager(Context context, String action) {
        Intent gearActFilter = new Intent(context, MdecGearActivationManager.class);
        gearActFilter.setAction(action);
        SemUtils.startServiceForCurrentUser(context, gearActFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the call that passes false in onDestroy.
        ComponentStatusUpdater.setSapMessageReceiverStatus(getApplicationContext(), true);
        MdecLogger.d(LOG_TAG, "onCreate!!");
        if (mRequestAgentCallback != null) {
            MdecLogger.i(LOG_TAG, "Register callback to SAP");
            // Asynchronous: the agent comes back through mRequestAgentCallback, possibly after
            // onHandleIntent has started, and requestIndication covers that gap.
            SAAgentV2.requestAgent(getApplicationContext(), GmSAPService.class.getName(), mRequestAgentCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (mLock) {
            // Set under the same lock as onAgentAvailable, so an agent is either released here or
            // released on arrival, never kept after destruction.
            mDestroyed = true;
            if (mGmService != null) {
                mGmService.releaseAgent();
            }
        }
        ComponentStatusUpdater.setSapMessageReceiverStatus(getApplicationContext(), false);
        MdecLogger.d(LOG_TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Becomes true only after a completed exchange, while ENABLE still reads 1 and the
        // reported support is MDEC_GEAR_SUPPORT; it is only logged.
        boolean mdecState = false;
        String action = intent.getAction();
        MdecLogger.i(LOG_TAG, "start activation checker service : " + action);

        if (TextUtils.isEmpty(action)) {
            MdecLogger.e(LOG_TAG, "null action received");
        } else if (MDEC_SERVICE_START.equalsIgnoreCase(action) || GM_DB_CHANGED.equalsIgnoreCase(action)) {
            // Checked first, so there is no peer search and no 90-second wait without an enabled
            // remote connection.
            boolean remoteConnectionOnGear = isRemoteConnectionOnGear(getApplicationContext());
            if (remoteConnectionOnGear) {
                MdecLogger.i(LOG_TAG, "Device has gear");
            } else {
                MdecLogger.i(LOG_TAG, "no connected gear. mdec state set to deactive");
                return;
            }

            synchronized (mLock) {
                try {
                    // Preset so that if no callback arrives before the timeout, the result reads
                    // as a timeout.
                    notifyReason = NOTIFY_REASON_TIMEOUT;
                    sendSAPIndicationToGear(getApplicationContext());
                    MdecLogger.d(LOG_TAG, "Wait for REQ message from gear");
                    // wait releases mLock, which lets onAgentAvailable and the static callbacks
                    // take it. An interrupt is only printed, and the checks below then use
                    // whatever notifyReason holds.
                    mLock.wait(mProcessingTimeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (notifyReason == NOTIFY_REASON_TIMEOUT) {
                MdecLogger.i(LOG_TAG, "time out... communication fail with gear");
            } else if (notifyReason == NOTIFY_REASON_SEND_FAIL) {
                MdecLogger.i(LOG_TAG, "fail to send message to gear");
            } else if (notifyReason == NOTIFY_REASON_RECEIVE_REQ_OK) {
                MdecLogger.i(LOG_TAG, "receive request message ok");
            } else if (notifyReason == NOTIFY_REASON_SEND_RESPONSE_OK) {
                MdecLogger.i(LOG_TAG, "send response message ok");
                // ENABLE is read again because the connection may have been switched off during
                // the wait.
                boolean remoteConnectionOnGear2 = isRemoteConnectionOnGear(getApplicationContext());
                if (remoteConnectionOnGear2 && mdecGearSupported == MDEC_GEAR_SUPPORT) {
                    mdecState = true;
                }
                MdecLogger.i(LOG_TAG, "mdec supported : " + mdecGearSupported + ", remote connection : " + remoteConnectionOnGear2 + ", MDEC active : " + mdecState);
            } else if (notifyReason == NOTIFY_REASON_FIND_PEER_FAIL) {
                MdecLogger.i(LOG_TAG, "cannot find peer SAP consumer");
            } else {
                MdecLogger.i(LOG_TAG, "error...");
            }
        }
    }
}
