/*
 * Callback for one HttpPostTask outcome; json is non-null only when status is SUCCESS.
 */
package jp.co.ralterel.sp.caeser;

import org.json.JSONObject;

public interface RequestListener {
	void onResult(RequestStatus status, BillingErrorCode code, JSONObject json);
}
