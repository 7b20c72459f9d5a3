/*
 * Turns asynchronous NotiStore requests into blocking calls for the NotiSync subscription and
 * system-event flows. Each *Internal method stores a placeholder result and sends its request
 * through startService with the shared static result receiver. It then waits on its own lock
 * object. The receiver routes each result code pair to the matching on* callback, which stores the
 * received bundle or code in a static field and wakes the waiter under that same lock. The result
 * holders and locks are static, so they are shared by all instances and by subclasses that call
 * these methods from their own onHandleIntent.
 */
package com.samsung.android.mdecservice.notisync.api.internal;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.internal.EsCommonUtils;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestServiceParam;
import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils;

public class NotisyncRestApiServiceHandler extends IntentService {
    public static final String LOG_TAG = "mdec/" + NotisyncRestApiServiceHandler.class.getSimpleName();

    /**
     * Passed straight to Object.wait, so it is a timeout in milliseconds: each blocking call waits
     * at most 55000 ms, about 55 seconds, for its callback.
     */
    private static final int MAX_TIME_OUT_VAL_SEC = 55000;
    /**
     * Holds the delete outcome: preset to -4 before the request and overwritten by
     * onDeleteSubscription with the received code.
     */
    private static int notifyReason;

    /**
     * Result holders returned to callers. Each on* callback may replace the instance with the
     * bundle it receives, so a later request writes its -1 placeholder into that replaced bundle.
     */
    private static Bundle createResultBundle = new Bundle();
    private static Bundle getResultBundle = new Bundle();
    private static Bundle retrieveResultBundle = new Bundle();

    /**
     * There is one monitor per request kind: the caller waits on it and the matching callback
     * notifies on it.
     */
    private static Object createSubscriptionLock = new Object();
    private static Object getSubscriptionLock = new Object();
    private static Object deleteSubscriptionLock = new Object();
    private static Object retrieveSysEventLock = new Object();

