/*
 * Binds a list of UserModel to friend_item rows, showing name, age, sex, number and avatar. Rows
 * are reused through a FriendViewHolder kept in each view's tag.
 */
package koo.chatwhats.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import koo.chatwhats.android.R;
import koo.chatwhats.android.model.UserModel;
import koo.chatwhats.android.utils.ImageLoaderHelper;

public class FriendAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UserModel> users;

	public FriendAdapter(Context context, ArrayList<UserModel> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FriendViewHolder holder;
		if (view == null) {
			// Passing the parent with attachToRoot false lets the row take its layout params from
			// the list without being attached here; the list adds it itself.
			view = LayoutInflater.from(context).inflate(R.layout.friend_item,
					parent, false);
			holder = new FriendViewHolder();

			holder.avatar = (ImageView) view.findViewById(R.id.img);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.ageView = (TextView) view.findViewById(R.id.age);
			holder.sexView = (TextView) view.findViewById(R.id.sex);
			holder.numberView = (TextView) view.findViewById(R.id.number);
			view.setTag(holder);
		} else {
			holder = (FriendViewHolder) view.getTag();
		}

		UserModel user = users.get(position);
		if (user != null) {

			// The placeholder icon is set first so a recycled row doesn't keep the previous user's
			// picture when this user has no url.
			holder.avatar.setImageResource(R.drawable.person_icon);
			holder.nameView.setText(user.getName());
			// A negative age shows no age.
			if (user.getAge() >= 0) {
				// Concatenating with an empty string hands setText text rather than a number,
				// which its int overload would take as a resource id.
				holder.ageView.setText("" + user.getAge());
			} else {
				holder.ageView.setText(null);
			}
			// Only 1 gives the male label; 0 or any other value shows the female label.
			if (user.getSex() == 1) {
				holder.sexView.setText(context.getString(R.string.text_male));
			} else {
				holder.sexView
						.setText(context.getString(R.string.text_female));
			}
			holder.numberView.setText(user.getNumber());

			String url = user.getPic();
			if (url != null) {
				ImageLoaderHelper.displayImage(url, holder.avatar);
			}
		}

		return view;
	}
}
