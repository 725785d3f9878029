/*
 * The socket-level view of a connection used by ConnectionOperator: it exposes the underlying
 * Socket, binds or opens one for a target host, and can layer a secure protocol over it.
 */
package app.net.connection;

import java.io.IOException;
import java.net.Socket;

import http.ConnectionLifecycle;
import http.Connectable;
import http.HttpHost;
import context.HttpContext;

/**
 * {@link ConnectionOperator} が使用するソケット接続のアダプタインターフェイス
 */
@Deprecated
public abstract interface SocketConnection extends ConnectionLifecycle,
        Connectable {

    Socket getSocket();

    void bindSocket(Socket socket, HttpHost target) throws IOException;

    void openSocket(
            Socket socket,
            HttpHost target,
            boolean secure,
            HttpContext context) throws IOException;

    boolean isSecure();

    void layerSocket(boolean secure, HttpContext context) throws IOException;

}
