package app.net.connection;

import http.HttpResponseMessage;
import params.HttpParams;

/**
 * 接続のキープアライブ時間を決定する
 */
public abstract interface KeepAliveStrategy {

    /**
     * レスポンスからキープアライブtimeoutを取得します。
     *
     * @param httpRsp The response to examine
     * @param context the context for the request and response
     *
     * @return  キープアライブ timeout
     */
    long getKeepAliveDuration(HttpResponseMessage httpRsp, HttpParams context);

}
