/*
 * Turns changes in the entitlement database into content-provider change notifications and a few
 * Settings.Global values. The constructor first loads a snapshot of every table into the cached
 * fields, then attaches forever-observers to each DAO's LiveData, and finally watches the
 * "cmc_activation" global setting. Each table observer compares the new value with its cached
 * copy, notifies the matching EntitlementContract URI only when they differ, and then replaces the
 * cache. The activation observer also works out the call-activation and overall activation flags
 * and writes the overall flag to "cmc_activation"; that write is picked up by the settings
 * observer, which refreshes mCmcActivation and notifies its own URI.
 */
package com.samsung.android.mdecservice.provider;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.mdeccommon.constants.FeatureConstant;
import com.samsung.android.mdeccommon.utils.Logger;
import com.samsung.android.mdecservice.provider.entity.CmcActivationEntity;
import com.samsung.android.mdecservice.provider.entity.DefaultAcsEntity;
import com.samsung.android.mdecservice.provider.entity.DeviceEntity;
import com.samsung.android.mdecservice.provider.entity.FcmEntity;
import com.samsung.android.mdecservice.provider.entity.GlobalSettingsEntity;
import com.samsung.android.mdecservice.provider.entity.LineEntity;
import com.samsung.android.mdecservice.provider.entity.MultiServersEntity;
import com.samsung.android.mdecservice.provider.entity.SaEntity;
import com.samsung.android.mdecservice.provider.entity.SingleServersEntity;

import java.util.List;
import java.util.Objects;

public class EntitlementObserver {
    public static final String TAG = "EntitlementObserver";

    /**
     * Its content resolver is used for every notification and every Settings.Global read or write
     * in this class.
     */
    public Context mContext;

    // CmcActivation
    public int mCmcActivation;
    /**
     * Stored as 0 or 1 so it can be compared directly with the values derived in the activation
     * observer; mCmcActivation also mirrors the "cmc_activation" global setting.
     */
    public int mCmcCallActivation;
    public ContentObserver mCmcActivationChangeObserver;
    public CmcActivationEntity mActivation;
    /**
     * Derives two flags from the activation row. Call activation comes straight from the entity;
     * overall activation also depends on wearable capabilities and the remote connection. A null
     * row (no activation data) makes both flags 0.
     */
    public Observer<CmcActivationEntity> mCmcActivationObserver =
            new Observer<CmcActivationEntity>() {
                @Override
                public void onChanged(CmcActivationEntity cmcActivation) {
                    // With neither a cached nor a new row there is nothing to compare, so nothing
                    // is logged or notified.
                    if (null == mActivation && null == cmcActivation) {
                        return;
                    }
                    // Equality uses the entity's own equals, so an emission identical to the
                    // cached snapshot produces no notification and no settings write.
                    if (Objects.equals(mActivation, cmcActivation)) {
                        return;
                    }

                    int isCmcCallActivation = 0;
                    if (null != cmcActivation) {
                        isCmcCallActivation = cmcActivation.isCmcCallActivation() ? 1 : 0;
                    }

                    int isCmcActivation = 0;
                    if (null != cmcActivation) {
                        isCmcActivation = isCmcActivated(cmcActivation, isCmcCallActivation);
                    }

                    // Only a change in the call flag notifies the call-activation URI, so
                    // consumers are not woken when just other fields of the row changed.
                    if (mCmcCallActivation != isCmcCallActivation) {
                        mContext.getContentResolver().notifyChange(
                                EntitlementContract.authorityUriForCmcCallActivation,
                                null
                        );
                    }

                    // Writing the setting fires mCmcActivationChangeObserver, and that observer is
                    // what notifies authorityUriForCmcActivation; this observer never notifies
                    // that URI itself.
                    if (mCmcActivation != isCmcActivation) {
                        Settings.Global.putInt(
                                mContext.getContentResolver(),
                                "cmc_activation",
                                isCmcActivation);
                    }

                    // The caches are replaced only after logging, so the log shows both the
                    // previous and the new values.
                    Logger.i(TAG, "activation: [" + mCmcActivation + "] -> [" + isCmcActivation + "]"
                            + "\nprev = " + mActivation + "\nnew  = " + cmcActivation);

                    mActivation = cmcActivation;
                    mCmcCallActivation = isCmcCallActivation;
                    mCmcActivation = isCmcActivation;
                }
            };

