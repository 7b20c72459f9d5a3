/*
 * Drives a Quick Settings tile that shows and toggles call and message activation. While the tile
 * is listening, four content observers each call updateState, which redraws the label, icon and
 * state from stored values; onStopListening removes them again. A click is dropped while an
 * activation is in an intermediate state and waits for unlock on a locked screen. Otherwise
 * performQuickTileClick either opens CMCMainActivity for blocked setups or calls performCMCOff or
 * performCMCOn, chosen by isDeviceActivated. Values set in onCreate are read by the later
 * callbacks, and isOOBEDone is refreshed on each listen start and by the OOBE observer.
 */
package com.samsung.android.cmcsettings.UI.qstiles;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.MdecUIStateUtil;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCMainActivity;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.ToastShownState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceActivationHelper;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.AMConsentCheckListener;
import com.samsung.android.mdeccommon.utils.AMUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;

import java.util.ArrayList;

public class MdecServiceTiles extends TileService {

    private static final String LOG_TAG = "mdec/" + MdecServiceTiles.class.getSimpleName();
    private Context mContext;
    /**
     * Cached OOBE flag read by updateState and click handling. It must be refreshed before those
     * run, which onStartListening and mCMCOOBEObserver do.
     */
    private boolean isOOBEDone;
    /**
     * True when Utils.getMyDeviceType returned 1 in onCreate. It selects the primary-device SIM
     * checks and the app-name label; otherwise the secondary-device path runs.
     */
    private boolean mIsDeviceTypePrimary;
    private MdecInterface mMdecInterface;

