/*
 * Builds the AlertDialogs for the routine configuration screen and sends the user's actions back
 * through RoutinePopupListener. Each method that builds a dialog casts its Context to that
 * listener, so the caller must be an activity that implements it. The on/off dialog reports radio
 * changes as they happen and the final choice on Done, and the setup dialog offers to open CMC
 * settings. The error entry point picks a dialog from a numeric code: 102 gives an OK-only message
 * and 107 gives a dialog that can open the SIM manager.
 */
package com.samsung.android.cmcsettings.view.routine;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;
import com.samsung.android.view.SemView;

public class RoutineConfigPopupDialogHelper {
    private static final String LOG_TAG = "mdec/" + RoutineConfigPopupDialogHelper.class.getSimpleName();

    public interface RoutinePopupListener {
        /**
         * User selected "DONE" button on CMC Setting popup on routine configuration.
         * @param action_call_clicked: user selected "Call on other device" option
         * @param action_message_clicked: user selected "Text on other device" option
         */
        void onConfigureCmcOnOffRoutineAction(boolean action_call_clicked,
                                              boolean action_message_clicked);

        /* User selected "OPEN CMC" button on CMC Setup popup where the case user has no CMC OOBE
        or SA account*/
        void onOpenCmcForSetup();

        /**
         * Called by the Settings button of the disabled-SIM error dialog.
         */
        void onOpenSimManager();

        /**
         * Called by cancel buttons, back-key cancellation and error dialog dismissal. It can fire
         * twice for one error dialog, because pressing that dialog's button also dismisses it and
         * runs the dismiss listener.
         */
        void onCancel();

        /**
         * Save temporarily the result of user selection for Call on other device option.
         *  This method is for Update result of radio group.
         * @param is_call_on: user selected "Call on other device" option
         */
        void onTemporarySaveCallRoutineSetting(boolean is_call_on);

        /**
         * Save temporarily the result of user selection for Text on other device option.
         *  This method is for Update result of radio group.
         * @param is_text_on: user selected "Text on other device" option
         */
        void onTemporarySaveTextRoutineSetting(boolean is_text_on);
    }

