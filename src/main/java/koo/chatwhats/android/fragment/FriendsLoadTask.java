/*
 * Loads one page of users for FriendsFragment. doInBackground calls the user API with the
 * fragment's currentNum and pageSize. onPostExecute, on the UI thread, appends to or replaces the
 * fragment's users, updates the adapter and decides whether pull-up stays enabled.
 */
package koo.chatwhats.android.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import koo.chatwhats.android.adapter.FriendAdapter;
import koo.chatwhats.android.api.UserApi;
import koo.chatwhats.android.model.UserList;

class FriendsLoadTask extends AsyncTask<Void, Void, Object> {
	final FriendsFragment fragment;
	
	FriendsLoadTask(FriendsFragment fragment) {
		this.fragment = fragment;
	}
	
	protected Object fetchUsers(Void... params) {
		UserApi api = new UserApi();
		fragment.userList = api.getUsers(fragment.currentNum, fragment.pageSize);
		return fragment.userList;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return fetchUsers(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		fragment.hideProgress();
		fragment.pullRefreshList.onRefreshComplete();
		// Takes the value fetchUsers returned as the list. A null list or null contents show the
		// load-fail view and leave loading unchanged.
		fragment.userList = (UserList) result;
		if (fragment.userList == null || fragment.userList.getList() == null) {
			fragment.loadFailView.setVisibility(View.VISIBLE);
		} else {
			fragment.loadFailView.setVisibility(View.GONE);
			if (fragment.userList.getList() != null) {
				if(!fragment.loadingMore){
					fragment.users.clear();
				}
				
				fragment.currentNum = fragment.userList.getLastCurrentNum();
				fragment.users.addAll(fragment.userList.getList());
			}
			
			if(fragment.adapter == null && fragment.users != null){
				// The adapter is created once and bound to the same users list, so later loads
				// only need notifyDataSetChanged.
				fragment.adapter = new FriendAdapter(fragment.context, fragment.users);
				fragment.listView.setAdapter(fragment.adapter);
			}
			
			if(fragment.adapter != null){
				fragment.adapter.notifyDataSetChanged();
			}
			
			// a partly filled page means there is nothing more to load
			if(fragment.users.size() % fragment.pageSize != 0){
				fragment.pullRefreshList.setMode(Mode.PULL_FROM_START);
			}
			
			if(fragment.users.size() > 0){
				fragment.loaded = true;
			}
			
			fragment.loading = false;
		}
	}
}
