/*
 * Posts URL-encoded form parameters to one server URL on a background thread and hands a result
 * code, a server error code and the parsed JSON to a PostResultListener. The caller builds the
 * task, adds pairs with addParam and runs it. onPreExecute creates the response handler, and
 * doInBackground runs sendRequest. The handler, invoked inside execute, writes resultCode,
 * dataErrorCode, responseJson and errorMessage, which sendRequest then passes to the listener on
 * that same background thread. onPostExecute only logs the outcome, and every result and error
 * code constant is read from native functions when the class initialises.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CaesarHttpPostTask extends AsyncTask<Void, Void, String> {
	
	
	private static native int GetServerResponseCodeNoneJNI();
	/**
	 * Each constant is fetched from native code during static initialisation, so the native
	 * library must already be loaded when the class is first used, or the call throws
	 * UnsatisfiedLinkError.
	 */
	public static final int responseCodeNone = GetServerResponseCodeNoneJNI();
	
	private static native int GetServerResponseCodeSuccessJNI();
	public static final int responseCodeSuccess = GetServerResponseCodeSuccessJNI();

	private static native int GetServerResponseCodeFailedJNI();
	public static final int responseCodeFailed = GetServerResponseCodeFailedJNI();

	private static native int GetServerResponseCodeDataStatusErrorJNI();
	public static final int responseCodeDataStatusError = GetServerResponseCodeDataStatusErrorJNI();

	private static native int GetServerErrorCodeUnknownErrorJNI();
	public static final int errorCodeUnknown = GetServerErrorCodeUnknownErrorJNI();
	
	private static native int GetServerErrorCodePurchaseAlreadyGrantedReceiptJNI();
	public static final int errorCodePurchaseAlreadyGranted = GetServerErrorCodePurchaseAlreadyGrantedReceiptJNI();

	private static native int GetServerErrorCodePurchaseInvalidReceiptJNI();
	public static final int errorCodePurchaseInvalidReceipt = GetServerErrorCodePurchaseInvalidReceiptJNI();

	private static native int GetServerErrorCodePurchaseErrorReceiptJNI();
	public static final int errorCodePurchaseErrorReceipt = GetServerErrorCodePurchaseErrorReceiptJNI();	

	private static native int GetServerErrorCodePurchaseStoreServerErrorJNI();
	public static final int errorCodePurchaseStoreServerError = GetServerErrorCodePurchaseStoreServerErrorJNI();

	private static native int GetServerErrorCodePurchaseCancelledReceiptJNI();
	public static final int errorCodePurchaseCancelledReceipt = GetServerErrorCodePurchaseCancelledReceiptJNI();


	
	/**
	 * Charset for the form body; responseEncoding is the charset used to decode a 200 response
	 * body in the handler.
	 */
	private String requestEncoding = "UTF-8";
	private String responseEncoding = "UTF-8";
	private String serverUrl = null;
	private List<NameValuePair> postParams = null;
	
	/**
	 * Set only by createResponseHandler, which onPreExecute calls before doInBackground runs
	 * sendRequest.
	 */
	private ResponseHandler<Void> responseHandler = null;
	private PostResultListener resultListener = null;
	
	
	private String errorMessage = null;  
	
	private int resultCode;
	/**
	 * Stays 0 unless a statusHeader with a non-ok dataStatus also carries an errorCode.
	 */
	private int dataErrorCode = 0;
	
	/**
	 * Set only when dataStatus is "ok", and then holds the whole parsed response, not just the
	 * header.
	 */
	private JSONObject		responseJson = null;
	
	private String okStatus = "ok";
	private String ngStatus = "ng";
    
	
    /**
     * An empty URL returns early and leaves listener, URL and parameter list null.
     */
    public CaesarHttpPostTask(PostResultListener listener, Activity activity, String url) {
    	
    	if (url.isEmpty())
    		return;
    	
		this.resultListener = listener;    	
		this.serverUrl = url;
		this.postParams = new ArrayList<NameValuePair>();
		
    }
	
    
	/**
	 * Returns a short status string for onPostExecute; the real outcome travels through the fields
	 * the handler sets. A bad URI or unsupported encoding returns before any request, with
	 * resultCode set to failed and the listener not called. Only a request that completes without
	 * an exception reaches the listener.
	 */
	private String sendRequest() 
    {
		
		Log.d("ExecThread", "Call.Url is " + this.serverUrl);
    	
		URI uri;
		try {
			uri = new URI(this.serverUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			this.errorMessage = "illegal URL";
			resultCode = responseCodeFailed;
			return "Ret";
		}
		
		
		HttpPost httpPost = new HttpPost(uri);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(this.postParams, requestEncoding));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			errorMessage = "illegal code";
			resultCode = responseCodeFailed;
			return "failed";
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		
		
		// execute runs responseHandler synchronously on this thread, so the result fields are
		// filled in when it returns. The finally block shuts the connection manager down on every
		// path, including the returns inside the catch blocks.
		try {
			httpClient.execute(httpPost, responseHandler);
			this.waitMillis(200);
	    } catch (ClientProtocolException e) {
    		e.printStackTrace();
			this.errorMessage = "Protocol Error";
			resultCode = responseCodeFailed;
			return "failed";
    	} catch (IOException e) {
    		e.printStackTrace();
			this.errorMessage = "IO Error";
			return "failed";
    	} finally {
    		httpClient.getConnectionManager().shutdown();
    	}
		
    	Log.d("posttest", new StringBuilder().append("Now State::").append("success").toString());

    	// Called on the doInBackground thread, not the UI thread.
    	this.resultListener.onPostResult(resultCode, this.dataErrorCode, this.responseJson);    	

		return "success";

    	
    }

	
	/**
	 * The handler writes the task's fields instead of returning a value, which is why its type is
	 * Void.
	 */
	private void createResponseHandler() {
		this.responseHandler = new ResponseHandler<Void>() 
		{
			@Override
			public Void handleResponse(HttpResponse response) throws IOException
			{

				Log.d("posttest", "response code =  : "
						+ response.getStatusLine().getStatusCode());

				
				int responseCode = response.getStatusLine().getStatusCode();
				switch(responseCode){
				case 200:
					// read errors propagate to execute() and end up as "IO Error"
					String httpRetMsg = EntityUtils.toString(response.getEntity(), responseEncoding);					
					Log.d("onPreExecute", "httpRetMsg: " + httpRetMsg);
					// Failure is the default, so every early return or unmatched branch below
					// reports failed unless the ok branch is reached.
					resultCode = responseCodeFailed;
					
					// Only bodies whose first character is '{' are parsed; an empty body, or one
					// starting with '[' or plain text, becomes a JSON error.
					if (httpRetMsg == null || httpRetMsg.length() == 0 || 
							!String.valueOf(httpRetMsg.charAt(0)).equals("{") ) {
						errorMessage = "Json Error";
						Log.d("onPreExecute", "Set JSONERROR");
						return null;
					}
					
					
					try {
						
						JSONObject recieptStatus = new JSONObject(httpRetMsg);
						// getJSONObject throws when statusHeader is missing, which lands in the
						// catch as a JSON error. A statusHeader without dataStatus leaves
						// resultCode failed and errorMessage null. For example,
						// {"statusHeader":{"dataStatus":"ng","errorCode":5}} gives
						// responseCodeDataStatusError, dataErrorCode 5 and no responseJson.
						JSONObject resultHeader = recieptStatus.getJSONObject("statusHeader");
						if (resultHeader.has("dataStatus")) {
							if (resultHeader.getString("dataStatus").equals(okStatus) ) {
								responseJson = recieptStatus;
								resultCode = responseCodeSuccess;
								Log.d("onPreExecute", "SUCCESS");
								return null;
							} 
							
							resultCode = responseCodeDataStatusError;
							Log.d("onPreExecute", "DATASTATUSERROR");								
							if (resultHeader.has("errorCode")) {
								dataErrorCode = resultHeader.getInt("errorCode");
							}								
						}
						
					} catch (JSONException e) {
						errorMessage = "Json Error";
						e.printStackTrace();
					}						
					break;
				case 404:
					Log.d("posttest", "Not exit");
					errorMessage = "404 Not Found";
					resultCode = responseCodeFailed;
					Log.d("onPreExecute", "SC_NOT_FOUND");
					break;
				default:
					errorMessage = "通信エラーが発生";
					resultCode = responseCodeFailed;
					Log.d("onPreExecute", "DEFAULT");
					break;

				}

				return null;				    		
			}
		};

	}

	
	
	/**
	 * wait needs this object's monitor, hence synchronized. An interrupt ends the wait early and
	 * is swallowed.
	 */
	synchronized public void waitMillis(long milis) {
		try {
			wait(milis);
		}catch( InterruptedException e) {}
	}
	
	
	/**
	 * Only logs: when errorMessage is set it is logged in preference to resultCode, and the result
	 * string goes no further than the super call.
	 */
	protected void logPostResult( String result ) {
		
		Log.d("onPostExecute", "Call");
		super.onPostExecute(result);
		if(errorMessage != null || this.resultCode != CaesarHttpPostTask.responseCodeSuccess ){
			if( this.errorMessage == null ) {
				Log.d("onPostExecute", "m_nCorrespondenceState = " + resultCode);
			} else {
				Log.d("onPostExecute", "m_sHttpErrMsg = " + errorMessage);
			}
			Log.d("onPostExecute", "Failed:" + errorMessage);
			return;
		} 
		return;
		
	}
	
    /**
     * Must be called before the task runs, since the pairs are encoded when sendRequest builds the
     * entity. Duplicate keys are each sent, and every pair is also logged with the key as the tag.
     */
    public void addParam(String key, String value) 
    {
    	Log.d(key, value);
        postParams.add(new BasicNameValuePair(key, value));                    	
    }

    
    

	@Override
	protected void onPreExecute() {
		
		this.createResponseHandler();
	}

	
	@Override
	protected String doInBackground(Void... params) {

		return this.sendRequest();
		
	}
	

	@Override
	protected void onPostExecute(String result) {

		this.logPostResult(result);
		
	}



	
}
