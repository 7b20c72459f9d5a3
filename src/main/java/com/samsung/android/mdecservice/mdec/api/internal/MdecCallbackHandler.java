/*
 * Fans out results of the service's device, refresh, activation, info and leave operations to
 * whichever listeners have registered for each category. The one shared instance implements all
 * seven listener interfaces. Each callback logs its arguments and then forwards them to every
 * listener in the matching map. Registration keys each map by the listener's class hashCode, so
 * each category holds at most one listener per class. Refresh and the three CMC activation
 * callbacks first handle REASON_RESTRICT_COUNTRY by switching all activations off and sometimes
 * posting a notification, and onRefresh also sends a local database update event to the UI when
 * isPd holds.
 */
package com.samsung.android.mdecservice.mdec.api.internal;

import android.content.Context;

import com.samsung.android.cmcsettings.utils.NotificationChannelUtils;
import com.samsung.android.mdeccommon.eventsender.EventSenderToUI;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.api.MdecInterface.Reason;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecAddDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecDeleteDeviceListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecLeaveListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecPersonalInfoListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecRefreshListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecSwitchChangedListener;
import com.samsung.android.mdecservice.mdec.api.mdeclisteners.MdecUpdateInfoListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * If there is a need to provide call back to an application, we use this class
 */
