/*
 * Runs FriendsFragment against a fresh server replacement. Twenty registered users fill one
 * 18-user page and a two-user second page, and a pull-down refresh reloads the first page. When
 * the server is down, the failure view shows until a tap retries.
 */
package koo.chatwhats.android.fragment;

import static koo.chatwhats.android.TestSupport.call;
import static koo.chatwhats.android.TestSupport.fragment;
import static koo.chatwhats.android.TestSupport.idleUntil;
import static koo.chatwhats.android.TestSupport.startTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import koo.chatwhats.android.R;
import koo.chatwhats.android.ServerRule;
import koo.chatwhats.android.adapter.RoundImageView;

@RunWith(RobolectricTestRunner.class)
public class FriendsListTest {
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * Registers straight through the server's servlet, not through the app; each name gets its own
	 * number.
	 */
	static void register(String name) throws Exception {
		call("UserSubmitServlet?name=" + name + "&age=30&sex=0&number=555" + name + "&country=de");
	}

	@Test
	public void listsRegisteredUsersPullsNextPageAndRefreshes() throws Exception {
		for (int i = 1; i <= 20; i++) {
			register("user" + i);
		}
		FriendsFragment friends = fragment(startTabs(), FriendsFragment.class);
		// The first page holds 18 of the 20 users, newest first.
		idleUntil(() -> friends.users.size() == 18);
		// Adapter position 1 shows the newest user, user20.
		View row = friends.listView.getAdapter().getView(1, null, friends.listView);
		assertEquals("user20", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertTrue(row.findViewById(R.id.img) instanceof RoundImageView);
		assertEquals(Mode.BOTH, friends.pullRefreshList.getMode());

		// A full page leaves Mode.BOTH, so more may follow. The second page brings the last two
		// users and leaves pull-down only.
		friends.onPullUpToRefresh(friends.pullRefreshList);
		idleUntil(() -> friends.users.size() == 20);
		assertEquals("user1", friends.users.get(19).getName());
		assertEquals(Mode.PULL_FROM_START, friends.pullRefreshList.getMode());

		register("user21");
		// A refresh replaces the list with the first page again: user21 comes first, and the list
		// holds 18 rows, not 21.
		friends.onPullDownToRefresh(friends.pullRefreshList);
		idleUntil(() -> friends.users.get(0).getName().equals("user21"));
		assertEquals(18, friends.users.size());
	}

	@Test
	public void serverDownShowsFailureViewAndTapRetries() throws Exception {
		server.stop();
		FriendsFragment friends = fragment(startTabs(), FriendsFragment.class);
		idleUntil(() -> friends.loadFailView.getVisibility() == View.VISIBLE);

		// ServerRule starts an empty server, so ann is its only user.
		server.start();
		register("ann");
		friends.loadFailView.performClick();
		idleUntil(() -> friends.users.size() == 1);
		assertEquals(View.GONE, friends.loadFailView.getVisibility());
	}
}
