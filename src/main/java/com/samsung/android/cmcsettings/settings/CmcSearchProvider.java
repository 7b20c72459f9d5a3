/*
 * Supplies this app's entries to the settings search index. The raw-data, dynamic-raw-data and XML
 * queries all return null, so the only content offered is a list of keys to hide and a fingerprint
 * string. The hidden-key list depends on whether the current user is the owner. The fingerprint
 * joins package name, version name and locale, so a change in any of the three gives a different
 * string.
 */
package com.samsung.android.cmcsettings.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.settings.search.provider.SecSearchIndexablesContract;
import com.samsung.android.settings.search.provider.SecSearchIndexablesProvider;

import java.util.Locale;

public class CmcSearchProvider extends SecSearchIndexablesProvider {
    public static final String LOG_TAG = "mdec/CmcSearchProvider";

    @Override
    public boolean onCreate() {
        // Returns false without any setup; the other methods fetch the context through getContext
        // only when they run.
        return false;
    }

    @Override
    public Cursor queryDynamicRawData(String[] projections) {
        MdecLogger.d(LOG_TAG, "queryDynamicRawData");
        return null;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projections) {
        MdecLogger.d(LOG_TAG, "queryNonIndexableKeys");
        Object[] ref;
        // The cursor uses the contract's column layout and starts empty, so the owner user gets a
        // cursor with no rows.
        final MatrixCursor cursor = new MatrixCursor(SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        if (!SemUtils.isOwnerUser()) {
            MdecLogger.d(LOG_TAG, "queryNonIndexableKeys : removing");
            // For any non-owner user two keys are reported. Each row array is sized to the full
            // column count, with only column 0 set and the rest left null. The second key is the
            // same one CmcSettingsProvider uses for its menu entry.
            ref = new Object[SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS.length];
            ref[0] = "CMC_RAW_KEY";
            cursor.addRow(ref);

            ref = new Object[SecSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS.length];
            ref[0] = "cmc_menu_setting";
            cursor.addRow(ref);
        }

        return cursor;
    }

    @Override
    public Cursor queryRawData(String[] projections) {
        MdecLogger.d(LOG_TAG, "queryRawData");
        return null;
    }

    @Override
    public Cursor queryXmlResources(String[] projections) {
        MdecLogger.d(LOG_TAG, "queryXmlResources");
        return null;
    }

    @Override
    public String secQueryGetFingerprint() {
        MdecLogger.d(LOG_TAG, "secQueryGetFingerprint");
        String packageName = null;
        String version = null;

        Context context = getContext();
        if (context != null) {
            packageName = context.getPackageName();
        } else {
            MdecLogger.e(LOG_TAG, "context is null");
            // Without a context there is no package to look up, so an empty fingerprint is
            // returned.
            return "";
        }

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // The parts are joined with no separator: package "p", version name "2" and locale en_US
        // give "p2en_US". A null versionName would appear as the text "null".
        String totalStr = packageName + version + Locale.getDefault().toString();
        MdecLogger.d(LOG_TAG, "totalStr  : " + totalStr);
        return totalStr;
    }

}
