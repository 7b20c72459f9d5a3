/*
 * Publishes one dynamic menu entry to the external settings host, keyed cmc_menu_setting and
 * titled with the app name from Utils. The entry is added when the data is first created. It is
 * added again whenever the host calls get_menu_list, and a data change is then reported for that
 * key before the call is passed on to the base provider.
 */
package com.samsung.android.cmcsettings.settings;

import android.os.Bundle;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.settings.external.DynamicMenuData;
import com.samsung.android.settings.external.ExternalSettingsProvider;

public class CmcSettingsProvider extends ExternalSettingsProvider {

    public static final String LOG_TAG = "mdec/" + CmcSettingsProvider.class.getSimpleName();
    /**
     * The same key string that CmcSearchProvider lists as non-indexable for non-owner users.
     */
    public static final String CMC_SETTINGS_KEY = "cmc_menu_setting";

    @Override
    protected void onCreateData() {
        MdecLogger.d(LOG_TAG, "onCreateData");
        addCmcDynamicMenu();
    }

    @Override
    protected boolean onCheckedChanged(String key, boolean checked) {
        // Ignores toggle changes and returns false for every key.
        return false;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        MdecLogger.d(LOG_TAG, "call: " + method + " arg: " + arg);

        // The menu is rebuilt and the change reported before delegating, so the title is read
        // again from the context on each get_menu_list request.
        if (method.equals("get_menu_list")) {
            addCmcDynamicMenu();
            reportDataChange(CMC_SETTINGS_KEY);
        }
        return super.call(method, arg, extras);
    }

    private void addCmcDynamicMenu() {
        String title = Utils.getAppName(getContext());
        MdecLogger.i(LOG_TAG, "addCmcDynamicMenu: title = " + title);

        DynamicMenuData dynamicMenuData = new DynamicMenuData.Builder()
                .setKey(CMC_SETTINGS_KEY)
                .setTitle(title)
                .build();
        addMenuData(dynamicMenuData);
    }
}
