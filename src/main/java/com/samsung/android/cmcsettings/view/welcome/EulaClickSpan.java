/*
 * Makes a run of text act as a link to the terms-and-conditions or privacy-policy page. The
 * constructor fixes which page it opens (isTNC) and whether the fixed reconsent address is used
 * (isPnReconsent). A tap shows a spinner that the user cannot cancel, writes a default address
 * into tncUrl or ppUrl, and starts UrlTask or PPUrlTask. That task may replace the address with
 * one looked up in the background. On the UI thread it then dismisses the spinner and opens
 * whatever the field holds in a new-task VIEW activity. The spinner and both address fields are
 * instance state shared by onClick and the task callbacks.
 */
package com.samsung.android.cmcsettings.view.welcome;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.terms.TermURL;
import com.samsung.android.cmcsettings.view.terms.TermURLFactory;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdecservice.R;

public class EulaClickSpan extends ClickableSpan {
    private static String LOG_TAG = "mdec/" + EulaClickSpan.class.getSimpleName();
    private Context ctx;
    private boolean isPnReconsent;
    private boolean isTNC;
    private String ppUrl;
    private ProgressDialog progressDlgLink;
    private boolean selected;
    private String tncUrl;
    private int bg;

    /**
     * Looks up the final terms address off the UI thread. If the factory returns null, tncUrl
     * keeps the default that onClick wrote before starting the task.
     */
    public class UrlTask extends AsyncTask<String, String, String> {
        protected String doInBackground(String... urls) {
            MdecLogger.d(LOG_TAG, "doInBackground: start: getTnCURLForWelcomeActivity");
            TermURL termUrl = TermURLFactory.getTermUrl("TermsAndConditionURL");
            if (termUrl != null) {
                // Replaces the default address with the looked-up one, so onPostExecute opens this
                // value.
                EulaClickSpan.this.tncUrl = termUrl.getFinalUrl();
            }
            MdecLogger.d(LOG_TAG, "doInBackground: end");
            return EulaClickSpan.this.tncUrl;
        }

        protected void onPostExecute(String result) {
            MdecLogger.d(LOG_TAG, "onPostExecute: start: result = " + result);
            EulaClickSpan.this.dismissProgressDlgLink();
            // Reads the field rather than result; doInBackground returned the same field, so both
            // hold the same address.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(EulaClickSpan.this.tncUrl));
            try {
                // Sends one of two flow-log codes, chosen by device type, before the page is
                // opened.
                if (Utils.getMyDeviceType(EulaClickSpan.this.ctx) == 1) {
                    SamsungAnalyticsLogger.sendFlowLog(0, 101);
                } else {
                    SamsungAnalyticsLogger.sendFlowLog(0, 102);
                }
                // NEW_TASK lets startActivity succeed even when ctx is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EulaClickSpan.this.ctx.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MdecLogger.d(EulaClickSpan.LOG_TAG, e.toString());
            }
            MdecLogger.d(EulaClickSpan.LOG_TAG, "onPostExecute: end");
        }
    }

    public class PPUrlTask extends AsyncTask<String, String, String> {
        protected String doInBackground(String... urls) {
            MdecLogger.d(EulaClickSpan.LOG_TAG, "PP: doInBackground: start");
            // The reconsent address that onClick set is used as-is, with no factory lookup.
            if (EulaClickSpan.this.isPnReconsent) {
                return EulaClickSpan.this.ppUrl;
            }
            TermURL termUrl = TermURLFactory.getTermUrl("PrivacyPolicyURL");
            if (termUrl != null) {
                EulaClickSpan.this.ppUrl = termUrl.getFinalUrl();
            }
            MdecLogger.d(EulaClickSpan.LOG_TAG, "PP: doInBackground: end");
            return EulaClickSpan.this.ppUrl;
        }

        protected void onPostExecute(String result) {
            MdecLogger.d(EulaClickSpan.LOG_TAG, "PP: onPostExecute: start: result = " + result);
            EulaClickSpan.this.dismissProgressDlgLink();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(EulaClickSpan.this.ppUrl));
            try {
                if (Utils.getMyDeviceType(EulaClickSpan.this.ctx) == 1) {
                    SamsungAnalyticsLogger.sendFlowLog(0, 101);
                } else {
                    SamsungAnalyticsLogger.sendFlowLog(0, 102);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EulaClickSpan.this.ctx.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MdecLogger.d(EulaClickSpan.LOG_TAG, e.toString());
            }
            MdecLogger.d(EulaClickSpan.LOG_TAG, "PP: onPostExecute: end");
        }
    }