    /**
     * Returns 1 only when all of these hold: call activation is 1, the capability list contains
     * "w_cmc_phone", the device is a Bluetooth model or lists "w_cmc_supports_lte", and the entity
     * is remotely connected. The ternary has lower precedence than &&, so it applies to the whole
     * chain. Example: call flag 1 with capabilities ["w_cmc_phone"] on a non-Bluetooth model
     * returns 0 because "w_cmc_supports_lte" is missing. The capability list must not be null.
     */
    private int isCmcActivated(CmcActivationEntity aEntity, int isCmcCallActivation) {
        List<String> wearableCapabilityList = aEntity.getWearableCapabilityList();
        boolean bCmcCall = isCmcCallActivation == 1
                && wearableCapabilityList.contains("w_cmc_phone");

        // BT-only models don't need the LTE capability
        return bCmcCall
                && (FeatureConstant.BLUETOOTH_MODEL || wearableCapabilityList.contains("w_cmc_supports_lte"))
                && aEntity.isRemotelyConnected() ? 1 : 0;
    }

    // Line
    public LineEntity mLine;
    /**
     * Notifies the Lines table URI whenever the single line row differs from the cached one,
     * including when it appears or disappears.
     */
    public Observer<LineEntity> mLineObserver = new Observer<LineEntity>() {
        @Override
        public void onChanged(LineEntity lineEntity) {
            if (null == mLine && null == lineEntity) {
                return;
            }
            if (Objects.equals(mLine, lineEntity)) {
                return;
            }

            Logger.i(TAG, "line\nprev = " + mLine + "\nnew  = " + lineEntity);

            mContext.getContentResolver().notifyChange(EntitlementContract.Lines.TABLE_URI, null);

            mLine = lineEntity;
        }
    };

    // Device
    public String mOwnDeviceId;
    public DeviceEntity mPdDevice;
    public DeviceEntity mOwnDevice;
    /**
     * Splits the device list into the own device, matched by mOwnDeviceId, and the line-owner
     * device. If several entries match, the last one in the list wins. A null mOwnDeviceId matches
     * no device, because equals(null) is false.
     */
    public Observer<List<DeviceEntity>> mDeviceObserver = new Observer<List<DeviceEntity>>() {
        @Override
        public void onChanged(List<DeviceEntity> deviceEntityList) {
            // Returns only when every cache is already null and the list is null. A null list with
            // non-null caches clears both and sends a notification.
            if (null == mPdDevice && null == mOwnDevice && null == deviceEntityList) {
                return;
            }

            DeviceEntity pdDevice = null;
            DeviceEntity ownDevice = null;

            if (deviceEntityList != null) {
                for (DeviceEntity deviceEntity : deviceEntityList) {
                    if (deviceEntity.getDeviceId().equals(mOwnDeviceId)) {
                        ownDevice = deviceEntity;
                    }
                    if (deviceEntity.getIsLineOwner()) {
                        pdDevice = deviceEntity;
                    }
                }
            }

            boolean bOwnChanged = !java.util.Objects.equals(mOwnDevice, ownDevice);
            boolean bPdChanged = !java.util.Objects.equals(mPdDevice, pdDevice);
            // One notification covers a change to either device. The log names only the parts that
            // actually changed.
            if (bOwnChanged || bPdChanged) {
                mContext.getContentResolver().notifyChange(EntitlementContract.Devices.TABLE_URI, null);
                StringBuilder sb = new StringBuilder();
                if (bOwnChanged) {
                    sb.append("devices\nown device changed\nprev = ").append(mOwnDevice).append("\nnew  = ").append(ownDevice);
                }
                if (bPdChanged) {
                    sb.append("\npd device changed\nprev = ").append(mPdDevice).append("\nnew  = ").append(pdDevice);
                }
                Logger.i(TAG, sb.toString());
            }

            // The caches are replaced on every emission; when nothing changed this simply stores
            // equal values.
            mPdDevice = pdDevice;
            mOwnDevice = ownDevice;
        }
    };

    // SaInfo
    public SaEntity mSa;
    public Observer<SaEntity> mSaObserver =
            new Observer<SaEntity>() {

                @Override
                public void onChanged(SaEntity saEntity) {
                    if (null == mSa && null == saEntity) {
                        return;
                    }
                    if (Objects.equals(mSa, saEntity)) {
                        return;
                    }

                    Logger.s(TAG, "sa\nprev = " + mSa + "\nnew  = " + saEntity);

                    mContext.getContentResolver().notifyChange(EntitlementContract.SaInfo.TABLE_URI,
                            null);

                    mSa = saEntity;
                }
            };

