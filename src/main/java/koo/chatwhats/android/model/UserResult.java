package koo.chatwhats.android.model;

/**
 * A server reply that carries one user.
 */
public class UserResult extends BaseResult {
	private UserModel usermodel;

	public UserModel getUsermodel() {
		return usermodel;
	}
}
