/*
 * Screen with no layout of its own that shows a bottom-anchored, full-width input dialog for
 * composing a message. Submit hides the keyboard and hands non-empty text to SendMessageTask,
 * which finishes the activity when done; cancel, close or cancelling the dialog finish it
 * directly. onDestroy dismisses the dialog so its window does not outlive the activity.
 */
package koo.chatwhats.android.main;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import koo.chatwhats.android.R;
import koo.chatwhats.android.model.UserModel;
import koo.chatwhats.android.utils.UserPrefs;

public class ChatWindowActivity extends BaseActivity implements View.OnClickListener {

	private Dialog dialog = null;
	private EditText contentEditText = null;
	private View dialogView = null;
	/**
	 * Package-private so SendMessageTask can overwrite it with a freshly loaded user before
	 * sending.
	 */
	UserModel user = null;

	private void loadUser() {
		user = UserPrefs.loadUser(this);
	}

	private void showInputDialog() {

		// Inflated without a parent because the dialog, not the activity, hosts this view.
		dialogView = LayoutInflater.from(this).inflate(R.layout.activity_chat, null);

		contentEditText = (EditText) dialogView.findViewById(R.id.content);
		dialogView.findViewById(R.id.submit).setOnClickListener(this);
		dialogView.findViewById(R.id.cancel).setOnClickListener(this);
		dialogView.findViewById(R.id.close).setOnClickListener(this);

		dialog = new Dialog(this, R.style.NoTitleDialog);
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		// Cancelling the dialog finishes the activity, since the activity has nothing else on
		// screen.
		dialog.setOnCancelListener(new FinishOnCancelListener(this));

		// Screen metrics supply the width in pixels used to stretch the dialog.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		lp.width = metrics.widthPixels; // dialog spans the full screen width
		dialog.show();
	}

	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit:

			hideKeyboard();

			// Only truly empty text is rejected; whitespace such as "  " passes and is sent.
			if (contentEditText.getText() == null || contentEditText.getText().toString() == null
					|| contentEditText.getText().toString().equals("")) {
				Toast.makeText(this, getString(R.string.msg_not_null), Toast.LENGTH_SHORT).show();
			} else {
				// Sending runs off the main thread; the task shows and hides the loading dialog
				// and finishes this activity.
				new SendMessageTask(this).execute(contentEditText.getText().toString());
			}

			break;

		case R.id.cancel:
		case R.id.close:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		loadUser();
		showInputDialog();
	}

	@Override
	protected void onDestroy() {

		// Dismissed before super.onDestroy so the dialog's window is not leaked.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		super.onDestroy();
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
