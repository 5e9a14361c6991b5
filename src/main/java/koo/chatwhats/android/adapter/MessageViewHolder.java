/*
 * Caches one message row's four views, kept as the row view's tag.
 */
package koo.chatwhats.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {

	TextView contentView;
	ImageView imageView;
	TextView timeView;
	TextView nameView;
}
