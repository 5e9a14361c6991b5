/*
 * The listener writes to FriendsPhotoActivity's loadingBar field directly, so that field must be
 * set before a load is started with this listener. The start callback shows the bar, and the
 * failed, complete and cancelled callbacks each hide it. The bar therefore never stays up after a
 * load that has ended.
 */
package koo.chatwhats.android.main;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the photo screen's progress bar while its picture loads, and hides it however the load
 * ends.
 */
class PhotoLoadListener extends SimpleImageLoadingListener {
	final FriendsPhotoActivity activity;

	PhotoLoadListener(FriendsPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.loadingBar.setVisibility(View.GONE);
	}
}
