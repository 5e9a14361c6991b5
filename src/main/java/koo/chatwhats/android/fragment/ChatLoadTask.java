/*
 * Loads one message page for ChatFragment. doInBackground calls the message API with the
 * fragment's currentNum and pageSize and stores the result in fragment.messageList. onPostExecute,
 * on the UI thread, then merges that list into the fragment's messages, adapter and refresh mode.
 */
package koo.chatwhats.android.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import koo.chatwhats.android.adapter.MessageAdapter;
import koo.chatwhats.android.api.MessageApi;

class ChatLoadTask extends AsyncTask<Void, Void, Object> {
	final ChatFragment fragment;
	
	ChatLoadTask(ChatFragment fragment) {
		this.fragment = fragment;
	}
	
	protected Object fetchMessages(Void... params) {
		MessageApi api = new MessageApi();
		fragment.messageList = api.getMessages(fragment.currentNum, fragment.pageSize);
		return fragment.messageList;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return fetchMessages(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		fragment.hideProgress();
		fragment.pullRefreshList.onRefreshComplete();
		// This branch reads fragment.messageList, not result. A null list or null contents show
		// the load-fail view and leave loading and loaded unchanged.
		if (fragment.messageList == null || fragment.messageList.getList() == null) {
			fragment.loadFailView.setVisibility(View.VISIBLE);
		} else {
			if (fragment.messageList.getList() != null) {
				fragment.loadFailView.setVisibility(View.GONE);
				
				if(!fragment.loadingMore){
					fragment.messages.clear();
				}
				
				fragment.currentNum = fragment.messageList.getLastCurrentNum();
				
				fragment.messages.addAll(fragment.messageList.getList());
			}
			
			if(fragment.adapter == null && fragment.messages != null){
				fragment.adapter = new MessageAdapter(fragment.context, fragment.messages, fragment.listView);
				fragment.listView.setAdapter(fragment.adapter);
			}
			
			if(fragment.adapter != null){
				fragment.adapter.notifyDataSetChanged();
			}
			
			// a partly filled page means there is nothing more to load
			if(fragment.messages.size() % fragment.pageSize != 0){
				fragment.pullRefreshList.setMode(Mode.PULL_FROM_START);
			}
			
			fragment.loading = false;
			
			if(fragment.messages.size() > 0){
				fragment.loaded = true;
			}
		}
	}

}
