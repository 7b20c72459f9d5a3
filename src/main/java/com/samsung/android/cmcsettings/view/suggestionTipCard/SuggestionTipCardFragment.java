/*
 * Shows one suggestion tip card, chosen in priority order from two Wi-Fi/network tips, a
 * move-contacts tip and a sync-contacts tip, and hides the card when none applies.
 * updateSuggestionTipCard makes that choice and pushes texts and flags into the
 * SuggestionTipCardViewModel through updateSuggestionText, and data binding draws them.
 * onFragmentClick and onCloseButtonClicked read the same flags back to learn which tip is on
 * screen, then start a task, open settings or store a dismiss preference and recompute the card.
 * The sync path can also show a confirmation dialog whose result comes back through
 * onItemSelected. mContext is set in onAttach, and every other method depends on it.
 */
package com.samsung.android.cmcsettings.view.suggestionTipCard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.contacts.ContactSyncHelper;
import com.samsung.android.cmcsettings.view.dialogFragments.TurnOnSyncContactsBaseDialogFragment;
import com.samsung.android.cmcsettings.view.suggestionTipCard.asyncTask.MoveContactsTask;
import com.samsung.android.cmcsettings.view.suggestionTipCard.asyncTask.SyncContactsTask;
import com.samsung.android.mdeccommon.preference.SuggestionMoveContactState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.databinding.SuggestionLayoutBinding;

public class SuggestionTipCardFragment extends Fragment implements CMCBaseDialogFragment.OnItemSelectedListener {

    private static final String LOG_TAG = "mdec/" + SuggestionTipCardFragment.class.getSimpleName();
    /**
     * Read once in onCreate; chooses between the full wording and the call-only wording in both
     * Wi-Fi tips.
     */
    boolean isMsgSyncCapabilitySupported;
    private Button closeTipActionMoveContact;
    private Button closeTipActionSyncContact;
    private Button closeTipActionWifi;
    private FragmentActivity mContext;
    /**
     * True from onStop until the next onStart; showSyncContactsDialog checks it so no dialog is
     * added while the fragment is stopped.
     */
    private boolean isFinishingActivity;
    private SuggestionTipCardViewModel suggestionTipCardViewModel;
    private TextView tipCardTextView;
    private Button tipActionTextView;
    private Button tipActionWifiTextView;

    /**
     * Both Wi-Fi tips set the same view model flags, so onFragmentClick uses this to tell them
     * apart: true opens system Wi-Fi settings, false runs allowWifiOrMobileNetworks.
     */
    private boolean isGoToWifiSettingsTipCardVisible = false;
    /**
     * Handles the allow action of the network tip. If the data-enabled SIM differs from the stored
     * selected slot and the device type is 1, it stores network type 0 for the data SIM's slot;
     * otherwise it asks the service to update the network type status. In both cases it sets the
     * Wi-Fi tip preference, the same call the close button uses, then recomputes the card.
     */
    private void allowWifiOrMobileNetworks() {
        Log.d(LOG_TAG, "Allow button clicked");
        int dataEnabledSIM = SimUtils.getDataEnabledSIM(mContext);

        if(dataEnabledSIM != Utils.getStoredSelectedSlotType(mContext) && Utils.getMyDeviceType(mContext) == 1) {
            Utils.setNetworkTypeForSlotId(mContext, dataEnabledSIM, 0);
        } else {
            ServiceUtils.startUpdateCmcNetworkTypeStatus(mContext, false);
        }
        SuggestionMoveContactState.setSuggestionWifiOnlyTipPreference(mContext, true);
        updateSuggestionTipCard();
    }

    /**
     * Caches the buttons and text view that limitTextSize and setNotNowTextVisibility use, so it
     * must run before either of them.
     */
    private void initViews(final View view) {
        tipCardTextView = view.findViewById(R.id.suggestionTextView);
        tipActionTextView = view.findViewById(R.id.tip_action_textview);
        tipActionWifiTextView = view.findViewById(R.id.tip_button_textview);
        closeTipActionWifi = view.findViewById(R.id.close_text_view_wifi);
        closeTipActionMoveContact = view.findViewById(R.id.close_text_view_move_contact);
        closeTipActionSyncContact = view.findViewById(R.id.close_text_view_sync_contact);
        int tipCardBgColor = mContext.getColor(R.color.tip_card_background_color);
    }

