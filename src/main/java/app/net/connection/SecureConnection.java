/*
 * A connection that exposes its SSLSession along with its lifecycle and connectable operations.
 */
package app.net.connection;

import javax.net.ssl.SSLSession;

import http.ConnectionLifecycle;
import http.Connectable;

/**
 * {@link SSLSession} を公開する接続
 */
public interface SecureConnection extends ConnectionLifecycle, Connectable {

    SSLSession getSSLSession();
}
