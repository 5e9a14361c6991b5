package koo.chatwhats.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON to and from the app's models; dates travel as "yyyy-MM-dd HH:mm:ss".
 */
public class JsonUtil {
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * Returns null for null or malformed JSON.
	 */
	public static <T> T parseJson(String json, Class<T> type) {
		try {
			return gson.fromJson(json, type);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