    /**
     * Applies a size limit to every cached text element: suggestion_text_size for the description
     * and suggestion_action_size for the five buttons. The fields must already be set by
     * initViews.
     */
    private void limitTextSize() {
        Utils.setLargeTextSize(mContext, tipCardTextView, getResources().getDimensionPixelSize(R.dimen.suggestion_text_size));

        Utils.setLargeTextSize(mContext, tipActionTextView, getResources().getDimensionPixelSize(R.dimen.suggestion_action_size));

        Utils.setLargeTextSize(mContext, tipActionWifiTextView, getResources().getDimensionPixelSize(R.dimen.suggestion_action_size));

        Utils.setLargeTextSize(mContext, closeTipActionWifi, getResources().getDimensionPixelSize(R.dimen.suggestion_action_size));

        Utils.setLargeTextSize(mContext, closeTipActionMoveContact, getResources().getDimensionPixelSize(R.dimen.suggestion_action_size));

        Utils.setLargeTextSize(mContext, closeTipActionSyncContact, getResources().getDimensionPixelSize(R.dimen.suggestion_action_size));
    }

    private void moveContactButtonClicked() {
        Log.d(LOG_TAG, "Move Contacts Clicked");
        // Passes this fragment to the task; nothing in this method waits for its result.
        new MoveContactsTask(mContext, this).execute();
    }

