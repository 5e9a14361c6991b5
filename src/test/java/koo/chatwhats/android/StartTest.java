/*
 * The first test follows the launcher into TabActivity and checks that its three tabs carry the
 * friends, chat and profile string resources in that order. The second test fakes mounted storage
 * with no external cache directory. It then checks that initCachePath leaves a relative path in
 * the static GlobalConfig.cachePath.
 */
package koo.chatwhats.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import koo.chatwhats.android.fragment.TabActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTabActivityWithThreeTitledTabs() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent next = TestSupport.followLauncher();
		assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next).setup().get();
		TabLayout tabLayout = (TabLayout) tabs.findViewById(R.id.tabLayout);
		assertEquals(3, tabLayout.getTabCount());
		assertEquals(app.getString(R.string.app_friends), tabLayout.getTabAt(0).getText());
		assertEquals(app.getString(R.string.app_chat), tabLayout.getTabAt(1).getText());
		assertEquals(app.getString(R.string.app_profile), tabLayout.getTabAt(2).getText());
		// This class has no ServerRule, so it drains the AsyncTasks itself. Otherwise a blocked
		// task could hold up later tests.
		TestSupport.finishBackgroundWork();
	}

	@Test
	public void mountedStorageWithoutCacheDirFallsBackToRelativeCachePath() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The platform may report storage mounted yet give no external cache directory.
		new WhatsAppApplication() {
			@Override
			public java.io.File getExternalCacheDir() {
				return null;
			}
		}.initCachePath();
		// cachePath is static, so this reads the state that initCachePath just set.
		assertEquals("chatme_whatsapp", GlobalConfig.cachePath);
	}
}
