/*
 * Preference with a custom account layout whose title and summary views are captured on each bind,
 * dimmed by enabled state, and then filled through an OnInitListener.
 */
package com.samsung.android.cmcsettings.view.samsungAccount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

public class SamsungAccountPreference extends Preference {
    private static final String LOG_TAG = "mdec/" + SamsungAccountPreference.class.getSimpleName();

    private TextView mSASummary;
    private TextView mSATitle;

    public SamsungAccountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutResource(R.layout.samsung_account_layout);
        setEnabled(true);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        MdecLogger.d(LOG_TAG, "onBindViewHolder");
        // getAlphaScale turns the enabled state into the alpha that both views get.
        float alphaValue = ViewUtils.getAlphaScale(isEnabled());

        mSATitle = (TextView) holder.findViewById(R.id.cmc_samsung_account_title);
        mSATitle.setAlpha(alphaValue);
        mSASummary = (TextView) holder.findViewById(R.id.cmc_samsung_account_summary);
        mSASummary.setAlpha(alphaValue);

        // The listener is called only after mSASummary is set, so its setSASummary call reaches
        // the newly bound view.
        if (initListener != null) {
            initListener.initSAPref();
        }
    }

    /**
     * Before the first bind there is no summary view, and the text is dropped, not saved.
     */
    public void setSASummary(String text) {
        if(mSASummary != null) {
            mSASummary.setText(text);
        }
    }

    public interface OnInitListener {
        void initSAPref();
    }
    /**
     * Holds one listener; a later setInitListener call replaces it.
     */
    private OnInitListener initListener;

    public void setInitListener(OnInitListener listener) {
        initListener = listener;
    }
}
