/*
 * Declares the six views of the suggestion tip card and the two bindable variables, a fragment and
 * a view model, and leaves their setters to the implementation class. The inflate overloads
 * without a component delegate to the deprecated ones, passing DataBindingUtil's default
 * component. Those inflate R.layout.suggestion_layout through ViewDataBinding.inflateInternal and
 * cast the result. The bind overloads do the same for a view that is already inflated. The
 * constructor only stores the views the implementation pulls from its bindings array.
 */
package com.samsung.android.mdecservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardFragment;
import com.samsung.android.cmcsettings.view.suggestionTipCard.SuggestionTipCardViewModel;
import com.samsung.android.mdecservice.R;

public abstract class SuggestionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button closeTextViewMoveContact;

  @NonNull
  public final Button closeTextViewSyncContact;

  @NonNull
  public final Button closeTextViewWifi;

  @NonNull
  public final TextView suggestionTextView;

  @NonNull
  public final Button tipActionTextview;

  @NonNull
  public final Button tipButtonTextview;

  /**
   * Receives the card's click callbacks. The implementation reads this field at click time, so it
   * may still be null or be replaced after binding.
   */
  @Bindable
  protected SuggestionTipCardFragment mSuggestFragment;

  /**
   * Supplies the LiveData that drive the card's text and visibility when the implementation
   * rebinds.
   */
  @Bindable
  protected SuggestionTipCardViewModel mSuggestViewModel;

  /**
   * _localFieldCount is the number of LiveData slots the implementation observes; it passes 4.
   */
  protected SuggestionLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closeTextViewMoveContact, Button closeTextViewSyncContact, Button closeTextViewWifi,
      TextView suggestionTextView, Button tipActionTextview, Button tipButtonTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeTextViewMoveContact = closeTextViewMoveContact;
    this.closeTextViewSyncContact = closeTextViewSyncContact;
    this.closeTextViewWifi = closeTextViewWifi;
    this.suggestionTextView = suggestionTextView;
    this.tipActionTextview = tipActionTextview;
    this.tipButtonTextview = tipButtonTextview;
  }

  @NonNull
  public static SuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and attachToRoot false, as the overload
    // at 163 shows.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, the layout's root layout params are resolved against it. It is attached only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is left detached, and the
    // caller must add it to a hierarchy.
    return (SuggestionLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.suggestion_layout, null, false, component);
  }

  @NonNull
  @Deprecated
  public static SuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (SuggestionLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.suggestion_layout, root, attachToRoot, component);
  }

  public static SuggestionLayoutBinding bind(@NonNull View view) {
    // For a view already inflated from suggestion_layout; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuggestionLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (SuggestionLayoutBinding)bind(component, view, R.layout.suggestion_layout);
  }

  /**
   * Abstract so the implementation can set its dirty bit, notify observers and request a rebind
   * along with storing the value.
   */
  public abstract void setSuggestFragment(@Nullable SuggestionTipCardFragment suggestFragment);

  @Nullable
  public SuggestionTipCardFragment getSuggestFragment() {
    return mSuggestFragment;
  }

  /**
   * The implementation's setter also makes the next rebind re-read and re-register all four
   * LiveData of the new model.
   */
  public abstract void setSuggestViewModel(@Nullable SuggestionTipCardViewModel suggestViewModel);

  @Nullable
  public SuggestionTipCardViewModel getSuggestViewModel() {
    return mSuggestViewModel;
  }
}
