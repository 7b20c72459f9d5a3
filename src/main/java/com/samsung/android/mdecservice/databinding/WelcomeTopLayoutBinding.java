/*
 * Abstract data-binding view holder for the welcome_top_layout resource: it keeps final references
 * to the root LinearLayout, a title, a spacer view and three heading/summary TextView pairs.
 * Callers get an instance through the static bind or inflate factories, each of which ends in a
 * ViewDataBinding call keyed by R.layout.welcome_top_layout and casts the result. The concrete
 * subclass fills the fields through the protected constructor.
 */
package com.samsung.android.mdecservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.mdecservice.R;

public abstract class WelcomeTopLayoutBinding extends ViewDataBinding {
    @NonNull
    public final View middleEmptyView;
    @NonNull
    public final TextView protectYourPrivacyHeading;
    @NonNull
    public final TextView protectYourPrivacySummary;
    @NonNull
    public final TextView switchDeviceHeading;
    @NonNull
    public final TextView switchDeviceSummary;
    @NonNull
    public final TextView talkOnDeviceHeading;
    @NonNull
    public final TextView talkOnDeviceSummary;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout topLayout;

    /**
     * Receives views that the subclass has already located and stores them unchanged;
     * localFieldCount goes to ViewDataBinding as the number of observed fields.
     */
    protected WelcomeTopLayoutBinding(Object bindingComponent, View view, int localFieldCount, View middleEmptyView, TextView protectYourPrivacyHeading, TextView protectYourPrivacySummary, TextView switchDeviceHeading, TextView switchDeviceSummary, TextView talkOnDeviceHeading, TextView talkOnDeviceSummary, TextView titleText, LinearLayout topLayout) {
        super(bindingComponent, view, localFieldCount);
        this.middleEmptyView = middleEmptyView;
        this.protectYourPrivacyHeading = protectYourPrivacyHeading;
        this.protectYourPrivacySummary = protectYourPrivacySummary;
        this.switchDeviceHeading = switchDeviceHeading;
        this.switchDeviceSummary = switchDeviceSummary;
        this.talkOnDeviceHeading = talkOnDeviceHeading;
        this.talkOnDeviceSummary = talkOnDeviceSummary;
        this.titleText = titleText;
        this.topLayout = topLayout;
    }

    @Deprecated
    public static WelcomeTopLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (WelcomeTopLayoutBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.welcome_top_layout);
    }

    @NonNull
    public static WelcomeTopLayoutBinding bind(@NonNull View view) {
        // Non-deprecated entry point that supplies the app-wide default binding component.
        return WelcomeTopLayoutBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WelcomeTopLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, viewGroup only supplies layout parameters and the returned
        // root stays detached.
        return (WelcomeTopLayoutBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.welcome_top_layout, viewGroup, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WelcomeTopLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Same as the four-argument form, using the default component.
        return WelcomeTopLayoutBinding.inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WelcomeTopLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates to the deprecated two-argument overload, so the result has no parent and is
        // not attached.
        return WelcomeTopLayoutBinding.inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WelcomeTopLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object bindingComponent) {
        return (WelcomeTopLayoutBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.welcome_top_layout, null, false, bindingComponent);
    }
}
