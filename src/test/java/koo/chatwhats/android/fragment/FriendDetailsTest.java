/*
 * openAnn registers ann, optionally sets her picture on the server and starts the tabs with
 * storage refused. It then waits for the friends list, taps her row and builds FriendsInfoActivity
 * from the intent that tap started. The tests check that the detail fields match what
 * FriendsListTest.register sends, that the copy button puts the number on the clipboard and starts
 * an activity only when a launcher entry exists for the target package, and that the photo screen
 * shows progress until its picture arrives.
 */
package koo.chatwhats.android.fragment;

import static koo.chatwhats.android.TestSupport.call;
import static koo.chatwhats.android.TestSupport.fragment;
import static koo.chatwhats.android.TestSupport.idleUntil;
import static koo.chatwhats.android.TestSupport.picture;
import static koo.chatwhats.android.TestSupport.request;
import static koo.chatwhats.android.TestSupport.startTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import koo.chatwhats.android.R;
import koo.chatwhats.android.ServerRule;
import koo.chatwhats.android.main.FriendsInfoActivity;
import koo.chatwhats.android.main.FriendsPhotoActivity;

@RunWith(RobolectricTestRunner.class)
public class FriendDetailsTest {
	@Rule
	public final ServerRule server = new ServerRule();
	private TabActivity tabs;

	/** Registers ann, opens the Friends tab and taps her row. */
	private FriendsInfoActivity openAnn(String pic) throws Exception {
		FriendsListTest.register("ann");
		if (pic != null) {
			// This runs before startTabs, so the first friends load already carries the picture.
			call("UserPicUpdateServlet?userid=1&pic=" + pic);
		}
		tabs = startTabs();
		FriendsFragment friends = fragment(tabs, FriendsFragment.class);
		idleUntil(() -> friends.users.size() == 1);
		// Position 1 is the first friend, after the list's leading row. No view is needed for the
		// tap.
		friends.listView.performItemClick(null, 1, 1);
		// The call also removes the intent from the shadow's queue, so later checks start from an
		// empty queue.
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		return Robolectric.buildActivity(FriendsInfoActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tapOnFriendShowsDetailsAndUpCloses() throws Exception {
		FriendsInfoActivity info = openAnn(null);
		assertEquals("ann", text(info, R.id.name));
		// These values are whatever FriendsListTest.register sent for ann.
		assertEquals("30", text(info, R.id.age));
		assertEquals(info.getString(R.string.text_female), text(info, R.id.gender));
		assertEquals("Germany", text(info, R.id.lbs));
		assertEquals("555ann", text(info, R.id.number));

		// android.R.id.home is the action bar's Up item.
		shadowOf(info).clickMenuItem(android.R.id.home);
		assertTrue(info.isFinishing());
	}

	@Test
	public void copyPutsNumberOnClipboardAndLaunchesWhatsAppOnlyWhenInstalled() throws Exception {
		FriendsInfoActivity info = openAnn(null);
		info.findViewById(R.id.btn_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("555ann", clipboard.getText().toString());
		// With no launcher entry for the package, the copy only fills the clipboard.
		assertNull(shadowOf(info).getNextStartedActivity());

		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.whatsapp";
		launcher.activityInfo.name = "com.whatsapp.Main";
		// With a launcher entry registered for that package, the same click now starts an activity
		// in it.
		shadowOf(info.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), launcher);
		info.findViewById(R.id.btn_copy).performClick();
		assertEquals("com.whatsapp", shadowOf(info).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void openPicShowsFriendsPhotoWithProgressUntilLoaded() throws Exception {
		String pic = "http://oss.server.example:7979/chatwhats/616e6e/1.jpg";
		// The placeholder picture is stored at the picture's URL first, so the image loader finds
		// real bytes there.
		request(pic, picture());
		FriendsInfoActivity info = openAnn(pic);

		// Clearing the memory cache stops the picture from coming back at once. Pausing the loader
		// holds the load open so the progress view can be seen before resume.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().pause();
		info.findViewById(R.id.btn_openpic).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(pic, intent.getStringExtra("image_path"));
		FriendsPhotoActivity photo = Robolectric.buildActivity(FriendsPhotoActivity.class, intent).setup().get();
		View progress = photo.findViewById(R.id.image_waiting);
		assertEquals(View.VISIBLE, progress.getVisibility());
		ImageLoader.getInstance().resume();
		// Once resumed, the load completes and PhotoLoadListener hides the progress view.
		idleUntil(() -> progress.getVisibility() == View.GONE);
		// A drawable on the photo view shows that the bytes decoded into a picture.
		assertNotNull(((ImageView) photo.findViewById(R.id.image_photo)).getDrawable());
	}
}
