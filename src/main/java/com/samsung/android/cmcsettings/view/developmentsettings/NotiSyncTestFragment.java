/*
 * Shows a NotiSync test menu: a fixed static list of key, title and enabled entries is turned into
 * non-persistent preferences under the "notisync_test_screen" category, and clicks are routed by
 * key to NotiSyncUtility. Three keys act: the multi-data item stores a system notification object
 * marked multimedia, and the battery and cool down items ask NotiSyncUtility to generate a pager
 * system notification. The host activity is captured in onAttach before onCreatePreferences uses
 * it as the preferences' Context.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.cmcsettings.notisyncui.NotiSyncUtility;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.notisync.NotiSyncConstants;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;

import java.util.ArrayList;
import java.util.List;

public class NotiSyncTestFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    private final static String SEND_NOTI = "send_noti";
    private final static String GENERATE_SYSTEM_NOTIFICATION_BATTERY = "generate_system_noti_battery";
    private final static String GENERATE_SYSTEM_NOTIFICATION_FEVER = "generate_system_noti_fever";
    private final static String RETRIEVE_NOTI = "retrieve_noti";
    private final static String SEND_COMPLEX_NOTI = "send_complex_noti";
    private final static String RETRIEVE_ALL_NOTI = "retrieve_all_noti";
    private final static String DELETE_NOTI = "delete_noti";
    private final static String DELETE_MULTI_NOTI = "delete_multi_noti";
    private final static String CREATE_SUBSCRIBE_NOTI = "create_subscribe_noti";
    private final static String UPDATE_SUBSCRIBE_NOTI = "update_subscribe_noti";
    private final static String GET_SUBSCRIBE_NOTI = "get_subscribe_noti";
    private final static String DELETE_SUBSCRIBE_NOTI = "delete_subscribe_noti";
    protected static final String CANCEL_SUBSCRIPTION_REFRSH = "cancel_subscription_refresh";

    /**
     * Category found in onCreatePreferences; it must be set before addNotiSynTestPreference runs.
     */
    PreferenceCategory mListPref;
    androidx.fragment.app.FragmentActivity mContext;

    /**
     * Built once when the class loads, by double-brace initialization; list order is display
     * order, and entries made with the two-argument constructor are enabled.
     */
    private static final List<NotiSyncPrefData> mNotiSyncTestPrefList = new ArrayList<NotiSyncPrefData>() {{
        add(new NotiSyncPrefData(CREATE_SUBSCRIBE_NOTI, "Create subscription"));
        add(new NotiSyncPrefData(GET_SUBSCRIBE_NOTI, "Get subscription"));
        add(new NotiSyncPrefData(UPDATE_SUBSCRIBE_NOTI, "Update subscription"));
        add(new NotiSyncPrefData(DELETE_SUBSCRIBE_NOTI, "Delete subscription"));
        add(new NotiSyncPrefData(SEND_COMPLEX_NOTI, "Send multi-data notification", true));
        add(new NotiSyncPrefData(CANCEL_SUBSCRIPTION_REFRSH, "Cancel Subscription Refresh"));
        add(new NotiSyncPrefData(GENERATE_SYSTEM_NOTIFICATION_BATTERY, "Generate low battery notification"));
        add(new NotiSyncPrefData(GENERATE_SYSTEM_NOTIFICATION_FEVER, "Generate cool down notification"));
    }};

    private void addNotiSynTestPreference() {
        // Each entry becomes one clickable item whose key is what onPreferenceClick switches on.
        for(NotiSyncPrefData t : mNotiSyncTestPrefList) {
            Preference testPrefer = new Preference(mContext);
            testPrefer.setKey(t.key);
            testPrefer.setOnPreferenceClickListener(this);
            testPrefer.setTitle(t.text);
            testPrefer.setEnabled(t.isEnabled);
            testPrefer.setPersistent(false);
            mListPref.addPreference(testPrefer);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        mContext = (androidx.fragment.app.FragmentActivity) context;
    }

    /**
     * Plain holder for one menu entry: the preference key, its title, and whether it can be
     * clicked.
     */
    static class NotiSyncPrefData {
        String key;
        String text;
        boolean isEnabled;

        /**
         * Defaults isEnabled to true.
         */
        NotiSyncPrefData(String key, String text) {
            this(key, text, true);
        }
        NotiSyncPrefData(String key, String text, boolean isEnabled) {
            this.key = key;
            this.text = text;
            this.isEnabled = isEnabled;
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflated before the lookup, since "notisync_test_screen" comes from this XML.
        addPreferencesFromResource(R.xml.notisync_text_pref);

        mListPref = (PreferenceCategory) findPreference("notisync_test_screen");
        addNotiSynTestPreference();
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        //Call the NotiSyncUtility functions here to execute in the behalf of NotiSync client
        switch (pref.getKey()) {
            // A String switch calls hashCode on the key, so a preference without a key would throw
            // NullPointerException; every item added here has one.
            case SEND_COMPLEX_NOTI:
                // Builds a posted-notification object from a fixed id, text, title and type, flags
                // it as multimedia, then stores it as a system notification.
                NotiObjectForChannel obj = NotiObjectForChannel.createSimpleNotiObjectForChannelWhenPosted(20200221, "Your device battery is low", "Low Battery", "battery");
                obj.setMultimedia(true);
                NotiSyncUtility.storeSysNotification(obj);
                break;
            case GENERATE_SYSTEM_NOTIFICATION_FEVER:
                // Both generate cases pass the host Context, a type string, a fixed id and the
                // PAGER message type; only the type and the id differ.
                NotiSyncUtility.generateSystemNotification(mContext, "fever", 10200221, NotiSyncConstants.NotiSyncMsgType.PAGER);
                break;
            case GENERATE_SYSTEM_NOTIFICATION_BATTERY:
                NotiSyncUtility.generateSystemNotification(mContext, "battery", 10200220, NotiSyncConstants.NotiSyncMsgType.PAGER);
                break;
            // Keys with no case, such as the subscription items, do nothing here but are still
            // reported as handled.
            default:
                break;
        }

        return true;
    }
}
