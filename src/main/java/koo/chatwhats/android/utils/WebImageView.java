package koo.chatwhats.android.utils;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import koo.chatwhats.android.R;
import koo.chatwhats.android.main.FriendsPhotoActivity;

/**
 * An ImageView that loads its picture from a URL and, once clicks are enabled, opens the full
 * picture in FriendsPhotoActivity.
 */
public class WebImageView extends ImageView implements View.OnClickListener {
	private String fullUrl;

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The string "null" shows the default picture.
	 */
	public void loadImage(String url) {
		loadImage(url, url);
	}

	public void loadImage(String url, String fullUrl) {
		this.fullUrl = fullUrl;
		if ("null".equals(url)) {
			setImageResource(R.drawable.person_icon);
		} else {
			ImageLoaderHelper.displayImage(url, this);
		}
	}

	public void enableClick() {
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), FriendsPhotoActivity.class);
		intent.putExtra("image_path", fullUrl);
		getContext().startActivity(intent);
	}
}
