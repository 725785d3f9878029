/*
 * Turns incoming GCM push intents into status-bar notifications, running on the IntentService
 * worker thread. onHandleIntent classifies each intent by its GoogleCloudMessaging message type.
 * Send errors and server-side deletions go through sendNotification, which posts a generic
 * notification that opens Cocos2dxActivity. Ordinary "gcm" messages get a notification whose tap
 * launches neon, with the payload's "message" extra passed on as "text". Both paths store into the
 * mNotificationManager field, fetching it again before each use, and the intent is handed back to
 * GcmBroadcastReceiver.completeWakefulIntent at the end.
 */
package org.cocos2dx.cpp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralterel.game2.padp.etg.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * This class is started up as an IntentService.
 */
public class GcmIntentService extends IntentService
{
    /**
     * Fixed ID for error notifications, so each new error notification replaces the previous one
     * instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    //ログのタグ
    private static final String TAG = "neonGcmIntentService";

    public GcmIntentService()
    {
        // The name passed to IntentService labels its worker thread.
        super("GcmIntentService");
    }

    public GcmIntentService(String name)
    {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        Log.i("TAG", "onHandleIntent" + "\n");

        GoogleCloudMessaging gcm_obj = GoogleCloudMessaging.getInstance(this);
        // This type string is compared below; intents of any other type fall through every branch
        // and post nothing.
        String messageType = gcm_obj.getMessageType(intent);

       if (!extras.isEmpty())
        {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; any message types
             * not handled here are ignored.
             */
            if ("send_error".equals(messageType))
            {
                sendNotification("Send error: " + extras.toString());
            }
            else if ("deleted_messages".equals(messageType))
            {
                sendNotification("Deleted messages on server: " + extras.toString());
            }
            else if ("gcm".equals(messageType))
            {
             //通知を取得
                Log.i(TAG, "Received: " + extras.toString());
                Log.v(TAG, extras.toString());
                String message = extras.getString("message");
                Intent notification_intent = new Intent(getApplicationContext(), neon.class); // 今回起動させたいActivityを選択
                notification_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The type takes part in intent matching, so this PendingIntent stays separate
                // from any other PendingIntent for neon that uses request code 0 and has no type.
                notification_intent.setType("notification");
                notification_intent.putExtra("text",message); // と、同時に取得した通知内容をインテントに添付
                // 上記のIntentを遅延する(今回FLAG_UPDATE_CURRENTで上書きする)を指定
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notification_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The text is read from the extras again, so it equals message; a missing key
                // gives null content text.
                Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.small_icon)
                            // 通知を出したアプリのアイコンを指定
                    .setTicker("エリたま")
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("エリたま")
                    .setContentText(extras.getString("message"))
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .build();
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); // 通知管理クラス(受け取り・表示・キャンセル等)

                // IDに指定したものを重複する値にして通知するとIDが同じ通知が上書きされる
                mNotificationManager.notify(R.string.app_name, notification); // セットした通知を出させる
                GcmBroadcastReceiver.completeWakefulIntent(intent); // ウェイクロックを解放
            }
        }
        // Reached on every normal path, including empty extras and unrecognised message types, so
        // the intent is completed even when nothing is shown.
        GcmBroadcastReceiver.completeWakefulIntent(intent); // ウェイクロックを解放
    }
    private void sendNotification(String msg)
    {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without FLAG_UPDATE_CURRENT an existing matching pending intent is kept unchanged rather than
        // replaced.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Cocos2dxActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // Big-text style lets a long string, such as a full Bundle dump, expand instead of being
        // cut to one line.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.small_icon)
                .setContentTitle("GCM Notification")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg))
                .setContentText(msg);
        mBuilder.setContentIntent(contentIntent);
        // NOTIFICATION_ID differs from the ID used for gcm messages, so an error notice and a
        // message notice can show at the same time.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
