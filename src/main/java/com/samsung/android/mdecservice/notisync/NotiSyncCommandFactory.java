/*
 * Maps an integer request type to a newly created notification sync command, so callers such as
 * NotiStoreRequestService can run it without knowing the concrete class. Every branch returns a
 * fresh object and never null, and unknown types fall back to NullNotiSyncCmd.
 */
package com.samsung.android.mdecservice.notisync;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.notisync.internalprocess.CreateSubscriptionCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.DeleteEventByObjectIdCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.DeleteMultiSysNotisCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.DeleteSubscriptionCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.DeleteSysNotiByObjectIdCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.DoRetrievePushNotiCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.GetSubscriptionCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.NotiSyncCommand;
import com.samsung.android.mdecservice.notisync.internalprocess.NullNotiSyncCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.RetrieveAllCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.RetrieveMultimediaContentByPayLoadCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.RetrieveSysObjectByIdCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.StoreEventCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.StoreSysNotiCmd;
import com.samsung.android.mdecservice.notisync.internalprocess.UpdateSubscriptionCmd;

public class NotiSyncCommandFactory {
    private static final String LOG_TAG = "mdec/" + NotiSyncCommandFactory.class.getSimpleName();

    /**
     * For example, EventSyncRepository sends 11 to store a mute event, which gives StoreEventCmd,
     * and 12 to delete it by object id, which gives DeleteEventByObjectIdCmd. The service's
     * default of -1 for a missing type reaches the default branch.
     */
    public static NotiSyncCommand getCommand(int commandType) {

        switch (commandType) {
            case 0:
                return new CreateSubscriptionCmd();
            case 1:
                return new GetSubscriptionCmd();
            case 2:
                return new UpdateSubscriptionCmd();
            case 3:
                return new DeleteSubscriptionCmd();
            case 4:
                return new StoreSysNotiCmd();
            case 5:
            // Types 5 and 13 both give RetrieveSysObjectByIdCmd; the original number still reaches
            // the command through the request info that the service builds.
            case 13:
                return new RetrieveSysObjectByIdCmd();
            case 6:
                return new RetrieveMultimediaContentByPayLoadCmd();
            case 7:
                return new DeleteSysNotiByObjectIdCmd();
            case 8:
                return new DeleteMultiSysNotisCmd();
            case 9:
                return new RetrieveAllCmd();
            case 10:
                return new DoRetrievePushNotiCmd();
            case 11:
                return new StoreEventCmd();
            case 12:
                return new DeleteEventByObjectIdCmd();
            default:
                // Unknown types, including negative ones, are logged and given NullNotiSyncCmd, so
                // callers can run the result without a null check.
                MdecLogger.d(LOG_TAG, "invalid event type : " + commandType);
                return new NullNotiSyncCmd();
        }
    }
}
