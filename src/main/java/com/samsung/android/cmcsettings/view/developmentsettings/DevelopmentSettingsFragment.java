/*
 * Builds the developer menu: after the preference XML is loaded, items are appended in code to the
 * category keyed "development_settings_screen", and one click handler dispatches on each item's
 * key. Reset and Leave appear only on eng builds or when the debug folder is present. Clicks open
 * the server address activity or the test activity, confirm and start a reset, call leaveCMC, or
 * swap in the NotiSync or Push test fragment. The host activity is captured in onAttach and must
 * be a FragmentActivity, since it backs the new preferences, dialogs and fragment transactions.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.cmcsettings.utils.ServiceUtils;
import com.samsung.android.cmcsettings.view.ResetService;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.R;

/*
 * Development Menu Fragment
 * Search using key "development_settings_screen" in development_settings.xml to extend menu
 */
public class DevelopmentSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener{

    /**
     * Each constant is both the key and the title of its preference, so onPreferenceClick matches
     * against the same string the user sees.
     */
    private final static String NOTI_TEST = "NotiSync test";
    private final static String PUSH_TEST = "Push Test";
    private final static String TEST_SAMPLE_PREF = "Test & Sample";

    /**
     * Target category for every item added in code; it is null until onCreatePreferences looks it
     * up, so no add method may run before that.
     */
    PreferenceCategory listPref;
    String LOG_TAG = "mdec/DevelopmentSettingsFragment";

    /**
     * Host activity from onAttach, used as the Context for new preferences, dialogs and intents,
     * and for its support fragment manager.
     */
    private androidx.fragment.app.FragmentActivity mContext;

    private void addAMTestPreference() {
        Preference testPrefer = new Preference(mContext);
        testPrefer.setKey(TEST_SAMPLE_PREF);
        testPrefer.setTitle(TEST_SAMPLE_PREF);
        // Not persistent because these items trigger actions and store no value in shared
        // preferences; every add method below sets this the same way.
        testPrefer.setPersistent(false);
        testPrefer.setOnPreferenceClickListener(this);
        listPref.addPreference(testPrefer);
    }

    private void addLeavePreference() {
        Folder devFolder = new DebugFolder("__MDEC_DEBUG_MENU");

        // Shown only on eng builds or when a DebugFolder named "__MDEC_DEBUG_MENU" reports it
        // exists; addResetPreference applies the same gate.
        if (Build.TYPE.equals("eng") || devFolder.isFolderExist()) {
            Preference testPrefer = new Preference(mContext);
            testPrefer.setKey("Leave");
            testPrefer.setTitle("Leave");
            testPrefer.setPersistent(false);
            testPrefer.setOnPreferenceClickListener(this);
            listPref.addPreference(testPrefer);
        }
    }

    private void addNotiSyncTestPreference() {
        Preference testPrefer = new Preference(mContext);
        testPrefer.setKey(NOTI_TEST);
        testPrefer.setTitle(NOTI_TEST);
        testPrefer.setPersistent(false);
        testPrefer.setOnPreferenceClickListener(this);
        listPref.addPreference(testPrefer);
    }

    private void addPushTestPreference() {
        Preference testPrefer = new Preference(mContext);
        testPrefer.setKey(PUSH_TEST);
        testPrefer.setTitle(PUSH_TEST);
        testPrefer.setPersistent(false);
        testPrefer.setOnPreferenceClickListener(this);
        listPref.addPreference(testPrefer);
    }

    private void addResetPreference(){
        Folder devFolder = new DebugFolder("__MDEC_DEBUG_MENU");

        if(Build.TYPE.equals("eng") || devFolder.isFolderExist()) {
            Preference resetPrefer = new Preference(mContext);
            // The key "RESET" is what onPreferenceClick matches, while the visible title comes
            // from a string resource.
            resetPrefer.setKey("RESET");
            resetPrefer.setTitle(getString(R.string.reset_title));
            resetPrefer.setPersistent(false);
            resetPrefer.setOnPreferenceClickListener(this);
            listPref.addPreference(resetPrefer);
        }
    }

    private void addServerPreference() {
        Preference preference = new Preference(mContext);
        preference.setKey("cmc_server_address");
        preference.setTitle("CMC Server address");
        preference.setPersistent(false);
        preference.setOnPreferenceClickListener(this);
        listPref.addPreference(preference);
    }

    private void startResetService(){
        Intent resetServiceIntent = new Intent(mContext, ResetService.class);
        // Started for the current user through SemUtils; this runs only after the user confirms
        // the reset dialog in onPreferenceClick.
        SemUtils.startServiceForCurrentUser(mContext, resetServiceIntent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        mContext = (androidx.fragment.app.FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

        // The XML must be inflated first, because the category the add methods append to comes
        // from it; the call order below is the on-screen order.
        addPreferencesFromResource(R.xml.development_settings);
        listPref = (PreferenceCategory) findPreference("development_settings_screen");
        addResetPreference();
        addServerPreference();
        addAMTestPreference();
        addNotiSyncTestPreference();
        addLeavePreference();
        addPushTestPreference();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Every preference wired to this listener sets a key, so getKey is non-null here; each
        // branch compares against the key set by the matching add method.
        if(preference.getKey().equals("cmc_server_address")) {
            Intent intent = new Intent();
            String packageContext = mContext.getPackageName();
            // Opens ServerAddressEditDialog by class name within this app's own package.
            intent.setClassName(packageContext, "com.samsung.android.cmcsettings.view.developmentsettings.ServerAddressEditDialog");
            startActivity(intent);
        } else if (preference.getKey().equals("RESET")){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

            alertDialogBuilder.setPositiveButton("Ok",
                    (dialog, which) -> {
                        // On confirm, the reset service is started, the dialog closed, and
                        // finishAffinity then closes this activity and those beneath it in the
                        // task that share its affinity.
                        startResetService();
                        dialog.dismiss();
                        mContext.finishAffinity();
                    });
            alertDialogBuilder.setNegativeButton("Cancel",
                    (dialog, which) -> dialog.dismiss());

            String messages = "All PD/SD/Provisioned SD info will be lost. Continue ?";
            alertDialogBuilder.setMessage(messages);

            // Showing is skipped while the activity is finishing, because a dialog needs a live
            // window to attach to.
            if(!mContext.isFinishing()) {
                alertDialogBuilder.show();
            }
        } else if (preference.getKey().equals(TEST_SAMPLE_PREF)) {
            Intent intent = new Intent();
            String packageContext = mContext.getPackageName();
            intent.setClassName(packageContext, "com.samsung.android.cmcsettings.view.developmentsettings.AMTestActivity");
            startActivity(intent);
        } else if (preference.getKey().equals(NOTI_TEST)) {
            NotiSyncTestFragment fragment = new NotiSyncTestFragment();
            androidx.fragment.app.FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
            // Replaces the contents of the developer_settings container and adds the change to the
            // back stack, so Back returns to this menu.
            transaction.replace(R.id.developer_settings, fragment)
                    .addToBackStack(null).commit();
        } else if (preference.getKey().equals("Leave")) {
            MdecLogger.d(LOG_TAG, "Test leaveCMC");
            ServiceUtils.leaveCMC();
        } else if(preference.getKey().equals(PUSH_TEST)) {
            PushTestFragment fragment = new PushTestFragment();
            androidx.fragment.app.FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.developer_settings, fragment)
                         .addToBackStack(null).commit();
        }

        // True marks the click as handled, also for keys that no branch matches.
        return true;
    }
}
