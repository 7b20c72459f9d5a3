package com.samsung.android.mdecservice.provider;

import android.content.Context;

import b.i.p0;
import b.i.q0;

public class EntitlementDatabaseAccessor {
    public static EntitlementDatabase mInstance = null;

    /**
     * Builds on first call and returns the cached instance afterwards. Using the application
     * context keeps a short-lived caller context from being held.
     */
    public static EntitlementDatabase getInstance(Context context) {
        if (mInstance == null) {
            q0.a_2 builder =
                            p0.a(
                            context.getApplicationContext(),
                            EntitlementDatabase.class,
                            EntitlementContract.DATABASE_NAME);
            builder.e();
            builder.c();
            mInstance = (EntitlementDatabase) builder.d();
        }
        return mInstance;
    }
}
