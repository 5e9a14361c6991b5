/*
 * Finishes the chat window activity when its dialog is cancelled, so cancelling the input dialog
 * also closes the screen.
 */
package koo.chatwhats.android.main;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	final ChatWindowActivity activity;

	FinishOnCancelListener(final ChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		activity.finish();
	}

}
