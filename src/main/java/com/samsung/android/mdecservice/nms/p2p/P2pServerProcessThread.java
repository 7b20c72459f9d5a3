/*
 * Serves one accepted peer socket on its own thread: it reads serialized strings in a loop,
 * answers a handshake by tagging itself with the peer's device id, passes other data to the
 * listener, and acknowledges each message with "200 OK". Other threads may call sendData at any
 * time, so all writes share one lock. Shutdown goes through interrupt, which first removes the
 * thread from the server's map; the dead-peer notice is sent only while the thread is still in the
 * map, so a deliberate shutdown reports nothing.
 */
package com.samsung.android.mdecservice.nms.p2p;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.interfaces.IP2pDataListener;
import com.samsung.android.mdecservice.nms.interfaces.IP2pRequestCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;

public class P2pServerProcessThread extends Thread {
    private static final String LOG_TAG = "NMSP2P:: P2pServerProcessThread";
    private ObjectInputStream mOis;
    private ObjectOutputStream mOos;
    private final Socket mSocket;
    private final IP2pDataListener mP2pDataListener;
    private final P2pServer mP2pServer;
    /**
     * Guards the output stream, which both this thread's acknowledgements and callers of sendData
     * write to.
     */
    private final Object mWriteLock = new Object();

    public P2pServerProcessThread(ThreadGroup tg, Socket socket, IP2pDataListener listener, P2pServer server) {
        super(tg, socket.toString());
        mSocket = socket;
        mP2pDataListener = listener;
        mP2pServer = server;
    }

    @Override
    public void interrupt() {
        // Removing first means any later failure check sees the thread as gone and sends no dead
        // notice.
        mP2pServer.mP2pServerProcessThreads.remove(this);
        super.interrupt();
        try {
            // Closing the streams and socket unblocks a readObject waiting in handleConnection,
            // which interrupt alone would not.
            this.close();
        } catch (IOException e) {
            NMSLog.e(LOG_TAG, "failed to close");
        }
    }

    @Override
    public void run() {
        try {
            // The output stream is built first because the ObjectInputStream constructor blocks
            // until the peer's stream header arrives; building it first would deadlock if the peer
            // did the same.
            mOos = new ObjectOutputStream(mSocket.getOutputStream());
            mOis = createStringInputStream(mSocket.getInputStream());
            handleConnection();
        } catch (IOException e) {
            e.printStackTrace();
            // The map lookup gives this peer's device id, "default" before the handshake, or null
            // once removed.
            mP2pDataListener.onServerProcessThreadDead(mP2pServer.mP2pServerProcessThreads.get(this));
            this.interrupt();
        }
    }

    /**
     * Any serialized object whose class is not String is refused with InvalidClassException, an
     * IOException, so it ends the connection through the IOException path like a dropped socket.
     */
    private static ObjectInputStream createStringInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in p2p stream");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in p2p stream");
            }
        };
    }

    /**
     * Stays silent when interrupt already removed this thread, so only unexpected failures reach
     * the listener.
     */
    private void notifyServerProcessDeadIfServerActive() {
        if (mP2pServer.mP2pServerProcessThreads.containsKey(this)) {
            NMSLog.v(LOG_TAG, "notifyClientToReconnectIfServerActive:");
            mP2pDataListener.onServerProcessThreadDead(mP2pServer.mP2pServerProcessThreads.get(this));
        }
    }
    public void handleConnection() {
        NMSLog.d(LOG_TAG, "handleConnection:");
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // Blocks until the peer writes; a null object written by the peer ends the loop as
                // an orderly close.
                String data = (String)mOis.readObject();

                if (data == null) {
                    break;
                }

                NMSLog.d(LOG_TAG, "Received data = " + data);
                if (P2pProtocolParser.isIntiConnection(data)) {
                    // Any older worker with the same device id is interrupted before this one
                    // takes the id, so each device keeps one live connection.
                    processInitConnectionProtocol(data);
                    //send ack
                    synchronized (mWriteLock) {
                        mOos.writeObject("200 OK");
                    }
                    mP2pDataListener.onP2pHandShakeDone();
                } else if ("200 OK".equals(data)) {
                    NMSLog.d(LOG_TAG, "sendData success");
                } else {
                    // The acknowledgement is written only after the listener returns, so a
                    // listener exception skips it.
                    mP2pDataListener.onP2pDataReceived(data);

                    //send ack
                    synchronized (mWriteLock) {
                        mOos.writeObject("200 OK");
                    }
                }
            }
        } catch (IOException e) {
            NMSLog.d(LOG_TAG, "handleConnection::" + e.toString());
            e.printStackTrace();
            // Runs before the finally block, while the thread is still in the map, so the notice
            // is actually sent.
            notifyServerProcessDeadIfServerActive();
        } catch (ClassNotFoundException e) {
            NMSLog.d(LOG_TAG, "handleConnection::" + e.toString());
            e.printStackTrace();
        } finally {
            // Runs on every exit, including a ClassNotFoundException, which sends no dead notice.
            this.interrupt();
        }
    }

    /**
     * The callback fires only after a successful write; on failure it is never called and the dead
     * notice is sent instead. A call before run sets up the stream fails the same way, since
     * writing to the null stream throws.
     */
    public void sendData(String data, IP2pRequestCallback callback) {
        NMSLog.d(LOG_TAG, "sendData: " + data);
        try {
            synchronized (mWriteLock) {
                mOos.writeObject(data);
            }
        } catch (Exception e) {
            NMSLog.d(LOG_TAG, "sendData::" + e.toString());
            e.printStackTrace();
            notifyServerProcessDeadIfServerActive();
            return;
        }
        callback.onSuccessResponse();
    }

    private void processInitConnectionProtocol(String data) {
        InitConnection initConnection = P2pProtocolParser.parseIntiConnection(data);

        NMSLog.v(LOG_TAG, "mP2pServerProcessThreads=" + mP2pServer.mP2pServerProcessThreads.toString());
        // An empty device id skips the removal, but replace below still sets it as the tag, and
        // broadcast then treats the thread as handshaken.
        mP2pServer.removeProcessThread(initConnection.getDeviceId());
        NMSLog.v(LOG_TAG, "mP2pServerProcessThreads=" + mP2pServer.mP2pServerProcessThreads.toString());
        NMSLog.v(LOG_TAG, "giving thread a deviceId=" + initConnection.getDeviceId());
        // replace has no effect when this thread is no longer in the map.
        mP2pServer.mP2pServerProcessThreads.replace(this, initConnection.getDeviceId());
        NMSLog.v(LOG_TAG, "mP2pServerProcessThreads=" + mP2pServer.mP2pServerProcessThreads.toString());
    }

    /**
     * Each step checks for null because interrupt may run before run has created the streams.
     */
    private void close() throws IOException {
        if (mOis != null) mOis.close();
        if (mOos != null) mOos.close();
        if (mSocket != null) {
            if (!mSocket.isClosed()) {
                mSocket.close();
            }
        }
    }
}
