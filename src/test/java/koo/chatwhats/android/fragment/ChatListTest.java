/*
 * Each test gets a fresh server from ServerRule. post adds count messages as user id 1, which the
 * tests take to be the user registered just before. The first test checks that the chat tab loads
 * only once its page is selected and that a tap opens the sender. The second test covers the load
 * failure, the retry and paging.
 */
package koo.chatwhats.android.fragment;

import static koo.chatwhats.android.TestSupport.call;
import static koo.chatwhats.android.TestSupport.fragment;
import static koo.chatwhats.android.TestSupport.idleUntil;
import static koo.chatwhats.android.TestSupport.startTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import koo.chatwhats.android.R;
import koo.chatwhats.android.ServerRule;
import koo.chatwhats.android.model.MessageModel;
import koo.chatwhats.android.model.UserModel;
import koo.chatwhats.android.utils.JsonUtil;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
	@Rule
	public final ServerRule server = new ServerRule();

	private static void post(int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			call("MessagesAddServlet?userid=1&content=hello" + i);
		}
	}

	@Test
	public void chatTabLoadsWhenFirstSelectedAndTapOpensSender() throws Exception {
		FriendsListTest.register("ann");
		post(1);
		TabActivity tabs = startTabs();
		ChatFragment chat = fragment(tabs, ChatFragment.class);
		// Waiting for the friends page to load gives background work time to run. The null adapter
		// then shows that the chat tab has not loaded on its own.
		idleUntil(() -> fragment(tabs, FriendsFragment.class).users.size() == 1);
		assertNull(chat.adapter);

		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		idleUntil(() -> chat.messages.size() == 1);
		// The first message sits at adapter index 1, after one leading row.
		View row = chat.listView.getAdapter().getView(1, null, chat.listView);
		assertEquals("ann", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("hello1", ((TextView) row.findViewById(R.id.content)).getText().toString());

		chat.listView.performItemClick(row, 1, 1);
		// The tapped row's sender arrives as the Serializable "friend_info" extra.
		UserModel sender = (UserModel) shadowOf(tabs).getNextStartedActivity().getSerializableExtra("friend_info");
		assertEquals("ann", sender.getName());

		// A message whose sender is unknown shows no name, and a tap on it opens nothing.
		chat.messages.add(JsonUtil.parseJson("{\"content\":\"hello2\"}", MessageModel.class));
		// The message is added straight to the backing list, and getView reads it without a
		// notify.
		View anonymous = chat.listView.getAdapter().getView(2, null, chat.listView);
		assertEquals("", ((TextView) anonymous.findViewById(R.id.name)).getText().toString());
		chat.listView.performItemClick(anonymous, 2, 2);
		// Null means the tap on the row with no sender started nothing.
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void serverDownShowsFailureViewThenRetryLoadsAndPullUpAppends() throws Exception {
		server.stop();
		TabActivity tabs = startTabs();
		ChatFragment chat = fragment(tabs, ChatFragment.class);
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		idleUntil(() -> chat.loadFailView.getVisibility() == View.VISIBLE);

		server.start();
		FriendsListTest.register("ann");
		post(20);
		chat.loadFailView.performClick();
		// Of the 20 posts, the first page holds 18, newest first, so hello20 comes first. Mode
		// BOTH leaves pull-up open for more.
		idleUntil(() -> chat.messages.size() == 18);
		assertEquals("hello20", chat.messages.get(0).getContent());
		assertEquals(Mode.BOTH, chat.pullRefreshList.getMode());

		chat.onPullUpToRefresh(chat.pullRefreshList);
		// Pull-up appends the remaining 2, ending with the oldest, hello1. Mode PULL_FROM_START
		// then shows that no pages are left.
		idleUntil(() -> chat.messages.size() == 20);
		assertEquals("hello1", chat.messages.get(19).getContent());
		assertEquals(Mode.PULL_FROM_START, chat.pullRefreshList.getMode());
	}
}
