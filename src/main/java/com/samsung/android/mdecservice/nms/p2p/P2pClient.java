/*
 * Runs the client side of a peer-to-peer TCP link on its own thread. run connects to the host at
 * the mode's port, and onConnected opens object streams. handleConnection then sends this device's
 * init message and loops reading strings. A "200 OK" string acknowledges a send, and the first one
 * completes the handshake; any other string goes to the data listener and is answered with "200
 * OK". Failures retry with fresh sockets, and interrupt closes everything and marks the client
 * TERMINATED, which stops retries and reconnection.
 */
package com.samsung.android.mdecservice.nms.p2p;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.interfaces.IP2pDataListener;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;
import com.samsung.android.mdecservice.nms.p2p.P2pConstants.P2pMode;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class P2pClient extends Thread {
    /**
     * A successful connect resets mRetry, so each chain of failures allows a first attempt plus at
     * most five retries.
     */
    private static final int MAX_SOCKET_RECONNECT_COUNT = 5;
    private final INmsClientManager mNmsClientMan;
    private final P2pSupervisorBase mP2pClientSupervisor;
    private final IP2pDataListener mP2pDataListener;

    private final P2pMode mP2pMode;

    private final String LOG_TAG;
    private final String mHostAddr;
    private int mRetry;
    private ObjectOutputStream mOos;
    private ObjectInputStream mOis;
    /**
     * volatile because retryConnectServer replaces the socket while interrupt may close it from
     * another thread.
     */
    private volatile Socket mClientSocket;

    /**
     * Read without a lock by sendData and the status getters; the CONNECTED and TERMINATED
     * transitions are made under mStateLock.
     */
    private volatile P2pClientState mP2pClientState;
    private final Object mStateLock = new Object();
    /**
     * Serializes writes to mOos between sendData callers and the reader loop's acknowledgements,
     * so objects never interleave on the stream.
     */
    private final Object mWriteLock = new Object();

    public P2pClient(INmsClientManager nmsClientMan, P2pSupervisorBase p2pClientSupervisor,
                     IP2pDataListener p2pDataListener, P2pMode p2pMode, String hostAddr) {
        mNmsClientMan = nmsClientMan;
        mP2pClientSupervisor = p2pClientSupervisor;
        mP2pDataListener = p2pDataListener;
        mP2pMode = p2pMode;
        LOG_TAG = "NMSP2P:: " + "P2pClient" + "-" + mP2pMode.toString();
        mHostAddr = hostAddr;

        transitP2pClientState(P2pClientState.IDLE, "init P2p Client");
        mRetry = 0;

        try {
            mClientSocket = new Socket();
            mClientSocket.setReuseAddress(true);
            /*
             * Bind this socket to any available port
             * The port number can be any at this moment
             */
            mClientSocket.bind(null);
        } catch (Exception e) {
            NMSLog.d(LOG_TAG, e.toString());
        }
    }

    private void close() throws IOException {
        if (mOis != null) {
            mOis.close();
        }
        if (mOos != null) {
            mOos.close();
        }
        if (mClientSocket != null) {
            mClientSocket.close();
        }
    }

    private void connectServer() {
        try {
            // Blocks for up to CONNECT_TIMEOUT milliseconds; on success onConnected runs the whole
            // session on this thread and returns only when it ends.
            mClientSocket.connect(new InetSocketAddress(mHostAddr, mP2pMode.getPort()),
                    P2pConstants.CONNECT_TIMEOUT);

            /* send data */
            onConnected();
        } catch (Exception e) {
            NMSLog.d(LOG_TAG, "connectServer:: " + e.toString());

            /* connection failed..so retry */
            retryConnectServer();
            return;
        }

        try {
            /* closing a socket closes its input and output streams */
            NMSLog.d(LOG_TAG, "Close client socket");
            mClientSocket.close();
        } catch (Exception e) {
            NMSLog.d(LOG_TAG, "connectServer:: " + e.toString());
            e.printStackTrace();
        }
        NMSLog.v(LOG_TAG, "connectServer ends");
    }

    private void retryConnectServer() {
        // Retries only while the client is not TERMINATED, fewer than five retries were made and
        // the supervisor still reports the Wi-Fi AP connected. Each retry waits three seconds
        // first, so five retries add 15 seconds plus up to 30 seconds per timed-out connect.
        if (getCurrentState() != P2pClientState.TERMINATED
                && mRetry < MAX_SOCKET_RECONNECT_COUNT
                && mP2pClientSupervisor.isWifiApConnected()) {

            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignore) {
            }
            mRetry++;
            NMSLog.d(LOG_TAG, "retry to connectServer.." + mRetry);

            try {
                close();
            } catch (IOException ignore) {
            }
            // A used socket cannot connect again
            mClientSocket = new Socket();
            // Recurses into connectServer, so retries nest on this thread, one stack level each,
            // bounded by the retry limit.
            connectServer();
        }
    }

    private void transitP2pClientState(P2pClientState p2pClientState, String comments) {
        // A transition to the current state changes nothing and logs nothing.
        if (p2pClientState.equals(this.mP2pClientState)) {
            return;
        }

        NMSLog.d(LOG_TAG, "transitP2pClientState: new ["
                + p2pClientState + "], old [" + mP2pClientState + "] " + comments);
        mP2pClientState = p2pClientState;
    }

    public void handleConnection() {
        NMSLog.d(LOG_TAG, "handleConnection:");

        boolean bIsInitialized = false;
        String p2pDataTemp;

        /* Send the init connection message with this device's id */
        String payload = P2pProtocolBuilder.buildInitConnection(CmcSettingAdapter.getMyDeviceId());
        // sendData writes only in the CONNECTED state, which onConnected set just before this
        // call; an empty payload is not sent.
        if (!TextUtils.isEmpty(payload)) {
            sendData(payload);
        }

        try {
            while (!Thread.currentThread().isInterrupted()) {
                // Blocks until the peer sends an object, and closing the socket from interrupt
                // ends the wait with an exception. Any object other than a string fails while
                // being read and lands in the catch below, which starts a reconnect.
                p2pDataTemp = (String) mOis.readObject();
                if (p2pDataTemp == null) {
                    break;
                }
                NMSLog.d(LOG_TAG, "Received data = " + p2pDataTemp);

                /* check p2p protocol */
                if ("200 OK".equals(p2pDataTemp)) {
                    NMSLog.d(LOG_TAG, "sendData success");
                    // Later acknowledgements, answering ordinary sends, are only logged.
                    if (!bIsInitialized) { // Only once
                        bIsInitialized = true;

                        /* The first acknowledgement completes the handshake */
                        mP2pDataListener.onP2pHandShakeDone();
                    }
                    continue;
                }

                mP2pDataListener.onP2pDataReceived(p2pDataTemp);
                /* On receiving data, we should send OK message */
                synchronized (mWriteLock) {
                    mOos.writeObject("200 OK");
                }
            }
        } catch (Exception ex) {
            NMSLog.d(LOG_TAG, "handleConnection:: " + ex.toString());
            ex.printStackTrace();

            /* connection failed..so retry */
            retryConnectServer();
            return;
        }

        // Reached when a null object arrives or the thread was interrupted; this closes the
        // streams and marks the client TERMINATED.
        interrupt();

        NMSLog.v(LOG_TAG, "handleConnection ends");
    }

    @Override
    public void interrupt() {
        super.interrupt();

        try {
            close();
        } catch (IOException e) {
            NMSLog.e(LOG_TAG, "failed to close");
        }

        synchronized (mStateLock) {
            transitP2pClientState(P2pClientState.TERMINATED, "interrupt ends");
        }
    }

    public void onConnected() {
        NMSLog.d(LOG_TAG, "onConnected:");
        synchronized (mStateLock) {
            if (getCurrentState() == P2pClientState.TERMINATED) {
                return;
            }
            transitP2pClientState(P2pClientState.CONNECTED, "onConnected");
        }
        resetRetry();

        if (mP2pMode == P2pMode.WIFI_DIRECT) {
            mNmsClientMan.onWifiDirectConnected();
        }

        try {
            // The output stream is created first because the ObjectInputStream constructor blocks
            // until it reads the stream header the peer writes when building its own output
            // stream; if both sides opened input first, neither would proceed.
            mOos = new ObjectOutputStream(mClientSocket.getOutputStream());
            mOis = new ObjectInputStream(mClientSocket.getInputStream()) {
                /* The peer exchanges only strings, which need no class resolution */
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    throw new InvalidClassException(desc.getName(), "Unexpected class");
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces)
                        throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class");
                }
            };

            handleConnection();
        } catch (Exception e) {
            NMSLog.d(LOG_TAG, "onConnected:: " + e.toString());
            e.printStackTrace();
        }
        NMSLog.v(LOG_TAG, "onConnected ends");
    }

    @Override
    public void run() {
        transitP2pClientState(P2pClientState.STARTED, "P2p Client Started");
        connectServer();

        NMSLog.d(LOG_TAG, "Client thread ends");
    }

    public void sendData(String data) {
        NMSLog.d(LOG_TAG, "sendData: " + data);

        /* check socket */
        if (getCurrentState() != P2pClientState.CONNECTED) {
            NMSLog.d(LOG_TAG, "socket not connected");
            return;
        }

        try {
            synchronized (mWriteLock) {
                mOos.writeObject(data);
            }
        } catch (Exception ex) {
            NMSLog.d(LOG_TAG, "sendData::" + ex.toString());
            ex.printStackTrace();
        }
    }

    public void sendData(String data, IP2pRequestCallback callback) {
        NMSLog.d(LOG_TAG, "sendData: " + data);

        /* check socket */
        if (getCurrentState() != P2pClientState.CONNECTED) {
            NMSLog.d(LOG_TAG, "socket not connected");
            return;
        }

        try {
            synchronized (mWriteLock) {
                mOos.writeObject(data);
            }
        } catch (Exception ex) {
            NMSLog.d(LOG_TAG, "sendData::" + ex.toString());
            ex.printStackTrace();
            return;
        }

        // The callback runs only after the write succeeded; on a dropped or failed send it is
        // never called.
        callback.onSuccessResponse();
    }

    private P2pClientState getCurrentState() {
        return mP2pClientState;
    }

    private void resetRetry() {
        mRetry = 0;
    }

    public boolean isConnected() {
        return mP2pClientState == P2pClientState.CONNECTED;
    }

    public boolean isStarted() {
        return mP2pClientState == P2pClientState.STARTED;
    }

    private enum P2pClientState {
        IDLE, STARTED, CONNECTED, TERMINATED
    }
}
