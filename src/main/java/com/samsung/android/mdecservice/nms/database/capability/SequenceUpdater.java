/*
 * Collects contacts-provider operations and applies them in batches, either once 100 are queued or
 * about one second after the first operation enters an empty queue. tryPut appends under a lock
 * and then calls tryApplybatch. That method flushes when a limit is reached and arms the delayed
 * flush on the given Handler, whose task sets mTimeout and calls tryApplybatch again.
 */
package com.samsung.android.mdecservice.nms.database.capability;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.mdeccommon.utils.SemUtils;

import java.util.ArrayList;

public class SequenceUpdater {
    private final Context mContext;
    private final Handler mHandler;

    protected static final int APPLY_BATCH_MAX_SIZE = 100;
    protected static final int APPLY_BATCH_TIMEOUT = 1000;

    private boolean mTimeout = false;
    private final ArrayList<ContentProviderOperation> mOperationList = new ArrayList<>();

    public SequenceUpdater(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void tryApplybatch() {
        if ((mOperationList.size() >= APPLY_BATCH_MAX_SIZE) || mTimeout) {
            ArrayList<ContentProviderOperation> batch;
            synchronized (mOperationList) {
                batch = new ArrayList<>(mOperationList);
                mOperationList.clear();
            }
            try {
                // The contacts authority is prefixed with the current user id and "@".
                String authority = SemUtils.getCurrentUser() + "@com.android.contacts";
                // A copy is passed so that operations added to the list meanwhile cannot change
                // the batch being applied.
                mContext.getContentResolver().applyBatch(authority, batch);
            } catch (RemoteException | OperationApplicationException | IllegalStateException e) {
                // The list was already cleared, so a failed batch is dropped, not re-queued.
                e.printStackTrace();
            }

            mTimeout = false;
        }

        // Only the first operation after the queue empties arms the timer, so with three quick
        // puts one timer fires after 1000 ms and applies all three.
        if (mOperationList.size() == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A flush triggered by the size limit may already have emptied the queue; in
                    // that case mTimeout stays unset.
                    if (mOperationList.size() > 0) {
                        mTimeout = true;
                        tryApplybatch();
                    }
                }
            }, APPLY_BATCH_TIMEOUT);
        }
    }

    public void tryPut(ContentProviderOperation op) {
        synchronized (mOperationList) {
            mOperationList.add(op);
        }
        tryApplybatch();
    }

    public int getOperationSize() {
        return mOperationList.size();
    }
}
