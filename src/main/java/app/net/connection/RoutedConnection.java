/*
 * A connection that can report the HttpRoute it follows.
 */
package app.net.connection;

import http.Connectable;
import route.HttpRoute;

/**
 * ルートを持つ接続のインターフェイス
 */
@Deprecated
public abstract interface RoutedConnection extends Connectable {

    HttpRoute getRoute();

}
