package koo.chatwhats.android.utils;

/**
 * Encodes bytes as lowercase hex, which makes any user id a safe object-store key prefix.
 */
public class ByteEncoder {
	public static String encode(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
