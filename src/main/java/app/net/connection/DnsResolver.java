package app.net.connection;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Represents Name Resolver mechanism.
 * ネームリゾルバメカニズムを表します。
 */
public interface DnsResolver {

    /**
     * 指定されたホスト名からIPアドレスを返します。
     *
     * @param host host名
     * @return IP addresses
     * @throws UnknownHostException 指定された名前が解決できない場合。
     */
    InetAddress[] resolve(String host) throws UnknownHostException;

}
