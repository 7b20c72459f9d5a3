/*
 * Holds the ten views of the welcome screen's bottom area and offers inflate and bind factories
 * for R.layout.welcome_bottom_layout. The class declares no bindable variables, so after
 * inflating, callers work with the public view fields directly. The overloads without a component
 * pass DataBindingUtil's default component to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind and cast the result to this type.
 */
package com.samsung.android.mdecservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdecservice.R;

public abstract class WelcomeBottomLayoutBinding extends ViewDataBinding {
  /**
   * The layout's root; the implementation takes it from slot 0 of its bindings array.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout twoButtonLayout;

  @NonNull
  public final CheckBox welcomeCheckbox;

  @NonNull
  public final LinearLayout welcomeCheckboxLayout;

  @NonNull
  public final TextView welcomeCheckboxSummaryText;

  @NonNull
  public final TextView welcomeDetailsText;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View welcomeDivider;

  /**
   * The implementation passes 0 as _localFieldCount, since it observes nothing.
   */
  protected WelcomeBottomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLayout, Button cancelButton, Button continueButton, Button doneButton,
      LinearLayout twoButtonLayout, CheckBox welcomeCheckbox, LinearLayout welcomeCheckboxLayout,
      TextView welcomeCheckboxSummaryText, TextView welcomeDetailsText, View welcomeDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.doneButton = doneButton;
    this.twoButtonLayout = twoButtonLayout;
    this.welcomeCheckbox = welcomeCheckbox;
    this.welcomeCheckboxLayout = welcomeCheckboxLayout;
    this.welcomeCheckboxSummaryText = welcomeCheckboxSummaryText;
    this.welcomeDetailsText = welcomeDetailsText;
    this.welcomeDivider = welcomeDivider;
  }

  @NonNull
  public static WelcomeBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, through the overload at 677.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WelcomeBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, root layout params are resolved against it; the view is added to it only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (WelcomeBottomLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.welcome_bottom_layout, null, false, component);
  }

  @NonNull
  @Deprecated
  public static WelcomeBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in inflateInternal with the same layout id, so they produce the same
    // binding class.
    return (WelcomeBottomLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.welcome_bottom_layout, root, attachToRoot, component);
  }

  public static WelcomeBottomLayoutBinding bind(@NonNull View view) {
    // For a view already inflated from welcome_bottom_layout; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WelcomeBottomLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (WelcomeBottomLayoutBinding)bind(component, view, R.layout.welcome_bottom_layout);
  }
}
