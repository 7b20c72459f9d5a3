/*
 * Declares what a TLS socket adapter offers: matching a socket, configuring it with a hostname and
 * okhttp3 protocols, and reading the negotiated protocol.
 */
package tls.socket

import javax.net.ssl.SSLSocket

import okhttp3.Protocol

interface SocketAdapter
{
    /** 获取特定工厂实现是否能够创建指定的套接字。 */
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    /** 返回套接字协商的协议，如果没有协议则为null。 */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    /** 配置底层 SSL 套接字。 */
    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)

    /** 返回此适配器是否受支持。 */
    fun isSupported(): Boolean
}
