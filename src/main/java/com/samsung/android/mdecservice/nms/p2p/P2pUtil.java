/*
 * Writes the binary content of the first P2P payload to a file through FileUtil. The file name is
 * the payload's name cut down to its last path element.
 */
package com.samsung.android.mdecservice.nms.p2p;

import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pPayload;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class P2pUtil {

    /**
     * Only payloads.get(0) is used, so an empty list throws IndexOutOfBoundsException. The path
     * returned by FileUtil, or null, goes back to the caller.
     */
    public static String writeFromPayload(List<JSONObject> payloads) {
        P2pPayload payload = new P2pPayload(payloads.get(0).toString());
        payload.parseJson();
        String fileName = getBaseFileName(payload.getFileName());
        // A base name of "." or ".." is rejected with null. For example, "a/b/photo.jpg" becomes
        // "photo.jpg" and is written. A null name passes through to FileUtil.
        if (fileName != null && (fileName.equals(".") || fileName.equals(".."))) {
            return null;
        }
        return FileUtil.writeToFile(MdecServiceApp.getAppContext(),
                payload.getBinaryContent(), fileName);
    }

    private static String getBaseFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // File.getName keeps only the text after the last separator, so "../x" becomes "x".
        return new File(fileName).getName();
    }

    private P2pUtil() {
    }
}
