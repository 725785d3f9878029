/*
 * Performs four kinds of purchase-related server request (payload, verification, restoration and
 * cancel) and turns each into a blocking call. Each request method resets the shared state to
 * WAIT, records the pending type and sends its parameters through an HttpPostTask that is given
 * this object as listener. It then polls until onResult moves the state off WAIT or sixty seconds
 * pass, and wraps that state in a result object. The Async variants run the same call on a new
 * thread. Because all results live in shared fields, only one request per instance should be in
 * flight at a time.
 */
package jp.co.ralterel.sp.caeser;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.CommonUtility;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 購入時リクエスタ
 */
@SuppressLint("UseValueOf")
public class PurchaseManager2 implements RequestListener
{
    /**
     * Activity handed to every HttpPostTask; setActivity can replace it between requests.
     */
    private Activity		activity;
    /**
     * Null while a payload request runs and until a reply arrives; empty when the reply lacked
     * developerPayload.
     */
    private String 			payload = null;
    private volatile BillingErrorCode last_error;
    /**
     * Stays WAIT while a request is outstanding; waitForResult returns once onResult changes it.
     */
    private volatile ResultCode  state;
    /**
     * Null until the first restore request, which resets it to NONE before sending.
     */
    private ReceiptStatus detail;

    /**
     * リクエスト種別
     */
    private enum RequestType {
        PAYLOAD,
        VERIFICATION,
        RESTORATION,
        CANCEL
    }

    /**
     * 実行するリクエスト
     */
    private RequestType pendingRequest;
    /**
     * String given to HttpPostTask for each request type, filled by the four set...Payload
     * methods. A type that was never set yields null.
     */
    private HashMap<RequestType, String> _requestPayload = new HashMap<RequestType, String>();


    public PurchaseManager2(Activity activity)
    {
        this.setActivity(activity);
        resetState();
    }


    /**
     * オプショナル対応JSONオブジェクト取得
     */
    private JSONObject optJsonObject(JSONObject jsonObj, String key) {
        // Returns a new empty object when the key is missing or its value is not a JSON object, so
        // callers never receive null.
        try{
            if(jsonObj.has(key)){
                return jsonObj.getJSONObject(key);
            }else{
                return new JSONObject();
            }
        }catch(JSONException e){
            return new JSONObject();
        }
    }

    /**
     * 受信に対するdetailのパース
     */
    private ReceiptStatus parseDetailCode(JSONObject jsonObj, String key){
        // A missing or non-numeric value falls back to the code of ReceiptStatus.NONE before it is
        // mapped by fromCode.
        int code = jsonObj.optInt(key, ReceiptStatus.NONE.getCode());
        return ReceiptStatus.fromCode(code);
    }


    private String readString(JSONObject jsonObj, String key)
    {
        return jsonObj.optString(key);
    }

    private void resetState()
    {
        this.last_error  = BillingErrorCode.NONE;
        this.state = ResultCode.WAIT;
    }



    /**
     * Anything other than exactly "ok" fails, including a missing key (optString gives ""); for
     * example, "OK" fails.
     */
    private boolean isStoreCheckFailed(JSONObject json, String key) {

        String storeCheckResult = readString(json, key);

        if( storeCheckResult.isEmpty() ){
            // 文字列受信出来てない
            return true;
        }else if( !storeCheckResult.equals("ok") ){
            // ok以外返ってきてる
            return true;
        }

        return false;
    }


    private void log(String method, String message)
    {
    }

    /**
     * デベロッパーペイロードを受け取る
     */
    private void onPayloadReceived(JSONObject json)
    {
        // A missing developerPayload gives "" and so NG. The error stays NONE in both branches, so
        // only the state tells the cases apart.
        payload = readString(json, "developerPayload");
        if(payload.isEmpty()){
            this.state = ResultCode.NG;
            this.last_error  = BillingErrorCode.NONE;
        }else{
            this.state = ResultCode.SUCCESS;
            this.last_error  = BillingErrorCode.NONE;
        }
        this.log("callback  ", "PAYLOAD: "+payload);
    }

    private void onVerified(JSONObject json){
        // For example, {"storeCheckResult":"ng"} gives NG with UNKNOWN_ERROR.
        if( isStoreCheckFailed(json, "storeCheckResult") ){
            this.state = ResultCode.NG;
            this.last_error  = BillingErrorCode.UNKNOWN_ERROR;
        }else{
            this.state = ResultCode.SUCCESS;
            this.last_error  = BillingErrorCode.NONE;
        }
        this.log("callback  ", "VERIFICATION");
    }

