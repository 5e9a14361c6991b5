/*
 * Stores the user as one JSON string under a single key in a private preferences file. loadUser
 * parses it back with JsonUtil, and isLoggedIn only checks that a user comes back.
 */
package koo.chatwhats.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import koo.chatwhats.android.model.UserModel;

/**
 * Keeps the registered user, as JSON, in the app's shared preferences.
 */
public class UserPrefs {
	private static final String PREFS = "user";
	private static final String KEY_USER = "user";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Null when no user is saved.
	 */
	public static UserModel loadUser(Context context) {
		String json = prefs(context).getString(KEY_USER, null);
		// Stored JSON that fails to parse also gives null, so isLoggedIn then reports false.
		return json == null ? null : JsonUtil.parseJson(json, UserModel.class);
	}

	public static void saveUser(Context context, UserModel user) {
		// apply writes to disk later, but a loadUser right after it in the same process already
		// sees the new value.
		prefs(context).edit().putString(KEY_USER, JsonUtil.toJson(user)).apply();
	}

	public static boolean isLoggedIn(Context context) {
		return loadUser(context) != null;
	}
}
