/*
 * Combines lifecycle, route, SSL session and release operations into one connection type that a
 * ConnectionManager hands out and takes back. Route setup is split into opening, tunnelling and
 * protocol-layering calls, and reuse depends on a reusable flag plus an idle duration.
 */
package app.net.connection;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import http.ConnectionLifecycle;
import http.HttpHost;
import context.HttpContext;
import params.HttpParams;
import route.HttpRoute;

/**
 * Management of a reusable connection, for use in {@link ConnectionManager}.
 */
@Deprecated
public abstract interface ManagedConnection extends
        ConnectionLifecycle, RoutedConnection,
        SecureConnection, ConnectionReleaseTrigger {

    void openConnection(HttpParams params, HttpContext context) throws IOException;

    /**
     * {@inheritDoc}
     *
     * @return the current route instance of this connection
     */
    @Override
    HttpRoute getRoute();

    void openRouteConnection(HttpRoute route, HttpParams context, HttpContext containe)
            throws IOException;

    void tunnelConnection(HttpHost next, boolean secure, HttpContext context)
            throws IOException;

    void layerProtocol(boolean secure, HttpContext context) throws IOException;

    /**
     * Takes an arbitrary Object, the same type ConnectionManager.requestConnection receives as its
     * state.
     */
    void setState(Object state);

    void setIdleDuration(long duration, TimeUnit timeUnit);

    /**
     * marks connection as reusable
     */
    void markReusable();

    /**
     * この接続の再利用可能マークを解除します。
     */
    void unmarkReusable();

}
