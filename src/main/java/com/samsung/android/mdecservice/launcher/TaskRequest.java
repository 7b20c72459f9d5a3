/*
 * Turns an action uri plus an optional extras Bundle into a typed task request and reports the
 * task's result through a callback. Builder.build() maps the action string to an Id, or makes a
 * shutdown request that ignores every other setting. The request keeps the Bundle unchanged and
 * reads the reason, result receiver, wearable node id and request id from it on demand.
 * notifyResult forwards those values, with the start id, to the callback.
 */
package com.samsung.android.mdecservice.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.samsung.android.mdecservice.intf.IExecuteResultCallback;

public class TaskRequest {

    /**
     * This is a compile-time constant, so it is already set when the ACTION_ fields below call
     * makeUri. For example, ACTION_ADD_DEVICE becomes this prefix followed by "ACTION_ADD_DEVICE".
     */
    public final static String PREFIX_URI = "com.samsung.android.mdecservice.entitlement.task.";
    public final static String ACTION_GET_SA = makeUri("ACTION_GET_SA");
    // Has its own uri, so build() resolves it to TASK_GET_SA_RENEW.
    public final static String ACTION_GET_SA_RENEW = makeUri("ACTION_GET_SA_RENEW");
    public final static String ACTION_SET_SA_SIGNIN = makeUri("ACTION_SET_SA_SIGNIN");
    public final static String ACTION_SET_SA_SIGNOUT = makeUri("ACTION_SET_SA_SIGNOUT");
    /**
     * The constant name and the uri suffix differ. build() matches on the value, so callers must
     * pass this constant rather than a uri built from the field name.
     */
    public final static String ACTION_GET_LOCAL_ACS_ADDRESS = makeUri("ACTION_GET_USER_LOCAL_ACS_ADDRESS");
    public final static String ACTION_GET_ENTITLEMENT_SERVER_ADDRESS
            = makeUri("ACTION_GET_ENTITLEMENT_SERVER_ADDRESS");
    public final static String ACTION_GET_USER_INFORMATION = makeUri("ACTION_GET_USER_INFORMATION");
    public final static String ACTION_GET_DEVICE_CONFIGURATION = makeUri("ACTION_GET_DEVICE_CONFIGURATION");
    public final static String ACTION_ADD_DEVICE = makeUri("ACTION_ADD_DEVICE");
    public final static String ACTION_REMOVE_DEVICE = makeUri("ACTION_REMOVE_DEVICE");
    public final static String ACTION_UPDATE_DEVICE = makeUri("ACTION_UPDATE_DEVICE");
    public final static String ACTION_UPDATE_WEARABLE_CAPABILITY = makeUri("ACTION_UPDATE_WEARABLE_CAPABILITY");
    public final static String ACTION_GET_WEARABLE_CAPABILITY = makeUri("ACTION_GET_WEARABLE_CAPABILITY");
    public final static String ACTION_UPDATE_REMOTE_CONNECTION = makeUri("ACTION_UPDATE_REMOTE_CONNECTION");
    public final static String ACTION_MY_PACKAGE_REPLACED = makeUri("ACTION_MY_PACKAGE_REPLACED");

    /**
     * May be null. Every getter that reads it then falls back to null, or to 0 for the request id.
     */
    public final Bundle mExtraBundle;
    public final Context mContext;
    public final Id mId;
    /**
     * Always 0 for shutdown requests, which build() creates without consulting the builder's start
     * id.
     */
    public final int mStartId;
    public final IExecuteResultCallback mResultCallback;

    public TaskRequest(
            Context context,
            int startId,
            Id id,
            Bundle extraBundle,
            IExecuteResultCallback resultCallback
    ) {
        mContext = context;
        mStartId = startId;
        mId = id;
        mExtraBundle = extraBundle;
        mResultCallback = resultCallback;
    }

    public static String makeUri(String action) {
        return PREFIX_URI + action;
    }

    public Context getContext() {
        return mContext;
    }

    public Bundle getExtraBundle() {
        return mExtraBundle;
    }

    public Id getId() {
        return mId;
    }

    /**
     * Returns null both when there is no Bundle and when the key is missing.
     */
    public String getReason() {
        if (mExtraBundle != null) {
            return mExtraBundle.getString("extraBundleReason", null);
        }
        return null;
    }

    public IExecuteResultCallback getResultCallback() {
        return mResultCallback;
    }

    /**
     * The same null fallback applies here, so a caller cannot tell a missing Bundle from a missing
     * receiver.
     */
    public ResultReceiver getResultReceiver() {
        if (mExtraBundle != null) {
            return mExtraBundle.getParcelable("extraBundleResultReceiver");
        }
        return null;
    }

    public int getStartId() {
        return mStartId;
    }

    public String getWearableNodeId() {
        if (mExtraBundle != null) {
            return mExtraBundle.getString("extraBundleWearableNodeId", null);
        }
        return null;
    }

    /**
     * Uses 0 as the default both without a Bundle and without the key.
     */
    public int getWearableRequestId() {
        if (mExtraBundle != null) {
            return mExtraBundle.getInt("extraBundleWearableRequestId", 0);
        }
        return 0;
    }

