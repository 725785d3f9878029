/*
 * Receives a server response code, an error code and a JSON body together.
 */
package jp.co.ralterel.sp.caeser;

import org.json.JSONObject;

public interface ResponseCallback {
    void callback(ServerResponseCode code, ServerErrorCode error, JSONObject json);
}