    /**
     * new Handler() binds to the looper of the thread that constructs the service, so onChange
     * runs there.
     */
    private ContentObserver mCMCOOBEObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Re-read before redrawing, because updateState uses the cached flag and not the
            // database.
            isOOBEDone = CMCDatabaseHelper.isOOBEset(mContext);
            MdecLogger.i(LOG_TAG, "mCMCOOBEObserver: selfChange = " + selfChange
                    + ", isOOBEDone = " + isOOBEDone);
            updateState();
        }
    };

    /**
     * Redraws on each change so the tile moves into or out of STATE_UNAVAILABLE, which
     * isTileInIntermediateState derives from the call intermediate value.
     */
    private ContentObserver mCallActivationIntermediateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCallActivationIntermediateObserver: selfChange = " + selfChange);
            updateState();
        }
    };

    /**
     * Same as the call observer, but for the message intermediate value.
     */
    private ContentObserver mMessageActivationIntermediateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mMessageActivationIntermediateObserver: selfChange = " + selfChange);
            updateState();
        }
    };

    /**
     * Changes to cmc_activation alter isDeviceActivated and so switch the tile between ACTIVE and
     * INACTIVE.
     */
    private ContentObserver mCMCActivationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            MdecLogger.d(LOG_TAG, "mCMCActivationObserver: selfChange = " + selfChange);
            updateState();
        }
    };

    @Override
    public void onClick() {
        MdecLogger.i(LOG_TAG, "onClick");
        // A pending activation or deactivation blocks clicks, so no second one starts before it
        // settles.
        if (isTileInIntermediateState()) {
            MdecLogger.i(LOG_TAG, "onClick is blocked when it is in intermediate state");
            return;
        }
        if (isLocked()) {
            // After unlock, onClick runs again from the start, so the intermediate-state check is
            // repeated with current values.
            unlockAndRun(this::onClick);
        } else {
            performQuickTileClick();
        }
    }

    private void collapseQuickPanel() {
        // Used where no activity launch closes the panel; a null manager is skipped.
        StatusBarManager manager = (StatusBarManager) getApplicationContext().getSystemService(
                Context.STATUS_BAR_SERVICE);
        if (manager != null) {
            manager.collapsePanels();
        }
    }

    /**
     * Copies into a new list, so callers get an empty non-null list when the interface returns
     * null.
     */
    private ArrayList<MdecDeviceInfo> getDevicePDList() {
        ArrayList<MdecDeviceInfo> pdInfoList = new ArrayList<>();
        ArrayList<MdecDeviceInfo> MdecInterfacePdInfoList;
        MdecInterfacePdInfoList = mMdecInterface.getPrimaryDeviceList();
        if (MdecInterfacePdInfoList != null) {
            pdInfoList.addAll(MdecInterfacePdInfoList);
        }
        MdecLogger.i(LOG_TAG, "pdInfoList size : " + pdInfoList.size());
        return pdInfoList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mMdecInterface = MdecInterfaceFactory.getMdecInterface();
        mIsDeviceTypePrimary = Utils.getMyDeviceType(mContext) == 1;
        // Requests listening so that onStartListening registers the observers and draws the tile.
        ActiveTileServiceWrapper.requestListeningState(mContext);
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        MdecLogger.d(LOG_TAG, "onStartListening");

        // Re-read on every listen start, because no observers are registered while the tile is not
        // listening and changes in that gap would be missed.
        isOOBEDone = CMCDatabaseHelper.isOOBEset(mContext);
        if (isOOBEDone) {
            ServiceActivationHelper.restoreCMCActivation(mContext);
        }
        // The first draw happens before the observers are registered and uses the value just read.
        updateState();

        // With notifyForDescendants set to true, URIs beneath each entry also notify. Each
        // registration here has a matching unregister in onStopListening, so the two sets must
        // stay paired.
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("cmc_oobe"), true, mCMCOOBEObserver);
        getContentResolver().registerContentObserver(MdecUIStateUtil.getUriFor(110), true,
                mCallActivationIntermediateObserver);
        getContentResolver().registerContentObserver(MdecUIStateUtil.getUriFor(111), true,
                mMessageActivationIntermediateObserver);
        getContentResolver().registerContentObserver(Settings.Global.getUriFor("cmc_activation"),
                true, mCMCActivationObserver);
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        MdecLogger.d(LOG_TAG, "onStopListening");
        // Every observer registered in onStartListening is removed here; one added there but not
        // removed here would stay registered.
        getContentResolver().unregisterContentObserver(mCMCOOBEObserver);
        getContentResolver().unregisterContentObserver(mCallActivationIntermediateObserver);
        getContentResolver().unregisterContentObserver(mMessageActivationIntermediateObserver);
        getContentResolver().unregisterContentObserver(mCMCActivationObserver);
    }

    /**
     * Builds the same intent as openCMCMainActivity but returns it instead of starting it; the log
     * marks this as the long-press path.
     */
    public Intent semGetSettingsIntent() {
        MdecLogger.i(LOG_TAG, "semGetSettingsIntent -- long press");
        Intent intent = new Intent(mContext, CMCMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_reason_cmcopen", "SETTINGS");
        return intent;
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
    }

    /**
     * Any nonzero call or message intermediate value counts, so either pending operation blocks
     * clicks and greys out the tile.
     */
    private boolean isTileInIntermediateState() {
        return CMCDatabaseHelper.getCallActivationIntermediateState(mContext) != 0
                || CMCDatabaseHelper.getMessageActivationIntermediateState(mContext) != 0;
    }

    private void openCMCMainActivity() {
        Intent intent = new Intent(mContext, CMCMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_reason_cmcopen", "SETTINGS");
        // Starts the screen and closes the Quick Settings panel in one call.
        startActivityAndCollapse(intent);
    }

    /**
     * Deactivates whichever of call and message is on. When only one is on, the other's previous
     * value is set to 0, and performCMCOn later compares these values with 1. Example: call on and
     * message off stores 0 for message and starts call deactivation. When neither is on, nothing
     * happens.
     */
    private void performCMCOff() {
        boolean isCallFeatureActivated = CMCDatabaseHelper.isCallActivated(mContext);
        boolean isMsgFeatureActivated = CMCDatabaseHelper.isMessageActivated(mContext);
        if (isCallFeatureActivated && isMsgFeatureActivated) {
            ServiceUtils.startSetCMCAllDeactivation(mContext);
        } else if (isCallFeatureActivated) {
            CMCDatabaseHelper.setMessageActivationPreviousValue(mContext, 0);
            ServiceUtils.startSetCallDeactivation(mContext);
        } else if (isMsgFeatureActivated) {
            CMCDatabaseHelper.setCallActivationPreviousValue(mContext, 0);
            ServiceUtils.startSetMessageDeactivation(mContext);
        }
    }

   /**
   * Handle CMC On operation with different flow if MsgSync is supported on
   * Primary and Secondary Device else perform default flow.
   */
    private void performCMCOn(){
        // Without message sync capability, only call activation is attempted, after routing to the
        // main screen if the default call app dialog is needed.
        if(!ServiceConfigHelper.isMsgSyncCapabilitySupported()){
            if (DialogUtil.isChangeDefaultCallAppDialogRequired(mContext)) {
                openCMCMainActivity();
            } else {
                ServiceUtils.startSetCallActivation(mContext);
            }
        } else{
            // A secondary device whose primary lacks message sync shows a toast and then takes the
            // call-only flow.
            if(!mIsDeviceTypePrimary && !Utils.isMsgSyncCapabilitySupportedInPd()){
                Toast.makeText(mContext, R.string.no_msg_sync_support_in_pd_quick_tile,
                        Toast.LENGTH_LONG).show();
                if (DialogUtil.isChangeDefaultCallAppDialogRequired(mContext)) {
                    openCMCMainActivity();
                } else {
                    ServiceUtils.startSetCallActivation(mContext);
                }
            } else {
            // Previous values equal to 1 pick what to restore. Example: call 1 and message 0 takes
            // the call-only branch.
            boolean isCallFeatureDeactivated = (CMCDatabaseHelper.getCallActivationPreviousValue(mContext)
                == 1);
            boolean isMsgFeatureDeactivated = (CMCDatabaseHelper.getMessageActivationPreviousValue(mContext)
                == 1);

            // Both equal to 1, or neither, activates call and message together.
            if ((isCallFeatureDeactivated && isMsgFeatureDeactivated) || (!isCallFeatureDeactivated && !isMsgFeatureDeactivated)) {
                if (DialogUtil.isChangeDefaultAppDialogRequired(mContext)) {
                    openCMCMainActivity();
                } else if (DialogUtil.isNeedToCheckAMConsent(mContext)) {
                    // When AM consent must be checked, call activation starts now and message
                    // activation waits for the checkAMConsent result.
                    ServiceUtils.startSetCallActivation(mContext);
                        AMUtils.checkAMConsent(checkAMConsent);
                    } else {
                        ServiceUtils.startSetCMCAllActivation(mContext);
                    }
                } else if (isCallFeatureDeactivated) {
                    if (DialogUtil.isChangeDefaultCallAppDialogRequired(mContext)) {
                        openCMCMainActivity();
                    } else {
                        ServiceUtils.startSetCallActivation(mContext);
                    }
                } else {
                    // Reached only when just the message previous value is 1.
                    if (DialogUtil.isChangeDefaultMessageAppDialogRequired(mContext)) {
                        openCMCMainActivity();
                    } else if (DialogUtil.isNeedToCheckAMConsent(mContext)) {
                        // Message activation is left to checkAMConsent, which starts it only when
                        // consent is allowed.
                        AMUtils.checkAMConsent(checkAMConsent);
                    } else {
                        ServiceUtils.startSetMessageActivation(mContext);
                    }
                }
            }
        }
    }

    /**
     * Checks run in order and the first that applies wins: re-entry opens the main screen; on a
     * primary device, SIM problems before OOBE and a China SIM in a global primary stop the flow;
     * no network shows a popup; a missing account, missing OOBE or a required SPI agreement opens
     * the screen; otherwise the device is toggled.
     */
    private void performQuickTileClick() {
        // Exception for reentering CMC after the user had left it
        if (Utils.isSamsungAccountLogin(mContext)
                && Utils.isReenteringCMCAfterLeaving(mContext)) {
            openCMCMainActivity();
        } else {
            if (mIsDeviceTypePrimary) {
                if (!isOOBEDone) {
                    if (SimUtils.isNoSIM(mContext)) {
                        ViewUtils.showNoSimToast();
                        return;
                    } else if (DialogUtil.isNoActiveSimDialogRequired(mContext)) {
                        openCMCMainActivity();
                        return;
                    }
                }

                // Applies to primary devices whether or not OOBE is done.
                if (Utils.isChinaSimPresentInGlobalPD(mContext)) {
                    openCMCMainActivity();
                    return;
                }
            }
            // Network is checked after the SIM checks, so the no-SIM toast takes precedence over
            // the network error.
            if (!ConnectivityUtils.isNetworkConnected(mContext)) {
                MdecLogger.i(LOG_TAG, "no network connection");
                DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
                // No activity is launched on this path, so the panel is closed explicitly.
                collapseQuickPanel();
                return;
            }
            if (!Utils.isSamsungAccountLogin(mContext)
                    || !isOOBEDone || DialogUtil.isSPIAgreementDialogRequired(mContext)) { // The process was blocked.
                openCMCMainActivity();
            } else { // OOBE done. Activate or deactivate.
                if (!mIsDeviceTypePrimary) { // secondary device
                    // The warning toast is shown once, because ToastShownState is checked before
                    // showing and set right after.
                    if (!Utils.isPDActive() && !ToastShownState.isToastShown(mContext)
                            && CMCDatabaseHelper.isOOBEset(mContext) && !CMCDatabaseHelper.isDeviceActivated(mContext)) {
                        Toast.makeText(mContext, R.string.can_not_connect_to_your_phone_toast,
                                Toast.LENGTH_LONG).show();
                        ToastShownState.setToastStatus(mContext, true);
                    }
                }

                // Activated devices are turned off and all others are turned on.
                if (CMCDatabaseHelper.isDeviceActivated(mContext)) {
                    performCMCOff();
                } else {
                    performCMCOn();
                }
            }
        }
    }

    /**
     * ACTIVE requires both OOBE and activation; a device activated before OOBE is done still shows
     * as inactive.
     */
    private boolean isTileStateActive() {
        return isOOBEDone && CMCDatabaseHelper.isDeviceActivated(mContext);
    }

    /**
     * Secondary-device label: the first primary device's name once OOBE is set, otherwise the app
     * name, also when the list is empty.
     */
    private String setTileNameForSD() {
        if (CMCDatabaseHelper.isOOBEset(mContext)) {
            ArrayList<MdecDeviceInfo> pdInfoList = getDevicePDList();
            if (!pdInfoList.isEmpty()) {
                return pdInfoList.get(0).getDeviceName();
            }
        }

        return Utils.getAppName(mContext);
    }

    private void updateState() {
        // getQsTile can return null when no tile is bound; the redraw is then skipped.
        Tile tile = getQsTile();
        if (tile != null) {
            tile.setIcon(Icon.createWithResource(mContext, R.drawable.ic_quick_panel_icon_cmc));
            tile.setLabel(mIsDeviceTypePrimary ? Utils.getAppName(mContext) : setTileNameForSD());
            // The intermediate state outranks activation, so a pending operation shows UNAVAILABLE
            // even on an active device.
            tile.setState(isTileInIntermediateState() ? Tile.STATE_UNAVAILABLE
                    : isTileStateActive() ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
            // The label, icon and state changes are not shown until updateTile pushes them.
            tile.updateTile();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null result counts as not allowed and is not stored, while true or false is saved as 1 or
     * 0. The follow-up is posted to the main looper, so it runs there whichever thread delivers
     * the result. If allowed, message activation starts; otherwise the main screen opens.
     */
    public AMConsentCheckListener checkAMConsent = allowed -> {
        final boolean isAllowed = allowed == null ? false : allowed;
        if (allowed != null) {
            AMUtils.setAmConsentStatus(mContext, isAllowed ? 1 : 0);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        MdecLogger.d(LOG_TAG, "AMF:: checkAMConsent:: isAllowed " + isAllowed);
        handler.post(() -> {
            if (!isAllowed) {
                openCMCMainActivity();
            } else {
                ServiceUtils.startSetMessageActivation(mContext);
            }
        });
    };
}
