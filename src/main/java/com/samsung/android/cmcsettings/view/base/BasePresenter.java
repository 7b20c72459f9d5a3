/*
 * Contract for presenters: a single onDestroy callback, taking no arguments.
 */
package com.samsung.android.cmcsettings.view.base;

public interface BasePresenter {
    void onDestroy();
}
