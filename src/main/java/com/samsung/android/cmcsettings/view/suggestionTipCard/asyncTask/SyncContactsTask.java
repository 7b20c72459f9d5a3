/*
 * run asks ContactSyncHelper to turn sync on, then reads the setting back, so the result shows
 * whether sync really ended up automatic rather than only that the request was made. done records
 * the tip as finished only in that case, and refreshes the card whenever it is still shown, so a
 * failed attempt leaves the tip's state unchanged.
 */
package com.samsung.android.cmcsettings.view.suggestionTipCard.asyncTask;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.cmcsettings.view.contacts.ContactSyncHelper;
import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment;
import com.samsung.android.mdeccommon.preference.SuggestionMoveContactState;
import com.samsung.android.mdeccommon.tools.MdecLogger;

/**
 * Turns on automatic contact sync for the signed-in account, then marks the sync tip done and
 * refreshes the card.
 */
public class SyncContactsTask extends ContactsTipTask {
    private static final String LOG_TAG = "mdec/" + SyncContactsTask.class.getSimpleName();

    public SyncContactsTask(FragmentActivity activity, SuggestionTipCardFragment fragment) {
        super(activity, fragment);
    }

    @Override
    boolean run(FragmentActivity activity) {
        ContactSyncHelper.turnOnContactSync(activity);
        return ContactSyncHelper.isSyncAutomatically(activity);
    }

    @Override
    void done(FragmentActivity activity, SuggestionTipCardFragment fragment, boolean syncOn) {
        MdecLogger.i(LOG_TAG, "contact sync on: " + syncOn);
        if (syncOn) {
            SuggestionMoveContactState.setSuggestionSyncContacts(activity, true);
        }
        if (fragment != null) {
            fragment.updateSuggestionTipCard();
        }
    }
}
