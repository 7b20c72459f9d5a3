/*
 * Robolectric tests of the tip card on CMCMainActivity. setUp adds an account, makes the device
 * primary with setup done, and sets the Wi-Fi-only tip preference before the screen opens. Each
 * test opens the main screen through the launch intent and registers it with CMCMainActivityTest,
 * so closeAll can destroy it in tearDown. The contact work runs off the main thread, so tests poll
 * the main looper until a condition holds. They then check the contact sync setting, the tip flags
 * and whether the card or a dialog is shown.
 */
package com.samsung.android.cmcsettings.view.suggestionTipCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.cmcsettings.utils.CMCDatabaseHelper;
import com.samsung.android.cmcsettings.view.CMCMainActivity;
import com.samsung.android.cmcsettings.view.CMCMainActivityTest;
import com.samsung.android.mdeccommon.preference.SuggestionMoveContactState;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdecservice.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The tip card at the top of the main screen and its contact actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTipCardFragmentTest {

    /**
     * The account whose contact sync setting the tests read through
     * ContentResolver.getSyncAutomatically.
     */
    private final Account account = new Account("user@example.test", "com.osp.app.signin");
    private Context context;

    @After
    public void tearDown() throws InterruptedException {
        CMCMainActivityTest.closeAll();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Added to the shadow AccountManager before the screen opens, so the card can find an
        // account to sync.
        shadowOf(AccountManager.get(context)).addAccount(account);
        ServiceConfigHelper.setCmcDeviceType(context, ServiceConfigEnums.CMC_DEVICE_TYPE.pd);
        CMCDatabaseHelper.setOOBE(context, ServiceConfigEnums.CMC_OOBE.on);
        SuggestionMoveContactState.setSuggestionWifiOnlyTipPreference(context, true);
    }

    /**
     * Started from the package's launch intent, as a launcher would start it. track records the
     * controller so tearDown can close the screen.
     */
    private CMCMainActivity openMain() {
        CMCMainActivity activity = CMCMainActivityTest.track(Robolectric.buildActivity(CMCMainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The contact tasks work off the main thread; their result comes back through the main looper. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 passes of 50 ms (about 5 seconds). It returns quietly on timeout, and the
        // assertions that follow report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void turningOnSyncFromTheCardSyncsContactsAndClosesTheCard() throws Exception {
        CMCMainActivity activity = openMain();
        TextView tipText = activity.findViewById(R.id.suggestionTextView);
        // With the sync tip still open, the card shows the sync contacts text first.
        assertEquals(activity.getString(R.string.sync_contacts_description_body), tipText.getText().toString());

        activity.findViewById(R.id.tip_action_textview).performClick();
        // The cancelled flag is the signal to stop waiting, since turning sync on from the card
        // also closes the sync tip.
        idleUntil(() -> SuggestionMoveContactState.isSuggestionSyncContactsCancelled(context));

        assertTrue(ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));
        // The card is the text view's parent, and it must be gone.
        assertEquals(View.GONE, ((View) tipText.getParent()).getVisibility());
    }

    @Test
    public void notNowHidesTheSyncTipWithoutSyncing() {
        CMCMainActivity activity = openMain();

        activity.findViewById(R.id.close_text_view_sync_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SuggestionMoveContactState.isSuggestionSyncContactsCancelled(context));
        // Not now must leave contact sync off for the account.
        assertFalse(ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));
    }

    @Test
    public void movingContactsFromTheMenuOffersContactSyncAfterwards() throws Exception {
        CMCMainActivity activity = openMain();

        // The handler is called directly with the item from the shadow's options menu. It returns
        // true when it handles the item.
        assertTrue(activity.onOptionsItemSelected(
                shadowOf(activity).getOptionsMenu().findItem(R.id.move_contacts)));
        // The dialog appears only after the contact work reports back, so the test polls for its
        // tag.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("turnOnCMCDialogTag") != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("turnOnCMCDialogTag"));
    }
}
