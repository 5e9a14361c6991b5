/*
 * True only when external storage reports MEDIA_MOUNTED, meaning read and write access.
 */
package koo.chatwhats.android.utils;

import android.os.Environment;

public class StorageUtil {
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