    /**
     * Does nothing when no callback was set, which is always the case for shutdown requests.
     * Otherwise the receiver, node id and request id are pulled from the Bundle at call time.
     */
    public void notifyResult(boolean success, String message) {
        if (mResultCallback != null) {
            mResultCallback.onCompleted(getResultReceiver(), getStartId(), getWearableNodeId(), getWearableRequestId(),
                    success, message);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mId);
        sb.append("(");
        sb.append(getReason());
        sb.append(") startId=");
        sb.append(getStartId());
        if (!TextUtils.isEmpty(getWearableNodeId())) {
            sb.append(" nodeId=");
            sb.append(getWearableNodeId());
        }
        if (getWearableRequestId() != 0) {
            sb.append(" reqId=");
            sb.append(getWearableRequestId());
        }
        sb.append(" hasReceiver=");
        sb.append(getResultReceiver() != null);
        return sb.toString();
    }

    @SuppressWarnings("SpellCheckingInspection")
    public enum Id {
        TASK_SHUTDOWN,
        TASK_GET_FCM_TOKEN,
        TASK_GET_SA,
        TASK_GET_SA_RENEW,
        TASK_SET_SA_SIGNIN,
        TASK_SET_SA_SIGNOUT,
        TASK_GET_USER_LOCAL_ACS_ADDRESS,
        TASK_GET_ENTITLEMENT_SERVER_ADDRESS,
        TASK_GET_USER_INFORMATION,
        TASK_GET_DEVICE_CONFIGURATION,
        TASK_ADD_DEVICE,
        TASK_REMOVE_DEVICE,
        TASK_UPDATE_DEVICE,
        TASK_UPDATE_WEARABLE_CAPABILITY,
        TASK_GET_WEARABLE_CAPABILITY,
        TASK_UPDATE_REMOTE_CONNECTION,
        TASK_MY_PACKAGE_REPLACED
    }

    /**
     * Fields start at their defaults: no action, start id 0, not shutdown, no Bundle and no
     * callback.
     */
    public static final class Builder {
        public final Context mContext;
        public String mAction;
        public int mStartId;
        public boolean mIsShutdown;
        public Bundle mExtraBundle;
        public IExecuteResultCallback mResultCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder action(String action) {
            mAction = action;
            return this;
        }

        public TaskRequest build() {
            // Shutdown takes precedence, so the action, start id, Bundle and callback are all
            // discarded, and no action is needed.
            if (mIsShutdown) {
                return new TaskRequest(mContext, 0, Id.TASK_SHUTDOWN, null, null);
            }
            // Only negative start ids are rejected. A start id of 0, the default when startId() is
            // never called, passes.
            if (mStartId < 0) {
                throw new IllegalArgumentException("startId must be greater than zero");
            }
            final Id id;
            // Calling equals on the constant lets a null action fall through every branch to the
            // exception. For example, a null action yields "unsupported action uri=null".
            if (ACTION_GET_SA.equals(mAction)) {
                id = Id.TASK_GET_SA;
            } else if (ACTION_GET_SA_RENEW.equals(mAction)) {
                id = Id.TASK_GET_SA_RENEW;
            } else if (ACTION_SET_SA_SIGNIN.equals(mAction)) {
                id = Id.TASK_SET_SA_SIGNIN;
            } else if (ACTION_SET_SA_SIGNOUT.equals(mAction)) {
                id = Id.TASK_SET_SA_SIGNOUT;
            } else if (ACTION_GET_LOCAL_ACS_ADDRESS.equals(mAction)) {
                id = Id.TASK_GET_USER_LOCAL_ACS_ADDRESS;
            } else if (ACTION_GET_ENTITLEMENT_SERVER_ADDRESS.equals(mAction)) {
                id = Id.TASK_GET_ENTITLEMENT_SERVER_ADDRESS;
            } else if (ACTION_GET_USER_INFORMATION.equals(mAction)) {
                id = Id.TASK_GET_USER_INFORMATION;
            } else if (ACTION_GET_DEVICE_CONFIGURATION.equals(mAction)) {
                id = Id.TASK_GET_DEVICE_CONFIGURATION;
            } else if (ACTION_ADD_DEVICE.equals(mAction)) {
                id = Id.TASK_ADD_DEVICE;
            } else if (ACTION_REMOVE_DEVICE.equals(mAction)) {
                id = Id.TASK_REMOVE_DEVICE;
            } else if (ACTION_UPDATE_DEVICE.equals(mAction)) {
                id = Id.TASK_UPDATE_DEVICE;
            } else if (ACTION_UPDATE_WEARABLE_CAPABILITY.equals(mAction)) {
                id = Id.TASK_UPDATE_WEARABLE_CAPABILITY;
            } else if (ACTION_GET_WEARABLE_CAPABILITY.equals(mAction)) {
                id = Id.TASK_GET_WEARABLE_CAPABILITY;
            } else if (ACTION_UPDATE_REMOTE_CONNECTION.equals(mAction)) {
                id = Id.TASK_UPDATE_REMOTE_CONNECTION;
            } else if (ACTION_MY_PACKAGE_REPLACED.equals(mAction)) {
                id = Id.TASK_MY_PACKAGE_REPLACED;
            } else {
                throw new IllegalArgumentException("unsupported action uri=" + mAction);
            }
            // The Bundle and callback are passed as given and may be null; the request's getters
            // and notifyResult handle both cases.
            return new TaskRequest(mContext, mStartId, id, mExtraBundle, mResultCallback);
        }

        public Builder extraBundle(Bundle bundle) {
            mExtraBundle = bundle;
            return this;
        }

        public Builder resultCallback(IExecuteResultCallback resultCallback) {
            mResultCallback = resultCallback;
            return this;
        }

        /**
         * This cannot be undone on the same Builder, since no setter clears the flag.
         */
        public Builder shutdown() {
            mIsShutdown = true;
            return this;
        }

        public Builder startId(int startId) {
            mStartId = startId;
            return this;
        }
    }
}
