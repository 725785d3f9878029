/*
 * A pending request for a managed connection: getConnection waits up to the given timeout, and
 * abortRequest cancels the wait.
 */
package app.net.connection;

import java.util.concurrent.TimeUnit;

@Deprecated
public abstract interface ConnectionRequest {

    ManagedConnection getConnection(
            long timeout,
            TimeUnit tunit)
            throws InterruptedException, ConnectionTimeoutException;

    /**
     * 接続要求を中止する。
     */
    void abortRequest();

}
