/*
 * Runs a listening socket on the port of one connection mode and starts a worker thread for each
 * peer that connects. Workers are tracked in a shared map from thread to tag: the tag is "default"
 * until that peer's handshake gives a device id, which the worker itself writes into the map.
 * Broadcasts go only to tagged workers, and a new handshake from a known device makes the server
 * interrupt the older worker with that id. Interrupting the server stops all workers through their
 * thread group and closes the listening socket, which ends the accept loop.
 */
package com.samsung.android.mdecservice.nms.p2p;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;
import com.samsung.android.mdecservice.nms.interfaces.IP2pDataListener;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class P2pServer extends Thread {
    private final String LOG_TAG;
    private final P2pConstants.P2pMode mP2pMode;
    private ServerSocket mServerSocket;
    private final INmsClientManager mNmsClientMan;
    private final IP2pDataListener mP2pDataListener;
    /**
     * Shared with each worker, which replaces its own tag and removes itself on shutdown, hence a
     * concurrent map.
     */
    ConcurrentHashMap<P2pServerProcessThread, String> mP2pServerProcessThreads = new ConcurrentHashMap<>();
    private final ThreadGroup mP2pServerThreadGroup = new ThreadGroup("P2pServerThreadGroup");

    public P2pServer(INmsClientManager nmsClientManager, P2pConstants.P2pMode p2pMode, IP2pDataListener listener) {
        mP2pDataListener = listener;
        mP2pMode = p2pMode;
        mNmsClientMan = nmsClientManager;
        LOG_TAG = "NMSP2P:: P2pServer-" + p2pMode.toString();

        // A bind failure is only logged, leaving the server object alive; the accept loop then
        // fails on its first call and closes the socket.
        try {
            mServerSocket = new ServerSocket();
            mServerSocket.setReuseAddress(true);
            mServerSocket.bind(new InetSocketAddress(p2pMode.getPort()));
        } catch (IOException e) {
            NMSLog.d(LOG_TAG, e.toString());
        }
    }

    private void close() throws IOException {
        if (mServerSocket == null) return;
        if (!mServerSocket.isClosed()) {
            NMSLog.d(LOG_TAG, "Close server socket");
            mServerSocket.close();
        }
    }

    private void waitForConnections() {
        try {
            // Besides the interrupt flag, the loop ends when accept throws, which is what happens
            // once interrupt closes the socket from another thread.
            while (!Thread.currentThread().isInterrupted()) {
                NMSLog.d(LOG_TAG, "wait for socket connection");
                Socket socket = mServerSocket.accept();
                onConnected(socket);
                NMSLog.d(LOG_TAG, "socket connected");
            }
        } catch (IOException e) {
            NMSLog.d(LOG_TAG, "waitForConnections::" + e.toString());
            e.printStackTrace();
        } finally {
            try {
                this.close();
            } catch (IOException e) {
                NMSLog.e(LOG_TAG, "waitForConnections:: failed to close");
            }
        }
        NMSLog.v(LOG_TAG, "waitForConnections ends");
    }

    public void broadcast(String data, IP2pRequestCallback callback) {
        for(Map.Entry<P2pServerProcessThread,String> it : mP2pServerProcessThreads.entrySet()) {
            // threads that have not completed the handshake are skipped
            if ("default".equals(it.getValue())) {
                continue;
            }

            P2pServerProcessThread thread = it.getKey();
            thread.sendData(data, callback);
        }
    }

    /**
     * ThreadGroup.interrupt calls each worker's overridden interrupt, which removes it from the
     * map, so the after count shows how many left.
     */
    @Override
    public void interrupt() {
        int beforeCount = mP2pServerProcessThreads.size();
        mP2pServerThreadGroup.interrupt();
        int afterCount = mP2pServerProcessThreads.size();
        NMSLog.d(LOG_TAG, "interrupt: before count=" + beforeCount + ", after count=" + afterCount);

        // Closing the socket is needed because the interrupt flag alone does not wake a thread
        // blocked in accept.
        super.interrupt();
        try {
            this.close();
        } catch (IOException e) {
            NMSLog.e(LOG_TAG, "interrupt:: failed to close");
        }

    }

    public void onConnected(Socket socket){
        NMSLog.d(LOG_TAG, "onConnected:");
        if (mP2pMode == P2pConstants.P2pMode.WIFI_DIRECT) {
            mNmsClientMan.onWifiDirectConnected();
        }

        try {
            // Workers join the shared group so the server's interrupt reaches all of them at once.
            P2pServerProcessThread thread = new P2pServerProcessThread(mP2pServerThreadGroup, socket, mP2pDataListener, this);
            // The entry goes in before start so the worker finds itself in the map when it later
            // replaces its tag or checks whether to report its death.
            mP2pServerProcessThreads.put(thread, "default");
            thread.start();
        } catch (Exception e) {
            NMSLog.d(LOG_TAG, "onConnected::" + e.toString());
            e.printStackTrace();
        }
        NMSLog.v(LOG_TAG, "onConnected ends");
    }

    @Override
    public void run() {
        waitForConnections();
        NMSLog.d(LOG_TAG, "Server thread ends");
    }

    /**
     * Interrupting a worker removes it from the map during this loop; ConcurrentHashMap iterators
     * allow that. An empty or null id matches nothing and returns early.
     */
    public void removeProcessThread(String deviceId) {

        if (TextUtils.isEmpty(deviceId)) return;

        for(Map.Entry<P2pServerProcessThread,String> it : mP2pServerProcessThreads.entrySet()) {
            String id = it.getValue();
            if (deviceId.equals(id)) {
                NMSLog.d(LOG_TAG, "removeProcessThread: deviceId=" + deviceId);
                P2pServerProcessThread thread = it.getKey();
                thread.interrupt();
            }
        }
    }
}
