/*
 * Connects a Cocos2d-x game's native code to Android. It does this through one activity whose
 * static methods the native side calls and whose lifecycle callbacks drive the shared state. Its
 * static fields are shared by every wrapper, and most helpers reach the live activity through
 * Cocos2dxActivity.getContext() or selfInstance. Those fields are the purchase manager, the web
 * view, the advertising ID and the registration ID. onCreate must run first: it creates the
 * purchase manager, the notification channels and the clipboard handle, and sets selfInstance.
 * Results come back to the activity later through onActivityResult, onRequestPermissionsResult,
 * onLocationChanged and broadcasts, and are handed on to the native side or stored for it to poll.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import compat.PermissionCompat;
import jp.co.ralterel.sp.caeser.AsyncTaskCompat;
import jp.co.ralterel.sp.caeser.CaesarPurchase;
import jp.co.ralterel.sp.caeser.PurchaseController;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.gree.webview.Cocos2dxWebView;

import com.ralterel.game2.padp.etg.R;

public class neon extends Cocos2dxActivity implements LocationListener
{
    /**
     * Set in onCreate and read by static helpers such as shareContent and MyBroadcastReceiver; it
     * stays null until the first onCreate, so those helpers must not run earlier.
     */
    public static neon selfInstance;
    public ContentResolver GetContentResolver() {
        return this.getContentResolver();
    }

    /**
     * Holds the pending registration write started by regist_id; the task's onPostExecute sets it
     * back to null.
     */
    AsyncTaskCompat<Void, Void, String> registtask = null;
    static private Cocos2dxWebView mWebView;
    /**
     * Stays empty until getAdIdAsync delivers an ID. It also stays empty when ad tracking is
     * limited or the lookup fails, so getAdID can return "".
     */
    static private String mAdId = "";
    /**
     * Created in onCreate, re-attached to the activity in every onResume and set to null in
     * onDestroy. The static Purchase* wrappers use it without a null check, so they must only be
     * called while the activity is alive.
     */
    static private PurchaseController m_PurchaseMgr;
    private static final String kAppTagName = "neon";
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Static so getRegistID can return it without an instance. onStart overwrites it from
     * SharedPreferences through getRegistrationId.
     */
    static String m_RegisterId = "";
    Context m_PushContext;
    private String mSenderID = "";
    /**
     * The browser and sharing codes are keys for onActivityResult, and the permission codes are
     * keys for onRequestPermissionsResult. These are separate callbacks, so kRequestCodeSharing
     * and kPermissionsRequestLocation can both be 1 without clashing.
     */
    private static final int kRequestCodeBrowser = 0;
    private static final int kRequestCodeSharing = 1;
    private static final int kPermissionsRequestLocation = 1;
    private static final int kPermissionsRequestNotifications = 2;

    /**
     * Builds a channel with default importance, then turns on vibration and the
     * notification light and hides the launcher badge; onCreate registers three of these on API 26
     * and above.
     */
    private static NotificationChannel createNotificationChannel(String channelId, String channelName) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setShowBadge(false);

        return channel;
    }

    //---------------------------
    //課金処理
    //---------------------------
    public static boolean PurchaseIsInitializeBusy(){
        // Each Purchase* wrapper below forwards exactly one call to m_PurchaseMgr and adds no
        // logic of its own, so the manager's method named in each body is what actually runs.
        return m_PurchaseMgr.isBusy();
    }
    public static boolean PurchaseShouldResume(){
        return m_PurchaseMgr.isRequestPending();
    }
    public static int PurchaseGetPurchaseState(){
        return m_PurchaseMgr.getState();
    }
    public static void PurchasePrepare( String json ){
        m_PurchaseMgr.prepare(json);
    }
    public static void PurchaseInitialize(){
        m_PurchaseMgr.resetRequest();

    }
    public static void PurchaseResume(){
        m_PurchaseMgr.startRequest();
    }
    public static void PurchaseFinalize(){
        m_PurchaseMgr.dismiss();
    }
    public static void PurchaseAddProductId(String id){
        m_PurchaseMgr.addProductId(id);
    }
    public static void PurchaseRequest( String productid ){
        m_PurchaseMgr.requestPurchase(productid);
    }
    public static void PurchaseRestore( String json ){
        m_PurchaseMgr.restorePurchase(json);
    }
    public static void PurchaseSetUserId( String text ){
        m_PurchaseMgr.setRestoreReceipt(text);
    }
    public static int PurchaseGetRestoreResponse(){
        return m_PurchaseMgr.getResultCode();
    }
    public static void PurchaseSetCancelUrl( String text ){
        m_PurchaseMgr.setStoreToken(text);
    }
    public static void PurchaseSetPayloadUrl( String text ){
        m_PurchaseMgr.setDeveloperPayload(text);
    }

    public static void PurchaseSetRestorationUrl(String text) {
        m_PurchaseMgr.setProductId(text);
    }

    public static void PurchaseSetVerificationUrl(String text) {
        m_PurchaseMgr.setStoreResult(text);
    }

    /**
     * Paired with onPause_ScreenLock: the receiver is registered in every onResume and
     * unregistered in every onPause. Keeping the pairing matters, because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private void onResume_ScreenLock () {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Fires on ACTION_USER_PRESENT, which is sent when the user unlocks the device. It then runs
     * the activity's onResumeEx through selfInstance, so the engine resumes after the lock screen
     * is dismissed.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            selfInstance.onResumeEx();
        }
    }

    @Override
    public void onResumeEx(){
        super.onResumeEx();
    }

    /**
     * One receiver per activity instance, so the register and unregister calls in onResume and
     * onPause always refer to the same object.
     */
    private MyBroadcastReceiver mReceiver = new MyBroadcastReceiver();

    private void onPause_ScreenLock () {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause, and undoes the registration made by the last onResume.
        onPause_ScreenLock();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Google Play Services の apk チェック 
        checkPlayServices();

        // The null check guards against a resume arriving after onDestroy has cleared the static
        // manager.
        if (m_PurchaseMgr != null) {
            m_PurchaseMgr.attachActivity(this);
        }
        onResume_ScreenLock();
    }

    public static void clearTwitterProfileData()
    {

    }


    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Clearing the static makes later onResume calls skip attachActivity. The Purchase*
        // wrappers would then throw NullPointerException until a new onCreate builds a manager
        // again.
        m_PurchaseMgr = null;
        destroyCricket(getApplicationContext());

    }

    // カスタムURLスキーム処理
    protected void EntryCustomUrlScheme( Uri data ){
        // Only URIs that have a query string are passed on. The full URI text and the query itself
        // go to CustomUrlScheme; for example, a URI ending in "?abc" passes "abc" as the query.
        if( data == null ){
            return;
        }
        String query = data.getQuery();
        if( query==null ){
            return;
        }
        CustomUrlScheme.getInstance().urlSchemeEntry( data.toString(), query);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CustomUncaughtExceptionHandler(getApplicationContext()));
        mSenderID = UserString.getInstance().getUserString(UserString.eStringIndex.nSenederID);
        //キーボードをタッチで隠す
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Makes the hardware volume keys change the music stream, the same stream isSoundMute
        // checks.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Notification channels exist only from API 26. Creating a channel whose ID already exists
        // just updates it, so repeating this on every onCreate is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = Cocos2dxActivity.getContext();
            NotificationManager manager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);

            manager.createNotificationChannel(createNotificationChannel(LocalNotificationReceiver.ToChannelId(NotificationChannelType.RECOVERY), context.getString(R.string.channel_name_recovery)));
            manager.createNotificationChannel(createNotificationChannel(LocalNotificationReceiver.ToChannelId(NotificationChannelType.LOGIN), context.getString(R.string.channel_name_login)));
            manager.createNotificationChannel(createNotificationChannel(LocalNotificationReceiver.ToChannelId(NotificationChannelType.TAPJOY), context.getString(R.string.channel_name_tapjoy)));
        }

        // The application context outlives this activity, and it is what the registration
        // background task writes SharedPreferences through.
        this.m_PushContext = getApplicationContext();

        // 課金監視クラスの作成
        m_PurchaseMgr = CaesarPurchase.create(Cocos2dxActivity.getContext(), this);

        // ここがメイン処理なので決してコメントアウトしないこと
        Intent intent = getIntent();
        // Handles a custom-scheme launch on a cold start; later launches into an existing instance
        // come through onNewIntent instead.
        if( intent != null ){
            Uri data = intent.getData();
            EntryCustomUrlScheme(data);
        }

        // Assigned only after the purchase manager and URL-scheme entry are set up, so any static
        // helper that uses selfInstance before this line still sees the previous instance or null.
        selfInstance = this;
        final Activity activity = (Activity) Cocos2dxActivity.getContext();

        // Starts a background lookup of the advertising ID; its result reaches mAdId on the main
        // thread at some later point.
        getAdIdAsync();

        // SKIP is the starting state that locationState reports until a permission dialog is
        // requested.
        m_LocatePermissionDialogState = LOCATE_PERMISSION_SKIP;
        // Below API 23 location needs no runtime grant, so the manager is fetched at once. On
        // newer versions it is created only after the permission is confirmed.
        if (!isVersionCodesM()) {
            // 旧来の場合
            m_LocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        }

        // Native initialisation receives the application context; destroyCricket in onDestroy is
        // its counterpart.
        initCricket(getApplicationContext());

        // Cached so getClipboardText and setClipboardText can reach it through the main activity
        // without another system-service lookup.
        mClipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

        // From API 33, posting notifications needs a runtime grant. The dialog is shown only when
        // the grant is missing, and its answer reaches onRequestPermissionsResult with
        // kPermissionsRequestNotifications, which that method does not act on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, kPermissionsRequestNotifications);
            }
        }

    }

    // WebView
    static public void createWebView(){
        // All the other web view helpers do nothing while mWebView is null, so this must be called
        // before them.
        mWebView = new Cocos2dxWebView();
    }

    // WebView
    static public void destroyWebView(){
        // Destroys the view and clears the static, which also ends the back-key handling in
        // onKeyUp and the state saving on rotation.
        if(neon.mWebView != null){
            neon.mWebView.destroy();
            neon.mWebView = null;
        }
    }

    // WebView
    static public void loadUrlWebView(final String url){
        if(neon.mWebView != null){
            neon.mWebView.loadURL(url);
        }
    }

    static public void evaluateJS_WebView(final String function) {
        if (neon.mWebView != null) {
            neon.mWebView.evaluateJS(function);
        }
    }

    static public void setJavascriptIfWebView(long handler) {
        if (neon.mWebView != null) {
            neon.mWebView.setJavascriptIf(handler);
        }
    }

    static public void setRectWebView(int left,int top,int right,int bottom){
        if(neon.mWebView != null){
            neon.mWebView.setMargins(left, top, right, bottom);
        }
    }
    // WebView
    static public void setVisibilityWebView(boolean visibility){
        if(neon.mWebView != null){
            neon.mWebView.setVisibility(visibility);
        }
    }

    /**
     * These natives are implemented in the cocos2dcpp library that the static initialiser loads,
     * so the library must load before any of them is called.
     */
    static private native void onTwitterProfileRequestSucceeded(long userId);
    static private native void onTwitterProfileRequestFailed(long userId, int error, long requestId);
    private native void webviewScenePop();
    static private native void onTwitterFriendshipRequestCompleted(long[] userIds, String[] screenNames, int requestId, int serviceId);
    static private native void onTwitterImageDownloadSucceeded(long imageId);
    static private native void onTwitterImageDownloadFailed(long imageId, int error);

    static private native void onSharingCompleted(String componentName);
    static private native void onSharingCanceled(int sdkVersion);
    static private native void initCricket(Context context);
    static private native void destroyCricket(Context context);

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments are the red, green, blue, alpha, depth and stencil sizes. This requests a
        // 16-bit RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    //バックキーが押された時の操作
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While a web view exists, the Back key is sent to the native webviewScenePop and false is
        // returned without calling super. The key then does not reach Cocos2dxActivity's own
        // handling, so the activity stays open.
        if(this.mWebView != null) {
            // キーコードがBackの場合
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                webviewScenePop();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    static public boolean isScreenLock(){
        // Returns true while the keyguard restricts input, which means the lock screen is showing.
        KeyguardManager km = (KeyguardManager) getMainActivity().getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
    static public boolean isSoundMute(){
        AudioManager audioManager = (AudioManager)getMainActivity().getSystemService(Context.AUDIO_SERVICE);
        // Treats the device as muted only when the music stream's volume index is exactly 0.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return (currentVolume==0);
    }
    static public void requestVibration(int milliSec){
        // The cast assumes the engine's context is this activity; a null context makes the request
        // do nothing.
        neon s_neon = (neon)getMainActivity();
        if( s_neon != null ){
            Vibrator vibrator  = (Vibrator)s_neon.getSystemService(Context.VIBRATOR_SERVICE);
            if( vibrator != null ){
                vibrator.vibrate(milliSec);
            }
        }
    }

    /**
     * Sends a form-encoded POST and throws IOException for any response other than 200, including
     * other 2xx codes. A malformed URL is rethrown as IllegalArgumentException.
     */
    static public void post(String requestUrl, Map<String, String> params) throws IOException {
        URL url;
        try {
            url = new URL(requestUrl );
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + requestUrl );
        }
        // Joins the entries as key=value pairs separated by '&' in the map's iteration order; for
        // example, {a=1, b=2} becomes "a=1&b=2". Keys and values are written as given, so callers
        // must encode them if needed.
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // postのパラメータを追加
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        // The byte count, not the character count, fixes the streaming length; "a=1&b=2" gives 7
        // bytes, so setFixedLengthStreamingMode(7).
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // A fixed length makes the request send a Content-Length header instead of buffering
            // or chunking the body. Writing a different number of bytes than declared fails the
            // request.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            // ヘッダを設定する
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
            // POSTデータを送信する
            OutputStream out = conn.getOutputStream();
            out.write( bytes );
            out.close();
            // getResponseCode waits for the server's reply, which is why this method must not run
            // on the main thread.
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
            } else {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // The connection is disconnected whether the upload succeeded, the status check threw,
            // or the write failed.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Prefers the telephony device ID and falls back to Settings.Secure.ANDROID_ID when that is
     * null. If any call throws, it returns the value held at that point, which is "" if the
     * telephony call threw.
     */
    static public String getDeviceID(){
        Context context = Cocos2dxActivity.getContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String code = "";
        try {
            // On newer platform versions this call can throw SecurityException; the catch below
            // turns that into the "" result instead of a crash.
            code = telephonyManager.getDeviceId();
            if(code == null){
                code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
    static public String getModelName(){
        return Build.MODEL;
    }
    static public String getDeviceName(){
        return Build.DEVICE;
    }
    static public String getBrandName(){
        return Build.BRAND;
    }
    static public String getOSVersion(){
        return Build.VERSION.RELEASE;
    }
    static public int getSdkVersion(){
        return Build.VERSION.SDK_INT;
    }

    static public boolean isDeviceRooted(){
        return RootUtil.isDeviceRooted();
    }

    /**
     * Returns "" for a null intent or one without the "content_view_result:data" extra.
     */
    static private String getSharingResponse(final Intent intent) {
        if (intent == null) {
            return "";
        }

        String response = "";
        if (intent.hasExtra ("content_view_result:data")) {
            response = intent.getStringExtra("content_view_result:data");
        }
        return response;
    }

    /**
     * On success, a device below API 22 reports the chooser result's extra, while API 22 and above
     * report the class name that SharingChooseReceiver recorded. A cancel passes the SDK level, so
     * the native side can tell which path ran.
     */
    private void handleSharingResult(final int resultCode, final Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                // 5.0
                onSharingCompleted(getSharingResponse(intent));
            } else {
                // MR1（5.1)以上
                onSharingCompleted(mSharingComponent);
            }
        } else {
            onSharingCanceled(Build.VERSION.SDK_INT);
        }
    }


    /**
     * Shares a file as an image. FileProvider turns the path into a content URI under the package
     * name plus ".provider" authority, which must be declared in the manifest, or getUriForFile
     * throws.
     */
    static public void shareContent(final String subject, final String shareText, final String mediaPath) {
        Context context = Cocos2dxActivity.getContext();
        File file = new File(mediaPath);

        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // The read grant lets whichever app is chosen open the content URI, which it otherwise
        // could not read.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        selfInstance.shareContent(subject, shareIntent, kRequestCodeSharing);
    }

    /**
     * Sends text only, with no stream or URI grant, through the same chooser path as the file
     * variant.
     */
    static public void shareContent(final String subject, final String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/*");
        selfInstance.shareContent(subject, shareIntent, kRequestCodeSharing);
    }
    /**
     * Shows the chooser with a result callback. The listener is set before the chooser starts, so
     * the broadcast naming the picked component can store it in mSharingComponent before
     * onActivityResult reads it.
     */
    private void shareContent(final String subject, Intent intent, final int requestCode) {
        SharingChooseListener listener = new SharingChooseListener() {
            @Override
            public void onChosen(ComponentName component) {
                mSharingComponent = component.getClassName();
            }
        };
        SharingChooseReceiver.setListener(listener);

        Intent receiverIntent = new Intent(this, SharingChooseReceiver.class);
        // FLAG_MUTABLE lets the system add the chosen component to this intent when it fires, and
        // FLAG_UPDATE_CURRENT reuses the same PendingIntent for each share with the same request
        // code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,
                receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Intent chooser;
        // The three-argument createChooser with an IntentSender exists only from API 22, which is
        // why older devices fall back to the chooser-result extra instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 5.0
            chooser = Intent.createChooser(intent, subject);
        } else {
            // MR1（5.1)以上
            chooser = Intent.createChooser(intent, subject, pendingIntent.getIntentSender());
        }
        // Using kRequestCodeSharing routes the chooser's result to handleSharingResult in
        // onActivityResult.
        startActivityForResult(chooser, requestCode);
    }
    /**
     * The result comes back under kRequestCodeBrowser, and onActivityResult ignores it.
     * startActivityForResult throws ActivityNotFoundException when nothing can handle the URI.
     */
    static public void startBrowser(String url)	{
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivityForResult(intent, kRequestCodeBrowser);
    }
    static public void getTwitterRateLimitStatus(String apiName, String nonceHeader)
    {


    }
    static public void startTwitter(String userName, String nonceHeader)
    {

    }
    static public void startPostingTwitter(String tweet, String lat, String lon, String nonceHeader)
    {
    }
    static public void startPostingTwitterDirect(String imageUrl, String targetScreenName, String text, String nonceHeader)
    {
    }
    static public void downloadImage(long imageId, String imageUrl, String nonceHeader)
    {
    }
    static public void getLookupUser(String filePath, String detail, long[] userIds)
    {
    }
    static public void getFollowingUserID(long seed, String nonceHeader, String userName, int requestId, String autoDetect)
    {
    }
    static public void requestFriendship(long type, long[] userIds, String nonceHeader, String apiName)
    {
    }
    static public void requestProfiles(long type, long[] userIds, String nonceHeader, String apiName)
    {

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Sends each result to its owner by request code. Codes it does not claim go to super, and
        // so does code 1059 when the purchase manager reports that it did not handle it.
        switch (requestCode) {
            case kRequestCodeBrowser:
                break;
            case kRequestCodeSharing:
                handleSharingResult(resultCode, intent);
                break;
            // Code 5 carries the contact chosen in the address book, which MailManager reads
            // through this activity's ContentResolver.
            case MailManager.kRequestCodeAddressBook:
                Activity activity = (Activity) Cocos2dxActivity.getContext();
                MailManager.getInstance().onActivityResultForSelectAddress(activity,intent,selfInstance.GetContentResolver()
                );
                break;
            // Codes 100 and 200 pass modes 1 and 2, matching the SetMailMode values that
            // startSendMail and startSendSMS set before opening the address book.
            case MailManager.kRequestCodeSendMail:
                MailManager.getInstance().onActivityResult(MailManager.ModeMail);
                break;
            case MailManager.kRequestCodeSendSMS:
                MailManager.getInstance().onActivityResult(MailManager.ModeSMS);
                break;
            case LINEManager.kRequestCodeSendLINE:
                LINEManager.getInstance().SendTextToLINECallback(FriendinvitationResult.getInstance().getResultCodeSuccess());
                break;
            // The purchase manager sees the result first, and super gets it only when the manager
            // returns false.
            case 1059:
                boolean ret = m_PurchaseMgr.handleActivityResult(requestCode, resultCode, intent);
                if (!ret)
                {
                    super.onActivityResult(requestCode, resultCode, intent);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * The cast throws ClassCastException if the engine's context is not an Activity; callers below
     * then cast the result to neon.
     */
    static public Activity getMainActivity(){
        return (Activity)Cocos2dxActivity.getContext();
    }

    static public String getRegistID(){
        return m_RegisterId;
    }
    @Override
    protected void onNewIntent(Intent intent){

        super.onNewIntent(intent);
        // Called when a new intent is delivered to an already running instance. It drops intents
        // without data or without a query, the same filters EntryCustomUrlScheme applies.
        Uri data = intent.getData();
        if( data==null ){
            return; //データがなければ何もしない！！！
        }
        String query = data.getQuery();
        if( query==null ){
            return; //データがなければ何もしない！！！
        }
        EntryCustomUrlScheme(data);
    }

    static public boolean isAmazon()
    {
        // 常に google.
        return false;
    }

    /**
     * Does nothing when an ID is already held. Otherwise a background task writes the current
     * m_RegisterId and the app version to SharedPreferences, keeping the commit off the main
     * thread.
     */
    private void regist_id(){
        if( !m_RegisterId.equals("") ){
            return;
        }
        (registtask = new AsyncTaskCompat<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... params) {
                storeRegistrationId(m_PushContext, m_RegisterId);
                return null;
            }
            @Override
            protected void onPostExecute(String msg) {
                registtask = null;
            }
        }).execute(null, null, null);

    }

    public static void openLobi( String lobiGameIdentifier, String path ){
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        PackageManager pm = activity.getPackageManager();
        boolean isLobiAppInstalled = pm.getLaunchIntentForPackage("com.kayac.nakamap") != null;
        String uri = "";
        if(isLobiAppInstalled){
            uri = String.format("lobi://game_community?gameId=%s", lobiGameIdentifier);
        }
        else{
            uri = String.format("https://web.lobi.co/special/community-lp/%s", lobiGameIdentifier);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        activity.startActivity(intent);
    }
    public static void openLobiGroup(String lobiGameIdentifier, String path, String lobiGroupId){

        Activity activity = (Activity) Cocos2dxActivity.getContext();
        PackageManager pm = activity.getPackageManager();
        boolean isLobiAppInstalled = pm.getLaunchIntentForPackage("com.kayac.nakamap") != null;
        String uri = "";
        if ( isLobiAppInstalled ) {
            uri = String.format("lobi://group/%s", lobiGroupId);
        }
        else {
            uri = String.format("https://web.lobi.co/game/%s/group/%s", lobiGameIdentifier, lobiGroupId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        activity.startActivity(intent);
    }
    public static void trackAdjustEvent( String appToken ){

    }
    public static void trackAdjustPurchase( String id, String currency, double price ){

    }

    /**
     * Blocks the calling thread for up to millis on this activity's monitor. It returns early if
     * another thread calls notify on the activity, and it silently swallows an interruption.
     */
    public synchronized void sleep (long millis) {
        try {
            wait (millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled, and false while the
     * location manager has not been created yet.
     */
    static public boolean isGPSEnable() {
        neon s_activity = (neon) getMainActivity();
        if( s_activity != null ){
            if (s_activity.m_LocationManager != null) {
                // gpsが有効の場合TRUE
                if (s_activity.m_LocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    return true;
                }
                // networkが有効の場合TRUE
                if (s_activity.m_LocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    return true;
                }

            }

        }

        return false;
    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION is granted; as a side effect, it creates the
     * location manager if it is missing.
     */
    static public boolean isGPSPermissionEnable() {
        neon s_activity = (neon) getMainActivity();
        if( s_activity != null ){
            return s_activity.checkLocationPermission();
        }
        return false;
    }

    /**
     * Starts a one-shot location request; false means no manager or no enabled provider, so no fix
     * will arrive.
     */
    static public boolean requestGpsCommunication() {
        neon s_activity = (neon) getMainActivity();
        if( s_activity != null ){
            return s_activity.requestLocation();
        }
        return false;
    }

    static public void cancelGpsCommunication() {
        neon s_activity = (neon) getMainActivity();
        if( s_activity != null ){
            s_activity.removeLocation();
        }
    }
    /**
     * Returns false only while a live activity has no fix yet; a null activity counts as finished,
     * so polling never hangs.
     */
    static public boolean isFinishedGpsCommunication() {
        neon s_activity = (neon) getMainActivity();
        if( s_activity != null ){
            if (s_activity.m_Location == null) {
                return false;
            }
        }
        // 通信せずに必ず完了扱いにする
        return true;
    }

    /**
     * Clears the previous fix before asking for updates, so isFinishedGpsCommunication reports
     * false until a new onLocationChanged arrives.
     */
    private boolean requestLocation() {

        if ( m_LocationManager == null ) {
            return false;
        }
        m_Location = null;

        Looper l_Looper = Looper.getMainLooper();
        //位置情報取得のリクエスト
        if ( m_LocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER ) ) {
            // The network provider is tried before GPS. Updates come at most every 1000 ms or 1 m
            // of movement and are delivered on the main looper, so onLocationChanged runs on the
            // UI thread.
            m_LocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this, l_Looper);
        }else if ( m_LocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER ) ) {
            m_LocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this, l_Looper);
        }else{
            return false;
        }
        return true;
    }

    /**
     * Returns 0 with no activity or no fix, which cannot be told apart from a real latitude of 0,
     * so callers check isFinishedGpsCommunication first.
     */
    static public double getLatitude() {
        neon s_activity = (neon) getMainActivity();
        if( s_activity == null ){
            return 0;
        }
        if (s_activity.m_Location == null) {
            return 0;
        }

        return s_activity.m_Location.getLatitude();
    }

    static public double getLongitude() {
        neon s_activity = (neon) getMainActivity();
        if( s_activity == null ){
            return 0;
        }

        if (s_activity.m_Location == null) {
            return 0;
        }

        return s_activity.m_Location.getLongitude();
    }

    static public boolean isMockLocation() {

        neon s_activity = (neon) getMainActivity();
        if( s_activity == null ){
            return false;
        }
        if (s_activity.m_Location == null) {
            return false;
        }

        // Location.isMock exists from API 31, while isFromMockProvider covers older versions, so
        // the SDK check selects whichever method is available.
        if ( Build.VERSION_CODES.S <= Build.VERSION.SDK_INT ) {
            return s_activity.m_Location.isMock();
        } else {
            return s_activity.m_Location.isFromMockProvider();
        }
    }

    /**
     * Unregistering is what ends a request; onLocationChanged and onStop both rely on it.
     */
    private void removeLocation() {
        if ( m_LocationManager != null ) {
            m_LocationManager.removeUpdates(this);
        }
    }

    // LocationListener interface
    @Override
    public void onLocationChanged(final Location location) {
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final double accuracy = location.getAccuracy();
        final double altitude = location.getAltitude();
        final long time = location.getTime();
        final double speed = location.getSpeed();
        final double bearing = location.getBearing();
        final String info = location.getProvider();
        // Storing the fix and then calling removeLocation turns the request into a single reading:
        // the first update ends it.
        m_Location = location;
        removeLocation();
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
    @Override
    public void onProviderEnabled(final String provider) {
    }
    @Override
    public void onProviderDisabled(final String provider) {
    }
    // ---

    static public void showLocalNotification(final String body, final int delay_sec, final int alarmCode) {
        // Passes a null title; the alarm code also serves as the PendingIntent request code and
        // the notification ID extra.
        PendingIntent pendingIntent = createPendingIntent(null, body, alarmCode);
        showLocalNotification(pendingIntent, delay_sec);
    }

    static public void showLocalNotification(final String title, final String body, final int delay_sec, final NotificationChannelType alarm_type) {
        // The channel type is mapped to a fixed notification ID, so scheduling the same type again
        // replaces the earlier alarm of that type.
        PendingIntent pendingIntent = createPendingIntent(title, body, LocalNotificationReceiver.ToNotificationId(alarm_type));
        showLocalNotification(pendingIntent, delay_sec);
    }

    static public void cancelLocalNotification(final int alarmCode) {
        // Alarms match by intent component and request code, not extras, so a PendingIntent
        // rebuilt with null title and body still finds the alarm scheduled with this code.
        PendingIntent pendingIntent = createPendingIntent(null, null, alarmCode);

        Context context = Cocos2dxActivity.getContext();

        AlarmManager alarm_manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Cancels the pending alarm, and then cancels the PendingIntent itself so it cannot fire
        // later.
        alarm_manager.cancel(pendingIntent);

        pendingIntent.cancel();

        NotificationManager manager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);

        // This removes every notification the app is showing, not only the one with alarmCode.
        manager.cancelAll();

    }

    private static PendingIntent createPendingIntent(final String title, final String body, final int alarmCode) {
        Context context = Cocos2dxActivity.getContext();

        Intent intent = new Intent(context, LocalNotificationReceiver.class);

        intent.putExtra("notification_id", alarmCode);
        intent.putExtra("title", title);
        intent.putExtra("message", body);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code,
        // so a reschedule carries the newest title and body. FLAG_IMMUTABLE stops the receiver's
        // extras from being changed by other apps.
        return PendingIntent.getBroadcast(context, alarmCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

	/**
	 * Fires at the current time plus delay_sec seconds; for example, 3600 schedules it one hour
	 * from now. RTC_WAKEUP wakes the device, and since API 19 set may deliver the alarm somewhat
	 * late.
	 */
	static public void showLocalNotification(final PendingIntent pendingIntent, final int delay_sec) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delay_sec);

        Context context = Cocos2dxActivity.getContext();

        AlarmManager alarm_manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        alarm_manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * These are the values locationState reports. SKIP is set in onCreate, WAIT while the dialog
     * is up, and YES or NO from onRequestPermissionsResult.
     */
    private static final int LOCATE_PERMISSION_SKIP = 0;
    private static final int LOCATE_PERMISSION_WAIT = 1;
    private static final int LOCATE_PERMISSION_YES = 2;
    private static final int LOCATE_PERMISSION_NO = 3;
    private int m_LocatePermissionDialogState;
    private LocationManager m_LocationManager = null;
    private Location m_Location = null;
    //--
    private boolean checkLocationPermission() {
        // This check reads the engine's context rather than this instance, so it assumes the
        // engine's context is the same activity.
        Activity a_mainactivity = (Activity) Cocos2dxActivity.getContext();
        if (PermissionCompat.checkSelfPermission(a_mainactivity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            if (m_LocationManager == null) {
                m_LocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
            }
            return true;
        }
        return false;
    }

    private boolean isVersionCodesM() {

        if(Build.VERSION_CODES.M<=Build.VERSION.SDK_INT) {
            // マシュマロ以降は true
            return true;
        }

        // マシュマロ以前は 位置情報にパーミッションが要らないので false
        return false;
    }

    /**
     * Does nothing below API 23. Otherwise it either shows the permission dialog or, when
     * permission is already held, makes sure the location manager exists.
     */
    private void SetPermissionDialog() {


        if(!isVersionCodesM())
            return;

        if (!checkLocationPermission()) {
            // 許可ダイアログ
            requestLocationPermissionDialog();

        } else {
            if(m_LocationManager == null ) {
                m_LocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            }
        }
    }

    /**
     * WAIT is set before the request, so a poll of locationState during the dialog sees it before
     * the result callback arrives.
     */
    private void requestLocationPermissionDialog() {
        // パーミッション取得ダイアログ表示
        m_LocatePermissionDialogState = LOCATE_PERMISSION_WAIT;
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                kPermissionsRequestLocation);
    }

    /**
     * The cast assumes the engine's context is this activity and throws NullPointerException when
     * there is none.
     */
    static public int locationState() {
        return ((neon)getMainActivity()).m_LocatePermissionDialogState;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // An empty grantResults array, which happens when the dialog is dismissed without an
        // answer, falls into the NO branch.
        if(requestCode == kPermissionsRequestLocation) {
            // success!!!
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if( m_LocationManager == null ) {
                    m_LocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    m_LocatePermissionDialogState = LOCATE_PERMISSION_YES;
                }
            // failure!!!
            } else {
                m_LocatePermissionDialogState = LOCATE_PERMISSION_NO;
            }
        }
    }

    /**
     * Static entry point for the native side; does nothing when no main activity exists.
     */
    static public void setPermissionDialog() {
        neon s_activity= (neon) getMainActivity();
        if( s_activity != null ){
            s_activity.SetPermissionDialog();
        }
    }

    static public void startSendMail(String subject,String body)
    {

        Activity activity = (Activity) Cocos2dxActivity.getContext();
        // Mode 1 (mail) and mode 2 (SMS) decide which result code, 100 or 200, onActivityResult
        // uses to report back.
        MailManager.getInstance().SetMailMode(MailManager.ModeMail);
        MailManager.getInstance().OpenAddressBook(activity,subject,body);
    }
    static public void startSendSMS(String subject,String body)
    {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        MailManager.getInstance().SetMailMode(MailManager.ModeSMS);
        MailManager.getInstance().OpenAddressBook(activity,subject,body );
    }
    //--------------------------------
    //ラインテキスト送信
    //-------------------------------
    static public void startSendTextToLINE(String text)
    {
        // LINEManager's result returns through onActivityResult with request code 300.
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        LINEManager.getInstance().SendTextToLINE(activity, text);
    }

    //---------------------------
    //GCMプッシュ通信
    //---------------------------
    private boolean checkPlayServices() {
        // Returns true only on ConnectionResult.SUCCESS; every other result code counts as
        // unavailable, and no resolution dialog is shown.
        int resultCode=GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.isUserRecoverableError(resultCode);
            return false;
        }
        return true;
    }

    private String getRegistrationId(Context context) {
        // SharedPreferencesから登録IDを取得

        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.equals("")) {
            return "";
        }

        // A missing version reads as Integer.MIN_VALUE, which never equals a real versionCode, so
        // an ID saved without a version is treated as stale.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }

        return registrationId;
    }
    /**
     * All registration data lives in one private preferences file named after Cocos2dxActivity.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(Cocos2dxActivity.class
                .getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * Looking up the app's own package should always succeed, so NameNotFoundException is rethrown
     * as an unchecked exception instead of being returned as a value.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("package not found : " + e);
        }
    }

    static void storeRegistrationId(Context context, String regId) {
        // 登録IDとアプリバージョンをSharedPreferencesに保存
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously and blocks, which is acceptable here because regist_id and
        // onNewToken call this off the main thread.
        editor.commit();

    }

    static public String getAdID() {
        return mAdId;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed on every start so the registration task always writes through the application
        // context.
        this.m_PushContext = getApplicationContext();
        if(this.checkPlayServices()) {
            this.m_RegisterId = this.getRegistrationId(this.m_PushContext);
            if (this.m_RegisterId.equals("")) {
                regist_id();
            }
        }
        // Below API 23 a location request starts on every onStart; on API 23 and above it waits
        // for an explicit requestGpsCommunication once permission is granted.
        if (isVersionCodesM()) {

            return;
        }

        this.requestLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any location request when the activity leaves the foreground, matching the request
        // made in onStart.
        this.removeLocation();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The web view keeps its own state across activity recreation only through this bundle,
        // which onRestoreInstanceState reads back.
        if(this.mWebView != null) {
            this.mWebView.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(this.mWebView != null) {
            this.mWebView.restoreState(savedInstanceState);
        }
    }


    private void getAdIdAsync(){

        AsyncTaskCompat<Void, Void, String> task;

        task = new AsyncTaskCompat<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                try {
                    // getAdvertisingIdInfo blocks while it contacts Google Play services, which is
                    // why it runs in doInBackground. Each caught exception falls through to a null
                    // result.
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxActivity.getContext());
                    // When the user has limited ad tracking, null is returned, so mAdId keeps its
                    // previous value.
                    if ( advertisingIdInfo.isLimitAdTrackingEnabled() ) {
                        return null;
                    }

                    return advertisingIdInfo.getId();

                } catch (IllegalStateException e) {
                } catch (IOException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                } catch (GooglePlayServicesRepairableException e) {
                }

                return null;
            }

            @Override
            protected void onPostExecute(String adId) {
                // adIdをそのまま使う
                if( adId != null ){
                    // onPostExecute runs on the main thread, so the static is written there
                    // instead of in the background.
                    mAdId = adId;
                }
            }
        };

        task.execute();
    }

    /**
     * Written by the chooser listener and read by handleSharingResult on API 22 and above.
     */
    private String mSharingComponent = "";
    static {
        // Loads the native engine when the class is first loaded, before any native method or
        // onCreate can run.
        System.loadLibrary("cocos2dcpp");
    }

    // クリップボード マネージャー
    private ClipboardManager mClipboardManager = null;

    // クリップボード マネージャー の Getter
    private ClipboardManager getClipboardManager() { return mClipboardManager; }

    // クリップボード から テキストを 取得する
    static public String getClipboardText() {

        // Returns "" when there is no activity, no clipboard manager, no clip, or a first item
        // without text.
        String str = "";

        neon activity = (neon)getMainActivity();

        if( activity != null ){

            ClipboardManager cm = activity.getClipboardManager();

            if( cm != null ){

                ClipData cd = cm.getPrimaryClip();

                if( cd != null ){

                    // テキスト以外のクリップでは getText() が null になる
                    CharSequence text = cd.getItemAt(0).getText();
                    if( text != null ){
                        str = text.toString();
                    }

                }

            }

        }

        return str;

    }

    // クリップボードに テキスト を 設定する
    static public void setClipboardText(String str) {

        neon activity = (neon)getMainActivity();

        if( activity != null ){

            ClipboardManager cm = activity.getClipboardManager();

            if( cm != null ){

                // The label "ClipboardText" is only a description shown to the user; readers get
                // the text itself from the clip's first item.
                ClipData cd = ClipData.newPlainText("ClipboardText", str);

                cm.setPrimaryClip(cd);

            }

        }

    }

}
