/*
 * Caches one album cell's image and checkbox, kept as the row view's tag.
 */
package koo.chatwhats.android.adapter;

import android.widget.CheckBox;

import koo.chatwhats.android.utils.WebImageView;

class ChooseViewHolder {
	WebImageView image;
	CheckBox checkBox;

}
