/*
 * Callback for when line info changes; carries no arguments.
 */
package com.samsung.android.cmcsetting.listeners;

public interface CmcLineInfoChangedListener {
    void onChangedLineInfo();
}
