/*
 * Maps nine view ids to slots 1 to 9 of a ten-slot bindings array, with the root at slot 0. The
 * constructor passes the views to the base constructor in its parameter order. With no variables
 * or observed fields, executeBindings only clears the single dirty bit set by invalidateAll, so
 * hasPendingBindings turns false after the first pass.
 */
package com.samsung.android.mdecservice.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mdecservice.R;

public class WelcomeBottomLayoutBindingImpl extends WelcomeBottomLayoutBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each index here must match a cast in the private constructor: for example,
        // continue_button at 1 becomes the continueButton argument and done_button at 9 becomes
        // doneButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.continue_button, 1);
        sViewsWithIds.put(R.id.welcome_divider, 2);
        sViewsWithIds.put(R.id.welcome_checkbox_layout, 3);
        sViewsWithIds.put(R.id.welcome_checkbox, 4);
        sViewsWithIds.put(R.id.welcome_checkbox_summary_text, 5);
        sViewsWithIds.put(R.id.welcome_details_text, 6);
        sViewsWithIds.put(R.id.two_button_layout, 7);
        sViewsWithIds.put(R.id.cancel_button, 8);
        sViewsWithIds.put(R.id.done_button, 9);
    }

    public WelcomeBottomLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WelcomeBottomLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[2]
            );
        // Only the root's tag is cleared, because the other views are located by id rather than by
        // binding tags.
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding ever sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, because the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered (0 passed to super), so there is nothing to react to.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
