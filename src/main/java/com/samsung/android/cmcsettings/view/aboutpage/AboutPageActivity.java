/*
 * Shows the app's about screen: app name, version, update-check status, and buttons that open the
 * terms, privacy policy, open-source licence and permission pages. onCreate inflates the layout,
 * restores the last update-check result, then builds the action bar, views, buttons and sizes in
 * that order. The base-class callback checkForUpdatesCompleted later fills the status text and the
 * Update or Retry button, whose click depends on that stored result. The terms and privacy buttons
 * start background tasks that ask a consent service for a URL, wait up to 55 seconds on a shared
 * lock until a callback releases it, then open the URL. Ten taps on the app name open a dialog
 * whose password or one-time code, passed back through the listener callbacks, can open a
 * developer screen.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import otp.OtpChecker;

import com.samsung.android.cmcsettings.utils.ConsentUtility;
import com.samsung.android.cmcsettings.utils.PackageManagerUtil;
import com.samsung.android.cmcsettings.utils.SamsungAccountConsent;
import com.samsung.android.cmcsettings.utils.ScreenConfigUtil;
import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.cmcsettings.view.MdecUIContract;
import com.samsung.android.cmcsettings.view.dialogFragments.AboutPageBaseDialogFragment;
import com.samsung.android.cmcsettings.view.terms.TermURL;
import com.samsung.android.cmcsettings.view.terms.TermURLFactory;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.ConnectivityUtils;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdecservice.R;

import java.util.concurrent.atomic.AtomicInteger;

public class AboutPageActivity extends CMCBaseActivity
    implements View.OnClickListener, CMCBaseDialogFragment.OnItemSelectedListener,
    MdecUIContract.UIView.OTPAndPasswordCheckListener {
  /**
   * Timeout in milliseconds (55 seconds) that each URL task waits for its consent callback before
   * returning whatever URL it already holds.
   */
  private static final int mRequestTimeOut = 55000;

  /**
   * Static monitor, so it is shared by every PPUrlTask instance; the consent callback notifies it
   * and doInBackground waits on it.
   */
  private static final Object mPPUrlTaskLock = new Object();
  /**
   * Same role as the privacy policy lock, for UrlTask.
   */
  private static final Object mTCUrlTaskLock = new Object();
  private static final String KEY_CHECKING_STATUS = "status";
  private static final String LOG_TAG =
      "mdec/" + AboutPageActivity.class.getSimpleName();
  private Context mContext;
  private Toast mToast = null;
  private TextView mVersionText;
  private ProgressBar mProgressBar;
  private TextView mAvailableText;
  private LinearLayout mUpdateButton;
  private TextView mUpdateButtonTv;
  /**
   * Counts taps on the app name; skipSimCheck resets it to zero each time it reaches ten.
   */
  private AtomicInteger mCounter;
  /**
   * Last result passed to checkForUpdatesCompleted, saved in onSaveInstanceState and restored in
   * onCreate with the same default; 2 and 3 select the update-available and no-network branches,
   * and every other value takes the default branch.
   */
  private int mCheckingStatus = 4;

  /* Sets the values of private members to their default values,
   * as defined in the UI layout
   */
  protected void initUI() {
    // The app name doubles as the tap target for the unlock gesture counted in skipSimCheck.
    TextView appName = findViewById(R.id.about_cmc_app_name_text_view);
    appName.setText(Utils.getAppName(mContext));
    appName.setOnClickListener(this);

    mVersionText = findViewById(R.id.about_page_version);
    mVersionText.setText(
        getString(R.string.version_name, PackageManagerUtil.getVersionName(getPackageName())));

    mAvailableText = findViewById(R.id.about_page_available);
    // updated button to show when check for updates is completed
    mUpdateButton = findViewById(R.id.about_page_update_button);
    // Hidden until checkForUpdatesCompleted decides whether it reads Update or Retry.
    mUpdateButton.setVisibility(View.GONE);
    mUpdateButton.setOnClickListener(this);
    mUpdateButtonTv = findViewById(R.id.about_page_update_button_tv);
    // checkingStatus toggles this progress bar and mAvailableText in opposite directions, so only
    // one of them shows at a time.
    mProgressBar = findViewById(R.id.about_progress);

    // For supporting largest font size
    Utils.setLargeTextSize(mContext, appName,
        getResources().getDimensionPixelSize(R.dimen.about_page_app_label_text_size));
    Utils.setLargeTextSize(mContext, mVersionText,
        getResources().getDimensionPixelSize(R.dimen.about_page_app_version_text_size));
    Utils.setLargeTextSize(mContext, mAvailableText,
        getResources().getDimensionPixelSize(R.dimen.about_page_app_version_text_size));
    Utils.setLargeTextSize(mContext, mUpdateButtonTv,
        getResources().getDimensionPixelSize(R.dimen.about_page_app_update_button_text_size));
  }

  /**
   * Binds the four bottom buttons, each with an HTML-formatted label and this activity as click
   * listener, then applies large-font sizing to each one.
   */
  protected void initButtons() {
    Button button;
    button = createPermissionButton();
    // For supporting largest font size
    Utils.setLargeTextSize(mContext, button,
        getResources().getDimensionPixelSize(R.dimen.about_page_contained_button_text_size));
    button = createTncButton();
    Utils.setLargeTextSize(mContext, button,
        getResources().getDimensionPixelSize(R.dimen.about_page_contained_button_text_size));
    button = createPpButton();
    Utils.setLargeTextSize(mContext, button,
        getResources().getDimensionPixelSize(R.dimen.about_page_contained_button_text_size));
    button = createOpenSourceButton();
    Utils.setLargeTextSize(mContext, button,
        getResources().getDimensionPixelSize(R.dimen.about_page_contained_button_text_size));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MdecLogger.d(LOG_TAG, "onCreate");
    // The layout must be inflated before initUI and the other setup calls, which all look views up
    // by id.
    setContentView(R.layout.about_page_layout);
    mContext = this;
    // Created before any click can arrive, since onClick logs its value for every view.
    mCounter = new AtomicInteger();
    if (savedInstanceState != null) {
      // Restores the update-check result across recreation, such as rotation, so the Update button
      // keeps its Retry or store behaviour.
      mCheckingStatus =
          savedInstanceState.getInt(KEY_CHECKING_STATUS, 4);
    }
    setActionBar();
    initUI();
    initButtons();
    // Runs after initUI so the spacer and column views exist when they are sized from the display.
    setLayoutParams();
    ScreenConfigUtil.showHideStatusBar(mContext);
    setMultiPanelLayoutDefaultWindowBackgroundColor();
  }

  protected void setActionBar() {
    final Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      // Empty title so the toolbar shows only the up arrow, which onOptionsItemSelected handles as
      // android.R.id.home.
      actionBar.setTitle("");
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Sizes the spacers and the content column from the raw display size. Each of the four spacers
   * gets the full width and 5% of the height, e.g. a 1080x2340 display gives 1080x117; spacers
   * absent from the current layout are skipped.
   */
  protected void setLayoutParams() {
    Display display = getWindowManager().getDefaultDisplay();
    int height = display.getHeight();
    int width = display.getWidth();

    View topEmptyView = findViewById(R.id.top_empty_view);
    View bottomEmptyView = findViewById(R.id.bottom_empty_view);
    View topEmptyViewButton = findViewById(R.id.top_empty_view_button);
    View bottomEmptyViewButton = findViewById(R.id.bottom_empty_view_button);

    int emptyHeight = (int) (height * 0.05);
    if (topEmptyView != null) {
      topEmptyView.setLayoutParams(
          new LinearLayout.LayoutParams(width, emptyHeight));
    }

    if (bottomEmptyView != null) {
      bottomEmptyView.setLayoutParams(
          new LinearLayout.LayoutParams(width, emptyHeight));
    }

    if (topEmptyViewButton != null) {
      topEmptyViewButton.setLayoutParams(
          new LinearLayout.LayoutParams(width, emptyHeight));
    }

    if (bottomEmptyViewButton != null) {
      bottomEmptyViewButton.setLayoutParams(
          new LinearLayout.LayoutParams(width, emptyHeight));
    }

    /* Landscape: the right column takes 0.3 of the total width.
     * Portrait: the bottom layout takes 0.6 of the total width.
     */
    if (ScreenConfigUtil.isLandscapeMode(mContext)) {
      // Landscape gives the right column 30% of the width, e.g. 2340 gives 702; portrait gives the
      // bottom block 60%, e.g. 1080 gives 648. These columns are not null-checked, so each
      // orientation's layout must define its id.
      LinearLayout rightLayoutView = findViewById(R.id.about_page_right_layout);
      ViewGroup.LayoutParams rightParams = rightLayoutView.getLayoutParams();
      rightParams.width = (int) (width * 0.3);
      rightLayoutView.setLayoutParams(rightParams);
    } else {
      LinearLayout bottomLayoutView = findViewById(R.id.about_page_bottom_layout);
      ViewGroup.LayoutParams bottomParams = bottomLayoutView.getLayoutParams();
      bottomParams.width = (int) (width * 0.6);
      bottomLayoutView.setLayoutParams(bottomParams);
    }
  }

  /**
   * Dialog item selections need no handling on this screen.
   */
  @Override
  public void onItemSelected(Bundle bundle, String requestCode) {
  }

  /**
   * Called by the unlock dialog with the typed password.
   */
  @Override
  public void onCheckPasswordAndProceed(String password) {
    checkPasswordAndProceed(password);
  }

  /**
   * Called by the unlock dialog with the one-time code; verification is delegated to OtpChecker.
   */
  @Override
  public void onCheckOTPAndProceed(String otpAuthKey, String otpNumber) {
    checkOTPAndProceed(otpAuthKey, otpNumber);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.about_page_info_option, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onResume() {
    super.onResume();
    finishAffinityBeforeOobe(mContext);
  }

  @Override
  public void onClick(View view) {
    MdecLogger.d(LOG_TAG, "onClick()");
    // Dispatches by view id; ids not listed fall to default and do nothing.
    switch (view.getId()) {
      case R.id.about_cmc_app_name_text_view:
        skipSimCheck();
        break;
      case R.id.about_page_button_terms_and_conditions_tv:
        performClickTncButton();
        break;
      case R.id.about_page_button_pp_tv:
        performClickPrivacyPolicyButton();
        break;
      case R.id.about_page_button_open_source:
        performClickOpensourceButton();
        break;
      case R.id.about_page_update_button:
        performClickUpdateButton();
        break;
      case R.id.about_page_button_permissions_tv:
        performClickPermissionsButton();
        break;
      default:
        break;
    }
    MdecLogger.d(LOG_TAG, "onClick(): mCounter = " + mCounter.get());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // The up arrow logs analytics and finishes the activity.
      case android.R.id.home:
        selectedHome();
        return true;
      case R.id.about_page_info:
        selectedAboutPageInfo();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onStop() {
    MdecLogger.d(LOG_TAG, "onStop()");
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    MdecLogger.d(LOG_TAG, "onSaveInstanceState()");
    super.onSaveInstanceState(savedInstanceState);
    // Stored after super so the value travels with the saved state and is read back in onCreate.
    savedInstanceState.putInt(KEY_CHECKING_STATUS, mCheckingStatus);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    CheckForUpdates.clearUiUpdateListener();
    MdecLogger.d(LOG_TAG, "onDestroy()");
  }

  private void checkPasswordAndProceed(String pwd) {
    MdecLogger.d(LOG_TAG, "checkPasswordAndProceed");
    // Compares against a fixed string; a match opens the developer screen, anything else shows a
    // toast through checkDeveloperMode.
    final boolean isPwdCorrect = pwd.equals("DEVELOPER_PASSWORD_PLACEHOLDER");
    checkDeveloperMode(isPwdCorrect);
  }

  private void checkOTPAndProceed(String otpAuthKey, String otpNumber) {
    MdecLogger.d(LOG_TAG, "checkOTPAndProceed");
    boolean isOtpNumberCorrect;
    OtpChecker checker = new OtpChecker();
    isOtpNumberCorrect = checker.check(otpAuthKey, otpNumber);
    checkDeveloperMode(isOtpNumberCorrect);
  }

  /**
   * Common end of both unlock paths: true starts DeveloperActivity, false shows a long Wrong
   * password toast.
   */
  private void checkDeveloperMode(final boolean success) {
    if (success) {
      MdecLogger.d(LOG_TAG, "pwd is correct");
      startDeveloperActivity();
    } else {
      MdecLogger.d(LOG_TAG, "pwd is ! correct");
      Toast.makeText(this, "Wrong password!", Toast.LENGTH_LONG).show();
    }
  }

  private void startDeveloperActivity() {
    final Intent intent = new Intent();
    intent.setClass(this, DeveloperActivity.class);
    startActivity(intent);
  }

  @Override
  protected void checkForUpdatesCompleted(int result) {
    MdecLogger.d(LOG_TAG, "checkForUpdatesCompleted: result = " + result);
    mCheckingStatus = result;
    checkingStatus(true);
    mVersionText.setText(
        getString(R.string.version_name, PackageManagerUtil.getVersionName(getPackageName())));
    switch (result) {
      case 2:
        MdecLogger.d(LOG_TAG, "checkForUpdatesCompleted: RESULT_CODE_UPDATE_AVAILABLE");
        mAvailableText.setText(getString(R.string.new_version_is_available));
        mUpdateButtonTv.setText(R.string.update);
        mUpdateButton.setVisibility(View.VISIBLE);
        break;
      case 3:
        MdecLogger.d(LOG_TAG, "checkForUpdatesCompleted: RESULT_CODE_NO_NETWORK");
        if (Utils.isTablet()) {
          mAvailableText.setText(getString(R.string.unable_to_check_for_updates_tablet));
        } else {
          mAvailableText.setText(getString(R.string.unable_to_check_for_updates));
        }
        mUpdateButtonTv.setText(getString(R.string.retry));
        mUpdateButton.setVisibility(View.VISIBLE);
        break;
      default:
        MdecLogger.d(LOG_TAG, "checkForUpdatesCompleted: default");
        mAvailableText.setText(getString(R.string.your_application_is_up_to_date));
        mUpdateButton.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Returns the screen to the checking state: progress bar visible, status text gone.
   */
  private void checkForUpdatesNotCompleted() {
    checkingStatus(false);
  }

  /**
   * True means the check finished and the status text is shown; false shows the progress bar
   * instead.
   */
  private void checkingStatus(boolean status) {
    MdecLogger.d(LOG_TAG, "checkingStatus: " + status);
    mProgressBar.setVisibility(status ? View.GONE : View.VISIBLE);
    mAvailableText.setVisibility(status ? View.VISIBLE : View.GONE);
  }

  /**
   * Toggles the unlock dialog under a fixed tag: an attached dialog is removed; otherwise a new
   * one is added, and executePendingTransactions applies that add at once so a quick following
   * call finds it by tag.
   */
  private void showPasswordDialog() {
    AboutPageBaseDialogFragment dialogFragment = (AboutPageBaseDialogFragment)
        getSupportFragmentManager().findFragmentByTag("aboutPageDialogTag");
    if (dialogFragment != null) {
      getSupportFragmentManager().beginTransaction().remove(dialogFragment).commit();
    } else {
      dialogFragment = new AboutPageBaseDialogFragment();
      getSupportFragmentManager().beginTransaction().add(dialogFragment, "aboutPageDialogTag")
          .commit();
      getSupportFragmentManager().executePendingTransactions();
    }
  }

  /**
   * Screen id passed to every analytics call on this page.
   */
  int getViewID() {
    return 115;
  }

  private Button createTncButton() {
    Button button = findViewById(R.id.about_page_button_terms_and_conditions_tv);
    button.setText(Html.fromHtml(getString(R.string.terms_and_conditions),
                  Html.FROM_HTML_MODE_LEGACY));
    button.setOnClickListener(this);
    return button;
  }

  private Button createPpButton() {
    Button button = findViewById(R.id.about_page_button_pp_tv);
    button.setText(Html.fromHtml(getString(R.string.privacy_policy_in_about_page),
                   Html.FROM_HTML_MODE_LEGACY));
    button.setOnClickListener(this);
    return button;
  }

  private Button createOpenSourceButton() {
    Button button = findViewById(R.id.about_page_button_open_source);
    button.setText(Html.fromHtml(getString(R.string.open_source_licences),
                   Html.FROM_HTML_MODE_LEGACY));
    button.setOnClickListener(this);
    return button;
  }

  private Button createPermissionButton() {
    Button button = findViewById(R.id.about_page_button_permissions_tv);
    button.setText(Html.fromHtml(getString(R.string.permissions),
                   Html.FROM_HTML_MODE_LEGACY));
    button.setOnClickListener(this);
    return button;
  }

  /**
   * Shows at most one toast at a time: while mToast is non-null further calls are dropped, and the
   * hide callback clears it so the next call can show again.
   */
  private void showToastPopup(String message) {
    if (mToast == null) {
      mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
      mToast.addCallback(new Toast.Callback() {
        @Override
        public void onToastHidden() {
          super.onToastHidden();
          mToast = null;
        }
      });
      mToast.show();
    }
  }

  /**
   * Opens the system app-details page for this package's main activity for the current user;
   * nothing happens if the launcher apps service is unavailable.
   */
  private void selectedAboutPageInfo() {
    SamsungAnalyticsLogger.insertEventLog(getViewID(), 7192);
    MdecLogger.d(LOG_TAG, " onOptionsItemSelected app info");
    LauncherApps launcher = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
    if (launcher != null) {
      launcher.startAppDetailsActivity(
          new ComponentName(getPackageName(),
              "com.samsung.android.cmcsettings.view.CMCMainActivity"),
          Process.myUserHandle(), null, null);
    }
  }

  private void selectedHome() {
    SamsungAnalyticsLogger.insertEventLog(getViewID(), 7161);
    SamsungAnalyticsLogger.sendFlowLog(ViewUtils.getViewID(AboutPageActivity.this),
                                       115);
    finish();
  }

  /**
   * Each tap increments the counter; the tenth resets it to zero and opens the password dialog, so
   * the next dialog needs ten more taps.
   */
  private void skipSimCheck() {
    MdecLogger.d(LOG_TAG, "onClick(): App name text view");
    final int count = mCounter.incrementAndGet();
    if (count == 10) {
      mCounter.set(0);
      MdecLogger.d(LOG_TAG, "Clicked 10 times");
      showPasswordDialog();
    }
  }

  /**
   * Shows the progress dialog, then fetches the terms URL on a background task whose onPostExecute
   * dismisses the dialog and opens the URL; an exception while starting is only logged.
   */
  private void performClickTncButton() {
    SamsungAnalyticsLogger.insertEventLog(getViewID(),
            7194);
    MdecLogger.d(LOG_TAG, "onClick(): T&C");
    try {
      showProgressDialog();
      final UrlTask urlTask = new UrlTask();
      urlTask.execute();
    } catch (Exception e) {
      MdecLogger.d(LOG_TAG, e.getMessage());
    }
  }

  /**
   * Same flow as the terms button, using PPUrlTask to fetch the privacy policy URL.
   */
  private void performClickPrivacyPolicyButton() {
    MdecLogger.d(LOG_TAG, "onClick(): PP");
    SamsungAnalyticsLogger.insertEventLog(getViewID(),
        7195);
    try {
      showProgressDialog();
      final PPUrlTask ppTask = new PPUrlTask();
      ppTask.execute();
    } catch (Exception e) {
      MdecLogger.d(LOG_TAG, e.getMessage());
    }
  }

  /**
   * Acts on the stored result. For 3, no connection still gives only a toast, while a live
   * connection hides the button, returns to the checking state and starts a new check marked as a
   * retry. Any other result opens the store page with retry cleared.
   */
  private void performClickUpdateButton() {
    SamsungAnalyticsLogger.insertEventLog(getViewID(), 7193);
    MdecLogger.d(LOG_TAG, "onClick(): Update button");
    switch (mCheckingStatus) {
      case 3:
        MdecLogger.d(LOG_TAG, "onClick(): Update button: RESULT_CODE_NO_NETWORK");
        if (!ConnectivityUtils.isNetworkConnected(mContext)) {
          MdecLogger.d(LOG_TAG, "onClick(): Update button: RESULT_CODE_NO_NETWORK: Show toast");
          CheckForUpdates.setIsRetry(false);
          showToastPopup(getString(R.string.no_network_connection_error));
        } else {
          MdecLogger.d(LOG_TAG, "onClick(): Update button: RESULT_CODE_NO_NETWORK: else of"
              + " show toast");
          mUpdateButtonTv.setText(getString(R.string.update));
          mUpdateButton.setVisibility(View.GONE);
          CheckForUpdates.setIsRetry(true);
          checkForUpdatesNotCompleted();
          setCheckForUpdate(true, true);
        }
        break;
      default:
        MdecLogger.d(LOG_TAG, "onClick(): Update button: else of RESULT_CODE_NO_NETWORK");
        CheckForUpdates.setIsRetry(false);
        CheckForUpdates.jumpToSamsungApps(getApplicationContext());
    }
  }

  /**
   * Opens the local licence screen; a missing activity is only logged.
   */
  private void performClickOpensourceButton() {
    SamsungAnalyticsLogger.insertEventLog(getViewID(),
        7196);
    MdecLogger.d(LOG_TAG, "onClick(): Open Source Licences");
    final Intent intent = new Intent(this, OpenSourceLicenseActivity.class);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      MdecLogger.d(LOG_TAG, e.toString());
    }
  }

  /**
   * Opens the local permission notice screen; a missing activity is only logged.
   */
  private void performClickPermissionsButton() {
    SamsungAnalyticsLogger.insertEventLog(getViewID(), 7197);
    MdecLogger.d(LOG_TAG, "onClick(): Permissions");
    final Intent intent = new Intent(this, PermissionNoticeAboutPageActivity.class);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      MdecLogger.d(LOG_TAG, e.toString());
    }
  }

  /**
   * Performs the task of making network call to get the URL for privacy policy.
   */
  public class PPUrlTask extends AsyncTask<String, String, String> {

    /**
     * Default result, kept when the consent request fails or times out and no other branch
     * replaces it.
     */
    String ppUrl = "https://static.example/contents/legal/global/default/globalpp.html";
    /**
     * Set under the lock together with the URL; doInBackground waits only while it is false, so a
     * callback that fires before the wait begins is not missed.
     */
    private boolean released = false;

    /**
     * Called from either consent callback: stores the URL and wakes the waiting background thread.
     */
    private void releaseLock(String url) {
      synchronized (mPPUrlTaskLock) {
        ppUrl = url;
        released = true;
        mPPUrlTaskLock.notifyAll();
      }
    }

    /* PN url: Show PN fetched from SA*/
    private void getPNLink() {
      ConsentUtility.ConsentListener consentListener = new ConsentUtility.ConsentListener() {
        @Override
        public void onSuccess(String fullUrl) {
          releaseLock(fullUrl);
        }

        @Override
        public void onFailure() {
          // On failure the current URL, still the default, is passed back so the task opens that.
          releaseLock(ppUrl);
        }
      };
      SamsungAccountConsent samsungAccountConsent = new SamsungAccountConsent(mContext);
      samsungAccountConsent.getPrivacyPoliciesConsent(consentListener);
    }

    /**
     * Picks the URL by device rules in order. With integrated notice support it asks the consent
     * service and waits; otherwise a China device gets its own fixed value, a kor country code a
     * fixed Korean link, and all others the factory's PrivacyPolicyURL, keeping the default when
     * the factory returns null.
     */
    @Override
    protected String doInBackground(String... strings) {
      MdecLogger.d(LOG_TAG, "PP: doInBackground: start");
      if (Utils.isIntegratedPNSupported(mContext)) {
        MdecLogger.d(LOG_TAG, "PN Supported: getPNLink");
        getPNLink();
        synchronized (mPPUrlTaskLock) {
          try {
            // If the callback already ran, a wait would block for the full timeout, so the flag is
            // checked first under the same lock.
            if (!released) {
              // Returns after the notify or after 55 seconds, whichever comes first; on timeout
              // ppUrl still holds the default.
              mPPUrlTaskLock.wait(mRequestTimeOut);
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      } else if (CountryUtils.isChinaDevice()) {
        MdecLogger.d(LOG_TAG, "Device is CHN: Show special PP link");
        ppUrl = "";
      } else if (CountryUtils.getCountryCode(mContext).equals("kor")) {
        MdecLogger.d(LOG_TAG, "Country is KOR: Show special PP link");
        ppUrl = "https://pp.example/ko/pn";
      } else {
        TermURL ppURL = TermURLFactory.getTermUrl("PrivacyPolicyURL");
        if (ppURL != null) {
          ppUrl = ppURL.getFinalUrl();
        }
      }
      MdecLogger.d(LOG_TAG, "PP: doInBackground: end");
      return ppUrl;
    }

    @Override
    protected void onPostExecute(String ppUrl) {
      MdecLogger.d(LOG_TAG, "PP: onPostExecute: start: result = " + ppUrl);
      dismissProgressDialog();
      // Opens the chosen URL with any activity handling ACTION_VIEW; if none exists the error is
      // only logged, after the progress dialog has already been dismissed.
      Intent ppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ppUrl));
      try {
        SamsungAnalyticsLogger.sendFlowLog(0, getViewID());
        startActivity(ppIntent);
      } catch (ActivityNotFoundException ignore) {
        MdecLogger.d(LOG_TAG, ignore.toString());
      }
      MdecLogger.d(LOG_TAG, "PP: onPostExecute: end");
    }
  }

  /**
   * Performs the task of making network call to get Terms URL.
   */
  public class UrlTask extends AsyncTask<String, String, String> {
    /**
     * Holds the terms URL; requestTCLink overwrites it with the factory default before the consent
     * request.
     */
    String tncUrl = "";
    /**
     * Same guard as in PPUrlTask: checked before waiting so an early callback is not missed.
     */
    private boolean released = false;

    /**
     * Called from either consent callback: stores the URL and wakes the waiting background thread.
     */
    private void releaseLock(String urlToRelease) {
      synchronized (mTCUrlTaskLock) {
        tncUrl = urlToRelease;
        released = true;
        mTCUrlTaskLock.notifyAll();
      }
    }

    /**
     * Seeds tncUrl with the default before asking the consent service, so a failure callback can
     * hand that default back to releaseLock.
     */
    private void requestTCLink() {
      // Set a default link
      tncUrl = getDefaultTCLink();
      ConsentUtility.ConsentListener mConsentListener = new ConsentUtility.ConsentListener() {
        @Override
        public void onSuccess(String fullUrl) {
          MdecLogger.i(LOG_TAG, "getTCConsent success");
          releaseLock(fullUrl);
        }

        @Override
        public void onFailure() {
          // Fall back to the default TnC link
          MdecLogger.e(LOG_TAG, "getTCConsent failed");
          releaseLock(tncUrl);
        }
      };
      new SamsungAccountConsent(mContext).getTermConditionConsent(mConsentListener);
    }

    /**
     * Returns null when the factory has no terms entry.
     */
    private String getDefaultTCLink() {
      final TermURL termsUrl = TermURLFactory.getTermUrl("TermsAndConditionURL");
      return (termsUrl != null) ? termsUrl.getFinalUrl() : null;
    }

    @Override
    protected String doInBackground(String... strings) {
      MdecLogger.d(LOG_TAG, "doInBackground: start: getTnCURLForWelcomeActivity");

      // Unlike the privacy task, every device goes through the consent service and then waits on
      // the lock.
      requestTCLink();
      synchronized (mTCUrlTaskLock) {
        try {
          if (!released) {
            // Waits at most 55 seconds; on timeout tncUrl keeps the default set in requestTCLink.
            mTCUrlTaskLock.wait(mRequestTimeOut);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      MdecLogger.d(LOG_TAG, "PP: doInBackground: end");
      return tncUrl;
    }

    @Override
    protected void onPostExecute(String result) {
      MdecLogger.d(LOG_TAG, "onPostExecute: start: result = " + result);
      dismissProgressDialog();
      MdecLogger.i(LOG_TAG, "final tncUrl = " + result);
      // Opens the result with any activity handling ACTION_VIEW; if none exists the error is only
      // logged.
      Intent tncIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
      try {
        SamsungAnalyticsLogger.sendFlowLog(0, getViewID());
        startActivity(tncIntent);
      } catch (ActivityNotFoundException e) {
        MdecLogger.d(LOG_TAG, e.toString());
      }
      MdecLogger.d(LOG_TAG, "onPostExecute: end");
    }
  }
}