    // MultiServers
    public MultiServersEntity mMulti;
    /**
     * A multi-servers change notifies the Devices table URI rather than a URI of its own, so
     * device consumers re-query when server data changes.
     */
    public Observer<MultiServersEntity> mMultiServersObserver =
            new Observer<MultiServersEntity>() {

                @Override
                public void onChanged(MultiServersEntity multiServersEntity) {
                    if (null == mMulti && null == multiServersEntity) {
                        return;
                    }
                    if (Objects.equals(mMulti, multiServersEntity)) {
                        return;
                    }

                    Logger.s(TAG, "multi" + "\nprev = " + mMulti + "\nnew  = " + multiServersEntity);

                    mContext.getContentResolver().notifyChange(EntitlementContract.Devices.TABLE_URI,
                            null);

                    mMulti = multiServersEntity;
                }
            };

    // Fcm
    public FcmEntity mFcm;
    public Observer<FcmEntity> mFcmObserver = new Observer<FcmEntity>() {

        @Override
        public void onChanged(FcmEntity fcmEntity) {
            if (null == mFcm && null == fcmEntity) {
                return;
            }
            if (Objects.equals(mFcm, fcmEntity)) {
                return;
            }

            Logger.s(TAG, "fcm\nprev = " + mFcm + "\nnew  = " + fcmEntity);

            mContext.getContentResolver().notifyChange(EntitlementContract.Fcms.TABLE_URI, null);

            mFcm = fcmEntity;
        }
    };

    // DefaultAcs
    public DefaultAcsEntity mAcs;
    /**
     * Notifies the DefaultAcs table URI when the single ACS row changes, using the same
     * compare-then-cache pattern as the other tables.
     */
    public Observer<DefaultAcsEntity> mDefaultAcsObserver =
            new Observer<DefaultAcsEntity>() {
                @Override
                public void onChanged(DefaultAcsEntity defaultAcsEntity) {
                    if (null == mAcs && null == defaultAcsEntity) {
                        return;
                    }
                    if (Objects.equals(mAcs, defaultAcsEntity)) {
                        return;
                    }

                    Logger.s(TAG, "acs\nprev = " + mAcs + "\nnew  = " + defaultAcsEntity);

                    mContext.getContentResolver().notifyChange(EntitlementContract.DefaultAcs.TABLE_URI, null);

                    mAcs = defaultAcsEntity;
                }
            };

    // SingleServers
    public SingleServersEntity mSingle;
    /**
     * Notifies the SingleServers table URI when that row changes.
     */
    public Observer<SingleServersEntity> mSingleServersObserver =
            new Observer<SingleServersEntity>() {
                @Override
                public void onChanged(SingleServersEntity singleServersEntity) {
                    if (null == mSingle && null == singleServersEntity) {
                        return;
                    }
                    if (Objects.equals(mSingle, singleServersEntity)) {
                        return;
                    }

                    Logger.i(TAG, "single\nprev = " + mSingle + "\nnew  = " + singleServersEntity);

                    mContext.getContentResolver().notifyChange(EntitlementContract.SingleServers.TABLE_URI,
                            null);

                    mSingle = singleServersEntity;
                }
            };

    // GlobalSettings
    public GlobalSettingsEntity mGlobal;
    /**
     * Unlike the other observers, this one has no equality check and sends no notification. It
     * always refreshes the cache and mOwnDeviceId, which the device observer uses from its next
     * emission on. The device caches are not re-evaluated at this point.
     */
    public Observer<GlobalSettingsEntity> mGlobalSettingsObserver =
            new Observer<GlobalSettingsEntity>() {
                @Override
                public void onChanged(GlobalSettingsEntity globalSettingsEntity) {
                    if (null == mGlobal && null == globalSettingsEntity) {
                        return;
                    }

                    mGlobal = globalSettingsEntity;
                    mOwnDeviceId = null == mGlobal ? null : mGlobal.getDeviceId();

                    String version = null == mGlobal ? null : mGlobal.getVersion();
                    // A version that is non-empty and not "0" marks the device type as "sd".
                    // Example: version "0" or null changes nothing. Nothing here ever resets the
                    // setting back.
                    if (!TextUtils.isEmpty(version) && !"0".equals(version)) {
                        // The setting is read first so that it is written only when it differs,
                        // which avoids needless setting-change notifications.
                        if (!"sd".equals(
                                Settings.Global.getString(mContext.getContentResolver(),
                                        "cmc_device_type"))) {
                            Settings.Global.putString(mContext.getContentResolver(),
                                    "cmc_device_type", "sd");
                        }
                    }
                }
            };

