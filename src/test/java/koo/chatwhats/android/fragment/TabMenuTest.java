/*
 * Tests the main screen's menu and back key against a fresh server replacement. Sending a message
 * needs a saved user. With one, ChatWindowActivity's dialog posts the message, and once its result
 * reaches the main screen the chat page lists it. Without one, the pager moves to the profile
 * instead. Other tests cover the about dialog, the store and share intents, and the double back
 * press that exits.
 */
package koo.chatwhats.android.fragment;

import static koo.chatwhats.android.TestSupport.fragment;
import static koo.chatwhats.android.TestSupport.idleUntil;
import static koo.chatwhats.android.TestSupport.saveRegisteredUser;
import static koo.chatwhats.android.TestSupport.startTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import koo.chatwhats.android.R;
import koo.chatwhats.android.ServerRule;
import koo.chatwhats.android.main.ChatWindowActivity;

@RunWith(RobolectricTestRunner.class)
public class TabMenuTest {
	@Rule
	public final ServerRule server = new ServerRule();

	private static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registeredUserSendsMessageAndChatListShowsIt() throws Exception {
		saveRegisteredUser("name=ann&age=30&sex=0&number=555&country=de");
		TabActivity tabs = startTabs();
		// With a saved user, the message item moves the pager to page 1, the chat, and starts the
		// chat window for a result.
		shadowOf(tabs).clickMenuItem(R.id.action_message);
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
		IntentForResult send = shadowOf(tabs).getNextStartedActivityForResult();
		// Robolectric does not launch started activities, so the window is built from the started
		// intent.
		ChatWindowActivity window = Robolectric.buildActivity(ChatWindowActivity.class, send.intent).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.content)).setText("hello all");
		dialog.findViewById(R.id.submit).performClick();
		// The send runs in the background; the window finishes once the server has answered.
		idleUntil(window::isFinishing);
		assertEquals(tabs.getString(R.string.msg_send_success), latestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());

		// Handing RESULT_OK back to the main screen is what makes the chat page reload.
		shadowOf(tabs).receiveResult(send.intent, Activity.RESULT_OK, null);
		ChatFragment chat = fragment(tabs, ChatFragment.class);
		// The new message shows with its sender, the saved user ann.
		idleUntil(() -> chat.messages.size() == 1);
		assertEquals("hello all", chat.messages.get(0).getContent());
		assertEquals("ann", chat.messages.get(0).getUserModel().getName());
	}

	@Test
	public void userNotRegisteredIsSentToProfileInstead() {
		TabActivity tabs = startTabs();
		shadowOf(tabs).clickMenuItem(R.id.action_message);
		// No saved user: the click shows a toast, jumps to page 2, the profile, and starts no chat
		// window.
		assertEquals(tabs.getString(R.string.msg_send_limit), latestToast());
		assertEquals(2, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
		assertNull(shadowOf(tabs).getNextStartedActivityForResult());
	}

	@Test
	public void chatWindowRefusesEmptyTextReportsFailureAndClosesOnCancelCloseAndBack() throws Exception {
		saveRegisteredUser("name=ann&age=30&sex=0&number=555&country=de");
		ChatWindowActivity window = Robolectric.buildActivity(ChatWindowActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.submit).performClick();
		// Empty text is refused on the spot; the dialog stays open and the window keeps running.
		assertEquals(window.getString(R.string.msg_not_null), latestToast());
		assertTrue(dialog.isShowing());
		assertFalse(window.isFinishing());

		server.stop();
		((EditText) dialog.findViewById(R.id.content)).setText("hello");
		dialog.findViewById(R.id.submit).performClick();
		// A failed send still closes the window, but with RESULT_CANCELED and the error toast.
		idleUntil(window::isFinishing);
		assertEquals(window.getString(R.string.msg_send_error), latestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(window).getResultCode());

		// 0 is no view id here; it marks the back-press case. Each case builds a new window.
		for (int id : new int[] { R.id.cancel, R.id.close, 0 }) {
			window = Robolectric.buildActivity(ChatWindowActivity.class).setup().get();
			dialog = ShadowDialog.getLatestDialog();
			if (id == 0) {
				dialog.onBackPressed();
			} else {
				dialog.findViewById(id).performClick();
			}
			// Idle the main looper, so anything the close posted has run before isFinishing is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(window.isFinishing());
		}
	}

	@Test
	public void aboutShowsNameAndVersionAndClosesOnlyByOk() {
		TabActivity tabs = startTabs();
		shadowOf(tabs).clickMenuItem(R.id.action_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The message is app_about_content with the name and version filled in.
		assertEquals(String.format(tabs.getString(R.string.app_about_content), "ChatWhats v1.0"),
				shadowOf(about).getMessage().toString());
		// Back leaves the dialog open. Only the OK button dismisses it, once the looper runs.
		about.onBackPressed();
		assertTrue(about.isShowing());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void marketItemsAndProfileRowsOpenStoreLinksAndShareCarriesTheLink() {
		TabActivity tabs = startTabs();
		// The first three are menu items and the last two are views of the screen. Each opens the
		// market details link for the app id at the same index.
		int[] items = { R.id.action_rating, R.id.action_stickers, R.id.action_lines, R.id.sticker_layout, R.id.lines_layout };
		String[] apps = { "koo.chatwhats.android", "com.example.video", "com.example.multichat", "com.example.video",
				"com.example.multichat" };
		for (int i = 0; i < items.length; i++) {
			if (i < 3) {
				shadowOf(tabs).clickMenuItem(items[i]);
			} else {
				tabs.findViewById(items[i]).performClick();
			}
			Intent market = shadowOf(tabs).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=" + apps[i], market.getDataString());
		}

		// Share wraps an ACTION_SEND in a chooser; its text carries the app's market web link.
		shadowOf(tabs).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://market.android.com/details?id=koo.chatwhats.android"));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		TabActivity tabs = startTabs();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only toasts and keeps the screen. The second, sent right after,
		// finishes it.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(tabs.getString(R.string.exit_confirm), latestToast());
		assertFalse(tabs.isFinishing());

		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(tabs.isFinishing());
	}
}
