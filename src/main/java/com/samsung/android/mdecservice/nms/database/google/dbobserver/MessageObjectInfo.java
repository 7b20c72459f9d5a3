package com.samsung.android.mdecservice.nms.database.google.dbobserver;

/**
 * What one telephony change concerns: the transaction id the sync events carry, the selection of
 * the row (valid in the telephony table and in the buffer DB, both keyed by the telephony _id),
 * the direction ("IN"/"OUT") and, for RCS rows, the message type ("im"/"ft").
 */
public class MessageObjectInfo {
    private final String mTransactionId;
    private final String mWhere;
    private final String[] mWhereArgs;
    private final String mDirection;
    private final String mRcsType;

    public MessageObjectInfo(String transactionId, String where, String[] whereArgs,
            String direction, String rcsType) {
        mTransactionId = transactionId;
        mWhere = where;
        mWhereArgs = whereArgs;
        mDirection = direction;
        mRcsType = rcsType;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getWhere() {
        return mWhere;
    }

    public String[] getWhereArgs() {
        return mWhereArgs;
    }

    public String getDirection() {
        return mDirection;
    }

    public String getRcsType() {
        return mRcsType;
    }
}
