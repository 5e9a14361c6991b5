/*
 * upload fixes the key on the caller's thread and starts a new thread for each call. That thread
 * runs put and then tells the listener the outcome from itself, not from the main thread. put
 * streams the file with a known length and treats any reply other than 200 as an IOException,
 * which reaches onError.
 */
package koo.chatwhats.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a file to the object store with an HTTP PUT, in the background, under the key
 * prefix/time.jpg.
 */
public class OssUploader {
	public void upload(final String prefix, final File file, final UploadListener listener) {
		// For example, prefix "ab" at millis 1234 gives the key "ab/1234.jpg".
		final String key = prefix + "/" + System.currentTimeMillis() + ".jpg";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					put(OssUrls.toOssUrl(key), file);
					listener.onSuccess(key, file);
				} catch (IOException e) {
					listener.onError(e, key);
				}
			}
		}).start();
	}

	private void put(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("PUT");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "image/jpeg");
		// The declared length is file.length(), so the file must not change size while it streams.
		connection.setFixedLengthStreamingMode(file.length());
		InputStream in = new FileInputStream(file);
		OutputStream out = connection.getOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
		// The status is read only after both streams are closed, so the whole body has been sent.
		// A 201, for instance, still throws.
		int status = connection.getResponseCode();
		connection.disconnect();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("upload answered " + status);
		}
	}
}
