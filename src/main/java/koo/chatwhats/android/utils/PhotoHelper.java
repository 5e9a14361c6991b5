package koo.chatwhats.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the camera and the system crop for the profile photo; each start returns false when no
 * app takes the intent.
 */
public class PhotoHelper {

	public static boolean startCamera(Activity activity, int requestCode, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return start(activity, intent, requestCode);
	}

	/**
	 * Crops the picture at uri in place.
	 */
	public static boolean cropImage(Activity activity, Uri uri, int width, int height, int requestCode) {
		return cropImage(activity, uri, uri, width, height, requestCode);
	}

	public static boolean cropImage(Activity activity, Uri source, Uri output, int width, int height, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return start(activity, intent, requestCode);
	}

	private static boolean start(Activity activity, Intent intent, int requestCode) {
		try {
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Null when the file is missing or is no picture.
	 */
	public static Bitmap loadBitmap(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}
}
