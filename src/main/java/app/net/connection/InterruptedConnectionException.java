/*
 * An InterruptedIOException that carries only a message; ConnectionTimeoutException extends it, so
 * catching this type also catches connection timeouts.
 */
package app.net.connection;

import java.io.InterruptedIOException;

import http.HttpHost;

/**
 * 接続処理の中断を表す例外
 */
public class InterruptedConnectionException extends InterruptedIOException {

    /**
     * ホスト (常に null)
     */
    private final HttpHost host;

    /**
     * 例外の作成
     *
     * @param message   提示メッセージ
     */
    public InterruptedConnectionException(final String message) {
        super(message);
        this.host = null;
    }


}
