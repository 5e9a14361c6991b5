package koo.chatwhats.android.model;

import java.util.List;

/**
 * One page of messages; lastCurrentNum is the offset of the next page.
 */
public class MessageList {
	private List<MessageModel> list;
	private int lastCurrentNum;

	public List<MessageModel> getList() {
		return list;
	}

	public int getLastCurrentNum() {
		return lastCurrentNum;
	}
}
