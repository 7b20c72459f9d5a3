/*
 * Reports whether a folder exists; used to gate debug menu items.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

public interface Folder {

    public boolean isFolderExist();
}
