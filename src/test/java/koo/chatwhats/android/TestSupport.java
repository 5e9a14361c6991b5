package koo.chatwhats.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import koo.chatwhats.android.fragment.TabActivity;

/**
 * Shared by the tests: waits on the app's background work, calls the server replacement directly
 * and starts the main screen.
 */
public final class TestSupport {
	public static final String SERVER = "http://app.server.example:7979/FriendsServer/";

	private TestSupport() {
	}

	/** Runs the main looper until done holds; fails after 15 s. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** A GET of servletAndQuery on the server replacement; PUT with a body to any URL. */
	public static String call(String servletAndQuery) throws IOException {
		return request(SERVER + servletAndQuery, null);
	}

	public static String request(String url, byte[] putBody) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (putBody != null) {
			connection.setRequestMethod("PUT");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(putBody);
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The main screen, its storage permission request taken off the started activities. */
	public static TabActivity startTabs() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		shadowOf(tabs).clearNextStartedActivities();
		return tabs;
	}

	public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
