package app.net.connection;

import java.io.IOException;

/**
 * 接続を解放するためのインタフェース
 */
public interface ConnectionReleaseTrigger {

    /**
     * releases connection
     */
    void releaseConnection();

    /**
     * abort and release connection
     *
     * @throws IOException
     */
    void abortConnection() throws IOException;

}
