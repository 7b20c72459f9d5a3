package com.samsung.android.cmcsettings.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdecservice.R;

import java.util.ArrayList;

/**
 * The master switch bar of a settings page: a status text ("On"/"Off") and a switch. Listeners get
 * every change of the switch, whether made by the user or by setChecked; updateSwitchState applies
 * a service state from ViewUtils.
 */
public class SwitchBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchCompat switchView, boolean isChecked);
    }

    private final ArrayList<OnSwitchChangeListener> mListeners = new ArrayList<>();
    private final TextView mTextView;
    private final SwitchCompat mSwitch;
    private boolean mIsCall = true;

    public SwitchBar(Context context) {
        this(context, null);
    }

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mSwitch = new SwitchCompat(context);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSwitch.setOnCheckedChangeListener(this);
        setOnClickListener(v -> {
            if (mSwitch.isEnabled()) {
                mSwitch.toggle();
            }
        });
        updateText();
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListeners.remove(listener);
    }

    /** Remembers which service the bar stands for; it names the service in its description. */
    public void setActivityTitle(boolean isCall) {
        mIsCall = isCall;
        updateText();
    }

    /**
     * on/off set the switch and enable it; the intermediate states show the target position while
     * the request runs, with the switch disabled; disabledOn shows on, disabled; reverted flips the
     * switch back; unchanged leaves it.
     */
    public void updateSwitchState(ViewUtils.SwitchState switchState) {
        if (switchState == null) {
            return;
        }
        switch (switchState) {
            case on:
                setSwitch(true, true);
                break;
            case off:
                setSwitch(false, true);
                break;
            case intermediateOn:
                setSwitch(true, false);
                break;
            case intermediateOff:
                setSwitch(false, false);
                break;
            case disabledOn:
                setSwitch(true, false);
                break;
            case reverted:
                setSwitch(!mSwitch.isChecked(), true);
                break;
            case unchanged:
            default:
                break;
        }
    }

    private void setSwitch(boolean checked, boolean enabled) {
        mSwitch.setChecked(checked);
        mSwitch.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }

    public SwitchCompat getSwitch() {
        return mSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateText();
        for (OnSwitchChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onSwitchChanged(mSwitch, isChecked);
        }
    }

    private void updateText() {
        mTextView.setText(mSwitch.isChecked() ? R.string.switch_on_text : R.string.switch_off_text);
        setContentDescription(getContext().getString(mIsCall ? R.string.call_on_other_devices_header
                : R.string.text_on_other_devices_header) + ", " + mTextView.getText());
    }
}
