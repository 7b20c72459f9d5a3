/*
 * Checks whether a folder, given relative to the external storage root, exists and logs the
 * result. The full path is fixed in the constructor.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import android.os.Environment;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.io.File;

public class DebugFolder implements Folder {
    private String dirPath;

    private final String LOG_TAG = DebugFolder.class.getSimpleName();

    public DebugFolder(String dirPath) {
        // Example: "logs" becomes the external storage root path followed by "/logs".
        this.dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirPath;
    }

    /**
     * check folder exist or not
     */
    @Override
    public boolean isFolderExist() {
        File f = new File(dirPath);
        boolean isFileExist = f.exists();
        MdecLogger.d(LOG_TAG, dirPath + "exist " + isFileExist);
        return isFileExist;
    }
}
