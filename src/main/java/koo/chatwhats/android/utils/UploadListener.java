package koo.chatwhats.android.utils;

import java.io.File;

/**
 * Told once, from the upload's thread, how an OssUploader upload ended.
 */
public interface UploadListener {
	void onSuccess(String key, File file);

	void onError(Exception e, String key);
}
