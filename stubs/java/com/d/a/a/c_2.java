/*
 * Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): the members FacebookManager
 * calls. Login signs in a local user at once (needs a configuration with an app id); its id and
 * token stay in the app's SharedPreferences. Profiles answer the id and a picture
 * address (base set by setPictureAddress), publishing answers a new post id. Listeners are called
 * back on the main thread; without a signed-in user profile and publish requests report onFail.
 */
package com.d.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class c_2 {
	private static final String PREFS = "com.d.a.a";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_TOKEN = "access_token";

	private static c_2 instance;
	private static d_2 configuration;
	private static String pictureAddress = "https://graph.facebook.com/";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private int postCount = 0;

	/** The library, bound to the given activity. */
	public static synchronized c_2 a(Activity activity) {
		if (instance == null) {
			instance = new c_2();
		}
		instance.activity = activity;
		return instance;
	}

	/** Sets the configuration. */
	public static synchronized void a(d_2 configuration) {
		c_2.configuration = configuration;
	}

	/** For tests: picture addresses are base + id + "/picture?type=" + size. */
	public static synchronized void setPictureAddress(String base) {
		pictureAddress = base;
	}

	/** Activity results: login here finishes without another activity, so nothing waits for one. */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	/** Whether a user is signed in. */
	public boolean b() {
		return prefs().getString(KEY_TOKEN, null) != null;
	}

	/** Login: signs in the local user and reports its token and granted permissions. */
	public void a(final com.d.a.a.c.c listener) {
		if (configuration == null || configuration.appId == null || configuration.appId.isEmpty()) {
			mainHandler.post(() -> listener.onFail("no app id configured"));
			return;
		}
		userId();
		SharedPreferences prefs = prefs();
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		final String accessToken = token;
		final List<a_2> granted = Arrays.asList(a_2.values());
		mainHandler.post(() -> listener.onLogin(accessToken, granted, new ArrayList<a_2>()));
	}

	/** Releases the activity binding; the user stays signed in. */
	public void c() {
		activity = null;
	}

	/** The signed-in user's profile. */
	public void a(final com.d.a.a.c.e listener) {
		if (!b()) {
			mainHandler.post(() -> listener.onFail("not signed in"));
			return;
		}
		listener.onThinking();
		String id = userId();
		final com.d.a.a.b.f profile = new com.d.a.a.b.f(id, picture(id, null));
		mainHandler.post(() -> listener.onComplete(profile));
	}

	/** A profile by id, with the requested properties ("picture" gives the picture address). */
	public void a(String profileId, com.d.a.a.b.f.a_2 properties, final com.d.a.a.c.e listener) {
		if (!b()) {
			mainHandler.post(() -> listener.onFail("not signed in"));
			return;
		}
		listener.onThinking();
		String picture = properties.contains("picture") ? picture(profileId, properties.attributesOf("picture")) : null;
		final com.d.a.a.b.f profile = new com.d.a.a.b.f(profileId, picture);
		mainHandler.post(() -> listener.onComplete(profile));
	}

	/** Publishes a photo (there is no dialog here, so withDialog changes nothing). */
	public void a(com.d.a.a.b.d photo, boolean withDialog, com.d.a.a.c.f listener) {
		publish(listener);
	}

	/** Publishes a feed (there is no dialog here, so withDialog changes nothing). */
	public void a(com.d.a.a.b.a_2 feed, boolean withDialog, com.d.a.a.c.f listener) {
		publish(listener);
	}

	private void publish(final com.d.a.a.c.f listener) {
		if (!b()) {
			mainHandler.post(() -> listener.onFail("not signed in"));
			return;
		}
		listener.onThinking();
		final String postId;
		synchronized (this) {
			postId = userId() + "_" + (++postCount);
		}
		mainHandler.post(() -> listener.onComplete(postId));
	}

	private static synchronized String picture(String id, com.d.a.a.d.e attributes) {
		com.d.a.a.d.e.a_2 type = (attributes == null) ? com.d.a.a.d.e.a_2.NORMAL : attributes.type();
		return pictureAddress + id + "/picture?type=" + type.name().toLowerCase(Locale.ROOT);
	}

	private String userId() {
		SharedPreferences prefs = prefs();
		String id = prefs.getString(KEY_USER_ID, null);
		if (id == null) {
			id = String.valueOf(100000000000000L + new Random().nextInt(Integer.MAX_VALUE));
			prefs.edit().putString(KEY_USER_ID, id).commit();
		}
		return id;
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
