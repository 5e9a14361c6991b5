/*
 * Binds a list of MessageModel to list_item rows showing content, sender name, formatted time and
 * avatar. Row views are reused, and a MessageViewHolder is attached to a row's tag the first time
 * that row is bound to a non-null message.
 */
package koo.chatwhats.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import koo.chatwhats.android.R;
import koo.chatwhats.android.model.MessageModel;
import koo.chatwhats.android.utils.DateUtil;
import koo.chatwhats.android.utils.ImageLoaderHelper;

public class MessageAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private Context context;
	private LayoutInflater inflater;
	private List<MessageModel> messages;
	private ListView listView;

	public MessageAdapter(Context context, List<MessageModel> messages,
			ListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.messages = messages;
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = null;
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.list_item, null);
		}else{
			rowView = convertView;
		}

		MessageModel message = messages.get(position);
		// A null message gets a fresh, empty row.
		if (message == null) {
			rowView = inflater.inflate(R.layout.list_item, null);
		} else {
			MessageViewHolder holder = (MessageViewHolder) rowView
					.getTag();
			// A row inflated here, or one last inflated for a null message, has no tag yet, so its
			// views are looked up once and cached.
			if (holder == null) {
				holder = new MessageViewHolder();
				holder.nameView = (TextView) rowView
						.findViewById(R.id.name);
				holder.contentView = (TextView) rowView
						.findViewById(R.id.content);
				holder.imageView = (ImageView) rowView
						.findViewById(R.id.img);
				holder.timeView = (TextView) rowView
						.findViewById(R.id.time);
				rowView.setTag(holder);
			}

			if (message != null) {
				// The placeholder goes in first so a recycled row doesn't keep the previous
				// sender's picture when this message has none.
				holder.imageView.setImageResource(R.drawable.person_icon);

				holder.contentView.setText(message.getContent());
				// A message with no user shows no name.
				holder.nameView.setText(message.getUserModel() != null ? message.getUserModel().getName() : null);
				// Cleared first so a recycled row never keeps the time of another message.
				holder.timeView.setText(null);
				if (message.getAddTime() != null) {
					// The add time is passed to DateUtil as epoch milliseconds; a null result
					// leaves the time blank.
					String timeText = DateUtil.formatTime(message.getAddTime()
							.getTime());
					if (timeText != null) {
						holder.timeView.setText(timeText);
					}
				}
				
				// Only a sender with a picture url triggers a load over the placeholder.
				if(message.getUserModel() != null && message.getUserModel().getPic() != null) {
					ImageLoaderHelper.displayImage(message.getUserModel().getPic(), holder.imageView);
				}
			}
		}
		return rowView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
