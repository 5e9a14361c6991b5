/*
 * Splash screen that shows the splash layout and then moves to TabActivity, finishing itself so
 * back does not return to it.
 */
package koo.chatwhats.android.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import koo.chatwhats.android.R;
import koo.chatwhats.android.fragment.TabActivity;

public class LoadingActivity extends Activity {

	/**
	 * Created on the main thread, so runnables posted to it run there.
	 */
	private Handler handler = new Handler();

	final void goToMain() {
		Intent intent = new Intent(LoadingActivity.this, TabActivity.class);
		startActivity(intent);
		finish();
	}

	private void scheduleNavigation(long delayMillis) {
		handler.postDelayed(new LoadingRunnable(this), delayMillis);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// A zero delay still defers the runnable until after onCreate has returned.
		scheduleNavigation(0);
	}
}