    public EulaClickSpan(Context context, boolean isTNC, boolean isPnReconsent) {
        this.ctx = context;
        // The colour is resolved once here; getBg returns this cached value.
        this.bg = context.getResources().getColor(R.color.layout_background_color);
        this.isPnReconsent = isPnReconsent;
        this.isTNC = isTNC;
    }

    /**
     * Synchronized because both task types call it on the same span. The dialog is dismissed and
     * its reference cleared only while it is showing. A dialog that exists but is not showing
     * keeps its reference.
     */
    private synchronized void dismissProgressDlgLink() {
        MdecLogger.i(LOG_TAG, "dismissProgressDlgLink start!!");
        if (this.progressDlgLink == null || !this.progressDlgLink.isShowing()) {
            if (this.progressDlgLink == null) {
                MdecLogger.e(LOG_TAG, "dismissProgressDlgLink null");
            }
        } else {
            try {
                this.progressDlgLink.dismiss();
            } catch (IllegalArgumentException e) {
                MdecLogger.e(LOG_TAG, "Failed to dismissProgressDlgLink " + e);
            }
            this.progressDlgLink = null;
            MdecLogger.i(LOG_TAG, "dismissProgressDlgLink end!!");
        }
    }

    /**
     * Every tap builds a new dialog and starts a new task, so two quick taps start two tasks and
     * replace progressDlgLink.
     */
    public void onClick(View widget) {
        String str;
        MdecLogger.d(LOG_TAG, "onClick: isTNC = " + this.isTNC);
        try {
            this.progressDlgLink = new ProgressDialog(this.ctx);
            this.progressDlgLink.setTitle(null);
            this.progressDlgLink.setMessage(null);
            this.progressDlgLink.setIndeterminate(true);
            this.progressDlgLink.getWindow().setGravity(Gravity.CENTER);
            this.progressDlgLink.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDlgLink.setCancelable(false);
            this.progressDlgLink.show();
            // Called after show() so the custom layout replaces the progress content the dialog
            // builds when it is first shown.
            this.progressDlgLink.setContentView(R.layout.custom_progress_dialog);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        if (this.isTNC) {
            MdecLogger.d(LOG_TAG, "onClick: TNC");
            // Default terms address, kept when the lookup in UrlTask returns null.
            this.tncUrl = "https://static.legal.example/contents/legal/global/default/general.html";
            new UrlTask().execute(new String[]{this.tncUrl});
            // Logs the click with one of two event codes, chosen by device type, and then returns
            // so the privacy-policy branch below does not run.
            if (Utils.getMyDeviceType(this.ctx) == 1) {
                SamsungAnalyticsLogger.insertEventLog(101, 7151);
                return;
            } else {
                SamsungAnalyticsLogger.insertEventLog(102, 7151);
                return;
            }
        }
        MdecLogger.d(LOG_TAG, "onClick: PP");
        // Reconsent takes priority over the LGPD model check, and the global page is the fallback.
        // The chosen address is stored in ppUrl because PPUrlTask reads the field, not its
        // argument.
        if (this.isPnReconsent) {
            str = "https://pp.service.example/ko/pn";
            this.ppUrl = str;
        } else if (CountryUtils.isLGPDModel(this.ctx)) {
            str = "https://pn.service.example/pt_BR/pn";
            this.ppUrl = str;
        } else {
            str = "https://static.legal.example/contents/legal/global/default/globalpp.html";
            this.ppUrl = str;
        }
        // The argument is ignored by doInBackground, which reads ppUrl directly.
        new PPUrlTask().execute(new String[]{str});
        if (Utils.getMyDeviceType(this.ctx) == 1) {
            SamsungAnalyticsLogger.insertEventLog(101, 7150);
        } else {
            SamsungAnalyticsLogger.insertEventLog(102, 7150);
        }
    }

    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Derives a weight-600, non-italic face from the named family, and then adds colour and
        // underline on top of the default link styling.
        textPaint.setTypeface(Typeface.create(Typeface.create("sec", 0), 600, false));
        textPaint.setColor(this.ctx.getColor(R.color.tnc_pp_bold_text_color));
        textPaint.setUnderlineText(true);
    }

    public int getBg() {
        return this.bg;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
