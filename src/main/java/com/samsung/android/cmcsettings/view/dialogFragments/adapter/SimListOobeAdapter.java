/*
 * Renders SIM choices as a single-select radio list. The checked flags live in the SimItemInfo
 * objects the adapter was given, and the chosen row is kept in mSelectedIndex. A tap on a row or
 * on its radio button goes to onClicked, which marks only that item checked, saves the position
 * through SIMOOBESelectedItemState and refreshes the list; getView then redraws the radio states
 * from the items. Binding also updates mSelectedIndex from any checked item, so the first render
 * picks up the saved selection. Calling isButtonClicked(true) disables and dims the rows on the
 * next redraw.
 */
package com.samsung.android.cmcsettings.view.dialogFragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.mdeccommon.preference.SIMOOBESelectedItemState;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;

import java.util.List;

public class SimListOobeAdapter extends ArrayAdapter<SimItemInfo> {

    private Context mContext;
    private List<SimItemInfo> mSimItemList;
    /**
     * A value of -1 means no row has been seen checked yet; binding and onClicked both update it.
     */
    private int mSelectedIndex = -1;
    /**
     * Set through isButtonClicked; while it is true, getView disables and dims each row it binds.
     */
    private boolean isOkClicked;

    public SimListOobeAdapter(Context context, int resCode, int res, List<SimItemInfo> simList) {
        super(context, resCode, res, simList);
        this.mSimItemList = simList;
        mContext = context;
        this.isOkClicked = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row position is compared directly with the slot constant, so the list order must
        // follow slot ids for the combined layout to land on the right row.
        boolean isBothSim = position == SimUtils.SIM_SLOT_BOTH;
        SimItemInfo simItem = getItem(position);
        if (simItem == null) {
            return super.getView(position, convertView, parent);
        } else {
            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.sim_item_layout_oobe, parent, false);
                holder = new ViewHolder();
                holder.simLayout = view.findViewById(R.id.sim_layout);
                holder.radioButton = view.findViewById(R.id.sim_selection_radio);
                holder.simName = view.findViewById(R.id.simName);
                holder.simNumber = view.findViewById(R.id.number);
                holder.bothSim = view.findViewById(R.id.bothSim);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.simName.setText(simItem.getSimName());
            holder.simNumber.setText(simItem.getSimNumber());
            holder.bothSim.setText(simItem.getSimName());
            holder.simName.setVisibility(isBothSim ? View.GONE : View.VISIBLE);
            holder.simNumber.setVisibility(isBothSim ? View.GONE : View.VISIBLE);
            holder.bothSim.setVisibility(isBothSim ? View.VISIBLE : View.GONE);

            Utils.setLargeTextSize(mContext, holder.simName,
                    mContext.getResources()
                            .getDimensionPixelSize(R.dimen.main_page_title_text_size));
            Utils.setLargeTextSize(mContext, holder.simNumber,
                    mContext.getResources()
                            .getDimensionPixelSize(R.dimen.main_page_summary_text_size));
            Utils.setLargeTextSize(mContext, holder.bothSim,
                    mContext.getResources()
                            .getDimensionPixelSize(R.dimen.main_page_title_text_size));

            // After confirmation, rows stay visible but stop accepting taps and fade to 40%
            // opacity.
            if (isOkClicked) {
                holder.radioButton.setEnabled(false);
                holder.simLayout.setEnabled(false);
                holder.simName.setAlpha(0.4f);
                holder.simNumber.setAlpha(0.4f);
                holder.bothSim.setAlpha(0.4f);
            }

            // Binding a checked item records its position, so the index reflects the saved
            // selection before any tap.
            final boolean isChecked = simItem.isChecked();

            if (isChecked) {
                mSelectedIndex = position;
            }

            holder.radioButton.setChecked(isChecked);
            // The content description reads out the name, number, selection state and radio-button
            // role for accessibility services.
            holder.simLayout.setContentDescription(
                    simItem.getSimName() + " " + simItem.getSimNumber() + " " + (isChecked ?
                            mContext.getString(R.string.speak_selected)
                            : mContext.getString(R.string.speak_not_selected))
                            + " "
                            + mContext.getString(R.string.speak_radio_button));
            // The row and the radio button share one handler, so either target selects the same
            // position.
            holder.simLayout.setOnClickListener(v -> {
                onClicked(position);
            });
            holder.radioButton.setOnClickListener(v -> {
                onClicked(position);
            });

            return view;
        }
    }

    /**
     * Redraws all rows so that the new flag shows at once.
     */
    public void isButtonClicked(boolean value) {
        this.isOkClicked = value;
        notifyDataSetChanged();
    }

    public void onClicked(int position) {
        // Tapping the row that is already selected does nothing and does not rewrite the saved
        // position.
        if (mSelectedIndex != position) {
            if (mSimItemList == null) {
                return;
            }
            int size = getCount();
            // Walks every item so that only the tapped one stays checked; for example, tapping row
            // 1 of three clears rows 0 and 2.
            for (int index = 0; index < size; index++) {
                mSimItemList.get(index).setCheck(position == index);
                if (position == index) {
                    // SimItemInfo reads this saved position to set its initial checked flag, so
                    // items built later start with this choice.
                    SIMOOBESelectedItemState.setSelectedItemPosition(mContext, position);
                }
            }
            mSelectedIndex = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private static class ViewHolder {
        RelativeLayout simLayout;
        RadioButton radioButton;
        TextView simName;
        TextView simNumber;
        TextView bothSim;
    }

}
