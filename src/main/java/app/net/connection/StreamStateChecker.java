/*
 * Three yes-or-no checks on an InputStream, each covering one stream state and each allowed to
 * throw IOException.
 */
package app.net.connection;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link InputStream} の状態を確認するメソッドを持つ
 */
public interface StreamStateChecker {

    boolean streamClosed(InputStream in) throws IOException;

    boolean eofDetected(InputStream in) throws IOException;

    boolean streamAbort(InputStream in) throws IOException;

}
