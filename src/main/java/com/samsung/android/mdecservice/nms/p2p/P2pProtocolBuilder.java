/*
 * Encodes the handshake message carrying this device's id into a JSON string for sending to a
 * peer.
 */
package com.samsung.android.mdecservice.nms.p2p;

public class P2pProtocolBuilder {

    public static String buildInitConnection(String deviceId) {
        InitConnection initConnection = new InitConnection();
        initConnection.setDeviceId(deviceId);
        initConnection.encodeJSON();
        // Yields an empty string instead of null when encoding produced no JSON object.
        return (initConnection.getJsonObj() != null) ? initConnection.getJsonObj().toString() : "";
    }
}
