/*
 * Carries only a message; RetryHandler.getRetryCount declares it as its failure.
 */
package app.net.connection;

import java.io.IOException;

/**
 * リトライ中止を知らせるチェックされた例外。
 */
public class RetryException extends IOException {

    public RetryException(String message) {
        super(message);
    }

}
