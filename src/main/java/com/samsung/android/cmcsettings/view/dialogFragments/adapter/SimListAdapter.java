/*
 * Renders SimItemInfo entries as rows of an ArrayAdapter-backed list and reuses inflated rows
 * through a ViewHolder stored in the row's tag. For each row it fills the icon, name and number.
 * It then switches between the single-SIM layout (large icon, name, number) and the combined
 * layout (two small slot icons and one label) by comparing the row position with
 * SimUtils.SIM_SLOT_BOTH. Text sizes go through Utils.setLargeTextSize on every bind. Rows whose
 * SIM is absent are disabled and faded through ViewUtils.getAlphaScale.
 */
package com.samsung.android.cmcsettings.view.dialogFragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;

import java.util.List;

public class SimListAdapter extends ArrayAdapter<SimItemInfo> {

    private Context mContext;

    public SimListAdapter(Context context, int resCode, int res, List<SimItemInfo> simList) {
        super(context, resCode, res, simList);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position doubles as a slot id here: the combined layout is chosen only when the row
        // index equals SIM_SLOT_BOTH, whatever item sits at that row.
        boolean isBothSim = position == SimUtils.SIM_SLOT_BOTH;
        SimItemInfo simItem = getItem(position);
        if (simItem == null) {
            // A null item falls back to ArrayAdapter's default row, built from the resources
            // passed to the constructor.
            return super.getView(position, convertView, parent);
        } else {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the view lookups run
            // only for newly inflated rows.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.sim_item_layout_main, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(android.R.id.icon);
                holder.smallIcon1 = convertView.findViewById(R.id.small_icon1);
                holder.smallIcon2 = convertView.findViewById(R.id.small_icon2);
                holder.simName = convertView.findViewById(R.id.simName);
                holder.simNumber = convertView.findViewById(R.id.number);
                holder.bothSim = convertView.findViewById(R.id.bothSim);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(simItem.getSimResourceId());
            // Both small slot icons are set on every row, even though only the combined row shows
            // them.
            holder.smallIcon1.setImageResource(
                    SimUtils.getSimIcon(mContext, SimUtils.SIM_SLOT_1, true));
            holder.smallIcon2.setImageResource(
                    SimUtils.getSimIcon(mContext, SimUtils.SIM_SLOT_2, true));
            holder.simName.setText(simItem.getSimName());
            holder.simNumber.setText(simItem.getSimNumber());
            holder.bothSim.setText(simItem.getSimName());
            // Each visibility is set in both directions because a recycled view may have shown the
            // other layout before.
            holder.icon.setVisibility(isBothSim ? View.GONE : View.VISIBLE);
            holder.smallIcon1.setVisibility(isBothSim ? View.VISIBLE : View.GONE);
            holder.smallIcon2.setVisibility(isBothSim ? View.VISIBLE : View.GONE);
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

            // Absent SIMs are disabled so the row cannot be picked. Enabled state and alpha are
            // both set on each bind, which overwrites whatever a recycled row had.
            convertView.setEnabled(simItem.isSimPresent());
            convertView.setAlpha(ViewUtils.getAlphaScale(simItem.isSimPresent()));
            return convertView;
        }
    }

    private static class ViewHolder {

        ImageView icon;
        ImageView smallIcon1;
        ImageView smallIcon2;
        TextView simName;
        TextView simNumber;
        TextView bothSim;
    }

}
