/*
 * Defers building a real SocketAdapter until a socket that the AdapterFactory accepts is seen,
 * then forwards protocol reads and configuration to it. Before that, calls on unmatched sockets
 * return null or do nothing, and isSupported reports true regardless.
 */
package tls.socket

import javax.net.ssl.SSLSocket

import okhttp3.Protocol

class LazySocketAdapter(private val socketAdapterFactory: AdapterFactory) : SocketAdapter
{
    private var delegate: SocketAdapter? = null

    /** 首次遇到匹配的套接字时惰性创建委托适配器。 */
    @Synchronized
    private fun findDelegate(socket: SSLSocket): SocketAdapter? {
        // Creation is synchronized and happens once; afterwards the cached delegate serves every
        // socket without rechecking the match.
        if (delegate == null && socketAdapterFactory.matchesSocket(socket)) {
            delegate = socketAdapterFactory.createAdapter(socket)
        }

        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        findDelegate(sslSocket)?.configureSocket(sslSocket, hostname, protocols)
    }

    override fun isSupported(): Boolean = true

    interface AdapterFactory
    {
        fun matchesSocket(sslSocket: SSLSocket): Boolean

        fun createAdapter(sslSocket: SSLSocket): SocketAdapter
    }
}
