/*
 * Builds one shared EntitlementDatabase on the first request and returns that same instance on
 * every later call; synchronized stops two threads from both building it.
 */
package com.samsung.android.mdecservice.provider;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public class EntitlementDatabaseAccessor {
    public static EntitlementDatabase mInstance = null;

    public static synchronized EntitlementDatabase getInstance(Context context) {
        if (mInstance == null) {
            RoomDatabase.Builder builder =
                            Room.databaseBuilder(
                            context.getApplicationContext(),
                            EntitlementDatabase.class,
                            EntitlementContract.DATABASE_NAME);
            // If the schema version changes and no migration is given, Room drops and recreates
            // the tables, and the stored rows are lost.
            builder.fallbackToDestructiveMigration();
            builder.allowMainThreadQueries();
            mInstance = (EntitlementDatabase) builder.build();
        }
        return mInstance;
    }
}
