package koo.chatwhats.android.model;

/**
 * A server reply; code 0 is success.
 */
public class BaseResult {
	private int code = -1;

	public int getCode() {
		return code;
	}
}
