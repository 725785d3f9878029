/*
 * Stand-in for the Noah ad SDK (obfuscated jp.synotia.sdk.a_2): the static calls NoahPassManager
 * makes. Connect, commit, user id and reward report their result codes (900 success, 901 failure,
 * 800 unconnected) to NoahPassManager's onConnect, onCommit, onGUID and onReward on the main
 * thread. Connect needs an app id and secret key, commit an offer id, the user id a non-empty id.
 * Banner and reward are plain coloured views; an offer opens NoahMovieFragmentActivity. Pause ends
 * the connection, so the next connect starts anew.
 */
package jp.synotia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.UUID;

import org.cocos2dx.cpp.NoahPassManager;

public class a_2 {
	private static final String TAG = "NoahSdk";
	private static final int SUCCESS = 900;
	private static final int FAILURE = 901;
	private static final int UNCONNECTED = 800;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static Activity activity;
	private static boolean debug;
	private static boolean connected;
	private static String noahId;
	private static String offerId;
	private static String userId;
	private static int bannerPosition;
	private static int rewardPosition;

	/** Whether connected. */
	public static boolean a() {
		return connected;
	}

	/** Debug mode: logs each result. */
	public static void a(boolean isDebug) {
		debug = isDebug;
	}

	/** Connects (mode: the caller passes 0), then commits the offer id. */
	public static void a(Activity context, String appId, String secretKey, int mode, String offer) {
		activity = context;
		connected = appId != null && !appId.isEmpty() && secretKey != null && !secretKey.isEmpty();
		if (connected && noahId == null) {
			noahId = UUID.randomUUID().toString();
		}
		final int result = connected ? SUCCESS : FAILURE;
		report("connect", result, () -> NoahPassManager.getInstance().onConnect(result));
		a(offer);
	}

	/** Commits the offer id. */
	public static void a(String offer) {
		final int result = !connected ? UNCONNECTED : (offer == null || offer.isEmpty()) ? FAILURE : SUCCESS;
		if (result == SUCCESS) {
			offerId = offer;
		}
		report("commit", result, () -> NoahPassManager.getInstance().onCommit(result));
	}

	/** Noah id (null before the first connect). */
	public static String d() {
		return noahId;
	}

	/** Whether an offer can be shown. */
	public static boolean e() {
		return connected && offerId != null;
	}

	/** Sets the user id. */
	public static void b(String guid) {
		final int result = !connected ? UNCONNECTED : (guid == null || guid.isEmpty()) ? FAILURE : SUCCESS;
		if (result == SUCCESS) {
			userId = guid;
		}
		report("user id", result, () -> NoahPassManager.getInstance().onGUID(result));
	}

	/** Banner view for the orientation type (203/303 tablet, 100/102 phone), or null when not connected. */
	public static View b(int orientationType) {
		if (!connected) {
			return null;
		}
		boolean tablet = orientationType == 203 || orientationType == 303;
		float density = activity.getResources().getDisplayMetrics().density;
		TextView view = plainView("Noah", Color.rgb(0x33, 0x66, 0xcc));
		view.setLayoutParams(new ViewGroup.LayoutParams(
				(int) ((tablet ? 728 : 320) * density), (int) ((tablet ? 90 : 50) * density)));
		return view;
	}

	/** Banner position. */
	public static void c(int position) {
		bannerPosition = position;
	}

	/** Reward position. */
	public static void a(int position) {
		rewardPosition = position;
	}

	/** Requests the reward: a reward view when connected. */
	public static void b() {
		if (!connected) {
			report("reward", UNCONNECTED, () -> NoahPassManager.getInstance().onReward(UNCONNECTED, null));
			return;
		}
		report("reward", SUCCESS, () -> NoahPassManager.getInstance().onReward(SUCCESS,
				plainView("Noah reward", Color.rgb(0xcc, 0x99, 0x33))));
	}

	/** Opens the offer video for the user. */
	public static void a(String uid, int orientation) {
		Intent intent = new Intent(activity, NoahMovieFragmentActivity.class);
		intent.putExtra("video_id", offerId);
		intent.putExtra("title", "Noah offer " + offerId);
		intent.putExtra("video_url", "https://example.invalid/noah/" + offerId);
		intent.putExtra("notice", "");
		intent.putExtra("orientation", orientation);
		intent.putExtra("uid", uid);
		intent.putExtra("game_orientation", activity.getResources().getConfiguration().orientation);
		activity.startActivity(intent);
	}

	/** Pause: ends the connection. */
	public static void c() {
		connected = false;
	}

	private static TextView plainView(String text, int colour) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(colour);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	private static void report(String what, int result, Runnable callback) {
		if (debug) {
			Log.d(TAG, what + " result " + result);
		}
		handler.post(callback);
	}
}
