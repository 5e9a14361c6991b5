/*
 * Photo viewer that reads an image path from the intent under "image_path" and loads it into an
 * image view through ImageLoaderHelper, with a PhotoLoadListener built on this activity.
 */
package koo.chatwhats.android.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import koo.chatwhats.android.R;
import koo.chatwhats.android.utils.ImageLoaderHelper;

public class FriendsPhotoActivity extends Activity {

	private String imagePath = null;
	/**
	 * Package-private, unlike imagePath.
	 */
	ProgressBar loadingBar;
	ImageView photoView;
	/**
	 * Built at construction, before the views exist; the views are looked up later in loadPhoto.
	 */
	private ImageLoadingListener loadListener = new PhotoLoadListener(this);

	private void loadPhoto() {

		loadingBar = (ProgressBar) findViewById(R.id.image_waiting);
		photoView = (ImageView) findViewById(R.id.image_photo);

		Intent intent = getIntent();
		if (intent != null) {
			imagePath = intent.getStringExtra("image_path");
		}

		// A null or empty path loads nothing.
		if (imagePath != null && !imagePath.equals("")) {
			ImageLoaderHelper.displayImage(imagePath, photoView, loadListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		// Must follow setContentView, since loadPhoto looks up views in activity_photo.
		loadPhoto();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
