/*
 * Declares a manager that hands out managed connections per HttpRoute and takes them back with a
 * validity period. Requests return a ConnectionRequest to wait on, and shutdown stops the manager.
 */
package app.net.connection;

import java.util.concurrent.TimeUnit;

import route.HttpRoute;
import scheme.SchemeRegistry;

@Deprecated
public abstract interface ConnectionManager {

    /**
     * マネージャを停止する
     */
    void shutdown();

    SchemeRegistry getSchemeRegistry();

    /**
     * ルートへの接続を要求する
     */
    ConnectionRequest requestConnection(
            HttpRoute route,
            Object state);

    /**
     * 有効期間を指定して接続を解放する
     */
    void releaseConnection(ManagedConnection conn,
                                  long validDuration,
                                  TimeUnit timeUnit);
}
