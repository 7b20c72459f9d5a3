/*
 * Adds constants to the platform search indexables contract for extra provider queries. It holds
 * paths under "sec_settings" for variable raw data and non-indexable keys, each with a matching
 * MIME type, plus extra-bundle keys, availability codes and sitemap column indexes.
 */
package com.samsung.android.settings.search.provider;

import android.provider.SearchIndexablesContract;

public class SecSearchIndexablesContract extends SearchIndexablesContract {
    private static final String SEC_SETTINGS = "sec_settings";

    public static final int AVAILABLE = 0;
    public static final String SEC_VARIABLE_RAW_DATA = "sec_variable_raw_data";
    /**
     * This evaluates to "sec_settings/sec_variable_raw_data"; the keys path below follows the same
     * pattern.
     */
    public static final String SEC_VARIABLE_RAW_DATA_PATH = SEC_SETTINGS + "/" + SEC_VARIABLE_RAW_DATA;
    public static final String SEC_NON_INDEXABLES_KEYS = "sec_non_indexables_key";
    public static final String SEC_NON_INDEXABLES_KEYS_PATH = SEC_SETTINGS + "/" + SEC_NON_INDEXABLES_KEYS;
    public static final int UNAVAILABLE = 1;

    public static interface ExtraInfo {
        public static final String EXTRA_KEY_DEX_MODE = "isDexMode";
        public static final int DESKTOP_MODE_DEFAULT = -1;
    }

    public static final String SEC_EXTRA_KEY_CLASS_NAME = "class_name";
    public static final String SEC_EXTRA_KEY_PREFERENCE_KEY = "preference_key";
    public static final String SEC_EXTRA_KEY_DESKTOP_MODE_ENABLED = "desktopModeEnabled";
    public static final String SEC_EXTRA_KEY_REQUIRING_CONFIG_INFO = "requiringConfigInfo";
    public static final String SEC_EXTRA_KEY_AVAILABILITY = "availability";

    /**
     * Cursor column indexes for a sitemap row: parent class and title first, then child class and
     * title.
     */
    public static final int SEC_COLUMN_SITEMAP_PARENT_CLASS = 0;
    public static final int SEC_COLUMN_SITEMAP_PARENT_TITLE = 1;
    public static final int SEC_COLUMN_SITEMAP_CHILD_CLASS = 2;
    public static final int SEC_COLUMN_SITEMAP_CHILD_TITLE = 3;

    public static final class SecRawData {
        /**
         * The "vnd.android.cursor.dir" prefix follows the Android convention for a cursor that
         * returns many rows.
         */
        public static final String MIME_TYPE = "vnd.android.cursor.dir/sec_variable_raw_data";

        public SecRawData() {
        }
    }

    public static final class SecNonIndexableKey {
        public static final String MIME_TYPE = "vnd.android.cursor.dir/sec_non_indexables_key";

        public SecNonIndexableKey() {
        }
    }
}
