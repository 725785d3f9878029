package app.net.connection;

import http.HttpHost;

/**
 * ホストに対する接続再試行の回数を決定するインタフェース
 */
public interface RetryHandler {

  /**
   * 接続再試行の回数を確定します。
   *
   * @param target host
   * @throws RetryException
   */
  int getRetryCount(HttpHost target) throws RetryException;

}
