/*
 * Profile screen for one friend passed in the launching intent. onCreate styles the action bar,
 * then loadFriend fills friend before bindViews reads it, so that order must hold. The copy button
 * puts the friend's number on the clipboard and opens WhatsApp; the photo button opens
 * FriendsPhotoActivity with the picture path. The country label is resolved against the
 * application-wide list of dialog items.
 */
package koo.chatwhats.android.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import koo.chatwhats.android.R;
import koo.chatwhats.android.WhatsAppApplication;
import koo.chatwhats.android.model.DialogItem;
import koo.chatwhats.android.model.UserModel;
import koo.chatwhats.android.utils.ImageLoaderHelper;

public class FriendsInfoActivity extends AppCompatActivity implements View.OnClickListener {

	private UserModel friend = null;
	/**
	 * Package name whose launch intent is looked up after copying.
	 */
	private String targetPackage = "com.whatsapp";

	private void loadFriend() {

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// Expects the UserModel under the key "friend_info"; bindViews uses friend without a
			// null check.
			friend = (UserModel) extras.get("friend_info");
		}
	}

	// Copies the number to the clipboard, then opens WhatsApp
	private void copyAndLaunch(String number) {
		try {
			// Build.VERSION.SDK is a string, so it is parsed; for example "19" gives 19, which is
			// at least HONEYCOMB (11) and selects the newer clipboard API, while older releases
			// fall back to the android.text class.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				setClipboardText(number);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(number);
			}
			PackageManager packageManager = getPackageManager();

			if (packageManager != null) {
				// Returns null when the package is not installed; then only the copy happens.
				Intent openWhatsApp = packageManager.getLaunchIntentForPackage(targetPackage);

				if (openWhatsApp != null) {
					// NEW_TASK makes WhatsApp start in its own task rather than on top of this
					// screen.
					openWhatsApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(openWhatsApp);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {

		findViewById(R.id.btn_copy).setOnClickListener(this);
		findViewById(R.id.btn_openpic).setOnClickListener(this);

		TextView name = (TextView) findViewById(R.id.name);
		if (friend.getName() != null) {
			name.setText(friend.getName().trim());
		}

		TextView age = (TextView) findViewById(R.id.age);
		// Negative ages leave the view's default text in place.
		if (friend.getAge() >= 0) {
			age.setText(friend.getAge() + "");
		}

		TextView gender = (TextView) findViewById(R.id.gender);
		// Only 1 shows male; every other value, including 0, shows female.
		if (friend.getSex() == 1) {
			gender.setText(getString(R.string.text_male));
		} else {
			gender.setText(getString(R.string.text_female));
		}

		TextView lbs = (TextView) findViewById(R.id.lbs);
		if (friend.getCountry() != null && !friend.getCountry().trim().equals("")) {

			// Matches case-insensitively against each item's value and shows the first hit's
			// title; for "US" an item with value "us" matches. The emptiness check trims but this
			// comparison does not, so " us" matches nothing, and with no match the label stays
			// unchanged.
			String countryCode = friend.getCountry().toLowerCase();
			List<DialogItem> dialogItems = WhatsAppApplication.getInstance().dialogItems;
			if (dialogItems != null) {
				for (int i = 0; i < dialogItems.size(); i++) {

					DialogItem dialogItem = dialogItems.get(i);

					if (dialogItem != null && dialogItem.value != null && countryCode.equals(dialogItem.value.toLowerCase())) {
						lbs.setText(dialogItem.title);
						break;
					}
				}
			}

		}

		TextView number = (TextView) findViewById(R.id.number);
		if (friend.getNumber() != null) {
			number.setText(friend.getNumber().trim());
		}

		ImageView image = (ImageView) findViewById(R.id.image);
		if (friend.getPic() != null) {
			ImageLoaderHelper.displayImage(friend.getPic().trim(), image);
		}
	}

	/**
	 * TargetApi marks this as reached only on Honeycomb and later, where
	 * android.content.ClipboardManager exists.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setClipboardText(String txt) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(txt);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_copy:
			copyAndLaunch(friend.getNumber());
			break;
		case R.id.btn_openpic:
			Intent intent = new Intent(this, FriendsPhotoActivity.class);
			// Passes the raw picture path; FriendsPhotoActivity reads it under the same
			// "image_path" key.
			intent.putExtra("image_path", friend.getPic());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_info);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.main_bg));
		actionBar.setBackgroundDrawable(colorDrawable);
		// Zero elevation removes the shadow below the action bar.
		actionBar.setElevation(0.0F);

		loadFriend();
		bindViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = false;

		switch (item.getItemId()) {
		// The up arrow enabled in onCreate simply finishes this screen.
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
