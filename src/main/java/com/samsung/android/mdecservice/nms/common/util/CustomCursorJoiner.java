package com.samsung.android.mdecservice.nms.common.util;

import android.database.Cursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The {@link CustomCursorJoiner} is used to iterate over the rows of two Cursors to determine where rows match and differ between
 * the two.  It is possible to compare multiple sets of columns between the two Cursors, as strings, ints or longs,
 * in ascending or descending order.
 */
public class CustomCursorJoiner implements Iterator<CustomCursorJoiner.Result>, Iterable<CustomCursorJoiner.Result> {

    /**
     * This is a merge join. Rows pair up correctly only if both cursors are already sorted on
     * these columns in the order the comparison uses.
     */
    private int[] mColumnsLeft; // array of ints with columns left
    private int[] mColumnsRight; // array of ints with columns Right
    /**
     * For column i, the left value sits at index 2*i and the right value at 2*i+1.
     */
    private int mIntValues[]; // int compare values, left and right interleaved
    private String[] mStringValues;
    private long[] mLongValues;
    private Cursor mCursorLeft;
    private Cursor mCursorRight;
    private boolean mCompareResultIsValid; // whether mCompareResult is valid
    private Result mCompareResult; // compared result

    //Enum OrderType containing Ascending and Descending order
    public enum OrderType {
        ASC, DESC
    }
    private final CustomCursorJoiner.JoinColumnType mType;
    private final CustomCursorJoiner.OrderType mOrderType;

    //compare left and right cursor columns of particular column type
    public enum JoinColumnType {
        STRING, INT,LONG
    }

    /**
    * @param left: Left cursor
    * @param columnNamesLeft the columns in the left Cursor to compare
    * @param right: Right cursor
    * @param columnNamesRight the columns in the right Cursor to compare
    * @param type: Type join type between two cursors
    * @param orderType: order type between two cursors
    * @throws IllegalArgumentException if the column names are not found in the respective cursors or columns on the left and right
    * are not the same length.
    */
    public CustomCursorJoiner(Cursor left, String[] columnNamesLeft,
                              Cursor right, String[] columnNamesRight,
                              JoinColumnType type, OrderType orderType) {
        // The length check runs before the cursors are stored or moved, so a mismatch leaves them
        // untouched.
        if (columnNamesLeft.length != columnNamesRight.length) {
            throw new IllegalArgumentException("you must have the same number"
                    + " of columns on the left and right, "
                    + columnNamesLeft.length + " != "
                    + columnNamesRight.length);
        }

        mCursorLeft = left;
        mCursorRight = right;
        // An empty cursor is after its last row once moved here, so the other cursor alone decides
        // hasNext().
        mCursorLeft.moveToFirst();
        mCursorRight.moveToFirst();
        // False means no row has been reported yet, so the first next() reads the first rows
        // without advancing.
        mCompareResultIsValid = false;

        mColumnsLeft = buildColumnIndiciesArray(left, columnNamesLeft);
        mColumnsRight = buildColumnIndiciesArray(right, columnNamesRight);
        mType = type;
        // Only the array for the chosen type is allocated. The other two stay null.
        switch (type){
            case STRING:
                mStringValues = new String[mColumnsLeft.length*2];
                break;
            case INT:
                mIntValues = new int[mColumnsLeft.length*2];
                break;
            case LONG:
                mLongValues = new long[mColumnsLeft.length*2];
                break;
        }
        mOrderType = orderType;
    }


    /**
    * It builds an array of column indices to be used for comparison between two cursors in the CustomCursorJoiner.
    * Converts an array of column names into an array of corresponding column indices
    * @param cursor: Cursor
    * @param columnNames: Column names
    * @return Column indices in the cursor exists or throw exception if its not exist.
    */
    private int[] buildColumnIndiciesArray(Cursor cursor, String[] columnNames) {
        int[] columns = new int[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            columns[i] = cursor.getColumnIndexOrThrow(columnNames[i]);
        }
        return columns;
    }

    /**
     * Pairs are compared in column order, and the first pair that differs decides. With ASC, left
     * 3 against right 5 gives -1, so LEFT comes first. With DESC the same values give 1, so RIGHT
     * comes first.
     */
    private int compareInts(int ... values) {
        if ((values.length % 2) != 0) {
            throw new IllegalArgumentException("you must specify an even"
                    + " number of values");
        }

        for (int index = 0; index < values.length; index += 2) {
            int diff = values[index] - values[index + 1];
            if (diff != 0) {
                if (this.mOrderType == OrderType.DESC){
                 return diff < 0 ? 1 : -1;
                } else if (this.mOrderType == OrderType.ASC){
                return diff > 0 ? 1 : -1;
                }
            }

        }
        return 0;
    }

    private int compareLongs(long... values) {
        if ((values.length % 2) != 0) {
            throw new IllegalArgumentException("you must specify an even"
                    + " number of values");
        }

        for (int index = 0; index < values.length; index += 2) {
            long diff = values[index] - values[index + 1];
            if (diff != 0) {
                if (this.mOrderType == OrderType.DESC){
                    return diff < 0 ? 1 : -1;
                } else if (this.mOrderType == OrderType.ASC){
                    return diff > 0 ? 1 : -1;
                }
            }

        }
        return 0;
    }

