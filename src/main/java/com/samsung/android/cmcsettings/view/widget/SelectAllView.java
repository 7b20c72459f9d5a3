package com.samsung.android.cmcsettings.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.mdecservice.R;

/**
 * The "select all" header of remove mode, inflated from the given layout: a wrapper view
 * (R.id.select_all_wrapper) holding the all-checkbox (R.id.all_checkbox) and the selected-count
 * text (R.id.number_of_items_selected).
 */
public class SelectAllView {

    private final Context mContext;
    private final View mEntireView;
    private final View mWrapper;
    private final View mAllCheckBox;
    private final View mRemoveItemSelected;

    public SelectAllView(Context context, int layoutId) {
        mContext = context;
        mEntireView = LayoutInflater.from(context).inflate(layoutId, null);
        mWrapper = mEntireView.findViewById(R.id.select_all_wrapper);
        mAllCheckBox = mEntireView.findViewById(R.id.all_checkbox);
        mRemoveItemSelected = mEntireView.findViewById(R.id.number_of_items_selected);
    }

    public View getEntireSelectAllView() {
        return mEntireView;
    }

    public View getAllCheckBoxView() {
        return mAllCheckBox;
    }

    public View getRemoveItemSelectedView() {
        return mRemoveItemSelected;
    }

    /** Clicks on the select-all wrapper go to the listener (it checks the id select_all_wrapper). */
    public void setOnClickListener(View.OnClickListener listener) {
        mWrapper.setOnClickListener(listener);
    }

    /** Reads out the checkbox state and the number selected, e.g. "2 selected, Checkbox, Checked". */
    public void updateContentDescriptionTextForAllSelectionView(int selectedCount, boolean allChecked) {
        String count = selectedCount == 0 ? mContext.getString(R.string.select_device)
                : mContext.getResources().getQuantityString(R.plurals.pd_selected, selectedCount, selectedCount);
        mWrapper.setContentDescription(count + ", " + mContext.getString(R.string.speak_checkbox) + ", "
                + mContext.getString(allChecked ? R.string.speak_checked : R.string.speak_not_checked));
    }
}
