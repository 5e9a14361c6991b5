/*
 * Callback told which file's checkbox changed and its new checked state.
 */
package koo.chatwhats.android.adapter;

import android.widget.CompoundButton;

import java.io.File;

public interface ImageCheckListener {
	public void onImageChecked(CompoundButton checkbox, File file,
			boolean isChecked);
}
