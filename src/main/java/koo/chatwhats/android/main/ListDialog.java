/*
 * Centered dialog showing a titled list of DialogItem entries. Callers build it with create; the
 * constructor only stores the arguments, and the views are built in onCreate, which Dialog runs
 * when first shown. DialogListAdapter reads the package-private items field directly, and a tap
 * dismisses the dialog before forwarding the click to the caller's listener.
 */
package koo.chatwhats.android.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import koo.chatwhats.android.R;
import koo.chatwhats.android.model.DialogItem;

public class ListDialog extends CenterDialog implements AdapterView.OnItemClickListener {

	private Context context;

	private String title;
	private AdapterView.OnItemClickListener itemListener = null;

	/**
	 * Package-private so DialogListAdapter can read it; when null, no adapter is set.
	 */
	List<DialogItem> items = null;

	protected ListDialog(final Context context, String title, List<DialogItem> items, AdapterView.OnItemClickListener itemListener) {

		super(context);

		this.context = context;

		this.items = items;

		this.title = title;

		this.itemListener = itemListener;

	}

	public static ListDialog create(final Context context, String title, List<DialogItem> items, AdapterView.OnItemClickListener itemListener) {
		ListDialog dialog = new ListDialog(context, title, items, itemListener);
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_list);

		TextView text = (TextView) findViewById(R.id.dialog_title);
		if (text != null) {
			text.setText(title);
		}

		ListView listView = (ListView) findViewById(R.id.dialog_content);

		// Without items, no adapter or click handling is installed and the list stays empty.
		if (items != null) {

			if (items != null) {

				DialogListAdapter adapter = new DialogListAdapter(this, context, listView);

				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismisses first, then forwards the same arguments, so the caller receives the position
		// into items.
		dismiss();
		if (itemListener != null) {
			itemListener.onItemClick(parent, view, position, id);
		}
	}

}
