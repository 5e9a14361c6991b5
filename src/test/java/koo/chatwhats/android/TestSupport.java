package koo.chatwhats.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import koo.chatwhats.android.fragment.TabActivity;
import koo.chatwhats.android.model.UserResult;
import koo.chatwhats.android.utils.JsonUtil;
import koo.chatwhats.android.utils.UserPrefs;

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

	/**
	 * Lets the app's AsyncTasks finish: a task left blocked on a main-looper callback would hold
	 * the shared serial executor, and every later test's tasks behind it.
	 */
	public static void finishBackgroundWork() throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] idleChecks = { 0 };
		idleUntil(() -> (idleChecks[0] = tasks.getActiveCount() == 0 ? idleChecks[0] + 1 : 0) >= 3);
	}

	/** A GET of servletAndQuery on the server replacement; PUT with a body to any URL. */
	public static String call(String servletAndQuery) throws IOException {
		return new String(request(SERVER + servletAndQuery, null), StandardCharsets.UTF_8);
	}

	public static byte[] request(String url, byte[] putBody) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (putBody != null) {
			connection.setRequestMethod("PUT");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(putBody);
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** Starts the activity the launcher starts, as the launcher does; returns the intent it starts. */
	public static Intent followLauncher() throws ClassNotFoundException {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Registers a user with the server and saves it as the app's own, as RegisterTask does. */
	public static void saveRegisteredUser(String query) throws IOException {
		String reply = call("UserSubmitServlet?" + query);
		UserPrefs.saveUser(RuntimeEnvironment.getApplication(), JsonUtil.parseJson(reply, UserResult.class).getUsermodel());
	}

	/** A small picture: the app's own placeholder image. */
	public static byte[] picture() throws IOException {
		return Files.readAllBytes(Paths.get("src/main/res/drawable/person_icon.png"));
	}

	/** The main screen, its storage permission request refused. */
	public static TabActivity startTabs() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		answerPermissionRequest(tabs, PackageManager.PERMISSION_DENIED);
		return tabs;
	}

	/**
	 * Answers the storage request the activity started last, if it asked, as the system's dialog
	 * does.
	 */
	public static void answerPermissionRequest(Activity activity, int answer) {
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null) {
			return;
		}
		shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { answer }));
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
