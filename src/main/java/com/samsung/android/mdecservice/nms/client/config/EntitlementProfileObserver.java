/*
 * Forwards CMC setting change notifications to EntitlementProfileManager. Each of the seven
 * listener objects logs the event and calls one manager callback. Message and call activation
 * share onCmcServiceActivationChanged, and line and device changes share onCmcLineOrDeviceChanged,
 * so the manager cannot tell which of each pair fired. initCmcSettingListeners registers all seven
 * with CmcSettingAdapter and deInitCmcSettingListeners unregisters them. Both pass the same final
 * instances, so unregister receives exactly the objects that register was given.
 */
package com.samsung.android.mdecservice.nms.client.config;

import com.samsung.android.cmcsetting.listeners.CmcActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcCallActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcDeviceInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcLineInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcMessageActivationInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcNetworkModeInfoChangedListener;
import com.samsung.android.cmcsetting.listeners.CmcWatchActivationInfoChangedListener;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

public class EntitlementProfileObserver {
    private final String LOG_TAG = EntitlementProfileObserver.class.getSimpleName();

    /**
     * Every listener dereferences this field when a callback arrives, so it must be set before
     * initCmcSettingListeners runs; the constructor assigns it and init can only be called
     * afterwards.
     */
    private final EntitlementProfileManager mEntitlementProfileMan;
    /**
     * Overall CMC activation has its own manager callback, separate from the watch, message and
     * call activation callbacks below.
     */
    private final CmcActivationInfoChangedListener mCmcActivationInfoChangedListener =
            new CmcActivationInfoChangedListener() {
                @Override
                public void onChangedCmcActivation() {
                    NMSLog.d(LOG_TAG, "onChangedCmcActivation:");
                    mEntitlementProfileMan.onCmcActivationChanged();
                }
            };
    private final CmcWatchActivationInfoChangedListener mCmcWatchActivationInfoChangedListener =
            new CmcWatchActivationInfoChangedListener() {
                @Override
                public void onChangedWatchActivation() {
                    NMSLog.d(LOG_TAG, "onChangedWatchActivation:");
                    mEntitlementProfileMan.onCmcWatchActivationChanged();
                }
            };
    private final CmcMessageActivationInfoChangedListener mCmcMessageActivationInfoChangedListener =
            new CmcMessageActivationInfoChangedListener() {
                @Override
                public void onChangedCmcMessageActivation() {
                    NMSLog.d(LOG_TAG, "onChangedCmcMessageActivation:");
                    // Message activation and call activation (below) reach the same manager
                    // method, so either change triggers the same re-evaluation.
                    mEntitlementProfileMan.onCmcServiceActivationChanged();
                }
            };
    private final CmcCallActivationInfoChangedListener mCmcCallActivationInfoChangedListener =
            new CmcCallActivationInfoChangedListener() {
                @Override
                public void onChangedCmcCallActivation() {
                    NMSLog.d(LOG_TAG, "onChangedCmcCallActivation:");
                    mEntitlementProfileMan.onCmcServiceActivationChanged();
                }
            };
    private final CmcNetworkModeInfoChangedListener mCmcNetworkModeInfoChangedListener =
            new CmcNetworkModeInfoChangedListener() {
                @Override
                public void onChangedNetworkMode() {
                    NMSLog.d(LOG_TAG, "onChangedNetworkMode:");
                    mEntitlementProfileMan.onCmcNetworkModeChanged();
                }
            };
    /**
     * Device info and line info (below) both route to onCmcLineOrDeviceChanged; a change to either
     * is handled identically.
     */
    private final CmcDeviceInfoChangedListener mCmcDeviceInfoChangedListener =
            new CmcDeviceInfoChangedListener() {
                @Override
                public void onChangedDeviceInfo() {
                    NMSLog.d(LOG_TAG, "onChangedDeviceInfo");
                    mEntitlementProfileMan.onCmcLineOrDeviceChanged();
                }
            };

    private final CmcLineInfoChangedListener mCmcLineInfoChangedListener =
            new CmcLineInfoChangedListener() {
                @Override
                public void onChangedLineInfo() {
                    NMSLog.d(LOG_TAG, "onChangedLineInfo:");
                    mEntitlementProfileMan.onCmcLineOrDeviceChanged();
                }
            };

    /**
     * Only stores the manager; no listener is registered until initCmcSettingListeners is called.
     */
    public EntitlementProfileObserver(EntitlementProfileManager entitlementProfileMan) {
        mEntitlementProfileMan = entitlementProfileMan;
    }

    /**
     * Removes the seven listeners registered in initCmcSettingListeners, using the same field
     * instances, so no manager callback fires after this returns from the adapter.
     */
    public void deInitCmcSettingListeners() {
        CmcSettingAdapter.unregisterListener(mCmcActivationInfoChangedListener);
        CmcSettingAdapter.unregisterListener(mCmcWatchActivationInfoChangedListener);
        CmcSettingAdapter.unregisterListener(mCmcMessageActivationInfoChangedListener);
        CmcSettingAdapter.unregisterListener(mCmcCallActivationInfoChangedListener);
        CmcSettingAdapter.unregisterListener(mCmcNetworkModeInfoChangedListener);
        CmcSettingAdapter.unregisterListener(mCmcLineInfoChangedListener);
        CmcSettingAdapter.unregisterListener(mCmcDeviceInfoChangedListener);
    }

    /**
     * Registers all seven listeners; pair each call with deInitCmcSettingListeners so the adapter
     * does not keep references to this observer and its manager.
     */
    public void initCmcSettingListeners() {
        CmcSettingAdapter.registerListener(mCmcActivationInfoChangedListener);
        CmcSettingAdapter.registerListener(mCmcWatchActivationInfoChangedListener);
        CmcSettingAdapter.registerListener(mCmcMessageActivationInfoChangedListener);
        CmcSettingAdapter.registerListener(mCmcCallActivationInfoChangedListener);
        CmcSettingAdapter.registerListener(mCmcNetworkModeInfoChangedListener);
        CmcSettingAdapter.registerListener(mCmcLineInfoChangedListener);
        CmcSettingAdapter.registerListener(mCmcDeviceInfoChangedListener);
    }
}
