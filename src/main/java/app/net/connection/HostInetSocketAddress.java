/*
 * Pairs a resolved socket address with the HttpHost it was resolved for, so code connecting to a
 * raw IP can still report the target's name.
 */
package app.net.connection;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import http.HttpHost;
import util.Asserts;

/**
 * InetSocketAddress をサブクラス化し、ターゲットホストを保持します。
 */
@Deprecated
public class HostInetSocketAddress extends InetSocketAddress {

    /** ターゲットホスト */
    private final HttpHost host;

    /**
     * 新しく作成します
     *
     * @param host      the target host
     * @param addr      the address to connect to
     * @param port      the port to connect to
     */
    public HostInetSocketAddress(
            final HttpHost host,
            final InetAddress addr, final int port) {
        super(addr, port);
        Asserts.notNull(host, "HTTP host");
        this.host = host;
    }

    /**
     * ターゲットホストを取得します。
     *
     * @return the host
     */
    public HttpHost getHost() {
        return this.host;
    }

    /**
     * @return the host name, a colon, and the port number
     */
    @Override
    public String toString() {
        // Uses the host name rather than the IP, so host name h with port 8080 prints as h:8080.
        return this.host.getHostName() + ":" + getPort();
    }

}
