/*
 * Sends one form-encoded HTTP POST on a background thread and reduces the reply to a
 * RequestStatus, a BillingErrorCode and, on success, the parsed JSON, all handed to the
 * RequestListener. Callers add fields with addParam and then call execute. The response handler
 * built in onPreExecute writes status, errorCode, errorMessage and responseJson into shared
 * fields, and executeRequest reads them after the client returns. Each handled outcome, success or
 * failure, reaches the listener once.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostTask extends AsyncTaskCompat<Void, Void, String> {

    private String requestEncoding = "UTF-8";
    private String responseEncoding = "UTF-8";
    private String successValue = "ok";
    private String failValue = "ng";
    private String errorMessage = null;
    private RequestListener listener;
    private String url = null;
    private List<NameValuePair> params = null;
    private ResponseHandler<Void> responseHandler = null;
    /**
     * Stays NONE unless a 200 reply carries a non-ok dataStatus with an errorCode, so transport
     * failures reach the listener with NONE.
     */
    private BillingErrorCode errorCode = BillingErrorCode.NONE;
    private RequestStatus status = RequestStatus.NONE;
    private JSONObject responseJson = null;

    public HttpPostTask(RequestListener listener, Activity activity, String url) {

        // url must be non-null; an empty url returns here and leaves listener, url and params
        // unset.
        if (url.isEmpty()) {
            return;
        }

        this.listener = listener;

        this.url = url;

        this.params = new ArrayList<>();

    }

    @Override
    protected void onPreExecute() {
        // Built here because onPreExecute runs on the main looper before doInBackground is
        // submitted, so the handler exists by the time executeRequest passes it to the client.
        this.responseHandler = new ResponseHandler<Void>() {
            @Override
            public Void handleResponse(final HttpResponse response) throws IOException {
                response.getStatusLine().getStatusCode();
                switch (response.getStatusLine().getStatusCode()) {
                    case 200:
                        String responseBody = EntityUtils.toString(response.getEntity(), responseEncoding);
                        // FAILED is the default for a 200 reply. Only a JSON object whose
                        // statusHeader holds dataStatus moves it on, so a header without
                        // dataStatus stays FAILED with no message.
                        status = RequestStatus.FAILED;
                        // An empty body, or one that does not start with an opening brace (a JSON
                        // array, for example), gives FAILED with Json Error.
                        if (responseBody != null && responseBody.length() != 0
                                && String.valueOf(responseBody.charAt(0)).equals("{")) {

                            try {
                                JSONObject jsonObject = new JSONObject(responseBody);

                                // A missing or non-object statusHeader throws JSONException, which
                                // the catch below turns into FAILED.
                                JSONObject statusHeader = jsonObject.getJSONObject("statusHeader");
                                if (statusHeader.has("dataStatus")) {
                                    if (statusHeader.getString("dataStatus").equals(successValue)) {
                                        responseJson = jsonObject;
                                        status = RequestStatus.SUCCESS;
                                    } else {

                                        status = RequestStatus.DATA_STATUS_ERROR;
                                        if (statusHeader.has("errorCode")) {
                                            // For example, errorCode -11 becomes
                                            // PURCHASE_ALREADY_GRANTED_RECEIPT and an undefined
                                            // code becomes UNKNOWN_ERROR. Without the field,
                                            // errorCode keeps its prior value.
                                            errorCode = BillingErrorCode.fromCode(statusHeader.getInt("errorCode"));
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                errorMessage = "Json Error";
                                e.printStackTrace();
                            }
                        } else {
                            errorMessage = "Json Error";
                        }
                        break;

                    case 404:

                        errorMessage = "404 Not Found";
                        status = RequestStatus.FAILED;

                        break;

                    default:

                        errorMessage = "通信エラーが発生";
                        status = RequestStatus.FAILED;
                        break;
                }
                return null;
            }
        };
    }

    @Override
    protected String doInBackground(Void... voids) {
        return executeRequest();
    }

    /**
     * Runs on the executor thread, so the listener is called there as well. Each caught failure
     * sets FAILED, reports to the listener and returns failed.
     */
    private String executeRequest() {


        URI uri = null;
        try {
            uri = new URI(url);

        } catch (URISyntaxException e) {
            e.printStackTrace();
            errorMessage = "illegal URL";
            status = RequestStatus.FAILED;
            listener.onResult(status, errorCode, responseJson);
            return "failed";
        }
        HttpEntityEnclosingRequestBase req = new HttpPost(uri);

        try {
            req.setEntity(new UrlEncodedFormEntity(params, requestEncoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            errorMessage = "illegal code";
            status = RequestStatus.FAILED;
            listener.onResult(status, errorCode, responseJson);
            return "failed";
        }


        AbstractHttpClient httpClient = new DefaultHttpClient();

        try {

            httpClient.execute(req, responseHandler);

            // Blocks this thread for up to 200 ms; the handler has already set the result fields
            // before this point.
            waitMillis(200);

        } catch (ClientProtocolException e) {

            e.printStackTrace();
            errorMessage = "Protocol Error";
            status = RequestStatus.FAILED;

            listener.onResult(status, errorCode, responseJson);
            return "failed";

        } catch (IOException e) {

            e.printStackTrace();
            errorMessage = "IO Error";
            status = RequestStatus.FAILED;

            listener.onResult(status, errorCode, responseJson);
            return "failed";

        } finally {

            httpClient.getConnectionManager().shutdown();

        }
        // Reached for any HTTP status, so a 404 or a non-ok dataStatus is reported here with
        // whatever the handler set.
        listener.onResult(status, errorCode, responseJson);
        return "success";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (null != errorMessage || status != RequestStatus.SUCCESS) {
            if (null == errorMessage) {
                Objects.toString(status);
            }
        }
    }

    /**
     * Call before execute, since executeRequest builds the form body from params in insertion
     * order; repeated names are kept.
     */
    public void addParam(String name, String value) {
        this.params.add(new BasicNameValuePair(name, value));
    }

    /**
     * wait needs this object's monitor, which synchronized provides; an interrupt ends the wait
     * early and is swallowed.
     */
    public synchronized void waitMillis(long millis) {
        try {
            this.wait(millis);
        } catch (InterruptedException e) {
        }

    }
}
