/*
 * Holds the cursor for filling a list with views: the adapter position to fetch next, the step
 * between items, the space still available, direction and the start and end lines.
 */
package androidx.recyclerview.widget;

import android.view.View;

class LayoutState {
    boolean recycle = true;
    int currentPosition;
    int available;
    boolean infinite;
    int itemDirection;
    boolean stopInFocusable;
    int layoutDirection;
    int startLine = 0;
    int endLine = 0;

    /**
     * Fetches the view at the current position, then steps by itemDirection; with -1, position 5
     * becomes 4.
     */
    View nextViewFromRecycler(RecyclerView.Recycler recycler) {
        View view = recycler.getViewForPosition(currentPosition);
        currentPosition += itemDirection;
        return view;
    }

    /**
     * True only for a position in [0, itemCount), so an empty state always returns false.
     */
    boolean hasMore(RecyclerView.State state) {
        int i = currentPosition;
        return i >= 0 && i < state.getItemCount();
    }

    @Override
    public String toString() {
        return "LayoutState{mAvailable=" + available + ", mCurrentPosition=" + currentPosition + ", mItemDirection=" + itemDirection + ", mLayoutDirection=" + layoutDirection + ", mStartLine=" + startLine + ", mEndLine=" + endLine + '}';
    }
}
