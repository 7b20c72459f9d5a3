/*
 * Drives the suggestion tip card from four LiveData of a SuggestionTipCardViewModel and forwards
 * the card's five button clicks to a SuggestionTipCardFragment. The setters and the LiveData
 * change callbacks OR bits into mDirtyFlags and request a rebind. executeBindings then takes a
 * snapshot of those bits and clears them under the object lock. It re-reads and re-registers only
 * the LiveData whose own bit, the view-model bit or the invalidate bit is set, then pushes text
 * and visibility to the views. Click listeners are attached only on a pass carrying the
 * invalidateAll bit, and each click is dispatched by source id in _internalCallbackOnClick.
 */
package com.samsung.android.mdecservice.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.mdecservice.generated.callback.OnClickListener;

public class SuggestionLayoutBindingImpl extends SuggestionLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null, so mapBindings gets no id lookup and fills the seven slots from the views tagged by
     * the layout's binding expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Each callback wraps this binding with a source id from 1 to 5; _internalCallbackOnClick
     * switches on that id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public SuggestionLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root LinearLayout at 0 plus the six views passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SuggestionLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local fields, one per observed LiveData. Slots 0 to 3 match the ids used by
        // updateLiveDataRegistration and onFieldChange. The casts fix the view order: for example,
        // bindings[2] is the Wi-Fi close button and bindings[1] is the description text.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            );
        this.closeTextViewMoveContact.setTag(null);
        this.closeTextViewSyncContact.setTag(null);
        this.closeTextViewWifi.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.suggestionTextView.setTag(null);
        this.tipActionTextview.setTag(null);
        this.tipButtonTextview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 4);
        mCallback2 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 5);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Runs after the listener fields are assigned, because the 0x40 pass it schedules attaches
        // those listeners to the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 belongs to every test mask in executeBindings (0x6f, 0x61, 0x62, 0x64,
                // 0x68), so a full invalidation re-reads everything and also attaches the
                // listeners.
                mDirtyFlags = 0x40L;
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
        boolean variableSet = true;
        // variable id of suggestFragment
        if (3 == variableId) {
            setSuggestFragment((com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment) variable);
        }
        // variable id of suggestViewModel
        else if (4 == variableId) {
            setSuggestViewModel((com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSuggestFragment(@Nullable com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment SuggestFragment) {
        this.mSuggestFragment = SuggestFragment;
        synchronized(this) {
            // 0x10 is in none of executeBindings' masks, so a new fragment only makes the binding
            // pending. Clicks pick up the fragment by reading the field directly.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setSuggestViewModel(@Nullable com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardViewModel SuggestViewModel) {
        this.mSuggestViewModel = SuggestViewModel;
        synchronized(this) {
            // 0x20 is in each of the masks 0x61, 0x62, 0x64 and 0x68. A new view model therefore
            // re-reads all four LiveData and moves every registration to the new model's
            // instances.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 isWifiOnlyPreference, 1
        // tipDescriptionText, 2 isTipVisible, 3 tipButtonText. Returning true tells the base class
        // to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSuggestViewModelIsWifiOnlyPreference((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSuggestViewModelTipDescriptionText((MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSuggestViewModelIsTipVisible((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeSuggestViewModelTipButtonText((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSuggestViewModelIsWifiOnlyPreference(MutableLiveData<java.lang.Boolean> SuggestViewModelIsWifiOnlyPreference, int fieldId) {
        // Only fieldId 0, a change to the LiveData value itself, marks the slot dirty; any other
        // id returns false and triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSuggestViewModelTipDescriptionText(MutableLiveData<java.lang.String> SuggestViewModelTipDescriptionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSuggestViewModelIsTipVisible(MutableLiveData<java.lang.Boolean> SuggestViewModelIsTipVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSuggestViewModelTipButtonText(MutableLiveData<java.lang.String> SuggestViewModelTipButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared inside one lock. A change that arrives while the views
        // are being updated sets new bits and causes another pass, instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsWifiOnlyPreferenceViewGONEViewVISIBLE = 0;
        int viewModelIsWifiOnlyPreferenceViewVISIBLEViewGONE = 0;
        java.lang.String viewModelTipDescriptionTextGet = null;
        LiveData<java.lang.Boolean> viewModelIsWifiOnlyPreference = null;
        LiveData<java.lang.String> viewModelTipDescriptionText = null;
        LiveData<java.lang.Boolean> viewModelIsTipVisible = null;
        com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardViewModel suggestViewModel = mSuggestViewModel;
        java.lang.String viewModelTipButtonTextGet = null;
        LiveData<java.lang.String> viewModelTipButtonText = null;
        int suggestViewModelIsTipVisibleViewVISIBLEViewGONE = 0;
        boolean viewModelIsWifiOnlyPreferenceGet = false;
        boolean suggestViewModelIsTipVisibleGet = false;

        // 0x6f covers the four LiveData bits, the view model bit 0x20 and invalidateAll 0x40. A
        // pass caused only by a new fragment (0x10) skips every read.
        if ((dirtyFlags & 0x6fL) != 0) {


            // 0x61 is the isWifiOnlyPreference bit plus 0x20 and 0x40. For example, a change to
            // that LiveData sets 0x1: 0x1 & 0x61 is nonzero so this block runs, while 0x1 & 0x62
            // is 0 so the description block is skipped.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (suggestViewModel != null) {
                        // read suggestViewModel.isWifiOnlyPreference
                        viewModelIsWifiOnlyPreference = suggestViewModel.getIsWifiOnlyPreference();
                    }
                    // Gets null when there is no view model, which drops the observer on slot 0. A
                    // different LiveData instance replaces the old observation.
                    updateLiveDataRegistration(0, viewModelIsWifiOnlyPreference);


                    // A null value from safeUnbox counts as false. A missing view model or value
                    // therefore leaves the tip action button visible and the tip button gone.
                    if (viewModelIsWifiOnlyPreference != null) {
                        // read suggestViewModel.isWifiOnlyPreference.getValue()
                        viewModelIsWifiOnlyPreferenceGet = ViewDataBinding.safeUnbox(viewModelIsWifiOnlyPreference.getValue());
                    }
                // The branch bits 0x100/0x400 (true) and 0x80/0x200 (false) are set only on the
                // local snapshot, not on mDirtyFlags.
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelIsWifiOnlyPreferenceGet) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read suggestViewModel.isWifiOnlyPreference.getValue() ? View.GONE : View.VISIBLE
                    viewModelIsWifiOnlyPreferenceViewGONEViewVISIBLE = ((viewModelIsWifiOnlyPreferenceGet) ? (View.GONE) : (View.VISIBLE));
                    // read suggestViewModel.isWifiOnlyPreference.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsWifiOnlyPreferenceViewVISIBLEViewGONE = ((viewModelIsWifiOnlyPreferenceGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (suggestViewModel != null) {
                        // read suggestViewModel.tipDescriptionText
                        viewModelTipDescriptionText = suggestViewModel.getTipDescriptionText();
                    }
                    // Slot 1. A missing view model or unset value leaves the description text
                    // null.
                    updateLiveDataRegistration(1, viewModelTipDescriptionText);


                    if (viewModelTipDescriptionText != null) {
                        // read suggestViewModel.tipDescriptionText.getValue()
                        viewModelTipDescriptionTextGet = viewModelTipDescriptionText.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (suggestViewModel != null) {
                        // read suggestViewModel.isTipVisible
                        viewModelIsTipVisible = suggestViewModel.getIsTipVisible();
                    }
                    // Slot 2. A null or unset value unboxes to false, so the whole card root is
                    // set to GONE.
                    updateLiveDataRegistration(2, viewModelIsTipVisible);


                    if (viewModelIsTipVisible != null) {
                        // read suggestViewModel.isTipVisible.getValue()
                        suggestViewModelIsTipVisibleGet = ViewDataBinding.safeUnbox(viewModelIsTipVisible.getValue());
                    }
                if((dirtyFlags & 0x64L) != 0) {
                    if(suggestViewModelIsTipVisibleGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read suggestViewModel.isTipVisible.getValue() ? View.VISIBLE : View.GONE
                    suggestViewModelIsTipVisibleViewVISIBLEViewGONE = ((suggestViewModelIsTipVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (suggestViewModel != null) {
                        // read suggestViewModel.tipButtonText
                        viewModelTipButtonText = suggestViewModel.getTipButtonText();
                    }
                    // Slot 3. The one string is later written to both tip buttons.
                    updateLiveDataRegistration(3, viewModelTipButtonText);


                    if (viewModelTipButtonText != null) {
                        // read suggestViewModel.tipButtonText.getValue()
                        viewModelTipButtonTextGet = viewModelTipButtonText.getValue();
                    }
            }
        }
        // True on the first pass because the constructor calls invalidateAll. Later passes keep
        // the listeners already attached.
        if ((dirtyFlags & 0x40L) != 0) {

            this.closeTextViewMoveContact.setOnClickListener(mCallback2);
            this.closeTextViewSyncContact.setOnClickListener(mCallback3);
            this.closeTextViewWifi.setOnClickListener(mCallback1);
            this.tipActionTextview.setOnClickListener(mCallback4);
            this.tipButtonTextview.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // mboundView0 is the card's root layout, so this shows or hides the entire card.
            this.mboundView0.setVisibility(suggestViewModelIsTipVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.suggestionTextView, viewModelTipDescriptionTextGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The two buttons get opposite visibilities from one boolean, so exactly one of them
            // is shown: true shows tipButtonTextview, false shows tipActionTextview.
            this.tipActionTextview.setVisibility(viewModelIsWifiOnlyPreferenceViewGONEViewVISIBLE);
            this.tipButtonTextview.setVisibility(viewModelIsWifiOnlyPreferenceViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Both buttons get the same text, since only one of them is visible at a time.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipActionTextview, viewModelTipButtonTextGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipButtonTextview, viewModelTipButtonTextGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The three close buttons (ids 1, 2 and 3) call onCloseButtonClicked, and the two tip
        // buttons (ids 4 and 5) call onFragmentClick. If no fragment is set, the click does
        // nothing.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // suggestFragment != null
                boolean suggestFragmentJavaLangObjectNull1 = false;
                // suggestFragment
                com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment suggestFragment1 = mSuggestFragment;
                // suggestFragment != null
                suggestFragmentJavaLangObjectNull1 = (suggestFragment1) != (null);
                if (suggestFragmentJavaLangObjectNull1) {


                    suggestFragment1.onFragmentClick();
                }
                break;
            }
            // Comes from closeTextViewMoveContact through mCallback2.
            case 2: {
                // localize variables for thread safety
                // suggestFragment != null
                boolean suggestFragmentJavaLangObjectNull2 = false;
                // suggestFragment
                com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment suggestFragment2 = mSuggestFragment;
                // suggestFragment != null
                suggestFragmentJavaLangObjectNull2 = (suggestFragment2) != (null);
                if (suggestFragmentJavaLangObjectNull2) {


                    suggestFragment2.onCloseButtonClicked();
                }
                break;
            }
            // Comes from tipButtonTextview, the button shown when isWifiOnlyPreference is true.
            case 5: {
                // localize variables for thread safety
                // suggestFragment != null
                boolean suggestFragmentJavaLangObjectNull = false;
                // suggestFragment
                com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment suggestFragment = mSuggestFragment;
                // suggestFragment != null
                suggestFragmentJavaLangObjectNull = (suggestFragment) != (null);
                if (suggestFragmentJavaLangObjectNull) {


                    suggestFragment.onFragmentClick();
                }
                break;
            }
            // Comes from closeTextViewSyncContact through mCallback3.
            case 3: {
                // localize variables for thread safety
                // suggestFragment != null
                boolean suggestFragmentJavaLangObjectNull3 = false;
                // suggestFragment
                com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment suggestFragment3 = mSuggestFragment;
                // suggestFragment != null
                suggestFragmentJavaLangObjectNull3 = (suggestFragment3) != (null);
                if (suggestFragmentJavaLangObjectNull3) {


                    suggestFragment3.onCloseButtonClicked();
                }
                break;
            }
            // Comes from closeTextViewWifi through mCallback1.
            case 1: {
                // localize variables for thread safety
                // suggestFragment != null
                boolean suggestFragmentJavaLangObjectNull4 = false;
                // suggestFragment
                com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment suggestFragment4 = mSuggestFragment;
                // suggestFragment != null
                suggestFragmentJavaLangObjectNull4 = (suggestFragment4) != (null);
                if (suggestFragmentJavaLangObjectNull4) {


                    suggestFragment4.onCloseButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): suggestViewModel.isWifiOnlyPreference
        flag 1 (0x2L): suggestViewModel.tipDescriptionText
        flag 2 (0x4L): suggestViewModel.isTipVisible
        flag 3 (0x8L): suggestViewModel.tipButtonText
        flag 4 (0x10L): suggestFragment
        flag 5 (0x20L): suggestViewModel
        flag 6 (0x40L): invalidateAll
        flags 7 to 12 (0x80L to 0x1000L): branches of isWifiOnlyPreference and isTipVisible
    flag mapping end*/
}