    public NotisyncRestApiServiceHandler(String name) {
        super(name);
        MdecLogger.d(LOG_TAG, "create internal-service : " + name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * A single receiver is shared by every request, and its Handler is created when the class is
     * initialized. Each result code pair goes to one callback, so 100 and 101 both complete a
     * create and 128 and 129 both complete a retrieval. Unlisted codes are ignored, which leaves
     * the waiter to time out.
     */
    private static ResultReceiver mNotiStoreResultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            MdecLogger.i(LOG_TAG, "onReceiveResult(NotiSync client result) : resultCode(" + resultCode + ")");
            switch (resultCode) {
                case 100:
                case 101:
                    onCreateSubscription(resultCode, resultData);
                    break;
                case 104:
                case 105:
                    onDeleteSubscription(resultCode);
                    break;
                case 106:
                case 107:
                    onGetSubscription(resultCode, resultData);
                    break;
                case 128:
                case 129:
                    onRetrieveSysEvent(resultCode, resultData);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Blocks until onCreateSubscription fires or the timeout passes. The box-id header comes from
     * EsCommonUtils.findLineId, not from the stored box id. If no callback arrives, the returned
     * bundle keeps result -1.
     */
    public static Bundle createSubscriptionInternal(Context context) {
        ContentValues values = new ContentValues();
        values.put("box-id", EsCommonUtils.findLineId(context));
        // The placeholder is set and the request sent inside the lock. The callback must take this
        // same lock, and only wait releases it, so the callback cannot notify before the wait
        // starts.
        synchronized (createSubscriptionLock) {
            createResultBundle.putInt("result", -1);
            startService(context, 0, values);
            try {
                createSubscriptionLock.wait(MAX_TIME_OUT_VAL_SEC);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return createResultBundle;
    }

    /**
     * Returns the received code (104 or 105), or -4 if nothing arrives before the timeout.
     */
    public static int deleteSubscriptionInternal(Context context) {
        ContentValues values = new ContentValues();
        values.put("box-id", NotistoreRequestInfo.getBoxId(context));
        values.put("subscription-id", NotistoreRequestInfo.getSubscriptionId(context));
        synchronized (deleteSubscriptionLock) {
            notifyReason = -4;
            startService(context, 3, values);
            try {
                deleteSubscriptionLock.wait(MAX_TIME_OUT_VAL_SEC);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return notifyReason;
    }

    /**
     * Works like createSubscriptionInternal but sends request type 1 with the stored box and
     * subscription ids, and its wait ends on 106 or 107.
     */
    public static Bundle getSubscriptionInternal(Context context) {
        ContentValues values = new ContentValues();
        values.put("box-id", NotistoreRequestInfo.getBoxId(context));
        values.put("subscription-id", NotistoreRequestInfo.getSubscriptionId(context));
        synchronized (getSubscriptionLock) {
            getResultBundle.putInt("result", -1);
            startService(context, 1, values);
            try {
                getSubscriptionLock.wait(MAX_TIME_OUT_VAL_SEC);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return getResultBundle;
    }

    public static void onCreateSubscription(int result, Bundle resultData) {
        MdecLogger.d(LOG_TAG, "onCreateSubscription");
        if (createSubscriptionLock != null) {
            synchronized (createSubscriptionLock) {
                // A null bundle keeps the existing holder, so the result code still has somewhere
                // to go.
                if (resultData != null) {
                    createResultBundle = resultData;
                }
                // The code is written after the bundle is taken, so it overrides any "result" key
                // in the received bundle.
                createResultBundle.putInt("result", result);
                // notifyAll wakes every thread waiting on this lock, not only the latest caller.
                createSubscriptionLock.notifyAll();
            }
        }
    }

    public static void onDeleteSubscription(int reason) {
        MdecLogger.d(LOG_TAG, "onDeleteSubscription");
        if (deleteSubscriptionLock != null) {
            synchronized (deleteSubscriptionLock) {
                notifyReason = reason;
                deleteSubscriptionLock.notifyAll();
            }
        }
    }

    public static void onGetSubscription(int result, Bundle resultData) {
        MdecLogger.d(LOG_TAG, "onGetSubscription");
        if (getSubscriptionLock != null) {
            synchronized (getSubscriptionLock) {
                if (resultData != null)
                    getResultBundle = resultData;
                getResultBundle.putInt("result", result);
                getSubscriptionLock.notifyAll();
            }
        }
    }

    public static void onRetrieveSysEvent(int result, Bundle resultData) {
        MdecLogger.i(LOG_TAG, "onRetrieveSysEvent");
        if (retrieveSysEventLock != null) {
            synchronized (retrieveSysEventLock) {
                if (resultData != null)
                    retrieveResultBundle = resultData;
                retrieveResultBundle.putInt("result", result);
                retrieveSysEventLock.notifyAll();
            }
        }
    }

    /**
     * Sends request type 13 tagged with App-id sync.event and the given object id, then waits for
     * onRetrieveSysEvent. Code 128 or 129 ends the wait, and -1 remains on timeout.
     */
    public static Bundle retrieveSysEventInternal(Context context, String objectId) {

        ContentValues values = new ContentValues();
        values.put("box-id", NotistoreRequestInfo.getBoxId(context));
        values.put("Object-id", objectId);
        values.put("App-id", "sync.event");
        MdecLogger.i(LOG_TAG, "retrieveSysEventInternal");
        synchronized (retrieveSysEventLock) {
            retrieveResultBundle.putInt("result", -1);
            startService(context, 13, values);
            try {
                retrieveSysEventLock.wait(MAX_TIME_OUT_VAL_SEC);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return retrieveResultBundle;
    }

    /**
     * Wraps the context, the shared receiver, the headers and the request type into one
     * NotiStoreRequestServiceParam and hands it to NotiSyncUtils to start the request. With a null
     * context it returns false without sending anything, and the caller's wait then runs to its
     * full timeout.
     */
    public static boolean startService(Context paramContext, int requestType, ContentValues headers) {
        MdecLogger.d(LOG_TAG, "handleInternalService :" + requestType);
        if (paramContext == null) {
            MdecLogger.e(LOG_TAG, "context is null");
            return false;
        }
        MdecLogger.i(LOG_TAG, "getServiceIntent requestType" + requestType);
        NotiStoreRequestServiceParam params =
                new NotiStoreRequestServiceParam(paramContext, mNotiStoreResultReceiver, headers, requestType);
        NotiSyncUtils.startNotiStoreRequestService(params);

        return true;
    }
}
