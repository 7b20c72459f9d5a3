/*
 * run works off the main thread: it picks the first signed-in account, collects the ids of the
 * contacts matched by the phone-account query, and hands them as one comma-joined string to
 * MoveDeviceContactsImpl.updateAccount. done then gets the outcome on the main thread and records
 * it; false from any early exit in run reaches done the same way as a failed move.
 */
package com.samsung.android.cmcsettings.view.suggestionTipCard.asyncTask;

import android.accounts.Account;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.cmcsettings.constants.Constants;
import com.samsung.android.cmcsettings.view.contacts.AccountWithDataSet;
import com.samsung.android.cmcsettings.view.contacts.MoveDeviceContactsImpl;
import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment;
import com.samsung.android.mdeccommon.preference.SuggestionMoveContactState;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.util.ArrayList;

/**
 * Moves the contacts kept only on the phone into the signed-in account, so they sync to the other
 * devices; then marks the move tip done and offers to turn on contact sync.
 */
public class MoveContactsTask extends ContactsTipTask {
    private static final String LOG_TAG = "mdec/" + MoveContactsTask.class.getSimpleName();

    public MoveContactsTask(FragmentActivity activity, SuggestionTipCardFragment fragment) {
        super(activity, fragment);
    }

    @Override
    boolean run(FragmentActivity activity) {
        Account[] accounts = SamsungAccountUtils.getSamsungAccountArr(activity);
        if (accounts == null || accounts.length == 0) {
            MdecLogger.d(LOG_TAG, "no account to move the contacts to");
            return false;
        }
        ArrayList<String> ids = new ArrayList<>();
        // The query may return null, which try-with-resources tolerates; the loop's null check
        // then just yields no ids.
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                Constants.PHONE_ACCOUNT_CONTACTS_PROJECTION, Constants.PHONE_ACCOUNT_CONTACTS_SELECTION, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is read as the raw contact id, so the id must stay first in the
                // projection.
                ids.add(cursor.getString(0));
            }
        }
        if (ids.isEmpty()) {
            return false;
        }
        AccountWithDataSet target = new AccountWithDataSet();
        // Only the first account is used when several exist.
        target.name = accounts[0].name;
        target.type = accounts[0].type;
        // For ids 12, 15 and 20 the string passed is "12,15,20".
        return new MoveDeviceContactsImpl().updateAccount(activity, target, String.join(",", ids));
    }

    @Override
    void done(FragmentActivity activity, SuggestionTipCardFragment fragment, boolean moved) {
        MdecLogger.i(LOG_TAG, "contacts moved: " + moved);
        if (moved) {
            SuggestionMoveContactState.setSuggestionMoveContacts(activity, true);
        }
        // The sync dialog is offered whether or not the move worked; only a card that is gone
        // skips it.
        if (fragment != null) {
            fragment.showSyncContactsDialog();
        }
    }
}
