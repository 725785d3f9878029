package app.net.connection;

import context.HttpContext;
import scheme.SchemeRegistry;

/**
 * 新しい接続マネージャの作成
 */
@Deprecated
public abstract interface ConnectionManagerFactory {

    /**
     * Creates a new connection manager.
     *
     * @param params    the parameters for the connection manager
     * @param schreg    the scheme registry
     *
     * @return  the new connection manager
     */
    ConnectionManager newConnectionManager(
            HttpContext params,
            SchemeRegistry schreg);

}