    /**
    * Compares strings
    */
    private static int compareStrings(String ... values) {
        if ((values.length % 2) != 0) {
            throw new IllegalArgumentException("you must specify an even"
                    + " number of values");
        }

        for (int index = 0; index < values.length; index += 2) {
            if (values[index] == null) {
                if (values[index + 1] != null) {
                    return -1;
                }
            } else if (values[index + 1] == null) {
                return 1;
            } else {
                int diff = values[index].compareTo(values[index + 1]);
                if (diff != 0) {
                    return diff >= 0 ? 1 : -1;
                }
            }
        }
        return 0;
    }

    /**
    * Increments the cursors if the previous result is valid.
    */
    private void incrementCursors() {
        // Advancing is put off until the following next(), so the cursor rows behind the last
        // reported result stay current for the caller to read.
        if (mCompareResultIsValid) {
            switch (mCompareResult) {
                case BOTH:
                    mCursorLeft.moveToNext();
                    mCursorRight.moveToNext();
                    break;
                case LEFT:
                    mCursorLeft.moveToNext();
                    break;
                case RIGHT:
                    mCursorRight.moveToNext();
                    break;
            }
            mCompareResultIsValid = false;
        }
    }

    /**
     * Populate the compare values for the specified cursor into the values array. The index specifies
     * where to store them. If it is 0 then the values will be stored in indices 0, 2, 4, ..., if it is
     * 1 then the values will be stored in indices 1, 3, 5, etc. These values are later compared with a
     * call to {@link CustomCursorJoiner#compareInts(int...)}.
     *
     */
    private static void populateIntValues(int[] values, Cursor cursor, int[] columns, int index) {
        for (int i = 0; i < columns.length; i++) {
            values[i * 2 + index] = cursor.getInt(columns[i]);
        }
    }

    private static void populateLongValues(long[] values, Cursor cursor, int[] columns, int index) {
        for (int i = 0; i < columns.length; i++) {
            values[i * 2 + index] = cursor.getLong(columns[i]);
        }
    }

    private static void populateStringValues(String[] values, Cursor cursor, int[] columns,
            int index) {
        for (int i = 0; i < columns.length; i++) {
            values[i * 2 + index] = cursor.getString(columns[i]);
        }
    }

    public boolean hasNext() {
        if (mCompareResultIsValid) {
            switch (mCompareResult) {
                case BOTH:
                    // With BOTH, both current rows are used up, so more remain unless both cursors
                    // are on their last row. With LEFT or RIGHT, the other side's row is still
                    // pending unless that cursor is already after its last row.
                    return !mCursorLeft.isLast() || !mCursorRight.isLast();
                case LEFT:
                    return !mCursorLeft.isLast() || !mCursorRight.isAfterLast();
                case RIGHT:
                    return !mCursorLeft.isAfterLast() || !mCursorRight.isLast();
                default:
                    throw new IllegalStateException("bad value for mCompareResult, "
                            + mCompareResult);
            }

        } else {
            // No row has been consumed since the last move; there is a next
            // row unless both cursors are past their last row.
            return !mCursorLeft.isAfterLast() || !mCursorRight.isAfterLast();
        }
    }

    /**
     * Example with ascending ints, left rows 1 and 3, right row 3: the calls return LEFT, then
     * BOTH, and after that hasNext() is false.
     */
    public Result next() {
        if (!hasNext()) {
            throw new NoSuchElementException("you must only call next() when"
                    + " hasNext() is true");
        }

        int compareResult;
        incrementCursors();

        final boolean isAfterLast_left = mCursorLeft.isAfterLast();
        final boolean isAfterLast_right = mCursorRight.isAfterLast();
        // Once one cursor is exhausted, every remaining row of the other is reported on its own
        // side without reading any columns.
        if (isAfterLast_left || isAfterLast_right) {
            if (isAfterLast_left) {
                compareResult = 1; // right is first
            } else {
                compareResult = -1; // left is first
            }
        } else {
            switch (this.mType) {
                case STRING:
                    populateStringValues(mStringValues, mCursorLeft, mColumnsLeft, 0);
                    populateStringValues(mStringValues, mCursorRight, mColumnsRight, 1);
                    compareResult = compareStrings(mStringValues);
                    break;
                case INT:
                    populateIntValues(mIntValues, mCursorLeft, mColumnsLeft, 0);
                    populateIntValues(mIntValues, mCursorRight, mColumnsRight, 1);
                    compareResult = compareInts(mIntValues);
                    break;
                case LONG:
                    populateLongValues(mLongValues, mCursorLeft, mColumnsLeft, 0);
                    populateLongValues(mLongValues, mCursorRight, mColumnsRight, 1);
                    compareResult = compareLongs(mLongValues);
                    break;
                default:
                    populateStringValues(mStringValues, mCursorLeft, mColumnsLeft, 0);
                    populateStringValues(mStringValues, mCursorRight, mColumnsRight, 1);
                    compareResult = compareStrings(mStringValues);
                    break;

            }
        }

        // Only -1, 0 and 1 are handled, so the compare methods must not return any other value.
        switch (compareResult) {
            case -1:
                mCompareResult = Result.LEFT;
                break;
            case 0:
                mCompareResult = Result.BOTH;
                break;
            case 1:
                mCompareResult = Result.RIGHT;
                break;
        }
        mCompareResultIsValid = true;
        return mCompareResult;
    }

    /**
     * This returns the joiner itself, so it can be iterated only once. A second for-each continues
     * from the current position.
     */
    public Iterator<Result> iterator() {
        return this;
    }

    public void remove() {
        throw new UnsupportedOperationException("not implemented");
    }

    /**
     * Indicates which cursor(s) a row occurs in.
     */
    public enum Result {
        RIGHT, LEFT, BOTH
    }
}
