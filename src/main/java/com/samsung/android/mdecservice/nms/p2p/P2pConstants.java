/*
 * Shared constants for the peer link: the connect timeout in milliseconds, the TCP port for each
 * connection mode, and keys for a setting and for bundle values.
 */
package com.samsung.android.mdecservice.nms.p2p;

public class P2pConstants {
    /**
     * P2P MODULE
     **/
    public static final int MAX_REBIND_RETRY_COUNT = 5;
    public static final int CONNECT_TIMEOUT = 30000;
    public static final String WIFI_DIRECT_HOST_IP = "192.168.49.1";

    /**
     * Each mode carries the server port that P2pClient connects to through getPort.
     */
    public enum P2pMode {
        WIFI_AP(9514),
        WIFI_DIRECT(9513);

        private final int mPort;

        P2pMode(int port) {
            mPort = port;
        }

        public int getPort() {
            return mPort;
        }
    }

    public static class Settings {
        public static final String P2P_ACTIVATION = "cmc_p2p_activation";
    }

    public static class P2pBundleKey {
        public static final String KEY_P2P_AUTH_TOKEN = "key_p2p_auth_token";
        public static final String KEY_P2P_HOSTADRESS = "key_p2p_host_address";
    }
}
