package koo.chatwhats.android.model;

import java.util.Date;

/**
 * One message of the public board, with the user who sent it.
 */
public class MessageModel {
	private String content;
	private Date addTime;
	private UserModel userModel;

	public String getContent() {
		return content;
	}

	public Date getAddTime() {
		return addTime;
	}

	public UserModel getUserModel() {
		return userModel;
	}
}
