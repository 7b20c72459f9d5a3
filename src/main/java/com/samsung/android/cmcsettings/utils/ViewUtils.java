/*
 * Static helpers for the settings screens. They turn stored call and message activation state into
 * switch states and react to default call or message app changes by deactivating features and
 * showing toasts. They also decide which menus and tips appear, and they adjust views: margins,
 * rounded corners, text size and an in-dialog progress bar. In the default-app path,
 * getDefaultAppStatus yields a status code, and handleCallMessageDeactivation and the two
 * showToastForDefault…AppChange methods map it to call or message deactivation through matching
 * case sets. One CMCStateManager is cached in a static field that every caller shares until
 * setCMCStateManager replaces it.
 */
package com.samsung.android.cmcsettings.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.view.SemView;
import com.samsung.android.cmcsettings.constants.Constants;
import com.samsung.android.cmcsettings.view.base.viewModel.CMCStateManager;
import com.samsung.android.cmcsettings.view.contacts.ContactSyncHelper;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.preference.RemoveDeviceList;
import com.samsung.android.mdeccommon.preference.SuggestionMoveContactState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.AMUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.DefaultApplicationUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ViewUtils {
    private static final String LOG_TAG = "mdec/" + ViewUtils.class.getSimpleName();
    /**
     * Process-wide cache filled by the first getCMCStateManager call. Later callers get the same
     * instance whatever activity they pass.
     */
    private static CMCStateManager manager = null;

    /**
     * The getters in this class produce only on, off, intermediateOn and intermediateOff.
     */
    public enum SwitchState {
        on,
        off,
        intermediateOn,
        intermediateOff,
        disabledOn,
        unchanged,
        reverted
    }

    /**
     * checkNetworkAndShowToast returns only CONNECTED or NETWORK_ERROR.
     */
    public enum CONNECTION_STATE {
        DUAL_SIM_SUPPORT_ERROR,
        CONNECTED,
        NETWORK_ERROR
    }

    /**
     * Selects which plural string resource showToastForAllConnectedDevices formats.
     */
    public enum ConnectedType {
        BOTH,
        TEXT_ONLY,
        CALL_ONLY
    }

    /**
     * isSdRemoveMenuSupported returns only ENABLED or UNSUPPORTED.
     */
    public enum SdRemoveMenuState {
        ENABLED,
        DISABLED,
        UNSUPPORTED
    }

    /**
     * Uses the application context, so it works without an activity. On no connectivity it
     * broadcasts a request for the network error popup rather than showing a toast itself.
     */
    public static CONNECTION_STATE checkNetworkAndShowToast() {
        Context context = MdecServiceApp.getAppContext();
        if (!ConnectivityUtils.isNetworkConnected(context)) {
            DialogUtil.sendBroadcastForNetworkErrorPopup(context);
            return CONNECTION_STATE.NETWORK_ERROR;
        }

        return CONNECTION_STATE.CONNECTED;
    }

    /**
     * Synchronized so concurrent first calls create only one instance. The view model is scoped to
     * whichever activity makes the first call, and later activities receive that same object.
     */
    public static synchronized CMCStateManager getCMCStateManager(FragmentActivity activity) {
        if (manager == null) {
            manager = new ViewModelProvider(activity).get(CMCStateManager.class);
        }
        return manager;
    }

    /**
     * An intermediate state takes precedence over the stored activation flag: 1 maps to
     * intermediateOn, 2 to intermediateOff, and any other value falls back to isCallActivated.
     */
    public static SwitchState getCallSwitchState() {
        Context context = MdecServiceApp.getAppContext();

        int callSwitchStatus = CMCDatabaseHelper.getCallActivationIntermediateState(context);
        if (callSwitchStatus == 1) {
            return SwitchState.intermediateOn;
        } else if (callSwitchStatus == 2) {
            return SwitchState.intermediateOff;
        } else {
            return CMCDatabaseHelper.isCallActivated(context) ? SwitchState.on : SwitchState.off;
        }
    }

    /**
     * Returns the default application status, adjusted when Google Messages is the
     * message app and AM consent is not granted.
     *
     * @param context the Context
     * @return the default application status
     */
    private static int getDefaultAppStatus(Context context) {

        // Read before the condition so the unmodified status is returned whenever any of the four
        // checks fails.
        int deviceType = Utils.getMyDeviceType(context);
        int appStatus = DefaultApplicationUtils.getDefaultApplicationStatus(context);

        if (ServiceConfigHelper.isMsgSyncCapabilitySupported()
                && deviceType != 2
                && DefaultApplicationUtils.getMessageAppName(context).equals("com.google.android.apps.messaging")
                && AMUtils.getAmConsentStatus() != 1) {
            // The remap widens which features get deactivated downstream. Status 2 becomes 3,
            // which the message handlers also match, and 0 becomes 1, which only the message
            // handlers match. For example, 0 with call and message active deactivates message and
            // leaves call alone.
            if (appStatus == 2) {
                appStatus = 3;
            } else if (appStatus == 0) {
                appStatus = 1;
            }
        }

        return appStatus;
    }

    /**
     * Same precedence as getCallSwitchState, applied to the message intermediate state and
     * isMessageActivated.
     */
    public static SwitchState getMessageSwitchState() {
        Context context = MdecServiceApp.getAppContext();
        int messageSwitchStatus = CMCDatabaseHelper.getMessageActivationIntermediateState(context);
        if (messageSwitchStatus == 1) {
            return SwitchState.intermediateOn;
        } else if (messageSwitchStatus == 2) {
            return SwitchState.intermediateOff;
        } else {
            return CMCDatabaseHelper.isMessageActivated(context) ? SwitchState.on : SwitchState.off;
        }
    }

    /**
     * Does nothing unless call is currently activated. Statuses 3, 2 and 5 trigger deactivation,
     * the same set that showToastForDefaultCallAppChange toasts for.
     */
    private static void handleCallDeactivation(Context context, int appStatus) {
        if (!CMCDatabaseHelper.isCallActivated(context)) {
            return;
        }

        switch (appStatus) {
            case 3:
            case 2:
            case 5:
                ServiceUtils.startSetCallDeactivation(context);
                break;

            default:
                break;
        }
    }

    /**
     * The status is computed once and shared, so call and message decisions see the same value.
     * Call is handled before message.
     */
    public static void handleCallMessageDeactivation(Context context) {
        if (!DefaultApplicationUtils.isDefaultAppFeatureSupported(context)) {
            return;
        }

        int appStatus = getDefaultAppStatus(context);

        handleCallDeactivation(context, appStatus);
        handleMessageDeactivation(context, appStatus);
    }

    /**
     * Statuses 3 and 1 deactivate message, matching the cases in
     * showToastForDefaultMessageAppChange. Status 3 therefore deactivates both call and message.
     */
    private static void handleMessageDeactivation(Context context, int appStatus) {
        if (!CMCDatabaseHelper.isMessageActivated(context)) {
            return;
        }

        switch (appStatus) {
            case 3:
            case 1:
                ServiceUtils.startSetMessageDeactivation(context);
                break;

            default:
                break;
        }
    }

    /**
     * Compares the installed version code of that package against a fixed minimum. Any lower
     * value, including whatever is returned when the package is absent, hides the menu.
     */
    public static boolean isContactUsMenuAvailable() {
        int versionCode = PackageManagerUtil.
                getVersionCode("com.samsung.android.voc");
        Log.d(LOG_TAG, "isContactUsMenuAvailable versionCode : " + versionCode);
        return versionCode >= 170001000;
    }

    public static boolean isMoveContactsMenuAvailable(Context context) {
        // This func. will check whether ContactSync is applied or not.
        if (!ContactSyncHelper.isSyncable(context)) {

            return false;
        }

        // Try-with-resources closes the cursor on every return path. A null cursor is allowed here
        // and skips the close.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                Constants.PHONE_ACCOUNT_CONTACTS_PROJECTION,
                "account_type = 'vnd.sec.contact.phone'", null, null)) {
            if (cursor != null) {
                // Any single raw contact in the phone account is enough to offer the move.
                if (cursor.getCount() > 0) {
                    MdecLogger.i(LOG_TAG, "isMoveContactsMenuAvailable: True");
                    return true;
                } else {
                    MdecLogger.i(LOG_TAG, "isMoveContactsMenuAvailable: False");
                    return false;
                }
            }
        }
        // Reached only when the query returned a null cursor.
        MdecLogger.i(LOG_TAG, "isMoveContactsMenuAvailable: Default false");
        return false;
    }

    public static SdRemoveMenuState isSdRemoveMenuSupported(Context context, ArrayList<MdecDeviceInfo> arrayList) {
        String myDeviceType = CMCDatabaseHelper.myDeviceType(context);
        // Requires a non-null device type and list. An empty list or any other type yields
        // UNSUPPORTED.
        if (myDeviceType.equals("pd") && arrayList.size() > 0) {
            return SdRemoveMenuState.ENABLED;
        }
        return SdRemoveMenuState.UNSUPPORTED;
    }

    public static boolean isTipForMoveContactAvailable(Context context) {
        // Automatic sync already on means there is nothing to suggest.
        if(ContactSyncHelper.isSyncAutomatically(context))
            return false;

        boolean res;
        // Short-circuits, so the content query in isMoveContactsMenuAvailable runs first. The
        // cancelled flag is read a second time below only for the log line.
        res = isMoveContactsMenuAvailable(context) &&
                !SuggestionMoveContactState.isSuggestionMoveContactsCancelled(context) &&
                Utils.isSamsungAccountLogin(context);
        MdecLogger.d(LOG_TAG, "prefManager.isSuggestionMoveContactsCancelled()(" +
                SuggestionMoveContactState.isSuggestionMoveContactsCancelled(context) + ")" + ", res(" + res + ")");
        return res;
    }

    public static boolean isTipForSyncContactsAvailable(Context context) {
        boolean res;
        boolean syncAutomatically = ContactSyncHelper.isSyncAutomatically(context);

        // Unlike the move-contacts tip, this needs no contact query: only the cancel flag,
        // automatic sync being off and an account login.
        res = !SuggestionMoveContactState.isSuggestionSyncContactsCancelled(context) &&
                !syncAutomatically &&
                Utils.isSamsungAccountLogin(context);

        return res;
    }

    public static void setBottomMargin(View view, float bottomMargin) {
        // The cast throws if the view's layout params are not margin params. Left, top and right
        // margins are reset to 0, and the float is truncated, so 12.9f becomes 12 px.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(0, 0, 0, (int) bottomMargin);
        view.setLayoutParams(lp);
    }

    public static void setProgressInDialog(Button currentButton, Context context) {
        // The button is blanked, disabled and removed from layout. Its own LinearLayout params
        // object is then resized and reused for the progress bar, so both views share it.
        currentButton.setText("");
        currentButton.setEnabled(false);
        currentButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) currentButton.getLayoutParams();
        lp.height = context.getResources().
                getDimensionPixelSize(R.dimen.progress_bar_size);
        lp.width = context.getResources().
                getDimensionPixelSize(R.dimen.progress_bar_size);
        lp.setMargins(0, context.getResources().
                        getDimensionPixelSize(R.dimen.dialog_progress_bar_margin_vertical),
                0, context.getResources().
                        getDimensionPixelSize(R.dimen.dialog_progress_bar_margin_vertical));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(lp);
        ViewGroup parent = (ViewGroup) currentButton.getParent();
        // The bar is appended to the end of the button's parent. That parent must be a ViewGroup.
        parent.addView(progressBar);

        ViewGroup parent2 = (ViewGroup) parent.getParent();

        // The grandparent gives up focus and is hidden from accessibility, so nothing navigates to
        // the container while the operation runs.
        if (parent2.isFocused()) {
            parent2.setFocusable(false);
            parent2.clearFocus();
        }

        parent2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static void setRoundedCornerAll(Context context, View view) {
        // 15: all four corners
        SemView.semSetRoundedCorners(view, 15);
        SemView.semSetRoundedCornerColor(view, 15, ContextCompat.getColor(context, R.color.sec_widget_round_and_bgcolor));
    }

    public static void setRoundedCornerBottom(Context context, View view) {
        // 12: bottom-left and bottom-right corners
        SemView.semSetRoundedCorners(view, 12);
        SemView.semSetRoundedCornerColor(view, 12,
                ContextCompat.getColor(context, R.color.sec_widget_round_and_bgcolor));
    }

    public static void setRoundedCornerNone(View view) {
        // Passes no corner flags, so no corner stays rounded. No color is set here.
        SemView.semSetRoundedCorners(view, 0);
    }

    public static void setRoundedCornerTop(Context context, View view) {
        // 3: top-left and top-right corners
        SemView.semSetRoundedCorners(view, 3);
        SemView.semSetRoundedCornerColor(view, 3,
                ContextCompat.getColor(context, R.color.sec_widget_round_and_bgcolor));
    }

    public static void setTextSize(Context context, TextView textView, float resourceTextSize, float maxScale) {
        if (textView == null) {
            return;
        }

        // The text size is scaled down to cap its growth with the system font scale. Example:
        // resourceTextSize 40, fontScale 1.3, maxScale 1.1 gives 40 / 1.3 × 1.1 ≈ 33.85, written
        // as 34 px. With fontScale at or below maxScale the ratio cancels out and 40 is kept.
        final float scaleValue = context.getResources().getConfiguration().fontScale;

        float ratio;
        if (scaleValue > maxScale) {
            ratio = maxScale;
        } else {
            ratio = scaleValue;
        }

        setTextSize(textView, resourceTextSize / scaleValue * ratio);
    }

    public static void showNoSimToast() {
        Context context = MdecServiceApp.getAppContext();
        String str;
        // Picks the message wording that matches whether message sync is supported.
        if (ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            str = context.getString(R.string.sim_card_required_for_cmc);
        } else {
            str = context.getString(R.string.sim_card_required_for_cmc_call_only);
        }

        // The application context carries no activity theme, so one is wrapped around it for the
        // toast.
        Toast.makeText(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light),
                str, Toast.LENGTH_LONG).show();
    }


    public static void showToastForAMConsent(Context context) {

        String amPackageName
                = DefaultApplicationUtils.getAmAppName(context);

        Resources resources = context.getResources();
        // The returned app name is inserted into the formatted string.
        Toast.makeText(context, resources.getString(R.string.am_consent_activity_open_toast,
                amPackageName), Toast.LENGTH_LONG).show();
    }

    public static void showToastForAllConnectedDevices(Context context, ConnectedType connectedType, int num) {
        String str;
        if (connectedType == ConnectedType.BOTH) {
            // num selects the plural form and is also the format argument. A null connectedType
            // falls through to the error branch.
            str = context.getResources().getQuantityString(R.plurals.pd_connected_to_sd_both_call_text, num, num);
        } else if (connectedType == ConnectedType.TEXT_ONLY) {
            str = context.getResources().getQuantityString(R.plurals.pd_connected_to_sd_text_only, num, num);
        } else if (connectedType == ConnectedType.CALL_ONLY) {
            str = context.getResources().getQuantityString(R.plurals.pd_connected_to_sd_call_only, num, num);
        } else {
            Log.e(LOG_TAG, "invalid connectedType");
            return;
        }

        // Shows nothing itself. It posts the text by local broadcast for an on-screen receiver to
        // display.
        Intent intent = new Intent("new_sd_added_local_broadcast");
        intent.putExtra("new_sd_added_message", str);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void showToastForDefaultCallAppChange(Context context) {

        // Both guards must pass before the status is computed. Call not being activated ends the
        // method before the feature check.
        if (!CMCDatabaseHelper.isCallActivated(context)) {
            return;
        }

        if (!DefaultApplicationUtils.isDefaultAppFeatureSupported(context)) {
            return;
        }

        String toastText = null;
        int appStatus =
                getDefaultAppStatus(context);

        switch (appStatus) {
            case 2:
            case 5:
                // Device type 1 gets the pd wording and every other type gets the sd wording.
                if (Utils.getMyDeviceType(context) == 1) {
                    toastText = context.getString(R.string.third_party_call_app_selected_pd);
                } else {
                    toastText = context.getString(R.string.third_party_call_app_selected_sd);
                }
                break;

            case 3:
                toastText =
                        context.getString(
                                R.string.third_party_call_msg_app_selected_pd_sd,
                                Utils.getAppName(context));
                break;

            default:
                break;
        }

        // Deactivation runs only when a case matched, so the toast and deactivation stay paired.
        // The matched statuses 2, 3 and 5 equal those in handleCallDeactivation.
        if (toastText != null) {
            Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
            ServiceUtils.startSetCallDeactivation(context);
        }
    }

    public static void showToastForDefaultMessageAppChange(Context context) {
        // Mirrors showToastForDefaultCallAppChange for message: statuses 1 and 3 toast and then
        // deactivate message, the same set used by handleMessageDeactivation.
        if (!CMCDatabaseHelper.isMessageActivated(context)) {
            return;
        }

        if (!DefaultApplicationUtils.isDefaultAppFeatureSupported(context)) {
            return;
        }

        String toastText = null;
        int appStatus =
                getDefaultAppStatus(context);

        switch (appStatus) {
            case 1:
                if (Utils.getMyDeviceType(context) == 1) {
                    toastText = context.getString(R.string.third_party_msg_app_selected_pd);
                } else {
                    toastText = context.getString(R.string.third_party_msg_app_selected_sd);
                }
                break;

            case 3:
                toastText =
                        context.getString(
                                R.string.third_party_call_msg_app_selected_pd_sd,
                                Utils.getAppName(context));
                break;

            default:
                break;
        }

        if (toastText != null) {
            Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
            ServiceUtils.startSetMessageDeactivation(context);
        }
    }

    private static void setTextSize(TextView textView, float resourceTextSize) {
        if (textView == null) {
            return;
        }

        try {
            // Pixels are rounded up, so 33.2 becomes 34. Any exception is logged and swallowed,
            // leaving the previous size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.ceil(resourceTextSize));
        } catch (Exception e) {
            MdecLogger.e(LOG_TAG, "Exception");
        }
    }

    /**
     * Returns full opacity for true and 0.4 to dim views for false.
     */
    public static float getAlphaScale(boolean state) {
        return (state) ? 1.0f : 0.4f;
    }

    /**
     * Both remove-device helpers delegate straight to the preference store, so reads and writes
     * share one persisted set.
     */
    public static Set<String> getRemoveDeviceSet(Context context) {
        return RemoveDeviceList.getRemoveDeviceList(context);
    }

    /**
     * Device type 1 maps to 111 and every other type maps to 112.
     */
    public static int getViewID(Context context) {
        if (Utils.getMyDeviceType(context) == 1) {
            return 111;
        } else {
            return 112;
        }
    }

    /**
     * Replaces the cached instance used by getCMCStateManager. Passing null makes the next call
     * create a new one.
     */
    public static void setCMCStateManager(CMCStateManager cmcStateManager) {
        manager = cmcStateManager;
    }

    public static void setRemoveDeviceSet(Context context, HashSet<String> deviceSet) {
        RemoveDeviceList.setRemoveDeviceList(context, deviceSet);
    }

    public static void updateAllChannels(Context context) {
        // AsyncTask.execute queues the update on the shared serial background executor, so this
        // returns at once and the channels change later.
        AsyncTask.execute(() -> NotificationChannelUtils.updateAllChannels(context));
    }
}
