/*
 * Returns the nms address list of the cached line info under nms_addr_list, or an invalid-request
 * result when no line info is cached.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.cmcproviderparser.CmcLineInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

import java.util.ArrayList;

public class GetLineNmsAddrList extends SdkApi {
    @Override
    public Bundle executeV1Api() {
        CmcLineInfo lineInfo = cachedData.getCmcLineInfo();
        if (lineInfo == null) {
            MdecLogger.d(LOG_TAG, "lineInfo is null");
            return getInvalidRequestResult();
        }
        // Copying into a new ArrayList gives the bundle its own list instance, separate from the
        // one lineInfo handed back.
        ArrayList<String> nmsAddrList = new ArrayList<String>();
        nmsAddrList.addAll(lineInfo.getNmsAddrList());
        MdecLogger.d(LOG_TAG, "nmsAddrList : " + MdecLogger.inspectorForUrl(nmsAddrList));
        return getSuccessResult("nms_addr_list", nmsAddrList);
    }
}
