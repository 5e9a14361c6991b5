/*
 * List adapter that renders the owning ListDialog's items as title rows, reading owner.items on
 * every call so it always reflects the dialog's current list.
 */
package koo.chatwhats.android.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import koo.chatwhats.android.R;
import koo.chatwhats.android.model.DialogItem;

public class DialogListAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	final ListDialog owner;

	public DialogListAdapter(ListDialog dialog, Context context, ListView listView) {
		super();
		this.owner = dialog;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return owner.items != null ? owner.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return owner.items != null ? owner.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids passed to click listeners match indexes into
		// items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		DialogItem item = owner.items.get(position);
		if (item == null) {
			view = null;
		} else {

			// Recycles the row view the list passes back and inflates dialog_item only when none
			// is available; attachToRoot false lets the ListView add the row itself.
			view = convertView;

			if (view == null) {
				view = inflater.inflate(R.layout.dialog_item, parent, false);
			}

			TextView title = (TextView) view.findViewById(R.id.item_title);

			if (title != null) {
				title.setText(item.title);
			}

		}

		return view;
	}
}
