/*
 * A switch preference for the call or message service that locks itself and shows a spinner while
 * a state change is pending. onBindViewHolder dims the title and shows the progress bar whenever
 * the preference is disabled. updateSwitchState reads the stored intermediate and activated states
 * and sets enabled, checked and spinner together. The progress bar reference exists only after the
 * first bind, so an update before that skips the spinner.
 */
package com.samsung.android.cmcsettings.view.base.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class CallMessageSwitchPreference extends SwitchPreference {
    private static final String LOG_TAG =
            "mdec/" + CallMessageSwitchPreference.class.getSimpleName();

    private Context mContext;
    private ProgressBar mProgressBar;

    enum PreferenceType {
        CALL,
        MESSAGE
    }

    public CallMessageSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        setLayoutResource(R.layout.sd_call_message_switch_preference);
        setEnabled(true);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView title = (TextView) holder.findViewById(android.R.id.title);
        title.setAlpha(ViewUtils.getAlphaScale(this.isEnabled()));

        // Kept in a field so updateSwitchState can toggle the spinner without waiting for a
        // rebind.
        mProgressBar = (ProgressBar)holder.findViewById(R.id.indeterminateBar);
        mProgressBar.setVisibility(this.isEnabled() ? View.GONE : View.VISIBLE);
    }

    public void updateSwitchState() {
        boolean isServiceActivated;
        int serviceActivationState;
        // Any key other than "call_preference" is treated as the message preference, so a
        // misspelled call key reads message state.
        PreferenceType preferenceType = getKey().equals("call_preference") ?
                PreferenceType.CALL : PreferenceType.MESSAGE;
        if (preferenceType == PreferenceType.CALL) {
            serviceActivationState = CMCDatabaseHelper.getCallActivationIntermediateState(mContext);
            isServiceActivated = CMCDatabaseHelper.isCallActivated(mContext);
        } else {
            serviceActivationState = CMCDatabaseHelper.getMessageActivationIntermediateState(mContext);
            isServiceActivated = CMCDatabaseHelper.isMessageActivated(mContext);
        }
        // Only an idle (state 0) preference can be toggled; otherwise the progress bar is shown
        boolean isEnabled = (serviceActivationState == 0);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        }
        boolean isChecked;
        // States 1 and 2 force the switch on and off while the change is pending, and any other
        // value shows the stored flag. For example, state 2 with isCallActivated true gives a
        // disabled, unchecked switch with the spinner visible.
        switch (serviceActivationState) {
            case 1:
                isChecked = true;
                break;
            case 2:
                isChecked = false;
                break;
            default:
                isChecked = isServiceActivated;
                break;
        }

        MdecLogger.i(LOG_TAG, "SD updateSwitchState preference type: " + getKey()
                + " serviceActivationState: " + serviceActivationState
                + " isServiceActivated: " + isServiceActivated);

        setEnabled(isEnabled);
        setChecked(isChecked);
    }
}
