// Stand-in for the settings app's search library base class SecSearchIndexablesProvider: the AOSP
// SearchIndexablesProvider (hidden API, in android-all) plus the vendor fingerprint query, which a provider answers
// so the settings search knows when to re-index it.
package com.samsung.android.settings.search.provider;

import android.database.Cursor;
import android.provider.SearchIndexablesProvider;

public abstract class SecSearchIndexablesProvider extends SearchIndexablesProvider {

    @Override
    public abstract Cursor queryDynamicRawData(String[] projection);

    public abstract String secQueryGetFingerprint();
}
