/*
 * Queries MediaStore for each image's file path, newest added first, wraps each path in an
 * AlbumItem and shows the list through AlbumChooseAdapter in a GridView. The activity is the
 * grid's click listener and maps the tapped position back to its AlbumItem through the adapter
 * field. createIntent builds the explicit intent that starts it for a result.
 */
package koo.chatwhats.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import koo.chatwhats.android.R;
import koo.chatwhats.android.adapter.AlbumChooseAdapter;
import koo.chatwhats.android.model.AlbumItem;

/**
 * A grid of the device's pictures, newest first; a tap returns that picture's path in
 * EXTRA_IMAGE_PATH with RESULT_OK.
 */
public class ImageChooseActivity extends Activity implements AdapterView.OnItemClickListener {
	public static final String EXTRA_IMAGE_PATH = "image_path";

	private AlbumChooseAdapter adapter;

	public static Intent createIntent(Context context) {
		return new Intent(context, ImageChooseActivity.class);
	}

	/**
	 * Only the DATA column is asked for, so column 0 is the file path; thumbnail stays unset. A
	 * null cursor gives an empty list and so an empty grid.
	 */
	private List<AlbumItem> loadAlbum() {
		List<AlbumItem> items = new ArrayList<AlbumItem>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AlbumItem item = new AlbumItem();
				item.file = new File(cursor.getString(0));
				items.add(item);
			}
			cursor.close();
		}
		return items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose);
		// The adapter is kept in a field because onItemClick looks up the tapped item through it.
		adapter = new AlbumChooseAdapter(this, loadAlbum(), 1);
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra(EXTRA_IMAGE_PATH, adapter.getAlbumItem(position).file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}
}
