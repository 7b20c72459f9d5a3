/*
 * Answers entitlement queries from other components through ContentProvider.call, reading stored
 * line, device, server and account data from the entitlement database. call checks the authority,
 * splits the method string on "/" into a method name and a classification, and
 * handleClassification routes to one group handler per classification. Each group handler compares
 * the name against EntitlementMethodContract values and runs a getter that reads one row or list
 * through a DAO and packs selected fields into a Bundle. Every reply carries an int "result" of 1
 * for success or 0 for failure; only request-level failures in call also add "error_reason".
 * onCreate must run first, because it assigns mDb, which every getter reads through, and it may
 * rewrite the device type setting; the query, getType, insert, delete and update overrides all
 * throw UnsupportedOperationException.
 */
package com.samsung.android.mdecservice.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.constants.FeatureConstant;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.provider.entity.DeviceEntity;
import com.samsung.android.mdecservice.provider.entity.GlobalSettingsEntity;
import com.samsung.android.mdecservice.provider.entity.LineEntity;
import com.samsung.android.mdecservice.provider.entity.MultiServersEntity;
import com.samsung.android.mdecservice.provider.entity.SaEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EntitlementProvider extends ContentProvider {
    public static final String TAG = EntitlementProvider.class.getSimpleName();

    /**
     * Database handle assigned once in onCreate from EntitlementDatabaseAccessor.getInstance;
     * every getter dereferences it, so a call served before onCreate would fail with a
     * NullPointerException.
     */
    public EntitlementDatabase mDb;

    /**
     * Maps the eight table paths under the provider authority to codes 0 through 7; any other path
     * resolves to UriMatcher.NO_MATCH.
     */
    public static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI("com.samsung.android.mdecservice.entitlement.provider", "lines", 0);
        sUriMatcher.addURI("com.samsung.android.mdecservice.entitlement.provider", "devices", 1);
        sUriMatcher.addURI("com.samsung.android.mdecservice.entitlement.provider", "singleservers", 2);
        sUriMatcher.addURI("com.samsung.android.mdecservice.entitlement.provider", "multiservers", 3);
        sUriMatcher.addURI("com.samsung.android.mdecservice.entitlement.provider", "fcm", 4);
        sUriMatcher.addURI("com.samsung.android.mdecservice.entitlement.provider", "sainfo", 5);
        sUriMatcher.addURI("com.samsung.android.mdecservice.entitlement.provider", "defaultAcs", 6);
        sUriMatcher.addURI("com.samsung.android.mdecservice.entitlement.provider", "globalSettingsData", 7);
    }

    @Override
    public boolean onCreate() {
        // Must come before initSettingsGlobal and before any call handling, since those paths read
        // mDb.
        mDb = EntitlementDatabaseAccessor.getInstance(getContext());
        // The observer is only kept in a local variable; its construction and its toString in the
        // log line are the only uses here.
        EntitlementObserver entitlementObserver = new EntitlementObserver(getContext());
        Logger.d(TAG, mDb.toString() + " " + entitlementObserver.toString());

        initSettingsGlobal(getContext());

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     *  Activation
     *  */

    private Bundle getCmcSupported() {
        // Looks up the device row whose id equals the own device id from global settings; a
        // missing row means the own device is not registered.
        DeviceEntity deviceEntityList = mDb.deviceDao().get(mDb.globalSettingsDao().getOwnDeviceId());
        Bundle bundle = new Bundle();
        // Succeeds even when no row exists: the answer is carried in "cmc_supported", not in
        // "result".
        bundle.putInt("result", 1);
        bundle.putBoolean("cmc_supported", deviceEntityList != null);
        return bundle;
    }

    private Bundle getActivations(Bundle bundle) {
        final DeviceEntity deviceEntity = getDeviceEntity(bundle);
        // A null here covers both a missing extras bundle and a device_id that matches no row, so
        // the caller cannot tell the two apart.
        if (deviceEntity == null) {return getCommonFailResult();}

        Bundle serviceBundle = new Bundle();
        serviceBundle.putInt("result", 1);
        serviceBundle.putInt("activation", deviceEntity.getActivation());
        serviceBundle.putInt("call_activation", deviceEntity.getCallActivation());
        return serviceBundle;
    }

    private Bundle getCallAllowedSdByPd(Bundle bundle) {
        final DeviceEntity deviceEntity = getDeviceEntity(bundle);
        if (deviceEntity == null) {return getCommonFailResult();}

        Bundle serviceBundle = new Bundle();
        serviceBundle.putInt("result", 1);
        // Passes through the entity's int value unchanged under "call_allowed_sd_by_pd", the same
        // key that getDeviceInfo fills.
        serviceBundle.putInt("call_allowed_sd_by_pd", deviceEntity.isSupportCallForking());
        return serviceBundle;
    }

    /**
     *  Device
     *  */

    private Bundle getDeviceIdList() {
        final List<String> idList = mDb.deviceDao().getDeviceIdList();
        // Only a null list fails; an empty list succeeds with an empty "device_id_list".
        if (idList == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
        bundle.putStringArrayList("device_id_list", new ArrayList<>(idList));
        return bundle;
    }

    private Bundle getDeviceName(Bundle bundle) {
        final DeviceEntity deviceEntity = getDeviceEntity(bundle);
        if (deviceEntity == null) {return getCommonFailResult();}

        Bundle serviceBundle = new Bundle();
        serviceBundle.putInt("result", 1);
        serviceBundle.putString("device_name", deviceEntity.getDeviceName());
        return serviceBundle;
    }

    private Bundle getDeviceCategory(Bundle bundle) {
        final DeviceEntity deviceEntity = getDeviceEntity(bundle);
        if (deviceEntity == null) {return getCommonFailResult();}

        Bundle serviceBundle = new Bundle();
        serviceBundle.putInt("result", 1);
        serviceBundle.putString("device_category", deviceEntity.getDeviceType());
        return serviceBundle;
    }

    private Bundle getDeviceType(Bundle bundle) {
        final DeviceEntity deviceEntity = getDeviceEntity(bundle);
        if (deviceEntity == null) {return getCommonFailResult();}

        Bundle serviceBundle = new Bundle();
        serviceBundle.putInt("result", 1);
        // Delegates to the DeviceEntity overload, which may replace the pd/sd value with the
        // system setting when the device is this one.
        serviceBundle.putString("device_type", getDeviceType(deviceEntity));
        return serviceBundle;
    }

    private Bundle getDeviceInfo(Bundle bundle) {
        final DeviceEntity deviceEntity = getDeviceEntity(bundle);
        if (deviceEntity == null) {return getCommonFailResult();}

        Bundle serviceBundle = new Bundle();
        // Plain lexicographic String comparison, not numeric: a version of "1.5" sorts before "2"
        // and fails, while "2" and "2.1" are not less than "2" and pass.
        if ("2".compareTo(deviceEntity.getCmcVersion()) > 0) {
            return getCommonFailResult();
        }

        serviceBundle.putInt("result", 1);
        serviceBundle.putString("device_name", deviceEntity.getDeviceName());
        serviceBundle.putString("device_category", deviceEntity.getDeviceType());
        serviceBundle.putString("device_type", getDeviceType(deviceEntity));
        serviceBundle.putInt("call_allowed_sd_by_pd", deviceEntity.isSupportCallForking());
        // Unlike getActivations, activation here comes from the Settings.Global value
        // "cmc_activation" (0 when unset), not from the device row, while call_activation still
        // comes from the row.
        serviceBundle.putInt("activation",
                Settings.Global.getInt(getContext().getContentResolver(), "cmc_activation", 0));
        serviceBundle.putInt("call_activation", deviceEntity.getCallActivation());
        // Both flags copied from static EntitlementContract fields rather than from the device
        // row.
        serviceBundle.putBoolean("emergency_supported", EntitlementContract.isEmergencyCallSupported);
        return serviceBundle;
    }

    private String getDeviceType(DeviceEntity deviceEntity) {
        // Line owner devices report "pd", all others "sd".
        String deviceType = deviceEntity.getIsLineOwner() ? "pd" : "sd";
        // The id comparison ignores case; when the entity is this device, the Settings.Global
        // "cmc_device_type" value wins even over the row, and it is null if that setting was never
        // written.
        if (deviceEntity.getDeviceId().equalsIgnoreCase(mDb.globalSettingsDao().getOwnDeviceId())) {
            deviceType = Settings.Global.getString(getContext().getContentResolver(),
                    "cmc_device_type");
        }

        return deviceType;
    }

    private Bundle getPdDeviceName() {
        final List<DeviceEntity> deviceEntityList = mDb.deviceDao().getList();
        if (deviceEntityList == null) {return getCommonFailResult();}

        // Stays empty when no device owns the line, and the reply still reports result 1.
        String pdDeviceName = "";
        Bundle serviceBundle = new Bundle();
        for (DeviceEntity deviceEntity : deviceEntityList) {
            // Takes the first line owner in list order; later line owners are ignored.
            if (deviceEntity.getIsLineOwner()) {
                pdDeviceName = deviceEntity.getDeviceName();
                break;
            }
        }

        serviceBundle.putInt("result", 1);
        serviceBundle.putString("pd_device_name", pdDeviceName);
        return serviceBundle;
    }

    private DeviceEntity getDeviceEntity(Bundle bundle) {
        if (bundle == null) {return null;}
        // A bundle without "device_id" looks up the empty string instead of passing null to the
        // DAO.
        return mDb.deviceDao().get(bundle.getString("device_id", ""));
    }

    /**
     *  OwnDevice
     *  */

    private Bundle getOwnDeviceId() {
        final GlobalSettingsEntity globalSettings = mDb.globalSettingsDao().get();
        if (globalSettings == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putString("own_device_id", globalSettings.getDeviceId());
        return bundle;
    }

    private Bundle getOwnNetworkMode() {
        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        // Always reports network mode 0 without reading the database.
        bundle.putInt("network_mode", 0);
        return bundle;
    }

    private Bundle getOwnServiceVersion() {
        final GlobalSettingsEntity globalSettings = mDb.globalSettingsDao().get();
        if (globalSettings == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putString("own_service_version", globalSettings.getVersion());
        return bundle;
    }

    private Bundle isSameWifiNetworkStatus() {
        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        // Comes from a static EntitlementContract field; no database read is involved, so this
        // never fails.
        bundle.putBoolean("is_same_wifi_network_supported", EntitlementContract.isSameWifiNetworkOnly);
        return bundle;
    }

    /**
     *  Line
     *  */

    private Bundle getLineInfo() {
        // The line table is read as a single row; each line getter re-reads it rather than caching
        // it.
        final LineEntity lineEntity = mDb.lineDao().get();
        if (lineEntity == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putString("line_id", lineEntity.getLineId());
        bundle.putString("msisdn", lineEntity.getMsisdn());
        bundle.putString("impu", lineEntity.getImpu());
        bundle.putInt("active_sim_slot", lineEntity.getLineActiveSimSlot());
        return bundle;
    }

    private Bundle getLineId() {
        final LineEntity lineEntity = mDb.lineDao().get();
        if (lineEntity == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putString("line_id", lineEntity.getLineId());
        return bundle;
    }

    private Bundle getLineImpu() {
        final LineEntity lineEntity = mDb.lineDao().get();
        if (lineEntity == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putString("impu", lineEntity.getImpu());
        return bundle;
    }

    private Bundle getLineMsisdn() {
        final LineEntity lineEntity = mDb.lineDao().get();
        if (lineEntity == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putString("msisdn", lineEntity.getMsisdn());
        return bundle;
    }

    private Bundle getPcscfAddrList() {
        final MultiServersEntity multiServersEntity = mDb.multiServersDao().get();
        if (multiServersEntity == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        // The P-CSCF list comes from the multi-server row, not from the line row, even though it
        // is routed under the Line classification.
        bundle.putStringArrayList("pcscf_addr_list", multiServersEntity.getPcscfList());
        return bundle;
    }

    private Bundle getLineActiveSimSlot() {
        final LineEntity lineEntity = mDb.lineDao().get();
        if (lineEntity == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putInt("active_sim_slot", lineEntity.getLineActiveSimSlot());
        return bundle;
    }

    /**
     *  Samsung Account
     *  */

    private Bundle getSamsungAccountInfo() {
        final SaEntity saEntity = mDb.saDao().get();
        if (saEntity == null) {return getCommonFailResult();}

        Bundle bundle = new Bundle();
        bundle.putInt("result", 1);
        bundle.putString("samsung_user_id", saEntity.getUserId());
        // The access token is returned in clear form to any caller that reaches this method.
        bundle.putString("access_token", saEntity.getAccessToken());
        return bundle;
    }

    /**
     *  Common
     *  */

    private Bundle getCommonFailResult() {
        // Base failure reply holding only result 0; the getters return it when a lookup yields
        // null.
        Bundle bundle = new Bundle();
        bundle.putInt("result", 0);
        return bundle;
    }

    private Bundle getFailResult(String failCase) {
        Bundle bundle = getCommonFailResult();
        // An empty or null reason leaves "error_reason" out, so the reply matches
        // getCommonFailResult.
        if (!TextUtils.isEmpty(failCase)) {
            bundle.putString("error_reason", failCase);
        }
        return bundle;
    }

    /**
     *  Call method
     *  */

    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        // The authority comparison is exact and case-sensitive against the single authority
        // registered above.
        if (!authority.equals("com.samsung.android.mdecservice.entitlement.provider")) {
            Logger.e(TAG, "wrong authority");
            return getFailResult("wrong_authority");
        }

        if (TextUtils.isEmpty(method)) {
            Logger.e(TAG, "empty method");
            return getFailResult("invalid_request");
        }

        // The method string must hold at least three "/"-separated parts; for "x/getLineId/Line"
        // index 1 is the method "getLineId" and index 2 the classification "Line", and any parts
        // after index 2 are ignored.
        ArrayList<String> tokenList = new ArrayList<>(Arrays.asList(method.split("/")));
        try {
            Logger.d(TAG, tokenList.toString());
            // With fewer than three parts, get throws IndexOutOfBoundsException, which the catch
            // below turns into "invalid_request"; with a leading slash, as in "/getLineId/Line",
            // index 0 is the empty string and indexes 1 and 2 still hold the method and
            // classification.
            if (TextUtils.isEmpty(tokenList.get(1)) || TextUtils.isEmpty(tokenList.get(2))) {
                return getFailResult("invalid_request");
            }

            // Arguments are swapped relative to their order in the method string: classification
            // first, then method.
            return handleClassification(tokenList.get(2), tokenList.get(1), extras);
        } catch (Exception e) {
            Logger.e(TAG, "wrong method, need classification and method");
            return getFailResult("invalid_request");
        }
    }

    private Bundle handleClassification(String classification, String method, Bundle bundle) {
        Bundle serviceBundle = new Bundle();
        // Matching is exact and case-sensitive; an unknown classification returns result 0 with no
        // "error_reason", unlike the failures produced in call.
        switch (classification) {
            case "Activation":
                serviceBundle = handleActivationMethod(method, bundle);
                break;
            case "OwnDevice":
                // OwnDevice, Line and Sa handlers take no extras; only Activation and Device
                // methods need a "device_id" from the bundle.
                serviceBundle = handleOwnDeviceMethod(method);
                break;
            case "Device":
                serviceBundle = handleDeviceMethod(method, bundle);
                break;
            case "Line":
                serviceBundle = handleLineMethod(method);
                break;
            case "Sa":
                serviceBundle = handleSaMethod(method);
                break;
            default:
                serviceBundle.putInt("result", 0);
                break;
        }

        return serviceBundle;
    }

    private Bundle handleActivationMethod(String method, Bundle bundle) {
        Bundle serviceBundle = new Bundle();
        // Each group handler compares the requested name against the contract's getMethod()
        // values; an unmatched name leaves a fresh bundle holding only result 0.
        if (EntitlementMethodContract.Activation.METHOD_GET_CMC_SUPPORTED.getMethod().equals(method)) {
            serviceBundle = getCmcSupported();
        } else if (EntitlementMethodContract.Activation.METHOD_GET_ACTIVATIONS.getMethod().equals(method)) {
            serviceBundle = getActivations(bundle);
        } else {
            serviceBundle.putInt("result", 0);
        }

        return serviceBundle;
    }

    private Bundle handleDeviceMethod(String method, Bundle bundle) {
        Bundle serviceBundle = new Bundle();
        if (EntitlementMethodContract.Device.METHOD_GET_DEVICE_ID_LIST.getMethod().equals(method)) {
            serviceBundle = getDeviceIdList();
        } else if (EntitlementMethodContract.Device.METHOD_GET_DEVICE_NAME.getMethod().equals(method)) {
            serviceBundle = getDeviceName(bundle);
        } else if (EntitlementMethodContract.Device.METHOD_GET_DEVICE_CATEGORY.getMethod().equals(method)) {
            serviceBundle = getDeviceCategory(bundle);
        } else if (EntitlementMethodContract.Device.METHOD_GET_DEVICE_TYPE.getMethod().equals(method)) {
            // Resolves to the Bundle overload of getDeviceType, which then calls the DeviceEntity
            // overload.
            serviceBundle = getDeviceType(bundle);
        } else if (EntitlementMethodContract.Device.METHOD_GET_DEVICE_INFO.getMethod().equals(method)) {
            serviceBundle = getDeviceInfo(bundle);
        } else if (EntitlementMethodContract.Device.METHOD_GET_PD_DEVICE_NAME.getMethod().equals(method)) {
            serviceBundle = getPdDeviceName();
        } else if (EntitlementMethodContract.Device.METHOD_GET_CALL_ALLOWED_SD_BY_PD.getMethod().equals(method)) {
            serviceBundle = getCallAllowedSdByPd(bundle);
        } else {
            serviceBundle.putInt("result", 0);
        }

        return serviceBundle;
    }

    private Bundle handleOwnDeviceMethod(String method) {
        Bundle serviceBundle = new Bundle();
        if (EntitlementMethodContract.OwnDevice.METHOD_GET_OWN_DEVICE_ID.getMethod().equals(method)) {
            serviceBundle = getOwnDeviceId();
        } else if (EntitlementMethodContract.OwnDevice.METHOD_GET_OWN_NETWORK_MODE.getMethod().equals(method)) {
            serviceBundle = getOwnNetworkMode();
        } else if (EntitlementMethodContract.OwnDevice.METHOD_GET_OWN_SERVICE_VERSION.getMethod().equals(method)) {
            serviceBundle = getOwnServiceVersion();
        } else if (EntitlementMethodContract.OwnDevice.METHOD_IS_SAME_WIFI_NETWORK_STATUS.getMethod().equals(method)) {
            serviceBundle = isSameWifiNetworkStatus();
        } else {
            serviceBundle.putInt("result", 0);
        }

        return serviceBundle;
    }

    private Bundle handleLineMethod(String method) {
        Bundle serviceBundle = new Bundle();
        if (EntitlementMethodContract.Line.METHOD_GET_LINE_INFO.getMethod().equals(method)) {
            serviceBundle = getLineInfo();
        } else if (EntitlementMethodContract.Line.METHOD_GET_LINE_ID.getMethod().equals(method)) {
            serviceBundle = getLineId();
        } else if (EntitlementMethodContract.Line.METHOD_GET_LINE_IMPU.getMethod().equals(method)) {
            serviceBundle = getLineImpu();
        } else if (EntitlementMethodContract.Line.METHOD_GET_LINE_MSISDN.getMethod().equals(method)) {
            serviceBundle = getLineMsisdn();
        } else if (EntitlementMethodContract.Line.METHOD_GET_LINE_PCSCF_ADDR_LIST.getMethod().equals(method)) {
            serviceBundle = getPcscfAddrList();
        } else if (EntitlementMethodContract.Line.METHOD_GET_LINE_ACTIVE_SIM_SLOT.getMethod().equals(method)) {
            serviceBundle = getLineActiveSimSlot();
        } else {
            serviceBundle.putInt("result", 0);
        }

        return serviceBundle;
    }

    private Bundle handleSaMethod(String method) {
        Bundle serviceBundle = new Bundle();
        if (EntitlementMethodContract.Sa.METHOD_GET_SA_INFO.getMethod().equals(method)) {
            serviceBundle = getSamsungAccountInfo();
        } else {
            serviceBundle.putInt("result", 0);
        }

        return serviceBundle;
    }


    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /*
     *   init set settting.global
     */
    private void initSettingsGlobal(Context context) {
        // Logs the static EntitlementContract values csc and oneUiVer for diagnosis only; they do
        // not affect what follows.
        Logger.i(TAG, "csc : " + EntitlementContract.csc + ", oneUiVer : " + EntitlementContract.oneUiVer);

        //for blutooth cmc
        if (FeatureConstant.BLUETOOTH_MODEL) {
            // On Bluetooth models the own device is always marked "sd"; the write happens only
            // when the stored value differs, including when it is unset, and getDeviceType later
            // returns this value for the own device.
            if (!"sd".equals(Settings.Global.getString(context.getContentResolver(), "cmc_device_type"))) {
                Settings.Global.putString(context.getContentResolver(), "cmc_device_type", "sd");
            }
        }

    }
}
