/*
 * Generic view contract: a view receives its presenter, typed T, through setPresenter.
 */
package com.samsung.android.cmcsettings.view.base;

public interface BaseView<T> {
    public void setPresenter(T presenter);
}
