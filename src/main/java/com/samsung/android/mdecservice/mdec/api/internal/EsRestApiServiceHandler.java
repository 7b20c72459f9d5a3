/*
 * Turns asynchronous entitlement requests into blocking calls. Each static *Internal helper starts
 * the entitlement service with a request type and one shared ResultReceiver, then parks the
 * calling thread on a per-operation lock object until a reason arrives or 55 seconds pass. The
 * receiver maps each result code to one lock and a success flag, and releaseLock turns that into
 * an MdecInterface.Reason queued for the waiter. Two maps keyed by lock count open requests and
 * hold undelivered reasons, so a result that arrives before the wait starts is kept and one that
 * arrives after every wait has ended is dropped. As an IntentService it also hands each incoming
 * intent to a handler chosen by InternalApiFactory.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.EntitlementUtils;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddDeviceRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddLineRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.MigrateLineRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateDeviceRequestParameters;
import com.samsung.android.mdecservice.mdec.api.internal.obj.UpdateLineRequestParameters;

public class EsRestApiServiceHandler extends IntentService {

    private static final String LOG_TAG = "mdec/" + EsRestApiServiceHandler.class.getSimpleName();

    // Wait time for an entitlement result, in milliseconds.
    private static final int MAX_TIME_OUT_VAL_SEC = 55000;

    /**
     * Each lock below serves one kind of request: it is the monitor that waitLock and releaseLock
     * synchronize on and the key into PENDING_REQUESTS and PENDING_RESULTS. Plain Objects compare
     * by identity, so each lock gets its own map entries.
     */
    private static final Object GET_USER_INFO_LOCK = new Object();
    private static final Object ADD_LINE_LOCK = new Object();
    private static final Object ADD_DEVICE_LOCK = new Object();
    private static final Object ADD_PROVISIONED_DEVICE_LOCK = new Object();
    private static final Object GET_PROVISIONED_DEVICE_LOCK = new Object();
    private static final Object REMOVE_LINE_LOCK = new Object();
    private static final Object REMOVE_DEVICE_LOCK = new Object();
    private static final Object REMOVE_PROVISIONED_DEVICE_LOCK = new Object();
    private static final Object UPDATE_LINE_INFO_LOCK = new Object();
    private static final Object UPDATE_DEVICE_INFO_LOCK = new Object();
    private static final Object MIGRATE_LINE_LOCK = new Object();

    private static final Object REGISTER_PDP_LOCK = new Object();

    private static final Object GET_ALL_INFO_LOCK = new Object();

    private static final Object ADD_PREREGISTERED_DEVICE_LOCK = new Object();
    private static final Object GET_PREREGISTERED_DEVICE_LOCK = new Object();
    /**
     * Shared by removePreregisteredDevicesInternal and
     * removePreregisteredDevicesUsingCMCtokenInternal, so within this class codes 128 and 129
     * release waiters of both methods, and a waiter takes whichever reason is at the head of the
     * queue.
     */
    private static final Object REMOVE_PREREGISTERED_DEVICE_LOCK = new Object();

    private static final Object GET_PDP_LOCK = new Object();

    private static final Object REMOVE_USER_LOCK = new Object();

    // Requests still waiting and results not yet taken, per lock; guarded by each lock itself.
    private static final java.util.Map<Object, Integer> PENDING_REQUESTS = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Reasons are queued in arrival order and waitLock polls the head, so a reason is not tied to
     * the particular request that produced it.
     */
    private static final java.util.Map<Object, java.util.ArrayDeque<MdecInterface.Reason>> PENDING_RESULTS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * One static receiver serves every request. Its Handler on the main looper makes
     * onReceiveResult run on the main thread, not on the thread that sent the request and is now
     * blocked in waitLock.
     */
    private static ResultReceiver mResultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            MdecLogger.i(LOG_TAG, "onReceiveResult(es client result) : resultCode(" + resultCode + ")");
            // Codes 100 to 135 come in pairs, one pair per operation: the even code means success
            // and the odd one failure. For example, 104 releases the add-device waiter with
            // REASON_ERROR_NONE, while 105 reads errorCode from the bundle. Any other code is
            // ignored, which leaves the waiters to time out.
            switch (resultCode) {
                case 100:
                    onAddLine(true, resultData);
                    break;
                case 101:
                    onAddLine(false, resultData);
                    break;

                case 102:
                    onRemoveLine(true, resultData);
                    break;
                case 103:
                    onRemoveLine(false, resultData);
                    break;

                case 104:
                    onAddDevice(true, resultData);
                    break;
                case 105:
                    onAddDevice(false, resultData);
                    break;

                case 106:
                    onRemoveDevice(true, resultData);
                    break;
                case 107:
                    onRemoveDevice(false, resultData);
                    break;

                case 108:
                    onUpdateLineInfo(true, resultData);
                    break;
                case 109:
                    onUpdateLineInfo(false, resultData);
                    break;

                case 110:
                    onUpdateDeviceInfo(true, resultData);
                    break;
                case 111:
                    onUpdateDeviceInfo(false, resultData);
                    break;

                case 112:
                    onGetUserInformation(true, resultData);
                    break;
                case 113:
                    onGetUserInformation(false, resultData);
                    break;

                case 114:
                    onAddProvisionedDevice(true, resultData);
                    break;
                case 115:
                    onAddProvisionedDevice(false, resultData);
                    break;

                case 116:
                    onRemoveProvisionedDevice(true, resultData);
                    break;
                case 117:
                    onRemoveProvisionedDevice(false, resultData);
                    break;

                case 118:
                    onGetProvisionedDevice(true, resultData);
                    break;
                case 119:
                    onGetProvisionedDevice(false, resultData);
                    break;

                case 120:
                    onMigrateLine(true, resultData);
                    break;
                case 121:
                    onMigrateLine(false, resultData);
                    break;

                case 122:
                    onUpdatePDPAgreement(true, resultData);
                    break;
                case 123:
                    onUpdatePDPAgreement(false, resultData);
                    break;

                case 124:
                    onGetAllInformation(true, resultData);
                    break;
                case 125:
                    onGetAllInformation(false, resultData);
                    break;

                case 126:
                    onAddPreregisteredDevice(true, resultData);
                    break;
                case 127:
                    onAddPreregisteredDevice(false, resultData);
                    break;

                case 128:
                    onRemovePreregisteredDevice(true, resultData);
                    break;
                case 129:
                    onRemovePreregisteredDevice(false, resultData);
                    break;

                case 130:
                    onGetPreregisteredDevice(true, resultData);
                    break;
                case 131:
                    onGetPreregisteredDevice(false, resultData);
                    break;

                case 132:
                    onGetPDPAgreement(true, resultData);
                    break;
                case 133:
                    onGetPDPAgreement(false, resultData);
                    break;

                case 134:
                    onRemoveUser(true, resultData);
                    break;
                case 135:
                    onRemoveUser(false, resultData);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Android needs a public no-argument constructor to instantiate the service.
     */
    public EsRestApiServiceHandler() {
        super("EsRestApiServiceHandler");
    }

    /**
     * IntentService uses the name for its worker thread.
     */
    public EsRestApiServiceHandler(String name) {
        super(name);
        MdecLogger.d(LOG_TAG, "create internal-service : " + name);
    }

    /**
     * Every *Internal helper follows the same order: register the request on the matching lock,
     * send it with an integer request type and the shared receiver, then return the reason that
     * waitLock gives for that request. It returns
     * REASON_ERROR_NONE on success and REASON_NOTIFY_TIMEOUT if no matching result code arrives
     * within the wait.
     */
    public static MdecInterface.Reason addDeviceInternal(Context context, AddDeviceRequestParameters addDeviceRequestParameters) {
        // The request is counted before the service is started. A result that comes back before
        // waitLock runs is then queued by releaseLock instead of being dropped for lack of an open
        // request.
        beginRequest(ADD_DEVICE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                2,
                RequestContentValuesGenerator.generateForAddDevice(addDeviceRequestParameters),
                mResultReceiver);
        return waitLock(ADD_DEVICE_LOCK);
    }

    public static MdecInterface.Reason addLineInternal(Context context, AddLineRequestParameters addLineRequestParameters) {
        // Request type 0. Unlike the device generators, the add-line content generator also
        // receives the context.
        beginRequest(ADD_LINE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                0,
                RequestContentValuesGenerator.generateForAddLine(context, addLineRequestParameters),
                mResultReceiver);
        return waitLock(ADD_LINE_LOCK);
    }

    public static MdecInterface.Reason addPreregisteredDevicesInternal(Context context, AddDeviceRequestParameters addDeviceRequestParameters) {
        // Reuses the add-device content generator. It differs from addDeviceInternal only in
        // request type 13 and in the lock it waits on.
        beginRequest(ADD_PREREGISTERED_DEVICE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                13,
                RequestContentValuesGenerator.generateForAddDevice(addDeviceRequestParameters),
                mResultReceiver);
        return waitLock(ADD_PREREGISTERED_DEVICE_LOCK);
    }

    public static MdecInterface.Reason addProvisionedDevicesInternal(Context context, AddDeviceRequestParameters addDeviceRequestParameters) {
        // Same content as addDeviceInternal, sent as request type 7. Within this class only codes
        // 114 and 115 release its lock.
        beginRequest(ADD_PROVISIONED_DEVICE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                7,
                RequestContentValuesGenerator.generateForAddDevice(addDeviceRequestParameters),
                mResultReceiver);
        return waitLock(ADD_PROVISIONED_DEVICE_LOCK);
    }

    /**
     * Success yields REASON_ERROR_NONE whatever the bundle holds. A failure with a bundle is
     * mapped through getReason, and a failure without one becomes REASON_OTHERS.
     */
    private static MdecInterface.Reason assignNotifyReason(boolean isSuccess, Bundle bundle) {
        MdecInterface.Reason notifyReason = MdecInterface.Reason.REASON_ERROR_NONE;

        if (!isSuccess) {
            if (bundle != null) {
                // A failure bundle that lacks errorCode reads as -1, which getReason maps to
                // REASON_INVALID_VALUE rather than REASON_OTHERS.
                int errorCode = bundle.getInt("errorCode", -1);
                notifyReason = getReason(errorCode);
            } else {
                notifyReason = MdecInterface.Reason.REASON_OTHERS;
            }
        }
        return notifyReason;
    }

    public static MdecInterface.Reason getAllInformationInternal(Context context) {
        // The query variants send null content values, so the request type, here 12, is all that
        // distinguishes them.
        beginRequest(GET_ALL_INFO_LOCK);
        EntitlementUtils.startEntitlementService(context,
                12,
                null,
                mResultReceiver);
        return waitLock(GET_ALL_INFO_LOCK);
    }

    public static MdecInterface.Reason getPdpAgreementInternal(Context context) {
        // Request type 18. Within this class its lock is released only by onGetPDPAgreement,
        // through codes 132 and 133.
        beginRequest(GET_PDP_LOCK);
        EntitlementUtils.startEntitlementService(context,
                18,
                null,
                mResultReceiver);
        return waitLock(GET_PDP_LOCK);
    }

    public static MdecInterface.Reason getPreregisteredDeviceInternal(Context context) {
        // Request type 16 with no content values. Within this class only codes 130 and 131 release
        // its lock.
        beginRequest(GET_PREREGISTERED_DEVICE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                16,
                null,
                mResultReceiver);
        return waitLock(GET_PREREGISTERED_DEVICE_LOCK);
    }

    public static MdecInterface.Reason getProvisionedDeviceInternal(Context context) {
        // Request type 9 with no content values. Within this class only codes 118 and 119 release
        // its lock.
        beginRequest(GET_PROVISIONED_DEVICE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                9,
                null,
                mResultReceiver);
        return waitLock(GET_PROVISIONED_DEVICE_LOCK);
    }

    /**
     * Several codes can share one Reason. For example, 5 and 13 both give
     * REASON_CANNOT_CONNECT_TO_SERVER, and any code not listed, such as 4 or 14, falls to
     * REASON_OTHERS.
     */
    private static MdecInterface.Reason getReason(int errorCode) {
        MdecInterface.Reason reason;
        switch (errorCode) {
            case -1:
            case 1:
            case 2:
            case 3:
            case 16:
                reason = MdecInterface.Reason.REASON_INVALID_VALUE;
                break;
            case 5:
            case 13:
                reason = MdecInterface.Reason.REASON_CANNOT_CONNECT_TO_SERVER;
                break;
            case 6:
                reason = MdecInterface.Reason.REASON_ALREADY_EXIST_LINE;
                break;
            case 7:
                reason = MdecInterface.Reason.REASON_ALREADY_EXIST_DEVICE;
                break;
            case 8:
                reason = MdecInterface.Reason.REASON_CONNECT_MAX_PRIMARY_DEVICES;
                break;
            case 9:
                reason = MdecInterface.Reason.REASON_CONNECT_MAX_SECONDARY_DEVICES;
                break;
            case 10:
                reason = MdecInterface.Reason.REASON_HAS_NO_PRIMARY_DEVICE;
                break;
            case 11:
                reason = MdecInterface.Reason.REASON_HAS_NO_SECONDARY_DEVICE;
                break;
            case 12:
                reason = MdecInterface.Reason.REASON_HAS_NO_PROVISIONED_DEVICE;
                break;
            case 17:
                reason = MdecInterface.Reason.REASON_RESTRICT_USER;
                break;
            case 18:
                reason = MdecInterface.Reason.REASON_RESTRICT_COUNTRY;
                break;
            default:
                reason = MdecInterface.Reason.REASON_OTHERS;
                break;
        }
        return reason;
    }

    public static MdecInterface.Reason getUserInformationInternal(Context context) {
        // Request type 6 with no content values. Within this class only codes 112 and 113 release
        // its lock.
        beginRequest(GET_USER_INFO_LOCK);
        EntitlementUtils.startEntitlementService(context,
                6,
                null,
                mResultReceiver);
        return waitLock(GET_USER_INFO_LOCK);
    }

    public static MdecInterface.Reason migrateLineInternal(Context context, MigrateLineRequestParameters migrateLineRequestParamters) {
        // Request type 10. Within this class only codes 120 and 121 release its lock.
        beginRequest(MIGRATE_LINE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                10,
                RequestContentValuesGenerator.generateForMigrateLine(migrateLineRequestParamters),
                mResultReceiver);
        return waitLock(MIGRATE_LINE_LOCK);
    }

    /**
     * Each on* callback only logs and forwards its own lock to releaseLock. The callbacks are
     * public, so they can also be called outside the receiver; a call made while no request is
     * open on that lock is dropped.
     */
    public static void onAddDevice(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onAddDevice");
        releaseLock(ADD_DEVICE_LOCK, result, bundle);
    }

    public static void onAddLine(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onAddLine");
        releaseLock(ADD_LINE_LOCK, result, bundle);
    }

    public static void onAddPreregisteredDevice(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onAddPreregisteredDevice");
        releaseLock(ADD_PREREGISTERED_DEVICE_LOCK, result, bundle);
    }

    public static void onAddProvisionedDevice(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onAddProvisionedDevice");
        releaseLock(ADD_PROVISIONED_DEVICE_LOCK, result, bundle);
    }

    public static void onGetAllInformation(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onGetAllInformation");
        releaseLock(GET_ALL_INFO_LOCK, result, bundle);
    }

    public static void onGetPDPAgreement(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onGetPDPAgreement");
        releaseLock(GET_PDP_LOCK, result, bundle);
    }

    public static void onGetPreregisteredDevice(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onGetPreregisteredDevice");
        releaseLock(GET_PREREGISTERED_DEVICE_LOCK, result, bundle);
    }

    public static void onGetProvisionedDevice(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onGetProvisionedDevice");
        releaseLock(GET_PROVISIONED_DEVICE_LOCK, result, bundle);
    }

    public static void onGetUserInformation(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onGetUserInformation");
        releaseLock(GET_USER_INFO_LOCK, result, bundle);
    }

    public static void onMigrateLine(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onMigrateLine");
        releaseLock(MIGRATE_LINE_LOCK, result, bundle);
    }

    public static void onRemoveDevice(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onRemoveDevice");
        releaseLock(REMOVE_DEVICE_LOCK, result, bundle);
    }

    public static void onRemoveLine(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onRemoveLine");
        releaseLock(REMOVE_LINE_LOCK, result, bundle);
    }

    public static void onRemovePreregisteredDevice(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onRemovePreregisteredDevice");
        releaseLock(REMOVE_PREREGISTERED_DEVICE_LOCK, result, bundle);
    }

    public static void onRemoveProvisionedDevice(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onRemoveProvisionedDevice");
        releaseLock(REMOVE_PROVISIONED_DEVICE_LOCK, result, bundle);
    }

    /**
     * Releases REMOVE_USER_LOCK, so codes 134 and 135 end the wait in removeUserInternal.
     */
    public static void onRemoveUser(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onLeaveCMC");
        releaseLock(REMOVE_USER_LOCK, result, bundle);
    }

    public static void onUpdateDeviceInfo(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onUpdateDeviceInfo");
        releaseLock(UPDATE_DEVICE_INFO_LOCK, result, bundle);
    }

    public static void onUpdateLineInfo(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onUpdateLineInfo");
        releaseLock(UPDATE_LINE_INFO_LOCK, result, bundle);
    }

    /**
     * Releases REGISTER_PDP_LOCK, so codes 122 and 123 answer registerPdpInternal rather than
     * getPdpAgreementInternal.
     */
    public static void onUpdatePDPAgreement(boolean result, Bundle bundle) {
        MdecLogger.d(LOG_TAG, "onUpdatePDPAgreement");
        releaseLock(REGISTER_PDP_LOCK, result, bundle);
    }

    public static MdecInterface.Reason registerPdpInternal(Context context) {
        // Request type 11 with no content values.
        beginRequest(REGISTER_PDP_LOCK);
        EntitlementUtils.startEntitlementService(context,
                11,
                null,
                mResultReceiver);
        return waitLock(REGISTER_PDP_LOCK);
    }

    /**
     * Holds the lock for the whole check-and-append, so the open-request count, the queue size and
     * a waiter's isEmpty check are always seen consistently against each other.
     */
    private static void releaseLock(Object lock, boolean isSuccess, Bundle bundle) {
        synchronized (lock) {
            java.util.ArrayDeque<MdecInterface.Reason> results = PENDING_RESULTS.computeIfAbsent(lock, k -> new java.util.ArrayDeque<>());
            Integer pending = PENDING_REQUESTS.get(lock);
            // A result with no request left to take it belongs to a request whose wait has ended.
            if (pending == null || results.size() >= pending) {
                return;
            }
            results.add(assignNotifyReason(isSuccess, bundle));
            // Wakes every thread waiting on this lock. Each re-checks the queue; one takes the
            // reason and the rest go back to waiting for their remaining time.
            lock.notifyAll();
        }
    }

    private static void beginRequest(Object lock) {
        synchronized (lock) {
            // Inserts 1 on first use and otherwise adds 1. waitLock takes it away again however
            // its wait ends.
            PENDING_REQUESTS.merge(lock, 1, Integer::sum);
        }
    }

    public static MdecInterface.Reason removeDeviceInternal(Context context, String lineMdn, String deviceUid) {
        // Request type 3, built from the line MDN and the device uid.
        beginRequest(REMOVE_DEVICE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                3,
                RequestContentValuesGenerator.generateForRemoveDevice(lineMdn, deviceUid),
                mResultReceiver);
        return waitLock(REMOVE_DEVICE_LOCK);
    }

    public static MdecInterface.Reason removeLineInternal(Context context, String lineMdn) {
        // Request type 1, built from the line MDN alone.
        beginRequest(REMOVE_LINE_LOCK);
        EntitlementUtils.startEntitlementService(context,
                1,
                RequestContentValuesGenerator.generateForRemoveLine(lineMdn),
                mResultReceiver);
        return waitLock(REMOVE_LINE_LOCK);
    }

    public static MdecInterface.Reason removePreregisteredDevicesInternal(Context context, String uid) {
        beginRequest(REMOVE_PREREGISTERED_DEVICE_LOCK);
        // Builds its content from the uid alone, like removeProvisionedDevicesInternal. Only
        // request type 14 and the lock differ.
        EntitlementUtils.startEntitlementService(context,
                14,
                RequestContentValuesGenerator.generateForRemoveDeviceWithoutLine(uid),
                mResultReceiver);
        return waitLock(REMOVE_PREREGISTERED_DEVICE_LOCK);
    }

    public static MdecInterface.Reason removePreregisteredDevicesUsingCMCtokenInternal(Context context,
                                                                                String cmcToken,
                                                                                String uid,
                                                                                String newSaId) {
        beginRequest(REMOVE_PREREGISTERED_DEVICE_LOCK);
        // Goes through startEntitlementSimpleService instead of startEntitlementService, with
        // request type 15. It still waits on the preregistered-removal lock, so within this class
        // only codes 128 and 129 end its wait early.
        EntitlementUtils.startEntitlementSimpleService(context,
                15,
                RequestContentValuesGenerator.generateForRemovePreregisteredDeviceUsingCMCTokenInternal(cmcToken, uid, newSaId),
                mResultReceiver);
        return waitLock(REMOVE_PREREGISTERED_DEVICE_LOCK);
    }

    public static MdecInterface.Reason removeProvisionedDevicesInternal(Context context, String uid) {
        beginRequest(REMOVE_PROVISIONED_DEVICE_LOCK);
        // Request type 8. Within this class only codes 116 and 117 release its lock.
        EntitlementUtils.startEntitlementService(context,
                8,
                RequestContentValuesGenerator.generateForRemoveDeviceWithoutLine(uid),
                mResultReceiver);
        return waitLock(REMOVE_PROVISIONED_DEVICE_LOCK);
    }

    public static MdecInterface.Reason removeUserInternal(Context context) {
        // Request type 19 with no content values.
        beginRequest(REMOVE_USER_LOCK);
        EntitlementUtils.startEntitlementService(context,
                19,
                null,
                mResultReceiver);
        return waitLock(REMOVE_USER_LOCK);
    }

    public static MdecInterface.Reason updateDeviceInfoInternal(Context context, UpdateDeviceRequestParameters updateDeviceRequestParameters) {
        beginRequest(UPDATE_DEVICE_INFO_LOCK);
        // Request type 5. Within this class only codes 110 and 111 release its lock.
        EntitlementUtils.startEntitlementService(context,
                5,
                RequestContentValuesGenerator.generateForUpdateDevice(updateDeviceRequestParameters),
                mResultReceiver);
        return waitLock(UPDATE_DEVICE_INFO_LOCK);
    }

    public static MdecInterface.Reason updateLineInfoInternal(Context context, UpdateLineRequestParameters updateLineRequestParameters) {
        beginRequest(UPDATE_LINE_INFO_LOCK);
        // Request type 4. Within this class only codes 108 and 109 release its lock.
        EntitlementUtils.startEntitlementService(context,
                4,
                RequestContentValuesGenerator.generateForUpdateLine(updateLineRequestParameters),
                mResultReceiver);
        return waitLock(UPDATE_LINE_INFO_LOCK);
    }

    /**
     * Relies on beginRequest having run on the same lock, because at the end it reads the
     * open-request count and lowers it as an int. It returns the head of the queue, or
     * REASON_NOTIFY_TIMEOUT if the queue is still empty.
     */
    private static MdecInterface.Reason waitLock(Object lock) {
        synchronized (lock) {
            // A result that arrived before the wait began is already queued.
            java.util.ArrayDeque<MdecInterface.Reason> results = PENDING_RESULTS.computeIfAbsent(lock, k -> new java.util.ArrayDeque<>());
            MdecInterface.Reason reason = MdecInterface.Reason.REASON_NOTIFY_TIMEOUT;
            // The deadline is fixed once from elapsedRealtime, so a wakeup that finds the queue
            // empty (another waiter took the reason, or a spurious wakeup) resumes with only the
            // time left. For example, after waking at 20000 ms the next wait is about 35000 ms.
            long deadline = SystemClock.elapsedRealtime() + MAX_TIME_OUT_VAL_SEC;
            long remaining = MAX_TIME_OUT_VAL_SEC;
            try {
                // The remaining > 0 guard also keeps wait from receiving 0, which would mean no
                // time limit, or a negative value, which wait rejects with an exception.
                while (results.isEmpty() && remaining > 0) {
                    // Waiting releases the monitor, which lets releaseLock enter and queue a
                    // reason.
                    lock.wait(remaining);
                    remaining = deadline - SystemClock.elapsedRealtime();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early. The caller gets a result only if one had
                // already arrived at that moment.
                e.printStackTrace();
            }
            if (!results.isEmpty()) {
                reason = results.poll();
            }
            // Lowered after a result, a timeout or an interrupt alike, which closes this request
            // so that releaseLock stops accepting a reason for it.
            PENDING_REQUESTS.put(lock, PENDING_REQUESTS.get(lock) - 1);
            return reason;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // IntentService calls this on its single worker thread, one intent at a time, so a handler
        // that blocks here delays every later intent. A missing or unmatched api_type gives a
        // NullApi.
        InternalApi internalApi = InternalApiFactory.createApi(intent, getApplicationContext());
        internalApi.execute();
    }

    /**
     * Package-private access to this class's log tag for other classes in the package.
     */
    static String getLogTag() {
        return LOG_TAG;
    }
}
