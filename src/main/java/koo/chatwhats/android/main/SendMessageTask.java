/*
 * Sends the typed text for ChatWindowActivity in the background: onPreExecute shows the loading
 * dialog, doInBackground reloads the user and calls MessageApi, and onPostExecute hides the
 * dialog, toasts the outcome and finishes the activity either way.
 */
package koo.chatwhats.android.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import koo.chatwhats.android.R;
import koo.chatwhats.android.api.MessageApi;
import koo.chatwhats.android.model.BaseResult;
import koo.chatwhats.android.utils.UserPrefs;

class SendMessageTask extends AsyncTask<String, Void, Object> {

	final ChatWindowActivity activity;

	SendMessageTask(ChatWindowActivity activity) {
		super();
		this.activity = activity;
	}

	protected Object sendMessage(String... params) {

		Object result = null;

		String content = params[0];
		// Reloads the user from preferences, overwriting the activity's copy.
		activity.user = UserPrefs.loadUser(activity);

		if (content != null) {
			// The numeric id becomes a string by concatenation; null content leaves result null.
			result = new MessageApi().sendMessage("" + activity.user.getId(), content);
		}

		return result;
	}

	@Override
	protected Object doInBackground(String... params) {
		return sendMessage(params);
	}

	@Override
	protected void onPostExecute(Object result) {

		activity.hideLoading();

		// Success needs a BaseResult whose code is 0; null, any other type or a nonzero code
		// counts as failure.
		if (result == null || !(result instanceof BaseResult) || ((BaseResult) result).getCode() != 0) {
			Toast.makeText(activity, activity.getString(R.string.msg_send_error), Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, activity.getString(R.string.msg_send_success), Toast.LENGTH_SHORT).show();
			// RESULT_OK is set only on success, so on failure the caller gets the default
			// cancelled result.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

}
