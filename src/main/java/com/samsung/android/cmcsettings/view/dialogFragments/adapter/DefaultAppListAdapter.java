package com.samsung.android.cmcsettings.view.dialogFragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

import java.util.List;

public class DefaultAppListAdapter extends RecyclerView.Adapter<DefaultAppListViewHolder> {

    private static final String LOG_TAG = "mdec/" + DefaultAppListAdapter.class.getSimpleName();
    private List<DefaultAppItem> mDefaultAppList;
    /**
     * Index of the last checked row seen while binding or clicking. It starts at 0, so it points
     * to the first row until a checked row is bound.
     */
    private int mSelectedIntdex = 0;
    private Context mContext;

    public DefaultAppListAdapter(Context context, List<DefaultAppItem> defaultAppItems) {
        // The list is kept by reference, not copied, and a null list throws here on size().
        MdecLogger.d(LOG_TAG, "DefaultAppListAdapter constructor" + defaultAppItems.size());
        this.mDefaultAppList = defaultAppItems;
        mContext = context;
    }

    /**
     * Makes position the only checked item and rebinds every row. A position outside the list
     * leaves every item unchecked.
     */
    public void checkChange(int position) {
        if (mDefaultAppList == null) {
            return;
        }
        int size = getItemCount();
        for (int index = 0; index < size; index++) {
            mDefaultAppList.get(index).setCheck(position == index);
        }
        notifyDataSetChanged();
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given
     * position.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     *               item at
     *               the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull DefaultAppListViewHolder holder, int position) {
        MdecLogger.d(LOG_TAG, "onBindViewHolder");
        DefaultAppItem item = mDefaultAppList.get(position);
        String appName = item.getAppName();
        boolean isChecked = item.isChecked();
        Drawable drawable = item.getAppIcon();
        // Binding a checked row updates the stored index, so the index follows the data after
        // checkChange rebinds.
        if (isChecked) {
            mSelectedIntdex = position;
        }
        holder.appNameView.setText(appName);
        holder.appIconView.setImageDrawable(drawable);
        holder.checkBox.setChecked(isChecked);
        // Clicking the row already selected does nothing. Any other row becomes the only
        // selection.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDefaultAppList.get(position).isChecked()) {
                    checkChange(position);
                    mSelectedIntdex = position;
                }
            }
        });
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to
     * represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to
     * display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @NonNull
    @Override
    public DefaultAppListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MdecLogger.d(LOG_TAG, "onCreateViewHolder");
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View childView = layoutInflater.inflate(R.layout.default_app_dialog_item_layout, parent,
                false);
        DefaultAppListViewHolder viewHolder = new DefaultAppListViewHolder(childView);
        return viewHolder;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return mDefaultAppList.size();
    }

    public int getSelctedItemIndex() {
        return mSelectedIntdex;
    }
    /**
     * With an empty list this throws, because the index stays at its default of 0.
     */
    public DefaultAppItem getSelectedItem() {
        for (DefaultAppItem item : mDefaultAppList) {
            if (item.isChecked()) {
                return item;
            }
        }
        return mDefaultAppList.get(mSelectedIntdex);
    }

}
