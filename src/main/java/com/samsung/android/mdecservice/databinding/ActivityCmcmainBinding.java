/*
 * Exposes the views of the activity_cmcmain layout as typed fields, together with the
 * CMCStateManager variable that a subclass binds to them. The static factories create instances:
 * every inflate overload ends in ViewDataBinding.inflateInternal and every bind overload ends in
 * ViewDataBinding.bind, both with R.layout.activity_cmcmain. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The library picks the concrete class, and
 * this code casts its result to ActivityCmcmainBinding. View references are fixed in the
 * constructor, while the state manager is set later through setStateManager and read back through
 * getStateManager.
 */
package com.samsung.android.mdecservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.cmcsettings.view.base.viewModel.CMCStateManager;
import com.samsung.android.mdecservice.R;

public abstract class ActivityCmcmainBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor from the references the subclass
   * maps out of the inflated layout, so a binding's view fields never change.
   */
  public final CollapsingToolbarLayout collapsingAppBar;

  public final LinearLayout contentEndPane;

  public final LinearLayout contentFrame;

  public final LinearLayout contentStartPane;

  public final LinearLayout dividerSaPd;

  public final FrameLayout fragmentPlaceholderCallMessagePd;

  public final FrameLayout fragmentPlaceholderCallMessageSd;

  public final FrameLayout fragmentPlaceholderNetwork;

  public final FrameLayout fragmentPlaceholderNetworkNa;

  public final FrameLayout fragmentPlaceholderPd;

  public final FrameLayout fragmentPlaceholderSa;

  public final FrameLayout fragmentPlaceholderSuggestions;

  public final TextView headerPhone;

  public final TextView headerThisPhone;

  public final TextView headerTopView;

  public final LinearLayout mainFragmentLayout;

  public final NestedScrollView scrollBar;

  public final LinearLayout scrollableLayout;

  public final Toolbar toolbar;

  /**
   * Neither constructor assigns it, so it stays null until setStateManager runs, and
   * getStateManager returns null before then.
   */
  protected CMCStateManager mStateManager;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields to track; the subclass passes
   * 4, matching the LiveData registration ids 0 to 3 it uses.
   */
  protected ActivityCmcmainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CollapsingToolbarLayout collapsingAppBar, LinearLayout contentEndPane,
      LinearLayout contentFrame, LinearLayout contentStartPane, LinearLayout dividerSaPd,
      FrameLayout fragmentPlaceholderCallMessagePd,
      FrameLayout fragmentPlaceholderCallMessageSd, FrameLayout fragmentPlaceholderNetwork,
      FrameLayout fragmentPlaceholderNetworkNa, FrameLayout fragmentPlaceholderPd,
      FrameLayout fragmentPlaceholderSa, FrameLayout fragmentPlaceholderSuggestions,
      TextView headerPhone, TextView headerThisPhone, TextView headerTopView,
      LinearLayout mainFragmentLayout, NestedScrollView scrollBar, LinearLayout scrollableLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsingAppBar = collapsingAppBar;
    this.contentEndPane = contentEndPane;
    this.contentFrame = contentFrame;
    this.contentStartPane = contentStartPane;
    this.dividerSaPd = dividerSaPd;
    this.fragmentPlaceholderCallMessagePd = fragmentPlaceholderCallMessagePd;
    this.fragmentPlaceholderCallMessageSd = fragmentPlaceholderCallMessageSd;
    this.fragmentPlaceholderNetwork = fragmentPlaceholderNetwork;
    this.fragmentPlaceholderNetworkNa = fragmentPlaceholderNetworkNa;
    this.fragmentPlaceholderPd = fragmentPlaceholderPd;
    this.fragmentPlaceholderSa = fragmentPlaceholderSa;
    this.fragmentPlaceholderSuggestions = fragmentPlaceholderSuggestions;
    this.headerPhone = headerPhone;
    this.headerThisPhone = headerThisPhone;
    this.headerTopView = headerTopView;
    this.mainFragmentLayout = mainFragmentLayout;
    this.scrollBar = scrollBar;
    this.scrollableLayout = scrollableLayout;
    this.toolbar = toolbar;
  }

  /**
   * The subclass stores the value in mStateManager, marks its bindings dirty and schedules a
   * rebind, so the views change only when executeBindings later runs.
   */
  public abstract void setStateManager(CMCStateManager stateManager);

  public CMCStateManager getStateManager() {
    return mStateManager;
  }

  /**
   * Goes through the component overload with a null root and attachToRoot false, so the returned
   * binding's root is not added to any view group.
   */
  public static ActivityCmcmainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; when false, root only supplies
   * layout parameters.
   */
  public static ActivityCmcmainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The extra component argument is passed straight to inflateInternal; the overloads without it
   * pass DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  public static ActivityCmcmainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (ActivityCmcmainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_cmcmain, root, attachToRoot, component);
  }

  /**
   * Same as the overload above with root null and attachToRoot false.
   */
  @Deprecated
  public static ActivityCmcmainBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityCmcmainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_cmcmain, null, false, component);
  }

  /**
   * Builds a binding around a view that already holds the inflated activity_cmcmain layout; the
   * layout id tells ViewDataBinding.bind which binding to create.
   */
  public static ActivityCmcmainBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCmcmainBinding bind(View view, Object component) {
    return (ActivityCmcmainBinding)ViewDataBinding.bind(component, view, R.layout.activity_cmcmain);
  }
}
