/*
 * Holds the five views of one friend row, cached in the row's tag.
 */
package koo.chatwhats.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {
	
	ImageView avatar;
	TextView nameView;
	TextView ageView;
	TextView sexView;
	TextView numberView;
	
}
