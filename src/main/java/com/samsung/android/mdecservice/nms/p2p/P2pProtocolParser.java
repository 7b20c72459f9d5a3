/*
 * Recognises and decodes the handshake message a peer sends when it first connects.
 */
package com.samsung.android.mdecservice.nms.p2p;

import android.text.TextUtils;

public class P2pProtocolParser {

    public static boolean isIntiConnection(String data) {
        if (TextUtils.isEmpty(data)) return false;
        // A quick substring check rejects ordinary data before the cost of building and validating
        // an InitConnection.
        if (!data.contains("P2pInitConnection")) return false;

        InitConnection initConnection =  new InitConnection(data);
        return initConnection.isValid();
    }

    public static InitConnection parseIntiConnection(String data) {
        InitConnection initConnection =  new InitConnection(data);
        initConnection.parseJSON();
        return initConnection;
    }
}
