package com.samsung.android.cmcsettings.view.suggestionTipCard.asyncTask;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.cmcsettings.view.contacts.ContactSyncHelper;
import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment;
import com.samsung.android.mdeccommon.preference.SuggestionMoveContactState;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.lang.ref.WeakReference;

/**
 * Turns on automatic contact sync for the signed-in account, then marks the sync tip done and
 * refreshes the card.
 */
public class SyncContactsTask extends AsyncTask<Void, Void, Boolean> {
    private static final String LOG_TAG = "mdec/" + SyncContactsTask.class.getSimpleName();

    private final WeakReference<FragmentActivity> mActivity;
    private final WeakReference<SuggestionTipCardFragment> mFragment;

    public SyncContactsTask(FragmentActivity activity, SuggestionTipCardFragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        FragmentActivity activity = mActivity.get();
        if (activity == null) {
            return false;
        }
        ContactSyncHelper.turnOnContactSync(activity);
        return ContactSyncHelper.isSyncAutomatically(activity);
    }

    @Override
    protected void onPostExecute(Boolean syncOn) {
        FragmentActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MdecLogger.i(LOG_TAG, "contact sync on: " + syncOn);
        if (syncOn) {
            SuggestionMoveContactState.setSuggestionSyncContacts(activity, true);
        }
        SuggestionTipCardFragment fragment = mFragment.get();
        if (fragment != null) {
            fragment.updateSuggestionTipCard();
        }
    }
}
