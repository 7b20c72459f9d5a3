/*
 * Holds the state that query builders such as ContactQueryBuilder share: the context, its content
 * resolver, the buffer database persister instance, a DbHelper, a telephony storage adapter, and
 * the client and database managers passed in. Subclasses read the protected fields directly, and
 * the constructor sets every field before any subclass code runs.
 */
package com.samsung.android.mdecservice.nms.database.querybuilder;

import android.content.ContentResolver;
import android.content.Context;

import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.provider.NmsBufferDBPersister;
import com.samsung.android.mdecservice.nms.database.provider.TelephonyStorageAdapter;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class QueryBuilderBase {

    public static final int DELETE = 1;
    public static final int UPDATE = 2;

    private static final String LOG_TAG = QueryBuilderBase.class.getSimpleName();
    protected final Context mContext;

    /**
     * ContactQueryBuilder deletes buffer contact rows through this helper, but runs its queries
     * and updates through mContext's content resolver.
     */
    protected DbHelper mDbHelper;
    protected INmsClientManager mNmsClientMan;
    protected INmsDatabaseManagerInternal mNmsDbMan;
    private final TelephonyStorageAdapter mTelephonyStorage;
    private ContentResolver mResolver = null;
    protected final NmsBufferDBPersister mBufferDB;


    public QueryBuilderBase(Context context,
            INmsClientManager nmsClientMan,
            INmsDatabaseManagerInternal nmsDbMan) {
        // Must be assigned first, because the resolver, persister, helper and adapter below are
        // all built from it.
        mContext = context;
        mResolver = mContext.getContentResolver();
        mBufferDB = NmsBufferDBPersister.getInstance(mContext);
        mNmsClientMan = nmsClientMan;
        mNmsDbMan = nmsDbMan;
        mDbHelper = new DbHelper(mContext);
        mTelephonyStorage = new TelephonyStorageAdapter(mContext);
    }
}
