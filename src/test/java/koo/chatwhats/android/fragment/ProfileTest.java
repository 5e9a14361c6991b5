/*
 * Drives ProfileFragment, page 2 of the main screen, against a fresh server replacement. Tests
 * pick a photo from the camera or from a one-picture gallery provider. They then play the crop app
 * by writing the picture to photoUri, register or update the user, and check what UserPrefs saved
 * and what the server holds. Other tests walk the register button's field checks in order and the
 * toasts for a failed send or a failed picture upload.
 */
package koo.chatwhats.android.fragment;

import static koo.chatwhats.android.TestSupport.answerPermissionRequest;
import static koo.chatwhats.android.TestSupport.call;
import static koo.chatwhats.android.TestSupport.fragment;
import static koo.chatwhats.android.TestSupport.idleUntil;
import static koo.chatwhats.android.TestSupport.picture;
import static koo.chatwhats.android.TestSupport.request;
import static koo.chatwhats.android.TestSupport.saveRegisteredUser;
import static koo.chatwhats.android.TestSupport.startTabs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import koo.chatwhats.android.R;
import koo.chatwhats.android.ServerRule;
import koo.chatwhats.android.WhatsAppApplication;
import koo.chatwhats.android.main.ImageChooseActivity;
import koo.chatwhats.android.model.UserModel;
import koo.chatwhats.android.utils.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public final ServerRule server = new ServerRule();
	private TabActivity tabs;
	private ProfileFragment profile;

	/** The device's gallery, holding one picture. */
	public static class Album extends ContentProvider {
		/**
		 * The path the gallery reports; it is set before the provider is registered.
		 */
		static String picture;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// MatrixCursor.addRow needs one value per column, so this answers only a one-column
			// query. Every query gets the same single row.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A device whose external storage is mounted keeps its photos in the external cache. */
	@Before
	public void mountStorage() throws Exception {
		// Set before initCachePath, so the cache path is worked out for mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WhatsAppApplication.getInstance().initCachePath();
	}

	private void openProfile() {
		tabs = startTabs();
		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
		profile = fragment(tabs, ProfileFragment.class);
	}

	private void type(int id, String text) {
		((EditText) tabs.findViewById(id)).setText(text);
	}

	private void clickPhotoSource(int which) {
		// Tapping the head opens a list of photo sources: item 0 is the camera, item 1 the album.
		tabs.findViewById(R.id.head_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
	}

	/** Writes the picture where the crop app would, then hands its result to the main screen. */
	private void finishCrop() throws Exception {
		// No crop app runs here, so the test writes the picture to photoUri itself and returns
		// RESULT_OK with no data.
		IntentForResult crop = shadowOf(tabs).getNextStartedActivityForResult();
		// 101 is the crop request; outputX 200 is the crop width asked for.
		assertEquals(101, crop.requestCode);
		assertEquals(200, crop.intent.getIntExtra("outputX", 0));
		Files.write(new File(profile.photoUri.getPath()).toPath(), picture());
		shadowOf(tabs).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	private static UserModel savedUser() {
		return UserPrefs.loadUser(RuntimeEnvironment.getApplication());
	}

	@Test
	public void newUserChoosesAlbumPictureRegistersAndUploadsIt() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		Files.write(picture.toPath(), picture());
		Album.picture = picture.getPath();
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		// Granting storage up front means no permission request, so the album chooser starts at
		// once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		openProfile();

		clickPhotoSource(1);
		IntentForResult choose = shadowOf(tabs).getNextStartedActivityForResult();
		assertEquals(102, choose.requestCode);
		ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, choose.intent).setup().get();
		GridView grid = (GridView) chooser.findViewById(R.id.grid);
		// Item 0 is the gallery's only picture; clicking it returns its path with RESULT_OK.
		grid.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		Intent chosen = shadowOf(chooser).getResultIntent();
		assertEquals(picture.getPath(), chosen.getStringExtra(ImageChooseActivity.EXTRA_IMAGE_PATH));
		shadowOf(tabs).receiveResult(choose.intent, Activity.RESULT_OK, chosen);
		finishCrop();
		assertTrue(profile.photoChanged);

		type(R.id.username, "ann");
		type(R.id.age, "30");
		type(R.id.number, "555");
		tabs.findViewById(R.id.register).performClick();
		// The user is saved before its pic URL is, so the wait needs both.
		idleUntil(() -> savedUser() != null && savedUser().getPic() != null);
		// Each test's server starts empty, so this first user gets id 1.
		assertEquals(1, savedUser().getId());
		// 31 is ByteEncoder's hex of the single ASCII byte of "1", the id above, under OssUrls'
		// bucket URL.
		assertTrue(savedUser().getPic().startsWith("http://oss.server.example:7979/chatwhats/31/"));
		// Fetching the saved URL must return the exact bytes of the picture.
		assertArrayEquals(picture(), request(savedUser().getPic(), null));
		idleUntil(() -> tabs.getString(R.string.info_send_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cameraStartsOnlyAfterPermissionGrantAndItsCropIsShown() throws Exception {
		openProfile();
		clickPhotoSource(0);
		// startTabs refused the request made at start, so this camera click asks again, and the
		// camera starts only after the grant.
		answerPermissionRequest(tabs, PackageManager.PERMISSION_GRANTED);
		IntentForResult camera = shadowOf(tabs).getNextStartedActivityForResult();
		assertEquals(100, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes to the same photoUri that finishCrop reads.
		assertEquals(profile.photoUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(tabs).receiveResult(camera.intent, Activity.RESULT_OK, null);
		finishCrop();
		assertTrue(profile.photoChanged);
		assertNotNull(((ImageView) tabs.findViewById(R.id.profile_head)).getDrawable());

		// A new main screen, again refused at start. A refused album request toasts the storage
		// tip and starts nothing.
		openProfile();
		clickPhotoSource(1);
		answerPermissionRequest(tabs, PackageManager.PERMISSION_DENIED);
		assertEquals(tabs.getString(R.string.permission_storage_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(tabs).getNextStartedActivityForResult());
	}

	@Test
	public void savedUserFillsFormPicksCountryAndUpdatesWithoutPhoto() throws Exception {
		saveRegisteredUser("name=bob&age=41&sex=1&number=777&country=fr");
		openProfile();
		EditText name = (EditText) tabs.findViewById(R.id.username);
		assertEquals("bob", name.getText().toString());
		assertFalse(name.isEnabled());
		assertEquals("41", ((EditText) tabs.findViewById(R.id.age)).getText().toString());
		assertTrue(((RadioButton) tabs.findViewById(R.id.radioMale)).isChecked());
		TextView country = (TextView) tabs.findViewById(R.id.country);
		assertEquals("United States", country.getText().toString());

		country.performClick();
		ListView countries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		// Germany's index in dialogItems is found by title rather than fixed. The click then uses
		// that index as the list position; a missing title ends the loop with an exception.
		int germany = 0;
		while (!"Germany".equals(WhatsAppApplication.getInstance().dialogItems.get(germany).title)) {
			germany++;
		}
		countries.performItemClick(null, germany, germany);
		assertEquals("Germany", country.getText().toString());
		type(R.id.number, "888");
		// With a saved user, the button updates: the id stays 1, and the new number and country
		// reach the server's user list.
		tabs.findViewById(R.id.register).performClick();
		idleUntil(() -> "888".equals(savedUser().getNumber()));
		assertEquals("de", savedUser().getCountry());
		assertEquals(1, savedUser().getId());
		assertEquals(tabs.getString(R.string.info_send_success), ShadowToast.getTextOfLatestToast());
		assertTrue(call("FriendsGetServlet?currentnum=0&pageSize=18").contains("\"number\":\"888\""));
	}

	@Test
	public void registerChecksToastInOrderAndAFailedReplyToastsFail() throws Exception {
		openProfile();
		// Each click toasts the first missing field in this order. fixes[i] then fills that field,
		// so the next click reaches the next check.
		int[] messages = { R.string.info_photo_notnull, R.string.info_username_notnull, R.string.info_age_notnull,
				R.string.info_id_notnull, R.string.info_country_notnull };
		Runnable[] fixes = { () -> profile.photoChanged = true, () -> type(R.id.username, "ann"),
				() -> type(R.id.age, "30"), () -> type(R.id.number, "555"), () -> profile.countryCode = "de" };
		// Cleared so that the country check, the last one, has something to catch.
		profile.countryCode = null;
		for (int i = 0; i < messages.length; i++) {
			tabs.findViewById(R.id.register).performClick();
			assertEquals(tabs.getString(messages[i]), ShadowToast.getTextOfLatestToast());
			fixes[i].run();
		}

		// Every check now passes, so the click sends. With the server down, it toasts send_fail
		// and saves no user.
		server.stop();
		tabs.findViewById(R.id.register).performClick();
		idleUntil(() -> tabs.getString(R.string.info_send_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, savedUser());
	}

	@Test
	public void failedUploadOrPictureUpdateToastsImageFail() throws Exception {
		openProfile();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Files.write(picture.toPath(), picture());
		// An empty server has no user 99, so the picture update fails and the image-fail toast
		// shows.
		profile.uploadImage("99", picture.getPath());
		idleUntil(() -> tabs.getString(R.string.info_send_success_image_fail).equals(ShadowToast.getTextOfLatestToast()));

		// Reset so that the wait below sees a new toast, not the one left by the first case.
		ShadowToast.reset();
		server.stop();
		// With the server down the upload itself fails, and the same toast shows.
		profile.uploadImage("1", picture.getPath());
		idleUntil(() -> tabs.getString(R.string.info_send_success_image_fail).equals(ShadowToast.getTextOfLatestToast()));
	}
}
