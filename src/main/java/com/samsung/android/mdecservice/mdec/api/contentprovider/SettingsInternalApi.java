/*
 * Serves versioned requests through call() and sends change notifications under its own content
 * URI. call() splits a method string of the form "version/name" and, when the version is "v1",
 * passes the name, the caller's extras and a shared SettingsInternalCmcDataProcess to
 * SdkApiFactory; a null result is replaced by a fail Bundle. onCreate builds that data process and
 * then, on a background thread, registers observers on Settings.Global keys and entitlement
 * tables. Setting observers only re-notify a matching provider sub-URI, while table observers
 * refresh cached data and notify only when the refresh reports a change. The row-based operations
 * query, insert, update, delete and getType all throw.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApiFactory;

public class SettingsInternalApi extends ContentProvider {

    public static final String LOG_TAG = SettingsInternalApi.class.getSimpleName();

    /**
     * Application context assigned in onCreate. notifyChange and every API object built in
     * methodMatchInterface depend on it.
     */
    private Context mContext;

    /**
     * Stays null if onCreate returns early, so each method that uses it checks it first and either
     * returns a fail Bundle or skips the refresh.
     */
    private SettingsInternalCmcDataProcess mInternalDataProcess = null;

    /**
     * Every observer posts to a main-looper Handler, so its onChange runs on the main thread. The
     * five Settings.Global observers override onChange(boolean) and only forward a notification to
     * CONTENT_URI/segment, so listeners of this provider re-read the value themselves.
     */
    private ContentObserver mCmcActivationChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCmcActivationChangeObserver : selfChange = " + selfChange);
            notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_CMC_ACTIVATION));
        }
    };

    private ContentObserver mCmcMessageActivationChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCmcMessageActivationChangeObserver : selfChange = " + selfChange);
            notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_CMC_MESSAGE_ACTIVATION));
        }
    };

    private ContentObserver mCmcCallActivationChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCmcCallActivationChangeObserver : selfChange = " + selfChange);
            notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_CMC_CALL_ACTIVATION));
        }
    };

    /**
     * Registered on the "cmc_network_type" setting, but it notifies the "network_mode" segment, so
     * the setting key and the notified path differ here.
     */
    private ContentObserver mNetworkModeChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mNetworkModeChangeObserver : selfChange = " + selfChange);
            notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_NETWORK_MODE));
        }
    };

    /**
     * The table observers override onChange(boolean, Uri). The Lines, Devices, ProvisionedDevices
     * and MultiServers observers all run the same refreshDataInfo, so a change in any of those
     * tables recomputes both the line info and the device info.
     */
    private ContentObserver mLinesObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean param, Uri uri) {
            MdecLogger.d(LOG_TAG, "onChange : Lines");
            refreshDataInfo(SettingsInternalApi.this);
        }
    };

    private ContentObserver mDevicesObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean param, Uri uri) {
            MdecLogger.d(LOG_TAG, "onChange : Devices");
            refreshDataInfo(SettingsInternalApi.this);
        }
    };

    private ContentObserver mProvisionedDevicesObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean param, Uri uri) {
            MdecLogger.d(LOG_TAG, "onChange : mProvisionedDevicesObserver");
            refreshDataInfo(SettingsInternalApi.this);
        }
    };

    private ContentObserver mMultiServersObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean param, Uri uri) {
            MdecLogger.d(LOG_TAG, "onChange : MultiServers");
            refreshDataInfo(SettingsInternalApi.this);
        }
    };

    private ContentObserver mSaInfoObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean param, Uri uri) {
            MdecLogger.d(LOG_TAG, "onChange : SaInfo");
            refreshSaInfo(SettingsInternalApi.this);
        }
    };

    /**
     * Global settings changes refresh the cache but produce no notification, because
     * updateGlobalDataInfo ignores the update result.
     */
    private ContentObserver mGlobalDataInfoObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean param, Uri uri) {
            MdecLogger.d(LOG_TAG, "onChange : GlobalDataInfo");
            refreshGlobalDataInfo(SettingsInternalApi.this);
        }
    };

    /**
     * Registered on "cmc_same_wifi_network_status" and notifies the "same_wifi_network_status"
     * segment.
     */
    private ContentObserver mSameWifiNetworkStatusChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mSameWifiNetworkStatusChangeObserver : selfChange = " + selfChange);
            notifyChange(Uri.parse(
                SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_SAME_WIFI_NETWORK_STATUS));
        }
    };

    /**
     * Used for failures found after the method string has been parsed. Result is RESULT_FAIL (0)
     * with error_reason "invalid_request"; the early failures in call() set only the result key.
     */
    private Bundle getFailResult() {
        Bundle retBundle = new Bundle();
        retBundle.putInt(SettingsInternalApiConstants.RESULT, SettingsInternalApiConstants.RESULT_FAIL);
        retBundle.putString(SettingsInternalApiConstants.ERROR_REASON, SettingsInternalApiConstants.INVALID_REQUEST);
        return retBundle;
    }

    /**
     * splitMethod always has exactly two entries, because call() rejects any other length. For
     * "v1/get_line_id", "v1" selects the version and "get_line_id" goes to SdkApiFactory. The
     * version match ignores case, so "V1/get_line_id" is accepted.
     */
    private Bundle methodMatchInterface(String[] splitMethod, Bundle extras) {
        if (null == mInternalDataProcess) {
            MdecLogger.e(LOG_TAG, "mInternalDataProcess is null");
            return getFailResult();
        }

        if (SettingsInternalApiConstants.METHOD_VER_V1.equalsIgnoreCase(splitMethod[0])) {
            Bundle apiResult = SdkApiFactory.createApi(splitMethod[1], mContext, extras, mInternalDataProcess).executeV1Api();
            return (apiResult == null) ? getFailResult() : apiResult;
        }

        MdecLogger.e(LOG_TAG, "method version is invalid");
        return getFailResult();
    }

    /**
     * The dual-SIM flag and the selected SIMs are pushed to ServiceConfigHelper before the null
     * check, so they update even when the data process is missing. Lines and devices are then
     * refreshed independently, and each URI is notified only if its own update returned true.
     */
    private void updateDataInfo() {
        ServiceConfigHelper.updateIsDualSimFeatureSupportedOnPd(mContext, EntitlementProviderDao.isDualSimFeatureSupportedOnPd(mContext));
        ServiceConfigHelper.updateSelectedSimsOnPd(mContext);

        if (null == mInternalDataProcess) {
            MdecLogger.e(LOG_TAG, "mInternalDataProcess is null");
            return;
        }

        if (mInternalDataProcess.updateLocalLineInfo()) {
            notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_LINES));
        }

        if (mInternalDataProcess.updateLocalDevicesInfo()) {
            notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_DEVICES));
        }
    }

    /**
     * The boolean-free call here means listeners get no notification for global data changes.
     */
    private void updateGlobalDataInfo() {
        if (null == mInternalDataProcess) {
            MdecLogger.e(LOG_TAG, "mInternalDataProcess is null");
            return;
        }

        mInternalDataProcess.updateLocalGlobalDataInfo();
    }

    /**
     * Notifies the "sainfo" segment only when updateLocalSaInfo reports a change.
     */
    private void updateSaInfo() {
        if (null == mInternalDataProcess) {
            MdecLogger.e(LOG_TAG, "mInternalDataProcess is null");
            return;
        }

        if (mInternalDataProcess.updateLocalSaInfo()) {
            notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_SAINFO));
        }
    }

    /**
     * arg is ignored. A null or empty method returns a result-only fail Bundle. split("/") drops
     * trailing empty strings, so "v1/" becomes ["v1"] and fails the length check, as does
     * "v1/a/b". "/x" gives ["", "x"] and passes, but then fails the version match with an error
     * reason.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        MdecLogger.d(LOG_TAG, "method(" + method + "), extras(" + extras + ")");
        Bundle retBundle = new Bundle();
        if (TextUtils.isEmpty(method)) {
            retBundle.putInt(SettingsInternalApiConstants.RESULT, SettingsInternalApiConstants.RESULT_FAIL);
            return retBundle;
        }

        String[] splitMethod = method.split("/");
        if (splitMethod == null || splitMethod.length != 2) {
            MdecLogger.e(LOG_TAG, "method is invalid");
            retBundle.putInt(SettingsInternalApiConstants.RESULT, SettingsInternalApiConstants.RESULT_FAIL);
            return retBundle;
        }

        return methodMatchInterface(splitMethod, extras);
    }

    /**
     * Passing a null observer to ContentResolver.notifyChange notifies every observer registered
     * on the URI. This requires mContext, which onCreate sets.
     */
    public void notifyChange(Uri notifyUri) {
        MdecLogger.d(LOG_TAG, "notifyChange : " + notifyUri.toString());
        mContext.getContentResolver().notifyChange(notifyUri, null);
    }

    /**
     * The provider exposes no rows; clients must use call(), and each row operation throws
     * UnsupportedOperationException.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns false only when no application context is available. The data process is created
     * synchronously, so call() works as soon as this returns true. Observer registration runs on a
     * new thread that onCreate does not wait for, so changes made before registration finishes are
     * not observed.
     */
    @Override
    public boolean onCreate() {
        MdecLogger.d(LOG_TAG, "onCreate");
        mContext = getContext().getApplicationContext();
        if(mContext == null) {
            MdecLogger.e(LOG_TAG, "mContext is null");
            return false;
        }
        mInternalDataProcess = new SettingsInternalCmcDataProcess(mContext);
        new Thread(() -> {
            try {
                // Settings URIs are registered with notifyForDescendants true.
                mContext.getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("cmc_activation"),
                        true, mCmcActivationChangeObserver);

                mContext.getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("cmc_message_activation"),
                        true, mCmcMessageActivationChangeObserver);

                mContext.getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("cmc_call_activation"),
                        true, mCmcCallActivationChangeObserver);

                mContext.getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("cmc_network_type"),
                        true, mNetworkModeChangeObserver);

                mContext.getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("cmc_same_wifi_network_status"),
                        true, mSameWifiNetworkStatusChangeObserver);

                /*
                 * Set Observers for Db Changes
                 */
                mContext.getContentResolver().registerContentObserver(EntitlementContract.Lines.TABLE_URI, false, mLinesObserver);
                // Table URIs are registered with notifyForDescendants false, so only notifications
                // on the exact table URI reach these observers.
                mContext.getContentResolver().registerContentObserver(EntitlementContract.Devices.TABLE_URI, false, mDevicesObserver);
                mContext.getContentResolver().registerContentObserver(EntitlementContract.ProvisionedDevices.TABLE_URI, false, mProvisionedDevicesObserver);
                mContext.getContentResolver().registerContentObserver(EntitlementContract.MultiServers.TABLE_URI, false, mMultiServersObserver);
                mContext.getContentResolver().registerContentObserver(
                        EntitlementContract.SaInfo.TABLE_URI, false, mSaInfoObserver);

                mContext.getContentResolver().registerContentObserver(
                        EntitlementContract.GlobalSettingsData.TABLE_URI, false, mGlobalDataInfoObserver);

                // Once the observers are in place, lines, devices and sainfo are notified once so
                // existing listeners re-read data that may have changed before registration.
                notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_LINES));
                notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_DEVICES));
                notifyChange(Uri.parse(SettingsInternalApiConstants.CONTENT_URI + "/" + SettingsInternalApiConstants.RESPONSE_SAINFO));

            } catch (Exception e) {
                // An exception here stops the remaining registrations and the initial
                // notifications; it is only printed, and the provider stays created.
                e.printStackTrace();
            }
        }).start();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Static helpers that take the instance explicitly. The anonymous observers call them with
     * SettingsInternalApi.this so they can reach the private update methods.
     */
    static void refreshDataInfo(SettingsInternalApi thisObject) {
        thisObject.updateDataInfo();
    }

    static void refreshGlobalDataInfo(SettingsInternalApi thisObject) {
        thisObject.updateGlobalDataInfo();
    }

    static void refreshSaInfo(SettingsInternalApi thisObject) {
        thisObject.updateSaInfo();
    }
}