    /**
     * Pop up CMC routine scheduling settings dialog.
     * @param context: Activity from which this popup is called.
     * @param isPrevCallSettingOn: previous call setting for CMC scheduling.
     * @param isPrevTextSettingOn: previous msg setting for CMC scheduling.
     */
    public static void showCmcOnOffRoutineConfigPopup(Context context,
                                                      boolean isPrevCallSettingOn,
                                                      boolean isPrevTextSettingOn) {
        MdecLogger.d(LOG_TAG, "showCmcOnOffRoutineConfigPopup"
                + " previous call setting : " + isPrevCallSettingOn
                + ", previous text setting : " + isPrevTextSettingOn);
        // The cast fails unless the context is an activity that implements RoutinePopupListener.
        RoutinePopupListener listener = (RoutinePopupListener) context;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, since the view is handed to the dialog builder through
        // setView.
        View contentView = inflate.inflate(R.layout.routine_config_layout, null);

        TextView call_header = contentView.findViewById(R.id.header_call_routine);
        TextView text_header = contentView.findViewById(R.id.header_text_routine);

        // The header wording depends on isPd and matches the label built in the activity's Done
        // handler.
        call_header.setText(ServiceConfigHelper.isPd(context)
                ? R.string.call_on_other_devices
                : R.string.allow_calling_on_this_tablet);
        text_header.setText(ServiceConfigHelper.isPd(context)
                ? R.string.text_on_other_devices
                : R.string.allow_texting_on_this_tablet);

        RadioGroup call_radio_group = contentView.findViewById(R.id.radio_group_call);
        RadioGroup text_radio_group = contentView.findViewById(R.id.radio_group_text);

        RadioButton turn_call_on = contentView.findViewById(R.id.turn_on_call);
        RadioButton turn_call_off = contentView.findViewById(R.id.turn_off_call);
        RadioButton turn_text_on = contentView.findViewById(R.id.turn_on_text);
        RadioButton turn_text_off = contentView.findViewById(R.id.turn_off_text);

        // Without msg sync the text section is hidden, and on PD devices the call header is hidden
        // as well, which leaves just the call radio buttons.
        if (!ServiceConfigHelper.isMsgSyncCapabilitySupported()) {
            call_header.setVisibility(
                    (ServiceConfigHelper.isPd(context)) ? View.GONE : View.VISIBLE);
            text_header.setVisibility(View.GONE);
            text_radio_group.setVisibility(View.GONE);
        }
        // The initial checks are set before the change listeners are attached, so the starting
        // state is not reported back as a user selection.
        if (isPrevCallSettingOn) {
            turn_call_on.setChecked(true);
        } else {
            turn_call_off.setChecked(true);
        }
        if (isPrevTextSettingOn) {
            turn_text_on.setChecked(true);
        } else {
            turn_text_off.setChecked(true);
        }
        call_radio_group.setOnCheckedChangeListener(((radioGroup, RadioButtonId) -> {
            // Any checked id other than the on button, including the off button, counts as off.
            boolean isTurnOnCall = RadioButtonId == R.id.turn_on_call;
            listener.onTemporarySaveCallRoutineSetting(isTurnOnCall);
        }));
        text_radio_group.setOnCheckedChangeListener((radioGroup, RadioButtonId) -> {
            boolean isTurnOnText = RadioButtonId == R.id.turn_on_text;
            listener.onTemporarySaveTextRoutineSetting(isTurnOnText);
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Utils.getAppName(context));
        builder.setView(contentView);
        // Pressing back or touching outside the dialog cancels it and ends the flow the same way
        // as the Cancel button.
        builder.setOnCancelListener(dialog -> listener.onCancel());
        builder.setNegativeButton(android.R.string.cancel, (dialog, id) -> listener.onCancel());
        builder.setPositiveButton(R.string.routine_cmc_done, (dialog, id) -> {
            // Done reads the radio groups directly instead of the values sent through the
            // temporary callbacks; when the text group is hidden, its preset check still decides
            // the text value.
            boolean call_clicked = call_radio_group.getCheckedRadioButtonId() == R.id.turn_on_call;
            boolean text_clicked = text_radio_group.getCheckedRadioButtonId() == R.id.turn_on_text;
            listener.onConfigureCmcOnOffRoutineAction(call_clicked, text_clicked);
        });
        builder.show();
    }

    /**
     * Pop up CMC routine set-up dialog.
     * @param context: Activity from which this popup is called.
     */
    public static void showCmcSetUpRoutineConfigPopup(Context context) {
        MdecLogger.d(LOG_TAG, "showCmcSetUpRoutineConfigPopup");
        // The same cast rule applies here: the context must implement RoutinePopupListener.
        RoutinePopupListener listener = (RoutinePopupListener) context;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflate.inflate(R.layout.routine_setup_popup_layout, null);

        TextView setup_cmc_title_textview = contentView.findViewById(R.id.openLayoutTitle);
        Button setup_cmc_action_cancel_button = contentView.findViewById(R.id.cancel_action);
        Button setup_cmc_action_launch_button = contentView.findViewById(R.id.launch_cmc_action);

        // Without msg sync, the title and the launch button use call-only wording.
        setup_cmc_title_textview.setText(ServiceConfigHelper.isMsgSyncCapabilitySupported()
                ? R.string.routine_cmc_guide : R.string.routine_cmc_guide_call_only);

        setup_cmc_action_launch_button.setText(ServiceConfigHelper.isMsgSyncCapabilitySupported()
                ? R.string.routine_open_cmc : R.string.routine_open_cmc_call_only);

        SemView.semSetButtonShapeEnabled(setup_cmc_action_cancel_button, true,
                context.getColor(R.color.routine_dialog_background_color));
        SemView.semSetButtonShapeEnabled(setup_cmc_action_launch_button, true,
                context.getColor(R.color.routine_dialog_background_color));

        // When an open theme is active, the button text uses the primary dark colour in place of
        // the layout's.
        if (ScreenConfigUtil.isOpenThemeEnabled(context)) {
            setup_cmc_action_cancel_button.setTextColor(context.getColor(R.color.colorPrimaryDark));
            setup_cmc_action_launch_button.setTextColor(context.getColor(R.color.colorPrimaryDark));
        }

        // Each text view gets its size from a dimension resource, passed as pixels to
        // Utils.setLargeTextSize.
        Utils.setLargeTextSize(context, setup_cmc_title_textview,
                context.getResources().getDimensionPixelSize(R.dimen.routine_setup_popup_text_size));
        Utils.setLargeTextSize(context, setup_cmc_action_cancel_button,
                context.getResources().getDimensionPixelSize(R.dimen.routine_setup_popup_action_button_text_size));
        Utils.setLargeTextSize(context, setup_cmc_action_launch_button,
                context.getResources().getDimensionPixelSize(R.dimen.routine_setup_popup_action_button_text_size));

        // No builder buttons are set; the layout's own two buttons are wired to the listener
        // below, and a back-key cancel also calls onCancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        builder.setOnCancelListener(dialog -> listener.onCancel());

        setup_cmc_action_cancel_button.setOnClickListener(view -> listener.onCancel());
        setup_cmc_action_launch_button.setOnClickListener(view -> listener.onOpenCmcForSetup());
        builder.show();
    }

    /**
     * Builds an error dialog with a single OK button; it is used for code 102.
     */
    private static void showErrorRoutineConfigPopupWithOkButton(Context context, SpannableStringBuilder error_text) {
        RoutinePopupListener listener = (RoutinePopupListener) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The colour span covers the whole message, from 0 to its length, and is set on the
        // caller's builder itself.
        error_text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.routine_dialog_text_color)), 0, error_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(error_text);

        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> listener.onCancel());
        // Dismissal for any reason, including the OK button, calls onCancel, so the activity
        // finishes however the dialog closes.
        builder.setOnDismissListener(dialog -> listener.onCancel());
        builder.show();
    }

    /**
     * Pop up error dialog on a corresponding error to CMC routine scheduling.
     * @param context: Activity from which this popup is called.
     * @param error_code: code for each error found when registering the routine action.
     */
    public static void showErrorWhenRegisteringPopup(Context context, int error_code) {
        MdecLogger.d(LOG_TAG, "showErrorWhenRegisteringPopup code is " + error_code);

        SpannableStringBuilder error_message = new SpannableStringBuilder();

        // The codes match those returned by getConditionCode in the activity; any other value
        // builds an empty message and shows no dialog.
        if (error_code == 102) {
            error_message.append(context.getResources().getString(R.string.error_register_routine_action_no_sim_card));

            showErrorRoutineConfigPopupWithOkButton(context, error_message);
        } else if (error_code == 107) {
            error_message.append(context.getResources().getString(R.string.error_register_routine_action_no_turned_sims));

            showSimManagerSetupConfigPopup(context, error_message);
        }
    }

    /**
     * Builds the disabled-SIM error dialog with Cancel and Settings buttons; it is used for code
     * 107.
     */
    private static void showSimManagerSetupConfigPopup(Context context, SpannableStringBuilder error_text) {
        RoutinePopupListener listener = (RoutinePopupListener) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        error_text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.routine_dialog_text_color)), 0, error_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(error_text);

        builder.setNegativeButton(R.string.routine_cmc_cancel,
                (dialog, id) -> listener.onCancel());
        // After the Settings button runs onOpenSimManager, the dialog is dismissed and its dismiss
        // listener calls onCancel as well.
        builder.setPositiveButton(R.string.routine_settings,
                (dialog, which) -> listener.onOpenSimManager());
        builder.setOnDismissListener(dialog -> listener.onCancel());
        builder.show();
    }
}
