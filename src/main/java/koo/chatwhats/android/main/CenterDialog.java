/*
 * Abstract dialog base that styles its window as a centered, dimmed popup; the window is set up
 * inside the constructor, so every subclass gets it before building its own content.
 */
package koo.chatwhats.android.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import koo.chatwhats.android.R;

public abstract class CenterDialog extends Dialog {
	protected CenterDialog(Context context) {
		super(context, R.style.Mytipdialog);
		setupWindow();
	}

	private void setupWindow() {

		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Dims the content behind to 0.8, on a scale where 0 is no dimming and 1 is fully dark.
		layoutParams.dimAmount = 0.8F;

		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);

	}

}
