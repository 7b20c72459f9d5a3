/*
 * Gathers the fields of the cached line info into one bundle: id, msisdn, impu, slot index and the
 * two address lists. executeV1Api first rejects missing line info and only then calls getResult.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line;

import android.os.Bundle;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.api.cmcproviderparser.CmcLineInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.SdkApi;

public class GetLineInfo extends SdkApi {
    /**
     * Requires a non-null lineInfo. The bundle is built by hand with result set to 1, and its keys
     * match those used by the single-field line queries.
     */
    private Bundle getResult(CmcLineInfo lineInfo) {
        Bundle result = new Bundle();

        result.putInt("result", 1);
        result.putString("line_id", lineInfo.getLineId());
        result.putString("msisdn", lineInfo.getMsisdn());
        result.putString("impu", lineInfo.getImpu());
        result.putInt("active_sim_slot", lineInfo.getLineSlotIndex());

        result.putStringArrayList("nms_addr_list", lineInfo.getNmsAddrList());
        result.putStringArrayList("pcscf_addr_list", lineInfo.getPcscfAddrList());

        return result;
    }

    @Override
    public Bundle executeV1Api() {
        CmcLineInfo lineInfo = cachedData.getCmcLineInfo();
        if (lineInfo == null) {
            MdecLogger.d(LOG_TAG, "lineInfo is null");
            return getInvalidRequestResult();
        }
        return getResult(lineInfo);
    }
}
