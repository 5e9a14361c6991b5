package koo.chatwhats.android.model;

import java.util.List;

/**
 * One page of users; lastCurrentNum is the offset of the next page.
 */
public class UserList {
	private List<UserModel> list;
	private int lastCurrentNum;

	public List<UserModel> getList() {
		return list;
	}

	public int getLastCurrentNum() {
		return lastCurrentNum;
	}
}
