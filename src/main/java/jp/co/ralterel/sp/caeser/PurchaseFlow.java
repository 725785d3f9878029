/*
 * Sends the four purchase requests (payload, verification, cancel, restoration) as HTTP POSTs to
 * URLs registered per request type. Each blocking request method resets status to WAIT, records
 * its type, adds the shared plf and sto params and executes an HttpPostTask. It then polls status
 * until callback changes it or 60 seconds pass. callback chooses a handler by the stored type, and
 * that handler sets status and responseCode, plus developerPayload or restoreDetail. The Async
 * variants run the blocking method on a new thread and pass the outcome to a listener. Requests on
 * one instance must not overlap, since requestType and status are single shared fields.
 */
package jp.co.ralterel.sp.caeser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.CommonUtility;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class PurchaseFlow implements ResponseCallback {
    /**
     * Passed to every HttpPostTask this flow creates.
     */
    private Activity activity;
    /**
     * One URL per request type, filled by the set*Payload methods; a type never set makes get
     * return null, and that null goes to the task.
     */
    private HashMap<RequestType, String> requestPayloads = new HashMap<>();

    private String developerPayload = null;
    private RequestType requestType;

    /**
     * Volatile so the polling thread sees writes made by the thread running callback; WAIT means
     * no answer has arrived yet.
     */
    private volatile RequestState status;
    private volatile ServerErrorCode responseCode;

    /**
     * Set to NONE when a restore starts and replaced only by a successful restoration response;
     * other requests leave it as it was.
     */
    private RestoreResponseCode restoreDetail;

    @Override
    public void callback(ServerResponseCode serverResponseCode, ServerErrorCode serverErrorCode, JSONObject json) {
        logDebug("callback", "Incoming");
        logDebug("callback", "responseCode == " + serverResponseCode);
        responseCode = ServerErrorCode.NONE;
        if (serverResponseCode == ServerResponseCode.SUCCESS) {
            // Dispatch uses the type stored by the last request method, not anything in json; if
            // no type matches, status stays WAIT and the waiter runs to its 60 second timeout.
            if (requestType == RequestType.PAYLOAD) {
                handlePayload(json);
            } else if (requestType == RequestType.VERIFICATION) {
                handleVerification(json);
            } else if (requestType == RequestType.CANCEL) {
                handleCancel(json);
            } else if (requestType == RequestType.RESTORATION) {
                handleRestoration(json);
            }
        } else if (serverResponseCode == ServerResponseCode.FAILED) {
            // FAILED gives status FAILED with no error code, DATA_STATUS_ERROR gives NG with the
            // server's own code, and any other response code gives NG with UNKNOWN_ERROR.
            status = RequestState.FAILED;
            responseCode = ServerErrorCode.NONE;
        } else if (serverResponseCode == ServerResponseCode.DATA_STATUS_ERROR) {
            status = RequestState.NG;
            responseCode = serverErrorCode;
        } else {
            status = RequestState.NG;
            responseCode = ServerErrorCode.UNKNOWN_ERROR;
        }
    }

    private enum RequestType {
        PAYLOAD,
        VERIFICATION,
        RESTORATION,
        CANCEL
    }

    /**
     * resetState here makes status WAIT and responseCode NONE before the first request.
     */
    public PurchaseFlow(Activity activity) {
        setActivity(activity);
        resetState();
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Blocks up to 60 seconds; the result wraps the status current at return, which is WAIT after
     * a timeout.
     */
    public RequestOutcome requestPayload(String uid, String productId) {
        logDebug("RequestPayload", "Incoming");
        resetState();
        // Cleared so that getDeveloperPayload does not return an earlier payload when this request
        // fails or times out.
        this.developerPayload = null;
        this.requestType = RequestType.PAYLOAD;

        HttpPostTask postTask = new HttpPostTask(this,
                this.activity,
                this.requestPayloads.get(RequestType.PAYLOAD));

        postTask.addParam("uid", uid);
        postTask.addParam("productId", productId);
        postTask.addParam("plf", "Android");
        postTask.addParam("sto", CommonUtility.RELEASED_STORE_NAME);
        postTask.execute();

        RequestState loadState = waitForStatus();
        return new SuccessResult(loadState);
    }

    /**
     * Unlike requestPayload this leaves the stored developerPayload untouched and sends the one
     * passed in.
     */
    public RequestOutcome requestCancel(String uid, String developerPayload, int statusCode) {
        logDebug("RequestCancelPost", "Incoming");
        resetState();
        this.requestType = RequestType.CANCEL;

        HttpPostTask postTask = new HttpPostTask(this,
                this.activity,
                this.requestPayloads.get(RequestType.CANCEL));
        // Sent as the decimal string of the code, for example 7 becomes "7".
        String cancelStatusCode = new Integer(statusCode).toString();

        postTask.addParam("uid", uid);
        postTask.addParam("developerPayload", developerPayload);
        postTask.addParam("storeStatus", cancelStatusCode);
        postTask.addParam("plf", "Android");
        postTask.addParam("sto", CommonUtility.RELEASED_STORE_NAME);
        postTask.execute();

        RequestState loadState = waitForStatus();
        return new FinishedResult(loadState);
    }

    public RequestOutcome requestRestore(String uid, String developerPayload, String receipt) {
        logDebug("restore", "Incoming");
        resetState();
        // Reset so that a failed or timed-out restore reports NONE, not the previous restore's
        // detail.
        this.restoreDetail = RestoreResponseCode.NONE;
        this.requestType = RequestType.RESTORATION;

        HttpPostTask postTask = new HttpPostTask(this,
                this.activity,
                this.requestPayloads.get(RequestType.RESTORATION));

        postTask.addParam("uid", uid);
        postTask.addParam("developerPayload", developerPayload);
        postTask.addParam("receipt", receipt);
        postTask.addParam("plf", "Android");
        postTask.addParam("sto", CommonUtility.RELEASED_STORE_NAME);
        postTask.execute();

        RequestState loadState = waitForStatus();
        return new RestoreResult(loadState);
    }

    public RequestOutcome requestVerification(String uid, String developerPayload, String storeResult, String storeToken) {
        logDebug("RequestTokenPost", "Incoming");
        resetState();

        this.requestType = RequestType.VERIFICATION;

        HttpPostTask postTask = new HttpPostTask(this,
                this.activity,
                requestPayloads.get(RequestType.VERIFICATION));

        postTask.addParam("uid", uid);
        postTask.addParam("developerPayload", developerPayload);
        postTask.addParam("storeResult", storeResult);
        postTask.addParam("storeToken", storeToken);
        postTask.addParam("plf", "Android");
        postTask.addParam("sto", CommonUtility.RELEASED_STORE_NAME);
        postTask.execute();

        RequestState loadState = waitForStatus();
        return new VerificationResult(loadState);
    }

    /**
     * Holds this object's monitor while waiting. An interrupt ends the wait early and is ignored,
     * so the caller just checks again. This class never calls notify, so a status change is
     * noticed only at the next poll.
     */
    public synchronized void waitFor(long ms) {
        try {
            wait(ms);
        } catch (InterruptedException ignored) {
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPayload(String rootUrl) {
        this.requestPayloads.put(RequestType.PAYLOAD, rootUrl);
    }

    public ServerErrorCode getResponseCode() {
        return this.responseCode;
    }

    public void setVerificationPayload(String rootUrl) {
        this.requestPayloads.put(RequestType.VERIFICATION, rootUrl);
    }

    public RestoreResponseCode getRestoreDetail() {
        return this.restoreDetail;
    }

    public void setRestorationPayload(String rootUrl) {
        this.requestPayloads.put(RequestType.RESTORATION, rootUrl);
    }

    /**
     * optInt falls back to NONE's code when the key is missing or its value is not a number, and
     * fromCode then maps the integer to a RestoreResponseCode.
     */
    private RestoreResponseCode parseDetail(JSONObject root, String key) {
        int code = root.optInt(key, RestoreResponseCode.NONE.getCode());
        return RestoreResponseCode.fromCode(code);
    }

    public void setCancelPayload(String rootUrl) {
        this.requestPayloads.put(RequestType.CANCEL, rootUrl);
    }


    /**
     * Every request method calls this first, so a status left over from an earlier request cannot
     * end the new wait at once.
     */
    private void resetState() {
        this.responseCode = ServerErrorCode.NONE;
        this.status = RequestState.WAIT;
    }

    /**
     * The parameters are captured by the Runnable; the listener runs on the new worker thread once
     * requestVerification returns, up to 60 seconds later.
     */
    public void requestVerificationAsync(String uid, String developerPayload, String storeResult, String storeToken, ResultListener listener) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                RequestOutcome result = requestVerification(uid, developerPayload, storeResult, storeToken);
                listener.onResult(result);
            }
        });
        worker.start();
    }

    /**
     * Polls about once per second until status leaves WAIT or 60 seconds have passed since entry;
     * for example, a callback at 2.3 s is seen at the check near 3 s.
     */
    public RequestState waitForStatus() {
        logDebug("WaitPostEnd", "Incoming");
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);
        while (System.currentTimeMillis() < deadline && this.status == RequestState.WAIT) {
            waitFor(1000);
        }
        return status;
    }

    private void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    private void handlePayload(JSONObject json) {
        this.developerPayload = optString(json, "developerPayload");
        // optString gives an empty string for a missing key, so a missing payload ends as NG with
        // developerPayload set to "".
        this.status = this.developerPayload.isEmpty() ? RequestState.NG : RequestState.SUCCESS;
        this.responseCode = ServerErrorCode.NONE;
        logDebug("callback  ", "PAYLOAD: " + this.developerPayload);
    }

    private void handleVerification(JSONObject json) {
        // Only the exact value "ok" counts as success; a missing or different value gives NG with
        // UNKNOWN_ERROR.
        if (isNotOk(json, "storeCheckResult")) {
            status = RequestState.NG;
            responseCode = ServerErrorCode.UNKNOWN_ERROR;
        } else {
            status = RequestState.SUCCESS;
            responseCode = ServerErrorCode.NONE;
        }
        logDebug("callback  ", "VERIFICATION");
    }

    /**
     * The response body is not read; success is always reported with PURCHASE_CANCELLED_RECEIPT as
     * the response code.
     */
    private void handleCancel(JSONObject json) {
        this.status = RequestState.SUCCESS;
        this.responseCode = ServerErrorCode.PURCHASE_CANCELLED_RECEIPT;
        logDebug("callback  ", "CANCEL");
    }

    private void handleRestoration(JSONObject json) {
        this.status = RequestState.SUCCESS;
        this.responseCode = ServerErrorCode.NONE;
        // A missing or non-object ressub becomes an empty object, so parseDetail then yields NONE.
        this.restoreDetail = parseDetail(optObject(json, "ressub"), "detail");
        logDebug("callback  ", "RESTORATION");
    }

    private String optString(JSONObject json, String key) {
        return json.optString(key);
    }

    /**
     * Never returns null: a missing key or a value that is not an object both give a new empty
     * object.
     */
    private JSONObject optObject(JSONObject root, String key) {
        try {
            return root.has(key) ?
                    root.getJSONObject(key) :
                    new JSONObject();
        } catch (JSONException ignored) {
            return new JSONObject();
        }
    }

    private boolean isNotOk(JSONObject json, String key) {
        String value = optString(json, key);
        return value.isEmpty() || !value.equals("ok");
    }

    /**
     * Same pattern as requestVerificationAsync: the blocking cancel runs on a new thread and the
     * listener is called there.
     */
    public void requestCancelAsync(String uid, String developerPayload, int statusCode, ResultListener listener) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                RequestOutcome result = requestCancel(uid, developerPayload, statusCode);
                listener.onResult(result);
            }
        });
        worker.start();
    }

    public void requestRestoreAsync(String uid, String developerPayload, String receipt, ResultListener listener) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                RequestOutcome result = requestRestore(uid, developerPayload, receipt);
                listener.onResult(result);
            }
        });
        worker.start();
    }

    public void requestPayloadAsync(String uid, String productId, ResultListener listener) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                RequestOutcome result = requestPayload(uid, productId);
                listener.onResult(result);
            }
        });
        worker.start();
    }

    /**
     * Implementations are called on the worker thread started by an Async method, never on the
     * thread that started the request.
     */
    public interface ResultListener {
        void onResult(RequestOutcome result);
    }
}
