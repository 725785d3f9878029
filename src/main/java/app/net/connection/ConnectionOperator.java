package app.net.connection;

import java.io.IOException;
import java.net.InetAddress;

import http.HttpHost;
import params.HttpParams;
import context.HttpContext;

/**
 * インターフェース上 {@link SocketConnection} のSocketをconnectする
 */
@Deprecated
public abstract interface ConnectionOperator {

    /**
     * Creates a new, unconnected connection.
     *
     * @return  a new connection
     */
    SocketConnection createConnection();

    /**
     * Connects a socket to a target host.
     *
     * @param conn      an previously created connection
     * @param target    the name of the target host to connect to
     * @param local     the host/port to bind the socket to
     * @param params    the parameters used to initialize this connection
     * @param context   HTTP context
     */
    void connectSocket(
            SocketConnection conn,
            HttpHost target,
            InetAddress local,
            HttpParams params,
            HttpContext context)
            throws IOException;

    /**
     * Updates secure connection with a TLS/SSL socket.
     *
     * @param conn      an previously created connection
     * @param target    the name of the target host to connect to
     * @param params    the parameters used to initialize this connection
     * @param context   HTTP context
     */
    void upgradeSocket(
            SocketConnection conn,
            HttpHost target,
            HttpParams params,
            HttpContext context)
            throws IOException;

}