public class MdecCallbackHandler implements MdecAddDeviceListener, MdecDeleteDeviceListener, MdecRefreshListener,
        MdecSwitchChangedListener, MdecPersonalInfoListener,
        MdecUpdateInfoListener, MdecLeaveListener {

    /**
     * Resolves to "mdec/MdecCallbackHandler" and tags every log line this class writes.
     */
    public static final String LOG_TAG = "mdec/" + MdecCallbackHandler.class.getSimpleName();

    //singleton
    static MdecCallbackHandler mInstance                        = new MdecCallbackHandler();

    /**
     * Keyed by cb.getClass().hashCode(), so a second instance of an already registered class is
     * refused. ConcurrentHashMap lets register and unregister calls run while a dispatch loop
     * iterates without a ConcurrentModificationException, but such a loop may or may not see the
     * change. This map feeds onAddPrimaryDevice, onAddSecondaryDevice and
     * onUpdatePrimaryDeviceForSimSlotChanged.
     */
    Map<Integer, MdecAddDeviceListener>         mAddDeviceListeners         = new ConcurrentHashMap<Integer, MdecAddDeviceListener>();

    /**
     * Feeds the primary, provisioned and secondary delete callbacks; onDeletePreregisteredDevice
     * never reaches these listeners.
     */
    Map<Integer, MdecDeleteDeviceListener>      mDeleteDeviceListeners      = new ConcurrentHashMap<Integer, MdecDeleteDeviceListener>();

    /**
     * Its size also decides whether onRefresh posts the restricted-country notification itself,
     * which it does only when the map is empty.
     */
    Map<Integer, MdecRefreshListener>           mRefreshListeners           = new ConcurrentHashMap<Integer, MdecRefreshListener>();

    /**
     * Receives all seven activation and service-mode callbacks, and its size gates the
     * notification in handleRestrictCountryCase.
     */
    Map<Integer, MdecSwitchChangedListener>     mSwitchChangedListeners     = new ConcurrentHashMap<Integer, MdecSwitchChangedListener>();

    /**
     * Only onUpdatePDPAgreement dispatches to this map.
     */
    Map<Integer, MdecPersonalInfoListener>      mPersonalInfoListeners      = new ConcurrentHashMap<Integer, MdecPersonalInfoListener>();

    /**
     * Shared by onUpdateDeviceInfo and onUpdateSimInfo.
     */
    Map<Integer, MdecUpdateInfoListener>        mUpdateInfoListeners        = new ConcurrentHashMap<Integer, MdecUpdateInfoListener>();

    /**
     * Only onLeaveCMC dispatches to this map.
     */
    Map<Integer, MdecLeaveListener>             mLeaveListeners             = new ConcurrentHashMap<Integer, MdecLeaveListener>();

    /**
     * The instance is created when the class initialises, so this never returns null. Listeners
     * must register on this instance to receive events, because another instance made with new
     * would have its own empty maps.
     */
    public static MdecCallbackHandler getInstance() {
        return mInstance;
    }

    /**
     * Listeners are called one after another on the caller's thread, in the map's iteration order,
     * which is not registration order. An exception from one listener propagates and the listeners
     * after it are skipped.
     */
    @Override
    public void onAddPrimaryDevice(boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onAddPrimaryDevice"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                );

        for ( Map.Entry<Integer, MdecAddDeviceListener> entry : mAddDeviceListeners.entrySet() ) {
            MdecAddDeviceListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onAddPrimaryDevice(result, errorCode);
            }
        }
    }

    /**
     * Uses the same add-device map as onAddPrimaryDevice, so a listener registered once receives
     * both the primary and the secondary result.
     */
    @Override
    public void onAddSecondaryDevice(boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onAddSecondaryDevice"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                );

        for ( Map.Entry<Integer, MdecAddDeviceListener> entry : mAddDeviceListeners.entrySet() ) {
            MdecAddDeviceListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onAddSecondaryDevice(result, errorCode);
            }
        }
    }

    /**
     * Delete listeners are never told about this event, unlike the other three delete callbacks,
     * which log and forward.
     */
    @Override
    public void onDeletePreregisteredDevice(String deviceId, boolean result, Reason errorCode) {
        //do nothing
    }

    /**
     * deviceId is passed through unchanged; a null id is logged as "null" and still forwarded.
     */
    @Override
    public void onDeletePrimaryDevice(String deviceId, boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onDeletePrimaryDevice"
                + " - result(" + result    + ")"
                + ", errorCode("   + errorCode + ")"
                + ", deviceId("    + deviceId  + ")"
                );

        for ( Map.Entry<Integer, MdecDeleteDeviceListener> entry : mDeleteDeviceListeners.entrySet() ) {
            MdecDeleteDeviceListener eventListener = entry.getValue();
            if ( null != eventListener ) {
                eventListener.onDeletePrimaryDevice(deviceId, result, errorCode );
            }
        }   
    }

    /**
     * Dispatches over the same delete map as the primary and secondary variants, differing only in
     * which listener method it calls.
     */
    @Override
    public void onDeleteProvisionedDevice(String deviceId, boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onDeleteProvisionedDevice"
                + " - result("   + result    + ")"
                + ", errorCode(" + errorCode + ")"
                + ", deviceId("  + deviceId  + ")"
                );

        for ( Map.Entry<Integer, MdecDeleteDeviceListener> entry : mDeleteDeviceListeners.entrySet() ) {
            MdecDeleteDeviceListener eventListener = entry.getValue();
            if ( null != eventListener ) {
                eventListener.onDeleteProvisionedDevice(deviceId, result, errorCode );
            }
        }
    }

    /**
     * Same fan-out as the other delete callbacks, through onDeleteSecondaryDevice.
     */
    @Override
    public void onDeleteSecondaryDevice(String deviceId, boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onDeleteSecondaryDevice"
                + " - result("    + result    + ")"
                + ", errorCode("  + errorCode + ")"
                + ", deviceId("   + deviceId  + ")"
                );

        for ( Map.Entry<Integer, MdecDeleteDeviceListener> entry : mDeleteDeviceListeners.entrySet() ) {
            MdecDeleteDeviceListener eventListener = entry.getValue();
            if ( null != eventListener ) {
                eventListener.onDeleteSecondaryDevice(deviceId, result, errorCode );
            }
        }
    }

    /**
     * Has no side effects of its own beyond logging; it only forwards to the leave listeners.
     */
    @Override
    public void onLeaveCMC(boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onLeaveCMC"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                );

        for ( Map.Entry<Integer, MdecLeaveListener> entry : mLeaveListeners.entrySet() ) {
            MdecLeaveListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onLeaveCMC(result, errorCode);
            }
        }
    }

    /**
     * Order matters: restricted-country handling runs first, then the listeners, then the UI
     * database event. Listeners are therefore told only after activations have already been
     * switched off.
     */
    @Override
    public void onRefresh(boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onRefresh"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                );

        // Fetched once and reused for the restricted-country check and the isPd check further
        // down.
        Context appContext = MdecServiceApp.getAppContext();

        // Requires both the restrict-country reason and isSd to be true; any other reason, or a
        // successful refresh, skips straight to the dispatch loop.
        if ( (errorCode == Reason.REASON_RESTRICT_COUNTRY ) && ServiceConfigHelper.isSd(appContext)) {
            // Turns every CMC activation off regardless of result, before any listener sees the
            // event.
            ServiceActivationHelper.setAllActivations(appContext, ServiceConfigEnums.CMC_ACTIVATION.off);
            
            // post the notification directly when no refresh listener is registered
            if (mRefreshListeners.size() == 0) {
                // The size is read before the loop runs. For example, with zero refresh listeners
                // the notification is posted here and the loop does nothing. With two listeners no
                // notification is posted here, and both receive onRefresh with
                // REASON_RESTRICT_COUNTRY.
                NotificationChannelUtils.postNotificationForRestrictedCountry(appContext);            
            } 
        }

        // Runs for every outcome, including failures and the restricted-country case handled
        // above.
        for ( Map.Entry<Integer, MdecRefreshListener> entry : mRefreshListeners.entrySet() ) {
            MdecRefreshListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onRefresh(result, errorCode);
            }
        }

        // Runs after the listeners on every refresh, whatever result or errorCode, as long as isPd
        // is true.
        if( ServiceConfigHelper.isPd(appContext) ) {
                //update local db between sd and pd after refresh is done.
            EventSenderToUI.sendUpdateLocalDbSdDevicesEvent(appContext);
        }
    }

    /**
     * Restricted-country handling runs before dispatch, so listeners observe activations that are
     * already off.
     */
    @Override
    public void onSetCMCAllActivation(boolean result, Reason errorCode, boolean curServiceMode) {
        MdecLogger.i(LOG_TAG, "--> onSetCMCAllActivation"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                + ", curServiceMode(" + curServiceMode + ")"
                );

        // curServiceMode acts as the third gate: if it is false, nothing is switched off even for
        // REASON_RESTRICT_COUNTRY.
        handleRestrictCountryCase(errorCode, curServiceMode);

        for ( Map.Entry<Integer, MdecSwitchChangedListener> entry : mSwitchChangedListeners.entrySet() ) {
            MdecSwitchChangedListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onSetCMCAllActivation(result, errorCode, curServiceMode);
            }
        }
    }

    /**
     * Same sequence as onSetCMCAllActivation, with the call-forking flag as the mode.
     */
    @Override
    public void onSetCMCCallActivation(boolean result, Reason errorCode, boolean curCallforkingMode) {
        MdecLogger.i(LOG_TAG, "--> onSetCMCCallActivation"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                + ", curServiceMode(" + curCallforkingMode + ")"
                );

        // The call-forking flag goes in as the mode argument, so restricted-country handling fires
        // only when it is true.
        handleRestrictCountryCase(errorCode, curCallforkingMode);

        for ( Map.Entry<Integer, MdecSwitchChangedListener> entry : mSwitchChangedListeners.entrySet() ) {
            MdecSwitchChangedListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onSetCMCCallActivation(result, errorCode, curCallforkingMode);
            }
        }
    }

    /**
     * Same sequence as the other two CMC activation callbacks, with the message flag as the mode.
     */
    @Override
    public void onSetCMCMsgActivation(boolean result, Reason errorCode, boolean curMessageMode) {
        MdecLogger.i(LOG_TAG, "--> onSetCMCMsgActivation" +
                " - result(" + result + ")" +
                ", errorCode(" + errorCode        + ")" +
                ", curServiceMode(" + curMessageMode + ")"
        );

        // With errorCode REASON_RESTRICT_COUNTRY, curMessageMode true and isSd true, all
        // activations go off before the listeners below are called.
        handleRestrictCountryCase(errorCode, curMessageMode);

        for ( Map.Entry<Integer, MdecSwitchChangedListener> entry : mSwitchChangedListeners.entrySet() ) {
            MdecSwitchChangedListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onSetCMCMsgActivation(result, errorCode, curMessageMode);
            }
        }
    }

    /**
     * Unlike the three CMC activation callbacks, this one and the three onSetSd* callbacks never
     * run restricted-country handling; they only log and forward.
     */
    @Override
    public void onSetNetworkServiceMode(String deviceId, boolean result, Reason errorCode, boolean curNetworkTypeMode) {
        MdecLogger.i(LOG_TAG, "--> onSetNetworkServiceMode"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                + ", curNetworkTypeMode(" + curNetworkTypeMode + ")"
                + ", deviceId(" + deviceId        + ")"
                );

        for ( Map.Entry<Integer, MdecSwitchChangedListener> entry : mSwitchChangedListeners.entrySet() ) {
            MdecSwitchChangedListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onSetNetworkServiceMode(deviceId, result, errorCode, curNetworkTypeMode);
            }
        }
    }

    /**
     * deviceId and the call-forking flag are forwarded unchanged to each switch-changed listener.
     */
    @Override
    public void onSetSdCallServiceMode(String deviceId, boolean result, Reason errorCode, boolean curCallforkingMode) {
        MdecLogger.i(LOG_TAG, "--> onSetSdCallServiceMode" + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                + ", curCallforkingMode(" + curCallforkingMode + ")"
                + ", deviceId(" + deviceId        + ")"
                );

        for ( Map.Entry<Integer, MdecSwitchChangedListener> entry : mSwitchChangedListeners.entrySet() ) {
            MdecSwitchChangedListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onSetSdCallServiceMode(deviceId, result, errorCode, curCallforkingMode);
            }
        }
    }

    /**
     * Plain fan-out; the message-mode flag is forwarded as given.
     */
    @Override
    public void onSetSdMessageServiceMode(String deviceId, boolean result, Reason errorCode, boolean curMessageMode) {
        MdecLogger.i(LOG_TAG, "--> onSetSdMessageServiceMode"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                + ", curMessageMode(" + curMessageMode + ")"
                + ", deviceId(" + deviceId        + ")"
                );

        for ( Map.Entry<Integer, MdecSwitchChangedListener> entry : mSwitchChangedListeners.entrySet() ) {
            MdecSwitchChangedListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onSetSdMessageServiceMode(deviceId, result, errorCode, curMessageMode);
            }
        }
    }

    /**
     * Plain fan-out to switch-changed listeners with the per-device service mode.
     */
    @Override
    public void onSetSdServiceMode(String deviceId, boolean result, Reason errorCode, boolean curServiceMode) {
        MdecLogger.i(LOG_TAG, "--> onSetSdServiceMode"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode + ")"
                + ", currServiceMode(" + curServiceMode + ")"
                + ", deviceId(" + deviceId        + ")"
                );

        for ( Map.Entry<Integer, MdecSwitchChangedListener> entry : mSwitchChangedListeners.entrySet() ) {
            MdecSwitchChangedListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onSetSdServiceMode(deviceId, result, errorCode, curServiceMode);
            }
        }
    }

    /**
     * Shares the update-info map with onUpdateSimInfo, so one registration covers both events.
     */
    @Override
    public void onUpdateDeviceInfo(boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onUpdateDeviceInfo"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                );

        for ( Map.Entry<Integer, MdecUpdateInfoListener> entry : mUpdateInfoListeners.entrySet() ) {
            MdecUpdateInfoListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onUpdateDeviceInfo(result, errorCode);
            }
        }
    }

    /**
     * Forwards the agreement result to the personal-info listeners only.
     */
    @Override
    public void onUpdatePDPAgreement(boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onUpdatePDPAgreement"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                );

        for ( Map.Entry<Integer, MdecPersonalInfoListener> entry : mPersonalInfoListeners.entrySet() ) {
            MdecPersonalInfoListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onUpdatePDPAgreement(result, errorCode);
            }
        }
    }

    /**
     * selectedSimSlotList must not be null, because toString() is called on it while building the
     * log line. A null list would throw before any listener is reached.
     */
    @Override
    public void onUpdatePrimaryDeviceForSimSlotChanged(boolean result, Reason errorCode, ArrayList<Integer> selectedSimSlotList) {
        MdecLogger.i(LOG_TAG, "--> onUpdatePrimaryDeviceForSimSlotChanged"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                + ", selectedSimSlotList(" + selectedSimSlotList.toString()          + ")"
                );

        // The list instance itself is handed to each listener in turn, so a change made by one
        // listener is visible to the listeners after it.
        for ( Map.Entry<Integer, MdecAddDeviceListener> entry : mAddDeviceListeners.entrySet() ) {
            MdecAddDeviceListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onUpdatePrimaryDeviceForSimSlotChanged(result, errorCode, selectedSimSlotList);
            }
        }
    }

    /**
     * Same update-info map as onUpdateDeviceInfo, calling onUpdateSimInfo instead.
     */
    @Override
    public void onUpdateSimInfo(boolean result, Reason errorCode) {
        MdecLogger.i(LOG_TAG, "--> onUpdateSimInfo"
                + " - result(" + result + ")"
                + ", errorCode(" + errorCode        + ")"
                );

        for ( Map.Entry<Integer, MdecUpdateInfoListener> entry : mUpdateInfoListeners.entrySet() ) {
            MdecUpdateInfoListener eventListener = entry.getValue();
            if ( null != eventListener) {
                eventListener.onUpdateSimInfo(result, errorCode);
            }
        }
    }


    // turns all CMC activations off and notifies when the country is restricted
    private void handleRestrictCountryCase(Reason errorCode, boolean curMessageMode) {
        // curMessageMode receives whichever mode flag the caller holds: all, call or message
        // activation.
        Context appContext = MdecServiceApp.getAppContext();
        // All three conditions must hold. For example, REASON_RESTRICT_COUNTRY with mode true and
        // isSd true enters the block, while the same reason with mode false changes nothing.
        if ( (errorCode == Reason.REASON_RESTRICT_COUNTRY) && curMessageMode && ServiceConfigHelper.isSd(appContext)) {

            // Runs before the caller's dispatch loop, so switch-changed listeners see the cleared
            // activations.
            ServiceActivationHelper.setAllActivations(appContext, ServiceConfigEnums.CMC_ACTIVATION.off);
            
            // post the notification only when a single switch changed listener is registered
            if (mSwitchChangedListeners.size() == 1) {
                // Differs from onRefresh: with zero switch-changed listeners, or with two or more,
                // no notification is posted here.
                NotificationChannelUtils.postNotificationForRestrictedCountry(appContext);
            } 
        }
    }


    /**
     * Returns false and leaves the map unchanged when cb is null or an instance of the same class
     * is already registered; otherwise it stores cb and returns true. Registering twice does not
     * replace the first listener.
     */
    public boolean registerAddDeviceCallback(MdecAddDeviceListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        // The key is per class, not per instance, so two objects of one listener class share a
        // single slot.
        int classCode = cb.getClass().hashCode();
        MdecAddDeviceListener eventListener = mAddDeviceListeners.get(classCode);
        if ( null != eventListener ) {
            MdecLogger.d(LOG_TAG, "add device event listener already : " + classCode );
            return false;
        }

        mAddDeviceListeners.put(classCode, cb);
        MdecLogger.d(LOG_TAG, "register add device event listener ok : " + classCode);
        return true;
    }

    /**
     * Same class-keyed, first-wins rule as registerAddDeviceCallback, applied to the delete-device
     * map.
     */
    public boolean registerDeleteDeviceCallback(MdecDeleteDeviceListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecDeleteDeviceListener eventListener = mDeleteDeviceListeners.get(classCode);
        if ( null != eventListener ) {
            MdecLogger.d(LOG_TAG, "delete device event listener already : " + classCode );
            return false;
        }

        mDeleteDeviceListeners.put(classCode, cb);
        MdecLogger.d(LOG_TAG, "register delete device event listener ok : " + classCode );
        return true;
    }

    /**
     * Same register rule for the leave map; a true result means onLeaveCMC will reach cb.
     */
    public boolean registerLeaveCMCCallback(MdecLeaveListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecLeaveListener eventListener = mLeaveListeners.get(classCode);
        if ( null != eventListener ) {
            MdecLogger.d(LOG_TAG, "update info event listener already : " + classCode );
            return false;
        }

        mLeaveListeners.put(classCode, cb);
        MdecLogger.d(LOG_TAG, "register update info changed event listener ok : " + classCode );
        return true;
    }

    /**
     * Same register rule for the personal-info map.
     */
    public boolean registerPersonalInfoCallback(MdecPersonalInfoListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecPersonalInfoListener eventListener = mPersonalInfoListeners.get(classCode);
        if ( null != eventListener ) {
            MdecLogger.d(LOG_TAG, "personal info event listener already : " + classCode );
            return false;
        }

        mPersonalInfoListeners.put(classCode, cb);
        MdecLogger.d(LOG_TAG, "register personal info changed event listener ok : " + classCode );
        return true;
    }

    /**
     * Registering here also stops onRefresh from posting the restricted-country notification
     * itself, because that happens only while this map is empty.
     */
    public boolean registerRefreshCallback(MdecRefreshListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecRefreshListener eventListener = mRefreshListeners.get(classCode);
        if ( null != eventListener ) {
            MdecLogger.d(LOG_TAG, "refresh event listener already : " + classCode );
            return false;
        }

        mRefreshListeners.put(classCode, cb);
        MdecLogger.d(LOG_TAG, "register refresh event listener ok : " + classCode );
        return true;
    }

    /**
     * The number of switch-changed registrations decides whether handleRestrictCountryCase posts
     * its notification, which happens only while exactly one is registered.
     */
    public boolean registerSwitchChangedCallback(MdecSwitchChangedListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecSwitchChangedListener eventListener = mSwitchChangedListeners.get(classCode);
        if ( null != eventListener ) {
            MdecLogger.d(LOG_TAG, "switch changed event listener already : " + classCode );
            return false;
        }

        mSwitchChangedListeners.put(classCode, cb);
        MdecLogger.d(LOG_TAG, "register switch changed event listener ok : " + classCode );
        return true;
    }

    /**
     * One registration here covers both onUpdateDeviceInfo and onUpdateSimInfo.
     */
    public boolean registerUpdateInfoCallback(MdecUpdateInfoListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecUpdateInfoListener eventListener = mUpdateInfoListeners.get(classCode);
        if ( null != eventListener ) {
            MdecLogger.d(LOG_TAG, "update info event listener already : " + classCode );
            return false;
        }

        mUpdateInfoListeners.put(classCode, cb);
        MdecLogger.d(LOG_TAG, "register update info changed event listener ok : " + classCode );
        return true;
    }

    /**
     * Matches on the class key only, so any instance of the registered listener's class removes
     * it, even a different object. Returns false for null or when nothing of that class is
     * registered.
     */
    public boolean unregisterAddDeviceCallback(MdecAddDeviceListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecAddDeviceListener eventListener = mAddDeviceListeners.get(classCode);
        if ( null == eventListener ) {
            MdecLogger.d(LOG_TAG, "de-register add device event listener fail... no such eventlistner : " + classCode);
            return false;
        }

        // Removal by key takes effect for later dispatches, while a loop already iterating may
        // still call the removed listener.
        mAddDeviceListeners.remove(classCode);
        MdecLogger.d(LOG_TAG, "deregister add device event listener ok : " + classCode);
        return true;
    }

    /**
     * Same class-keyed removal as unregisterAddDeviceCallback, for the delete-device map.
     */
    public boolean unregisterDeleteDeviceCallback(MdecDeleteDeviceListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecDeleteDeviceListener eventListener = mDeleteDeviceListeners.get(classCode);
        if ( null == eventListener ) {
            MdecLogger.d(LOG_TAG, "de-register delete device event listener fail... no such eventlistner : " + classCode );
            return false;
        }

        mDeleteDeviceListeners.remove(classCode);
        MdecLogger.d(LOG_TAG, "deregister delete device event listener ok : " + classCode);
        return true;
    }

    /**
     * Removes the leave listener of cb's class; later onLeaveCMC calls skip it.
     */
    public boolean unregisterLeaveCMCCallback(MdecLeaveListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecLeaveListener eventListener = mLeaveListeners.get(classCode);
        if ( null == eventListener ) {
            MdecLogger.d(LOG_TAG, "de-register update info event listener fail... no such eventlistner : " + classCode );
            return false;
        }

        mLeaveListeners.remove(classCode);
        MdecLogger.d(LOG_TAG, "deregister update info event listener ok : " + classCode);
        return true;
    }

    /**
     * Same class-keyed removal for the personal-info map.
     */
    public boolean unregisterPersonalInfoCallback(MdecPersonalInfoListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecPersonalInfoListener eventListener = mPersonalInfoListeners.get(classCode);
        if ( null == eventListener ) {
            MdecLogger.d(LOG_TAG, "de-register personal info event listener fail... no such eventlistner : " + classCode );
            return false;
        }

        mPersonalInfoListeners.remove(classCode);
        MdecLogger.d(LOG_TAG, "deregister personal info event listener ok : " + classCode);
        return true;
    }

    /**
     * Emptying this map makes onRefresh post the restricted-country notification directly again.
     */
    public boolean unregisterRefreshCallback(MdecRefreshListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecRefreshListener eventListener = mRefreshListeners.get(classCode);
        if ( null == eventListener ) {
            MdecLogger.d(LOG_TAG, "de-register refresh event listener fail... no such eventlistner : " + classCode );
            return false;
        }

        mRefreshListeners.remove(classCode);
        MdecLogger.d(LOG_TAG, "deregister refresh event listener ok : " + classCode);
        return true;
    }

    /**
     * Changing the count here changes whether handleRestrictCountryCase posts its notification,
     * which requires exactly one switch-changed listener.
     */
    public boolean unregisterSwitchChangedCallback(MdecSwitchChangedListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecSwitchChangedListener eventListener = mSwitchChangedListeners.get(classCode);
        if ( null == eventListener ) {
            MdecLogger.d(LOG_TAG, "de-register switch changed event listener fail... no such eventlistner : " + classCode );
            return false;
        }

        mSwitchChangedListeners.remove(classCode);
        MdecLogger.d(LOG_TAG, "deregister switch changed event listener ok : " + classCode);
        return true;
    }

    /**
     * Same class-keyed removal for the update-info map, ending both device-info and SIM-info
     * callbacks for that class.
     */
    public boolean unregisterUpdateInfoCallback(MdecUpdateInfoListener cb) {
        if ( null == cb ) {
            MdecLogger.e(LOG_TAG, "cb is null");
            return false;
        }

        int classCode = cb.getClass().hashCode();
        MdecUpdateInfoListener eventListener = mUpdateInfoListeners.get(classCode);
        if ( null == eventListener ) {
            MdecLogger.d(LOG_TAG, "de-register update info event listener fail... no such eventlistner : " + classCode );
            return false;
        }

        mUpdateInfoListeners.remove(classCode);
        MdecLogger.d(LOG_TAG, "deregister update info event listener ok : " + classCode);
        return true;
    }

}
