/*
 * Base for the strategies that take a list of resource URLs and start a handler service for them.
 */
package com.samsung.android.mdecservice.push.data;

import java.util.ArrayList;

public abstract class RunningServiceStrategy {
    protected static final String LOG_TAG = "mdec/" + RunningServiceStrategy.class.getSimpleName();

    public RunningServiceStrategy() {
    }

    public abstract void runService(ArrayList<String> resourceUrlList);
}
