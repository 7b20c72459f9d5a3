/*
 * Runs a switch-gated test-mode screen that hosts a DeveloperFragment and applies its choices. The
 * activity reads and writes the "dev_settings" shared preferences, and the fragment reads the same
 * file to restore its selections. Turning the switch on shows the fragment's preferences and
 * enables the save button. Turning it off clears them, restores the production entitlement server
 * values, deletes the one-number marker folder and starts ResetService with the default device
 * type. The save button stores the chosen server, device type and one-number flag, updates the
 * entitlement server values, creates or deletes the marker folder and starts ResetService with the
 * chosen device type.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources.Theme;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.view.SemView;
import com.samsung.android.cmcsettings.view.CMCBaseActivity;
import com.samsung.android.cmcsettings.view.ResetService;
import com.samsung.android.cmcsettings.view.widget.SwitchBar;
import com.samsung.android.mdeccommon.preference.TemporaryData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

import java.io.File;

public class DeveloperActivity extends CMCBaseActivity implements SwitchBar.OnSwitchChangeListener {

    /**
     * Log tag prefixed with "mdec/" and followed by the simple class name.
     */
    private static String LOG_TAG = "mdec/" + DeveloperActivity.class.getSimpleName();

    private LinearLayout devMainLayout;
    private SwitchBar mSwitchBar;
    private Button mSaveRestartBtn;

    /**
     * Both the preferences and the editor are created again in each onResume, so neither is set
     * until the first resume.
     */
    private SharedPreferences debugInfoSharedPref;
    private SharedPreferences.Editor debugInfoSharedPrefEditor;

    private Context mContext;

    /**
     * Created in onCreate through addDeveloperFragment; onResume, the switch handler and the save
     * button all call into it.
     */
    private DeveloperFragment developerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdecLogger.d(LOG_TAG, "onCreate");

        setContentView(R.layout.activity_developer);
        mContext = this;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("CMC TEST MODE");
        }
        // The fragment is attached here, once per activity creation, so developerFragment is not
        // null in any later callback.
        addDeveloperFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MdecLogger.d(LOG_TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MdecLogger.d(LOG_TAG, "onPause");

        // The listener is removed on pause and added again in onResume, so switch changes are only
        // handled while the activity is in the foreground.
        if (mSwitchBar != null) {
            mSwitchBar.removeOnSwitchChangeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MdecLogger.d(LOG_TAG, "onResume");

        // Views are looked up again on each resume, and the listener is attached before the stored
        // state is applied with setChecked.
        devMainLayout = findViewById(R.id.dev_main_layout);
        mSwitchBar = findViewById(R.id.dev_switch_bar);
        mSwitchBar.addOnSwitchChangeListener(this);
        mSwitchBar.setEnabled(true);

        mSaveRestartBtn = findViewById(R.id.save_restart_btn);
        mSaveRestartBtn.setOnClickListener(view -> clickApplyAndReset());

        debugInfoSharedPref = getSharedPreferences("dev_settings", Context.MODE_MULTI_PROCESS);
        debugInfoSharedPrefEditor = debugInfoSharedPref.edit();
        // The "dev_settings" key holds the switch state; it defaults to false, which leaves test
        // mode off on first launch.
        mSwitchBar.setChecked(debugInfoSharedPref.getBoolean("dev_settings", false));

        // White is the fallback background; it is replaced when the theme's roundedCornerColor
        // attribute resolves to a resource.
        int bgColor = mContext.getColor(R.color.white);
        TypedValue typedValue = new TypedValue();
        Theme theme = getTheme();
        theme.resolveAttribute(R.attr.roundedCornerColor, typedValue, true);

        // A resourceId of 0 means the attribute did not resolve to a resource, so the white
        // fallback is used.
        if (typedValue.resourceId > 0) {
            bgColor = getResources().getColor(typedValue.resourceId);
        }
        // 15: all four corners rounded
        SemView.semSetRoundedCornerColor(devMainLayout, 15, bgColor);

        if (typedValue.resourceId > 0) {
            getWindow().setBackgroundDrawableResource(typedValue.resourceId);
        }
        SemView.semSetRoundedCorners(devMainLayout, 15);

        // Rebuilds the screen from the stored switch state: when checked, it re-adds the
        // preferences and restores their saved values; when unchecked, it empties the screen and
        // disables the save button.
        if (mSwitchBar.isChecked()) {
            mSaveRestartBtn.setEnabled(true);
            mSaveRestartBtn.setText(R.string.save_reset_text);
            developerFragment.addPreferences();
            developerFragment.initTestModePreferences();
        } else {
            mSaveRestartBtn.setText(R.string.save_reset_off_text);
            mSaveRestartBtn.setEnabled(false);
            developerFragment.removePreferences();
        }
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchView, boolean isChecked) {
        MdecLogger.i(LOG_TAG, "onSwitchChanged: isChecked = " + isChecked);

        // The new state is saved to the shared preferences and to TemporaryData, so other readers
        // of either store see the same flag.
        mSwitchBar.setChecked(isChecked);
        debugInfoSharedPrefEditor.putBoolean("dev_settings", isChecked);
        debugInfoSharedPrefEditor.apply();
        TemporaryData.setTemporaryTestFlag(mContext, isChecked);

        if (isChecked) {
            mSaveRestartBtn.setEnabled(true);
            mSaveRestartBtn.setText(R.string.save_reset_text);
            developerFragment.addPreferences();
            developerFragment.initTestModePreferences();
        } else {
            mSaveRestartBtn.setText(R.string.save_reset_off_text);
            mSaveRestartBtn.setEnabled(false);
            developerFragment.removePreferences();
            deleteOneNumberFolder(mContext);
            EntitlementProviderDao.updateSpecificDefaultAcs(mContext, "acs.prd.example");
            EntitlementProviderDao.updateGlobalEntitlementServerAddress(mContext, "es.prd.example");
            Enum deviceType = CommonUtils.getDefaultDeviceType();
            if (deviceType != null) {
                startResetService(deviceType.toString());
            }
        }
    }

    /**
     * Takes the fragment's current selections, stores them as display entries, applies the server
     * choice and one-number flag, and then restarts through ResetService.
     */
    private void clickApplyAndReset() {
        MdecLogger.d(LOG_TAG, "Apply and Reset button clicked");
        CharSequence acServer = developerFragment.getAcServerPreferenceEntry();
        String acsAddress = null;
        String esAddress = null;

        // A null entry means no server value is selected; in that case the stored server and the
        // entitlement values are left unchanged.
        if (acServer != null) {
            String acServerStr = acServer.toString();
            debugInfoSharedPrefEditor.putString("dev_settings_ac_server", acServerStr);
            debugInfoSharedPrefEditor.apply();
            // Matching ignores case, so "dev", "Dev" and "DEV" all select the development pair.
            if ("DEV".equalsIgnoreCase(acServerStr)) {
                acsAddress = "acs.dev.example";
                esAddress = "es.dev.example";
            } else if ("STG".equalsIgnoreCase(acServerStr)) {
                acsAddress = "acs.stg.example";
                esAddress = "es.stg.example";
            } else if ("PRD".equalsIgnoreCase(acServerStr)) {
                acsAddress = "acs.prd.example";
                esAddress = "es.prd.example";
            }
            // If the entry matches none of the three names, both values stay null and are still
            // passed to the update calls.
            EntitlementProviderDao.updateSpecificDefaultAcs(mContext, acsAddress);
            EntitlementProviderDao.updateGlobalEntitlementServerAddress(mContext, esAddress);
        }
        MdecLogger.d(LOG_TAG, "mDeviceTypePref.getEntry() = " + developerFragment.getDeviceTypePreferenceEntry());
        deviceTypeFunction();
        MdecLogger.d(LOG_TAG, "mDeviceTypePref.getEntry() = " + developerFragment.getDeviceTypePreferenceEntry());
        // The checkbox is read twice, once to store it and once to act on it; both reads happen in
        // a row, so they give the same value.
        debugInfoSharedPrefEditor.putBoolean("dev_settings_one_number",
                developerFragment.isOneNumberPreferenceChecked());
        debugInfoSharedPrefEditor.apply();
        oneNumberFunction(mContext, developerFragment.isOneNumberPreferenceChecked());

        // The reset only starts when a device type entry exists; otherwise only a toast is shown.
        // The settings saved above stay written either way.
        CharSequence deviceType = developerFragment.getDeviceTypePreferenceEntry();
        if (deviceType != null) {
            startResetService(deviceType.toString());
        } else {
            MdecLogger.e(LOG_TAG, "mDeviceTypePref.getEntry() is null");
            Toast.makeText(mContext, "Don't run debug mode", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the device type's display entry under "dev_settings_device_type"; the fragment later
     * compares it with "sd" to pick its selection.
     */
    private void deviceTypeFunction() {
        CharSequence deviceTypeCharSeq = developerFragment.getDeviceTypePreferenceEntry();

        if (deviceTypeCharSeq != null) {
            String deviceTypeStr = deviceTypeCharSeq.toString();
            MdecLogger.d(LOG_TAG, "Save PREF: KEY_DEBUG_MODE_DEVICE_TYPE_SHARED_PREF_NAME = " + deviceTypeStr);
            debugInfoSharedPrefEditor.putString("dev_settings_device_type", deviceTypeStr);
            debugInfoSharedPrefEditor.apply();
        } else {
            MdecLogger.e(LOG_TAG, "mDeviceTypePref.getEntry() is null");
            Toast.makeText(mContext, "Don't run debug mode", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The "go_to_mdec.test" folder under the app's files directory is the one-number marker: it
     * exists only while the option is checked. Creating or deleting it only happens when that
     * would change its state.
     */
    private void oneNumberFunction(Context context, boolean isChecked) {
        MdecLogger.d(LOG_TAG, "oneNumberFunction : checked = " + isChecked);
        String filesPath = context.getFilesDir().getPath();
        String dirPath = filesPath + "/go_to_mdec.test";
        File dir = new File(dirPath);

        if (isChecked) {
            if (!dir.exists()) {
                MdecLogger.d(LOG_TAG, "oneNumberFunction: create dir");
                dir.mkdirs();
            }
        } else {
            if (dir.exists()) {
                MdecLogger.d(LOG_TAG, "oneNumberFunction: delete dir");
                deleteRecursive(dir);
            }
        }
    }

    /**
     * Same path as oneNumberFunction; called when test mode is switched off, so the marker does
     * not outlive test mode.
     */
    private void deleteOneNumberFolder(Context context) {
        MdecLogger.d(LOG_TAG, "deleteOneNumberFolder");
        String filesPath = context.getFilesDir().getPath();
        String dirPath = filesPath + "/go_to_mdec.test";
        File dir = new File(dirPath);
        if (dir.exists()) {
            MdecLogger.d(LOG_TAG, "Delete OneNumber Folder");
            deleteRecursive(dir);
        }
    }

    /**
     * Deletes depth-first: children go before their parent, because File.delete fails on a
     * directory that is not empty. A null listFiles result (an I/O error or a non-directory) skips
     * the loop.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
            MdecLogger.d(LOG_TAG, "oneNumberFunction - test : ");
            for (File child : fileOrDirectory.listFiles()) {
                MdecLogger.d(LOG_TAG, " " + child.getName());
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    private void startResetService(String newdeviceType) {
        Intent resetService = new Intent(mContext, ResetService.class);
        // ResetService receives the device type string and a request to reboot.
        resetService.putExtra("key_update_device_type", newdeviceType);
        resetService.putExtra("key_need_to_reboot", true);
        SemUtils.startServiceForCurrentUser(mContext, resetService);
    }

    private void addDeveloperFragment() {
        developerFragment = new DeveloperFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace puts the fragment into the placeholder container. commit is asynchronous, so the
        // fragment's preferences are only populated after its own lifecycle runs.
        fragmentTransaction.replace(R.id.fragment_placeholder, developerFragment);
        fragmentTransaction.commit();
    }
}
