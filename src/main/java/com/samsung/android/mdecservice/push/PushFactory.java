package com.samsung.android.mdecservice.push;

import android.content.Context;

/**
 * Common abstract class for push factory.
 */
public abstract class PushFactory {
    /**
     * Implementations decide which Push transport to build for the given context.
     */
    public abstract Push createPush(Context mContext);
}
