/*
 * Hosts the main screen: a toolbar, plus tabs bound to a ViewPager whose pages come from
 * MainPagerAdapter. Page fragments that are ProgressFragments receive this activity's results, and
 * loadFragmentAt calls their onLoadingInit. The options menu opens an about dialog, store
 * listings, a share chooser and the chat window; users who are not logged in are sent to page 2
 * instead of the chat window. Back must be pressed twice within two seconds to close the screen.
 * Storage write permission is requested at start on Android 6.0 and later.
 */
package koo.chatwhats.android.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import koo.chatwhats.android.R;
import koo.chatwhats.android.adapter.MainPagerAdapter;
import koo.chatwhats.android.main.ChatWindowActivity;
import koo.chatwhats.android.main.ProgressFragment;
import koo.chatwhats.android.utils.UserPrefs;

public class TabActivity extends AppCompatActivity {
	private ViewPager pager;
	private MainPagerAdapter adapter;
	private long lastBackPressTime = 0;

	/**
	 * Calls onLoadingInit on the page at index i when it is a ProgressFragment. The fragment's own
	 * flags decide whether anything is fetched.
	 */
	final void loadFragmentAt(int i) {
		if (adapter != null) {
			Fragment fragment = adapter.getItem(i);
			if (fragment != null && fragment instanceof ProgressFragment) {
				ProgressFragment pf = (ProgressFragment) fragment;
				if (pf != null)
					pf.onLoadingInit();
			}
		}
	}

	/** shows about dialog */
	private void showAboutDialog() {
		// The dialog is not cancelable, so it closes only through its button, which is wired to
		// DismissListener. The message is app_about_content formatted with the app name, " v" and
		// the version.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.about));
		builder.setCancelable(false);
		builder.setMessage(String.format(getString(R.string.app_about_content),
				getAppName() + " v" + getAppVersion()));
		builder.setPositiveButton(getString(R.string.app_ok),
				new DismissListener(this));
		builder.show();
	}

	/** returns app version from manifest */
	private String getAppVersion() {
		// Returns an empty string if the package lookup fails.
		String version = "";
		try {
			PackageInfo pInfo = getApplicationContext().getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		}
		return version;
	}

	public String getAppName() {
		final PackageManager pm = getApplicationContext().getPackageManager();
		ApplicationInfo ai = null;

		try {
			ai = pm.getApplicationInfo(getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException ex) {
		}
		return (String) pm.getApplicationLabel(ai);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the fragment on the current page, without calling super.
		if (adapter != null) {
			Fragment fragment = adapter.getItem(pager.getCurrentItem());
			if (fragment != null && fragment instanceof ProgressFragment) {
				ProgressFragment pf = (ProgressFragment) fragment;
				if (pf != null)
					pf.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg));
		setSupportActionBar(toolbar);

		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to four pages on each side of the current one alive, so switching tabs does not
		// destroy the fragments and their loaded lists.
		pager.setOffscreenPageLimit(4);
		TabPageChangeListener pageListener = new TabPageChangeListener(this);
		FragmentManager fm = getSupportFragmentManager();

		pager.setOnPageChangeListener(pageListener);

		adapter = new MainPagerAdapter(fm);
		pager.setAdapter(adapter);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setBackgroundColor(getResources().getColor(R.color.main_bg));
		tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
		tabLayout.setSelectedTabIndicatorHeight(10);
		tabLayout.setupWithViewPager(pager);

		// Tab texts are set by position after setupWithViewPager has created the tabs, using
		// app_friends, app_chat and app_profile. The menu's setCurrentItem calls use these same
		// indices.
		tabLayout.getTabAt(0).setText(
				getResources().getString(R.string.app_friends));
		tabLayout.getTabAt(1).setText(
				getResources().getString(R.string.app_chat));
		tabLayout.getTabAt(2).setText(
				getResources().getString(R.string.app_profile));

		// The runtime check applies only from API 23. Request code 1001 is matched again in
		// onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(TabActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1001);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// press twice to exit-------------
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// lastBackPressTime starts at 0, so the first press always shows the toast. For
			// example, presses at 5000 and 6500 ms close the screen, while presses at 5000 and
			// 7500 ms only show the toast again and restart the window.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast t = Toast.makeText(getApplicationContext(),
						getString(R.string.exit_confirm), Toast.LENGTH_SHORT);
				t.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				ret = true;
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		// press twice to exit-------------

		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; unknown ones go to the superclass.
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.action_about:
			showAboutDialog();
			break;

		case R.id.action_stickers:
			Uri uri3 = Uri.parse("market://details?id=com.example.video");
			Intent goToMarket3 = new Intent(Intent.ACTION_VIEW, uri3);
			startActivity(goToMarket3);
			break;

		case R.id.action_lines:
			Uri uri2 = Uri.parse("market://details?id=com.example.multichat");
			Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uri2);
			startActivity(goToMarket2);
			break;

		case R.id.action_message:
			// Without a login, the user sees msg_send_limit and is moved to page 2, and the chat
			// window is not opened.
			if(!UserPrefs.isLoggedIn(this)){
				Toast.makeText(this, getString(R.string.msg_send_limit), Toast.LENGTH_SHORT).show();
				pager.setCurrentItem(2);
				break;
			}
			
			// Switching to page 1 first makes that page the one onActivityResult forwards the chat
			// window's result to.
			pager.setCurrentItem(1);
			Intent intent = new Intent(this, ChatWindowActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.action_rating:
			// Opens this app's own store listing, built from its package name.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
			break;
		case R.id.action_share:
			final String appPackageName = getPackageName();
			// The share text puts a web link to the listing into the app_shareapp format string.
			String strAppLink = "http://market.android.com/details?id="
					+ appPackageName;
			String shareSubtext = String.format(
					getString(R.string.app_shareapp), strAppLink);
			Intent intent2 = new Intent(Intent.ACTION_SEND);
			intent2.setType("text/plain");
			intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
			intent2.putExtra(Intent.EXTRA_TEXT, shareSubtext);
			startActivity(Intent.createChooser(intent2, this.getTitle()));
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1001:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.permission_storage_tips),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
}
