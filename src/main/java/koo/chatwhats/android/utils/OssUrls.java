package koo.chatwhats.android.utils;

/**
 * Where the object store keeps the app's uploads.
 */
public class OssUrls {
	private static final String BUCKET_URL = "http://oss.server.example:7979/chatwhats/";

	public static String toOssUrl(String key) {
		return BUCKET_URL + key;
	}
}
