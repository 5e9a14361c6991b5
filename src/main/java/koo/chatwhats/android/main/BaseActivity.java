/*
 * Base activity that gives subclasses one shared loading dialog: showLoading creates it lazily and
 * shows it, hideLoading dismisses it, and onDestroy hides it before the activity goes away.
 */
package koo.chatwhats.android.main;

import android.app.Activity;
import android.app.ProgressDialog;

import com.umeng.a.a_2;

import koo.chatwhats.android.R;

public class BaseActivity extends Activity {

	/**
	 * Created on the first showLoading call and reused afterwards; null until then.
	 */
	private ProgressDialog progressDialog = null;

	public void showLoading() {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}

		progressDialog.setMessage(getString(R.string.tips_loading));

		progressDialog.setCancelable(true);
		// Skips show when already visible, so repeated calls still leave a single dialog on
		// screen.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideLoading() {
		// Any failure while dismissing is swallowed, so callers never see it.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	@Override
	protected void onDestroy() {

		hideLoading();
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
		a_2.a(this);
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.b(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
