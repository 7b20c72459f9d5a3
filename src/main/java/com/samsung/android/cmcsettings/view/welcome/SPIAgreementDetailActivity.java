/*
 * Shows the detail page for the SPI agreement: a custom action bar title with up navigation, and a
 * body joined from four strings in which the text between two placeholders becomes a clickable
 * EulaClickSpan. onCreate prepares the inflater, layout params and context before the methods that
 * use them. Tapping up logs an analytics event and closes the page.
 */
package com.samsung.android.cmcsettings.view.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.R;

public class SPIAgreementDetailActivity extends CMCBaseActivity {
    private ActionBar.LayoutParams layout;
    private LayoutInflater inflater;
    private Context mContext;

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Inflated without a parent because the action bar attaches the view itself through
            // setCustomView with the prepared params.
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.action_bar_without_summary, null);
            actionBar.setCustomView(view, layout);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            TextView title = view.findViewById(R.id.title);
            title.setText(R.string.collection_and_sensitive_info);
            Utils.setLargeTextSize(this, title,
                    getResources().getDimensionPixelSize(R.dimen.open_sources_title_text_size));
        }
    }

    private void setDetailsText() {
        TextView details_text = findViewById(R.id.samsung_spi_content);
        String spanned_texts = getString(R.string.spi_agreement_details_1) + " " + getString(R.string.spi_agreement_details_2) + " " + getString(R.string.spi_agreement_details_3) + " " + getString(R.string.spi_agreement_details_4);

        SpannableStringBuilder spannable_details_text = new SpannableStringBuilder();
        // Formatting with the placeholder strings themselves keeps their positions findable, while
        // the appended copy replaces both placeholders with empty strings.
        spanned_texts = String.format(spanned_texts, "%1$s", "%2$s");
        spannable_details_text.append(String.format(spanned_texts, "", ""));
        int privacy_collection_text_start = spanned_texts.indexOf("%1$s");
        // The end index is shifted by 4, the length of the removed "%1$s". For example, with
        // "%1$s" at 10 and "%2$s" at 30, the span covers 10 to 26 in the stripped text. This
        // requires "%1$s" to come before "%2$s".
        int privacy_collection_text_end = spanned_texts.indexOf("%2$s") - 2 * 2;

        spannable_details_text.setSpan(new EulaClickSpan(mContext, false, false), privacy_collection_text_start, privacy_collection_text_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The movement method set here handles touches on the text so that the span can respond to
        // them.
        details_text.setMovementMethod(LinkTouchMovementMethod.getInstance());
        details_text.setText(spannable_details_text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spi_agreement_activity);

        // Inflater, params and mContext must be set before setActionBar and setDetailsText read
        // them.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = this;

        setActionBar();
        ScreenConfigUtil.showHideStatusBar(this);
        setDetailsText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                SamsungAnalyticsLogger.insertEventLog(101, 7161);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