    /**
     * The order of the three calls matters. Caches must be filled before the LiveData observers
     * attach, so the first emissions are compared against current data instead of null and do not
     * trigger spurious notifications.
     */
    public EntitlementObserver(Context context) {
        Logger.entry(TAG);
        mContext = context;

        EntitlementDatabase database = EntitlementDatabaseAccessor.getInstance(context);

        initObserverData(context, database);
        roomObserver(context, database);
        settingsGlobalObserver(context);
    }

    /**
     * mOwnDeviceId is read first because it is needed to look up mOwnDevice. mCmcActivation comes
     * from the global setting, defaulting to 0, while the call flag comes from the database.
     */
    private void initObserverData(Context context, EntitlementDatabase database) {
        mOwnDeviceId = database.globalSettingsDao().getOwnDeviceId();

        mCmcActivation = Settings.Global.getInt(context.getContentResolver(),
                "cmc_activation", 0);
        mCmcCallActivation = database.cmcActivationDao().getCmcCallActivation() ? 1 : 0;
        mLine = database.lineDao().get();
        mPdDevice = database.deviceDao().getPd();
        mOwnDevice = database.deviceDao().get(mOwnDeviceId);
        mSa = database.saDao().get();
        mFcm = database.fcmDao().get();
        mAcs = database.defaultAcsDao().get();
        mSingle = database.singleServersDao().get();
        mMulti = database.multiServersDao().get();
        mGlobal = database.globalSettingsDao().get();
        mActivation = database.cmcActivationDao().get();
    }

    /**
     * Each observer attaches only if its LiveData has no observers yet. If another observer is
     * already attached, this instance's cache for that table never updates.
     */
    private void roomObserver(Context context, EntitlementDatabase database) {
        LiveData<CmcActivationEntity> activationData = database.cmcActivationDao().monitor();
        if (!activationData.hasObservers()) {
            activationData.observeForever(mCmcActivationObserver);
        }

        LiveData<LineEntity> lineData = database.lineDao().monitor();
        if (!lineData.hasObservers()) {
            lineData.observeForever(mLineObserver);
        }

        LiveData<List<DeviceEntity>> deviceListData = database.deviceDao().monitor();
        if (!deviceListData.hasObservers()) {
            deviceListData.observeForever(mDeviceObserver);
        }

        LiveData<SaEntity> saData = database.saDao().monitor();
        if (!saData.hasObservers()) {
            saData.observeForever(mSaObserver);
        }

        LiveData<MultiServersEntity> multiData = database.multiServersDao().monitor();
        if (!multiData.hasObservers()) {
            multiData.observeForever(mMultiServersObserver);
        }

        LiveData<FcmEntity> fcmData = database.fcmDao().monitor();
        if (!fcmData.hasObservers()) {
            fcmData.observeForever(mFcmObserver);
        }

        LiveData<DefaultAcsEntity> acsData = database.defaultAcsDao().monitor();
        if (!acsData.hasObservers()) {
            acsData.observeForever(mDefaultAcsObserver);
        }

        LiveData<SingleServersEntity> singleServersData = database.singleServersDao().monitor();
        if (!singleServersData.hasObservers()) {
            singleServersData.observeForever(mSingleServersObserver);
        }

        LiveData<GlobalSettingsEntity> globalData = database.globalSettingsDao().monitor();
        if (!globalData.hasObservers()) {
            globalData.observeForever(mGlobalSettingsObserver);
        }

        // After registration, the network-mode and same-Wi-Fi URIs are notified once, so listeners
        // re-query at startup.
        context.getContentResolver().notifyChange(
                EntitlementContract.authorityUriForNetworkMode, null
        );
        context.getContentResolver().notifyChange(
                EntitlementContract.authorityUriForSameWifiNetworkStatus, null
        );
    }

    /**
     * The observer's Handler uses the main looper, so onChange runs on the main thread. It is
     * registered with notifyForDescendants set to true on the "cmc_activation" setting URI.
     */
    private void settingsGlobalObserver(final Context context) {
        // observe cmc_activation
        mCmcActivationChangeObserver = new ContentObserver(
                new Handler(context.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                // Re-reads the setting, defaulting to 0, so that changes made outside this class
                // also reach the cache before the activation URI is notified.
                mCmcActivation = Settings.Global.getInt(context.getContentResolver(),
                        "cmc_activation", 0);
                context.getContentResolver().notifyChange(
                        EntitlementContract.authorityUriForCmcActivation, null
                );
            }
        };
        context.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(
                        "cmc_activation"
                ), true, mCmcActivationChangeObserver);
    }
}
