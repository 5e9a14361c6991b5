/*
 * Fragment base offering a lazily created, reused loading dialog like BaseActivity's, built from a
 * caller-supplied context.
 */
package koo.chatwhats.android.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import koo.chatwhats.android.R;

public class ProgressFragment extends Fragment {

	private ProgressDialog progressDialog;

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void onLoadingInit() {
	}

	public void showProgress(Context context) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		if (!progressDialog.isShowing()) {
			// getString needs the fragment attached to an activity, so call this only while
			// attached.
			progressDialog.setMessage(getString(R.string.tips_loading));
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	public void hideProgress() {
		// Dismissal failures are swallowed.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

}
