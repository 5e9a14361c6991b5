/*
 * Supplies a grid of album images, each a square cell a third of the screen width, and tracks
 * which image files the user has ticked. In single mode (mode 1) the checkboxes are hidden. In any
 * other mode each row's checkbox reports back to this adapter, which adds or removes the file
 * tagged on that checkbox in selectedFiles and then forwards the change to the ImageCheckListener.
 */
package koo.chatwhats.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import koo.chatwhats.android.R;
import koo.chatwhats.android.model.AlbumItem;
import koo.chatwhats.android.utils.WebImageView;

//图片选择
public class AlbumChooseAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {
	protected Context context;
	protected List<AlbumItem> items;
	/**
	 * Holds files in tick order, with membership decided by File.equals; getView reads it to
	 * restore each recycled checkbox.
	 */
	protected ArrayList<File> selectedFiles = new ArrayList<File>();
	int itemSize = 0;
	int mode = 1; // single mode
	ImageCheckListener listener;

	/**
	 * Returns the live list, so the caller sees later ticks, and getView sees any change the
	 * caller makes.
	 */
	public ArrayList<File> getSelectedFiles() {
		return selectedFiles;
	}

	public AlbumItem getAlbumItem(int index) {
		return items.get(index);
	}

	/**
	 * The context must be an Activity, since its window manager is read for the screen width.
	 */
	public AlbumChooseAdapter(Context context, List<AlbumItem> items, int mode) {
		this.mode = mode;
		this.context = context;
		this.items = items;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// The cast applies before the division, so this is integer division: on a 1080-pixel-wide
		// screen at density 3.0, 1080 - 6 + 0.5 = 1074.5, truncated to 1074, divided by 3 gives
		// 358 pixels per side.
		itemSize = (int) (displayMetrics.widthPixels - (2 * displayMetrics.density) + 0.5f) / 3;
	}

	public void setListener(ImageCheckListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getAlbumItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItem item = getAlbumItem(position);
		ChooseViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					 R.layout.item_image_choose, null);
			holder = new ChooseViewHolder();
			holder.image = (WebImageView) convertView.findViewById(R.id.image);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					itemSize, itemSize);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ChooseViewHolder) convertView.getTag();
		}

		// The file rides on the checkbox so onCheckedChanged can tell which item was toggled
		// without needing a position.
		holder.checkBox.setTag(item.file);
		// The listener is detached before the checked state is set; otherwise restoring the state
		// of a recycled row would fire onCheckedChanged, adding or removing a file and notifying
		// the listener without any tap.
		holder.checkBox.setOnCheckedChangeListener(null);
		if (selectedFiles.contains(item.file)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		if (mode == 1) { // single mode
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setOnCheckedChangeListener(this);
			holder.image.enableClick();
		}

		holder.image.loadImage("null");
		// With a thumbnail, the thumbnail is loaded first and the full file is given as the second
		// path; otherwise the file itself fills both.
		if (item.thumbnail != null) {
			holder.image.loadImage("file://" + item.thumbnail, "file://" + item.file.getAbsolutePath());
		} else {
			holder.image.loadImage("file://" + item.file.getAbsolutePath(),
					"file://" + item.file.getAbsolutePath());
		}
		
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
		if (checked) {
			selectedFiles.add((File) checkBox.getTag());
		} else {
			selectedFiles.remove((File) checkBox.getTag());
		}

		// setListener must have been called before any checkbox is toggled in multi mode, since
		// the listener is called here directly.
		listener.onImageChecked(checkBox, (File) checkBox.getTag(), checked);
	}

}