    /**
     * Shows the close button that matches the tip on screen and hides the other two: (false, true)
     * for Wi-Fi, (true, false) for move contacts, (false, false) for sync contacts. These are the
     * only three combinations the callers pass.
     */
    private void setNotNowTextVisibility(boolean isTipMoveNotNow, boolean isWifiTip) {
        if (!isTipMoveNotNow && isWifiTip) {
            closeTipActionWifi.setVisibility(View.VISIBLE);
            closeTipActionMoveContact.setVisibility(View.GONE);
            closeTipActionSyncContact.setVisibility(View.GONE);
        } else if (isTipMoveNotNow && !isWifiTip) {
            closeTipActionWifi.setVisibility(View.GONE);
            closeTipActionMoveContact.setVisibility(View.VISIBLE);
            closeTipActionSyncContact.setVisibility(View.GONE);
        } else if (!isTipMoveNotNow && !isWifiTip) {
            closeTipActionWifi.setVisibility(View.GONE);
            closeTipActionMoveContact.setVisibility(View.GONE);
            closeTipActionSyncContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the card for the go-to-Wi-Fi-settings tip: contacts flags false, Wi-Fi flag true, card
     * visible. Setting isGoToWifiSettingsTipCardVisible makes a tap open Wi-Fi settings.
     */
    private void showConnectToWifiTipCard() {
        MdecLogger.d(LOG_TAG, "tipCardUpdate : Show Connect to Wi-Fi tip card");
        String setSuggestionText = isMsgSyncCapabilitySupported ?
                mContext.getString(R.string.connect_to_wifi_to_use_cmc) : mContext.getString(R.string.connect_to_wifi_to_use_call_only);
        updateSuggestionText(setSuggestionText, mContext.getString(R.string.go_to_wifi_settings),
                false, false, true, true);
        setNotNowTextVisibility(false, true);
        isGoToWifiSettingsTipCardVisible = true;
    }

    private void syncContactsButtonClicked() {
        Log.d(LOG_TAG, "Syncing Clicked");
        new SyncContactsTask(mContext, this).execute();
    }

    /**
     * Writes all six card values to the view model together. isContactsMoveCancelled goes to
     * isTipMoveNotnow and isWifiMoveCancelled goes to isWifiOnlyPreference, and these flags later
     * decide what a tap or close does. LiveData.setValue requires the main thread, so this must
     * only be called there.
     */
    private void updateSuggestionText(String string, String tipText, boolean isContactsMoveCancelled, boolean isContactsMove,
                                      boolean isWifiMoveCancelled, boolean isVisible) {
        MdecLogger.d(LOG_TAG, "tipCard visibility" + isVisible);
        suggestionTipCardViewModel.setTipDescriptionText(string);
        suggestionTipCardViewModel.setTipButtonText(tipText);
        suggestionTipCardViewModel.setIsTipMoveNotnow(isContactsMoveCancelled);
        suggestionTipCardViewModel.setIsContactsMovePreference(isContactsMove);
        suggestionTipCardViewModel.setIsWifiOnlyPreference(isWifiMoveCancelled);
        suggestionTipCardViewModel.setIsTipVisible(isVisible);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MdecLogger.d(LOG_TAG, "onAttach()");
        // The cast means the host must be a FragmentActivity; any other Context throws
        // ClassCastException here.
        mContext = (FragmentActivity) context;
    }

    /**
     * Stores the dismiss preference for the tip on screen. A true Wi-Fi flag selects the Wi-Fi
     * tip; otherwise the contacts-move flag selects move (true) or sync (false). Both flags are
     * null until updateSuggestionText has run once, so the method returns early before any tip has
     * been shown. It then recomputes the card so the next tip appears or the card hides.
     */
    public void onCloseButtonClicked() {

        Boolean isContactsMove = suggestionTipCardViewModel.getIsContactsMovePreference().getValue();
        if (isContactsMove == null) {
            return;
        }

        Boolean isWifiMove = suggestionTipCardViewModel.getIsWifiOnlyPreference().getValue();
        if (isWifiMove == null) {
            return;
        }

        if (!isWifiMove) {
            if (isContactsMove) {
                SuggestionMoveContactState.setSuggestionMoveContacts(mContext, true);
            } else {
                SuggestionMoveContactState.setSuggestionSyncContacts(mContext, true);
            }
        } else {
            SuggestionMoveContactState.setSuggestionWifiOnlyTipPreference(mContext, true);
        }
        updateSuggestionTipCard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Cached for the life of this fragment instance and used only when wording the Wi-Fi tips.
        isMsgSyncCapabilitySupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG, "onCreateView SuggestionFragment");
        View view;
        // Scoped to this fragment, so the LiveData values outlive a recreated view.
        suggestionTipCardViewModel = ViewModelProviders.of(this).get(SuggestionTipCardViewModel.class);
        view = inflater.inflate(R.layout.suggestion_layout, container, false);
        ViewUtils.setRoundedCornerAll(mContext, view);
        // initViews and limitTextSize must come before updateSuggestionTipCard, because
        // setNotNowTextVisibility uses the cached buttons.
        initViews(view);
        limitTextSize();
        SuggestionLayoutBinding binding = DataBindingUtil.bind(view);
        // bind returns null when the layout has no data binding. The plain view is then returned
        // without a first updateSuggestionTipCard call, so the card stays unfilled.
        if (binding != null) {
            // With a lifecycle owner, the binding observes the LiveData, so later view model
            // changes redraw the card.
            binding.setLifecycleOwner(this);
            binding.setSuggestViewModel(suggestionTipCardViewModel);
            binding.setSuggestFragment(this);
            updateSuggestionTipCard();
            return binding.getRoot();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        MdecLogger.d(LOG_TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        MdecLogger.d(LOG_TAG, "onDetach");
        super.onDetach();
    }

    /**
     * Runs the main action of the tip on screen, chosen by the same flags as onCloseButtonClicked.
     * Contacts tips start the move or sync task. The Wi-Fi tip either opens Wi-Fi settings or, for
     * the allow variant, changes the network mode. The allow variant needs a connected network;
     * without one it broadcasts a request for the network error popup and returns with the card
     * unchanged.
     */
    public void onFragmentClick() {
        Log.d(LOG_TAG, "onFragmentClicked()");

        Boolean isContactsMove = suggestionTipCardViewModel.getIsContactsMovePreference().getValue();
        if (isContactsMove == null) {
            return;
        }

        Boolean isWifiMove = suggestionTipCardViewModel.getIsWifiOnlyPreference().getValue();
        if (isWifiMove == null) {
            return;
        }

        if (!isWifiMove) {
            if (isContactsMove) {
                moveContactButtonClicked();
                if (tipActionTextView != null) {
                    tipActionTextView.clearFocus();
                }
            } else {
                syncContactsButtonClicked();
            }
        } else {
            if (isGoToWifiSettingsTipCardVisible) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                // Marks the Wi-Fi tip preference after opening settings; the card is not
                // recomputed here, unlike in the allow branch.
                SuggestionMoveContactState.setSuggestionWifiOnlyTipPreference(mContext, true);
            } else {
                if (!ConnectivityUtils.isNetworkConnected(mContext)) {
                    MdecLogger.d(LOG_TAG, "no network found");
                    DialogUtil.sendBroadcastForNetworkErrorPopup(mContext);
                    return;
                }
                allowWifiOrMobileNetworks();
            }
            if (tipActionWifiTextView != null) {
                tipActionWifiTextView.clearFocus();
            }
        }
    }

    /**
     * Acts only on a non-null bundle whose tag matches "turnOnSyncDialogTag", ignoring case. The
     * positive button starts the sync task and the negative button stores the sync tip as
     * dismissed. If neither flag is set, nothing is stored, but the card is still recomputed.
     */
    @Override
    public void onItemSelected(Bundle bundle, String fragmentTag) {
        if (bundle != null && "turnOnSyncDialogTag".equalsIgnoreCase(fragmentTag)) {
            boolean positiveButtonClicked = bundle.getBoolean("isPositiveButtonClicked");
            boolean negativeButtonClicked = bundle.getBoolean("isNegativeButtonClicked");
            if (positiveButtonClicked) {
                syncContactsButtonClicked();
            } else if (negativeButtonClicked) {
                SuggestionMoveContactState.setSuggestionSyncContacts(mContext, true);
            }
            updateSuggestionTipCard();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on each start so showSyncContactsDialog can add its dialog again.
        isFinishingActivity = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isFinishingActivity = true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        MdecLogger.d(LOG_TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // After recreation, this finds any existing confirmation dialog by its tag and registers
        // this new fragment instance as its listener.
        super.onViewStateRestored(savedInstanceState);
        TurnOnSyncContactsBaseDialogFragment cmcBaseDialogFragment =
                (TurnOnSyncContactsBaseDialogFragment) mContext.getSupportFragmentManager().findFragmentByTag(
                        "turnOnCMCDialogTag");
        if (cmcBaseDialogFragment != null) {
            MdecLogger.d(LOG_TAG, "set listener");
            cmcBaseDialogFragment.setonCompleteListener(this);
        }
    }

    /**
     * Refreshes the card first. It then shows the sync confirmation dialog only when contact sync
     * is not already automatic and the fragment is not stopped. An existing dialog with the same
     * tag is reused and re-linked, so a second copy is never added.
     */
    public void showSyncContactsDialog() {
        updateSuggestionTipCard();
        if (ContactSyncHelper.isSyncAutomatically(mContext)) {
            return;
        }
        if (isFinishingActivity) {
            return;
        }
        TurnOnSyncContactsBaseDialogFragment turnOnCmcDialogFragment =
                (TurnOnSyncContactsBaseDialogFragment) mContext.getSupportFragmentManager().findFragmentByTag(
                        "turnOnCMCDialogTag");
        if (turnOnCmcDialogFragment != null) {
            turnOnCmcDialogFragment.setonCompleteListener(this);
        } else {
            turnOnCmcDialogFragment = new TurnOnSyncContactsBaseDialogFragment();
            // commitAllowingStateLoss does not throw if the activity state is already saved.
            // executePendingTransactions then adds the dialog at once, before the listener is set
            // on it.
            mContext.getSupportFragmentManager()
                    .beginTransaction()
                    .add(turnOnCmcDialogFragment, "turnOnCMCDialogTag")
                    .commitAllowingStateLoss();
            mContext.getSupportFragmentManager().executePendingTransactions();
            turnOnCmcDialogFragment.setonCompleteListener(this);
        }
    }

    /**
     * Chooses one tip in priority order. First come the Wi-Fi tips, when the Wi-Fi tip was not
     * dismissed and Wi-Fi is not enabled and connected. Next comes move contacts, then sync
     * contacts; otherwise the card is hidden. It returns early while the view model is null, which
     * is the case before onCreateView. Example: no SIM, Wi-Fi off and the tip not dismissed gives
     * the connect-to-Wi-Fi tip.
     */
    public void updateSuggestionTipCard() {
        if (suggestionTipCardViewModel == null) {
            return;
        }
        boolean isNewSuggestTipNeeded = false;
        if (!SuggestionMoveContactState.isSuggestionWifiOnlyTipCancelled(mContext) && !Utils.isWifiEnabledAndConnected(mContext)) {
            if (SimUtils.isNoSIM(mContext)) {
                showConnectToWifiTipCard();
                return;
            }

            int myDeviceType = Utils.getMyDeviceType(mContext);
            // Device type 2 without the info skips both network tips and falls through to the
            // contacts tips.
            boolean isFMMPairingNeeded = (myDeviceType == 2 && !Utils.isPdInfoAvailable());
            if (!isFMMPairingNeeded) {
                int cSimSlotId = SimUtils.getDataEnabledSIM(mContext);
                int network = Utils.getStoredSelectedSlotType(mContext);
                // A stored slot of -1 is excluded. Example: device type 1, stored slot 0 and data
                // SIM 1 show the connect tip; a stored slot of -1 falls to the network type check.
                if (myDeviceType == 1 && (network != cSimSlotId) && (network != -1)) {
                    showConnectToWifiTipCard();
                    return;
                } else if (Utils.getNetworkType(mContext) == 1) {
                    String setSuggestionText;
                    boolean isSameWifi4CallRequired= CommonUtils.isSameWifiRequiredForCall(mContext);
                    // The wording depends on device type 1 versus any other type, then on message
                    // sync support, then on whether calls require the same Wi-Fi.
                    if (myDeviceType == 1) {
                        setSuggestionText = isMsgSyncCapabilitySupported ? (isSameWifi4CallRequired ?
                                mContext.getResources().getString(
                                        R.string.connect_to_wifi_or_allow_connection_using_wifi_or_mobile_network_text_only) :
                                mContext.getResources().getString(
                                        R.string.connect_to_wifi_or_allow_connection_using_wifi_or_mobile_network)) :
                                mContext.getResources().getString(
                                        R.string.connect_to_wifi_or_allow_connection_using_wifi_or_mobile_network_call_only);
                    } else {
                        setSuggestionText = isMsgSyncCapabilitySupported ? (isSameWifi4CallRequired ?
                                mContext.getResources().getString(
                                        R.string.connect_to_wifi_or_allow_connection_using_wifi_or_mobile_network_text_only_sd) :
                                mContext.getResources().getString(
                                        R.string.connect_to_wifi_or_allow_connection_using_wifi_or_mobile_network_sd)) :
                                mContext.getResources().getString(
                                        R.string.connect_to_wifi_or_allow_connection_using_wifi_or_mobile_network_call_only_sd);
                    }
                    MdecLogger.d(LOG_TAG, "tipCardUpdate : Show wifi turn off suggestion tip card");
                    updateSuggestionText(setSuggestionText,
                            mContext.getResources().getString(R.string.wifi_only_tip_card_allow),
                            false, false, true, true);
                    setNotNowTextVisibility(false, true);
                    // Cleared so a tap on this allow tip runs allowWifiOrMobileNetworks instead of
                    // opening Wi-Fi settings.
                    isGoToWifiSettingsTipCardVisible = false;
                    return;
                }
            }
        }
        // Reached when no Wi-Fi tip applies, for example when Wi-Fi is connected or the Wi-Fi tip
        // was dismissed.
        if (ViewUtils.isTipForMoveContactAvailable(mContext) && !SuggestionMoveContactState.isSuggestionMoveContactsCancelled(mContext)) {
            MdecLogger.d(LOG_TAG, "tipCardUpdate : Show Move contact tip Card");
            updateSuggestionText(mContext.getResources().getString(R.string.move_contacts_dialog_body),
                    mContext.getResources().getString(R.string.move_contacts_tip),
                    true, true, false, true);
            setNotNowTextVisibility(true, false);
        } else if (ViewUtils.isTipForSyncContactsAvailable(mContext) && !SuggestionMoveContactState.isSuggestionSyncContactsCancelled(mContext)) {
            MdecLogger.d(LOG_TAG, "tipCardUpdate : Show Sync contact suggestion tip card");
            updateSuggestionText(mContext.getResources().getString(R.string.sync_contacts_description_body),
                    mContext.getResources().getString(R.string.turn_on_tip),
                    false, false, false, true);
            setNotNowTextVisibility(false, false);
        } else {
            isNewSuggestTipNeeded = true;
        }
        // Only visibility changes here; the texts and flags keep their last values.
        if (isNewSuggestTipNeeded) {
            MdecLogger.d(LOG_TAG, "setTipVisibility");
            suggestionTipCardViewModel.setIsTipVisible(false);
        }
    }
}
