/*
 * Signals that getting a connection timed out; as an InterruptedIOException subtype it is caught
 * by any InterruptedIOException handler.
 */
package app.net.connection;

/**
 * 接続取得のタイムアウトを表す例外
 */
public class ConnectionTimeoutException extends InterruptedConnectionException {

    /**
     * 例外の作成
     *
     * @param message   提示メッセージ
     */
    public ConnectionTimeoutException(final String message) {
        super(message);
    }

}
