/*
 * followLauncher runs the splash and returns the intent it started. The test builds that activity
 * from the class named in the intent's component. It then pumps the main looper until the friends
 * list has an adapter or its failure view shows, and prints the screen, the tab titles and each
 * friend row's text. It asserts nothing, so it reports what it finds whether or not the server
 * answers.
 */
package koo.chatwhats.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: runs the app in Robolectric as the launcher does and prints what
 * the first screen shows. Run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent next = TestSupport.followLauncher();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();

		View failView = main.findViewById(R.id.load_fail);
		ListView list = (ListView) main.findViewById(android.R.id.list);
		long end = System.currentTimeMillis() + 20000;
		// The wait ends at the first of three events: the failure view shows, the list gets an
		// adapter, or 20 s pass. The sleep gives background threads time to reply.
		while (failView.getVisibility() != View.VISIBLE && list.getAdapter() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		System.out.println("Screen: " + main.getClass().getSimpleName());
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
		}
		if (failView.getVisibility() == View.VISIBLE) {
			System.out.println("Friends: " + ((TextView) failView).getText());
		} else if (list.getAdapter() != null) {
			// Header and footer rows are skipped. With one header, three friends and one footer,
			// the count is 5 and rows 1 to 3 print.
			for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
				System.out.println("Friend: " + texts(list.getAdapter().getView(i, null, list)));
			}
		}
	}

	/**
	 * Flattens the view tree depth first, with each TextView's text followed by a space.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