    private void onRestored(JSONObject json){
        // Any successful restore reply is SUCCESS, and its meaning is carried in detail. A reply
        // without ressub reads from an empty object and gets the NONE fallback.
        this.state = ResultCode.SUCCESS;
        this.last_error  = BillingErrorCode.NONE;
        detail = parseDetailCode(optJsonObject(json, "ressub"), "detail");
        this.log("callback  ", "RESTORATION");
    }

    private void onCancelled(JSONObject json){
        // A successful cancel still sets PURCHASE_CANCELLED_RECEIPT, so getErrorCode afterwards is
        // not NONE.
        this.state = ResultCode.SUCCESS;
        this.last_error  = BillingErrorCode.PURCHASE_CANCELLED_RECEIPT;
        this.log("callback  "  , "CANCEL");
    }


    /**
     * 検証
     */
    public void requestVerificationAsync(final String userID, final String purch_data, final String data_sign , final String stoObj, final ResultListener resultListener){
        // Runs the blocking request on a new thread. The listener is called on that thread, after
        // as long as about 60 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultListener.onResult( requestVerification(userID,purch_data,data_sign,stoObj) );
            }
        }).start();
    }

    /**
     * 検証
     */
    public PurchaseOutcome requestVerification(final String userID, final String purch_data, final String data_sign , final String stoObj){
        this.log("RequestTokenPost","Incoming");
        // Resetting to WAIT before sending is what makes waitForResult block until this request's
        // reply.
        this.resetState();
        this.pendingRequest = RequestType.VERIFICATION;
        HttpPostTask task = new HttpPostTask(this, activity, _requestPayload.get(RequestType.VERIFICATION));

        // The wire keys differ from the argument names: purch_data goes out as developerPayload,
        // data_sign as storeResult and stoObj as storeToken.
        task.addParam("uid"				, userID);
        task.addParam("developerPayload", purch_data);
        task.addParam("storeResult"	, data_sign);
        task.addParam("storeToken"			, stoObj);
        task.addParam("plf"				, "Android");
        task.addParam("sto"				, CommonUtility.RELEASED_STORE_NAME);

        task.execute();
        // A timeout leaves WAIT, which VerifyResult reports as failed.
        return new VerifyResult(waitForResult());
    }

    /**
     * 復元
     */
    public void requestRestoreAsync(final String userID, final String productId, final String receipt, final ResultListener resultListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultListener.onResult( requestRestore(userID,productId,receipt) );
            }
        }).start();
    }

    /**
     * 復元
     */
    public PurchaseOutcome requestRestore(final String userID, final String productId, final String receipt){
        this.log("restore","Incoming");
        this.resetState();
        // Resetting here means a failed or timed-out restore reports NONE instead of the previous
        // request's detail.
        this.detail = ReceiptStatus.NONE;
        this.pendingRequest = RequestType.RESTORATION;
        HttpPostTask task = new HttpPostTask(this, activity, _requestPayload.get(RequestType.RESTORATION));

        task.addParam("uid"				, userID);
        // productId is sent under the developerPayload key.
        task.addParam("developerPayload", productId);
        task.addParam("receipt"			, receipt);
        task.addParam("plf"				, "Android");
        task.addParam("sto"				, CommonUtility.RELEASED_STORE_NAME);

        task.execute();

        return new RestoreResult(waitForResult());
    }

    /**
     * ペイロード取得
     */
    public void requestPayloadAsync(final String userID, final String purch_data, final ResultListener resultListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultListener.onResult( requestPayload(userID,purch_data) );
            }
        }).start();
    }


    /**
     * ペイロードリクエスト
     */
    public PurchaseOutcome requestPayload(final String userID, final String purch_data){

        this.log("RequestPayload", "Incoming");
        this.resetState();
        // Cleared so that getPayload returns null if no reply arrives.
        this.payload = null;
        this.pendingRequest = RequestType.PAYLOAD;

        HttpPostTask task = new HttpPostTask(this, activity, _requestPayload.get(RequestType.PAYLOAD));

        task.addParam("uid"				, userID);
        task.addParam("productId"			, purch_data);
        task.addParam("plf"				, "Android");
        task.addParam("sto"				, CommonUtility.RELEASED_STORE_NAME);

        task.execute();
        return new PayloadResult(waitForResult());

    }

    /**
     * キャンセルリクエスト
     */
    public void requestCancelAsync(final String userID, final String developerPayload , final int stoStatus, final ResultListener resultListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                resultListener.onResult( requestCancel(userID,developerPayload,stoStatus) );
            }
        }).start();
    }

    /**
     * キャンセルリクエスト
     */
    public PurchaseOutcome requestCancel(final String userID, final String developerPayload , final int stoStatus){
        this.log("RequestCancelPost", "Incoming");
        this.resetState();
        this.pendingRequest = RequestType.CANCEL;

        HttpPostTask task = new HttpPostTask(this, activity, _requestPayload.get(RequestType.CANCEL));
        // Sent as a decimal string; for example, 2 becomes "2".
        String stoState = new Integer(stoStatus).toString();

        task.addParam("uid"				, userID);
        task.addParam("developerPayload", developerPayload);
        task.addParam("storeStatus"		, stoState);
        task.addParam("plf"				, "Android");
        task.addParam("sto"				, CommonUtility.RELEASED_STORE_NAME);

        task.execute();

        return new CancelResult(waitForResult());
    }


    /**
     * Each setter must be called before its request type is used; otherwise the task receives
     * null.
     */
    public void setVerificationPayload(String setPayload){
        _requestPayload.put(RequestType.VERIFICATION, setPayload);
    }
    public void setRestorationPayload(String setPayload){
        _requestPayload.put(RequestType.RESTORATION, setPayload);
    }
    public void setPayloadPayload(String setPayload){
        _requestPayload.put(RequestType.PAYLOAD, setPayload);
    }
    public void setCancelPayload(String setPayload){
        _requestPayload.put(RequestType.CANCEL, setPayload);
    }

    @Override
    public void onResult(RequestStatus responseCode, BillingErrorCode errorCode, JSONObject data)
    {
        log("callback","Incoming");
        log("callback","responseCode == " + responseCode);
        // A SUCCESS reply with no pending type matched below leaves state unchanged, so
        // waitForResult keeps waiting.
        last_error = BillingErrorCode.NONE;

        if(responseCode == RequestStatus.SUCCESS)	{ /*成功*/
            if(this.pendingRequest == RequestType.PAYLOAD)
                this.onPayloadReceived(data);
            else if(this.pendingRequest == RequestType.VERIFICATION)
                this.onVerified(data);
            else if(this.pendingRequest == RequestType.CANCEL)
                this.onCancelled(data);
            else if(this.pendingRequest == RequestType.RESTORATION)
                this.onRestored(data);
        }
        else if(responseCode == RequestStatus.FAILED)	{ /*トランザクション失敗、通信
																			自体ができていない*/
            this.state		= ResultCode.FAILED;
            // Transport failure gives FAILED with no error code, which every result class reports
            // as failure.
            this.last_error	= BillingErrorCode.NONE;
        }
        else if( responseCode == RequestStatus.DATA_STATUS_ERROR ){
            /*サーバからエラーが送られてきた場合*/

            this.state		= ResultCode.NG;
            // A server-reported error gives NG with the server's code. Verify, restore and cancel
            // results still count NG as completed.
            this.last_error	= errorCode;
        }
        else	{
            this.state 		= ResultCode.NG;
            this.last_error 	= BillingErrorCode.UNKNOWN_ERROR;
        }

    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public ResultCode waitForResult()
    {
        this.log("WaitPostEnd", "Incoming");
        // The deadline is now plus 60000 ms. Each pass waits up to one second and exits on the
        // deadline or when state leaves WAIT.
        long tTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);
        while(System.currentTimeMillis()<tTime && this.state==ResultCode.WAIT)
            waitFor(TimeUnit.SECONDS.toMillis(1));
        return this.state;
    }

    public synchronized void waitFor(long millis)
    {
        try{
            // Object.wait needs the monitor, hence synchronized. An interrupt is swallowed, and
            // waitForResult simply checks again.
            wait(millis);
        }catch(InterruptedException e){}
    }

    //**************************************************
    //	POST結果取得
    //**************************************************
    public BillingErrorCode getErrorCode(){
        return last_error;
    }

    public String getPayload(){
        return payload;
    }

    public ReceiptStatus getDetail(){
        return detail;
    }


    public interface ResultListener {
        void onResult(final PurchaseOutcome result);
    }
}
