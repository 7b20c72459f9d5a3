/*
 * Checks how HeartbeatWork and HeartbeatPeriodicWork enqueue and cancel unique work. setUp
 * installs a fresh WorkManager whose executor drops every job, so the work stays enqueued and only
 * its recorded state is inspected. The helper works reads all WorkInfo entries under one unique
 * name.
 */
package com.samsung.android.mdecservice.entitlement.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatWorkTest {
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // a fresh in-memory WorkManager whose workers never run, so only the scheduling is seen
        Configuration configuration = new Configuration.Builder().setExecutor(runnable -> { }).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(mContext, configuration,
                new WorkManagerTaskExecutor(Runnable::run), true));
    }

    /**
     * Blocks on the future for the infos under this unique name; an empty list means nothing was
     * enqueued under it.
     */
    private List<WorkInfo> works(String name) throws Exception {
        return WorkManager.getInstance(mContext).getWorkInfosForUniqueWork(name).get();
    }

    @Test
    public void heartbeatIsScheduledOnceAndCancelledBySwitchingOff() throws Exception {
        HeartbeatWork.heartBeat(mContext, true);
        List<WorkInfo> first = works(HeartbeatWork.TAG);
        assertEquals(1, first.size());
        assertTrue(first.get(0).getTags().contains(HeartbeatWork.TAG_HEARTBEATS));
        // The heartbeat is not finished because the executor never starts it.
        assertFalse(first.get(0).getState().isFinished());

        // a heartbeat still pending is kept, not replaced
        HeartbeatWork.heartBeat(mContext, true);
        assertEquals(first.get(0).getId(), works(HeartbeatWork.TAG).get(0).getId());

        HeartbeatWork.heartBeat(mContext, false);
        // Switching off cancels the existing work. Its info remains and reads CANCELLED instead of
        // disappearing.
        assertEquals(WorkInfo.State.CANCELLED, works(HeartbeatWork.TAG).get(0).getState());
    }

    @Test
    public void periodicHeartbeatIsKeptUnderItsOwnName() throws Exception {
        HeartbeatPeriodicWork.heartBeat(mContext, true);
        List<WorkInfo> periodic = works(HeartbeatPeriodicWork.TAG);
        assertEquals(1, periodic.size());
        // The periodic heartbeat enqueues nothing under HeartbeatWork.TAG.
        assertTrue(works(HeartbeatWork.TAG).isEmpty());

        // cancelAll on HeartbeatWork also cancels the periodic work's unique name.
        HeartbeatWork.cancelAll(mContext);
        assertEquals(WorkInfo.State.CANCELLED, works(HeartbeatPeriodicWork.TAG).get(0).getState());
    }
}
