/*
 * Shows a paged message feed in a pull-to-refresh list, with a banner ad and an interstitial ad
 * that is created later. ChatLoadTask reads currentNum, pageSize and loadingMore from these
 * package-private fields and writes back messages, currentNum, loading and loaded, so the fields
 * are the state the two classes share. A first load, a tap on the load-fail view or an OK activity
 * result restarts from offset 0. A pull down also restarts, and a pull up appends the next page.
 * Tapping a row may show the interstitial and opens the profile screen of that message's user.
 */
package koo.chatwhats.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import koo.chatwhats.android.R;
import koo.chatwhats.android.adapter.MessageAdapter;
import koo.chatwhats.android.main.FriendsInfoActivity;
import koo.chatwhats.android.main.ProgressFragment;
import koo.chatwhats.android.model.MessageList;
import koo.chatwhats.android.model.MessageModel;

public class ChatFragment extends ProgressFragment implements
		OnClickListener, OnItemClickListener, OnLastItemVisibleListener,
		OnRefreshListener2<ListView> {
	PullToRefreshListView pullRefreshList = null;
	MessageAdapter adapter = null;
	ListView listView = null;
	Context context = null;
	/**
	 * Set by full reloads and pull-ups and cleared by ChatLoadTask after a successful load; it
	 * blocks overlapping pull-ups and repeated first loads.
	 */
	boolean loading = false;
	/**
	 * Becomes true once a load has produced at least one message, after which onLoadingInit no
	 * longer starts a load.
	 */
	boolean loaded = false;
	/**
	 * Tells ChatLoadTask whether to append the fetched page (true) or to clear the list first
	 * (false).
	 */
	boolean loadingMore = false;
	/**
	 * Offset passed to the message API. It is reset to 0 for a fresh load and replaced after each
	 * successful load by the last offset the list reports.
	 */
	int currentNum = 0;
	int pageSize = 18;
	View loadFailView;

	MessageList messageList = null;
	/**
	 * The same list object is handed to MessageAdapter, so loads change it in place and only need
	 * a notify.
	 */
	ArrayList<MessageModel> messages = new ArrayList<MessageModel>();

	private AdView bannerAd;
	InterstitialAd interstitialAd;
	private Handler handler = new Handler();

	private void initBannerAd(View view) {
		ViewGroup adLayout = (ViewGroup) view.findViewById(R.id.adlayout);
		bannerAd = new AdView(getActivity());
		bannerAd.setAdUnitId("YOUR_CHAT_BANNER_AD_UNIT_ID");
		bannerAd.setAdSize(AdSize.BANNER);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		bannerAd.loadAd(adRequest);
		adLayout.addView(bannerAd);

		// The interstitial is built 10 seconds after the view. Until then interstitialAd is null,
		// and row taps skip showing it.
		handler.postDelayed(new ChatInterstitialLoader(this), 10000);
	}

	/**
	 * Starts a replacing load from offset 0 with the progress indicator. It also turns pull-up
	 * back on, in case a short page had limited the list to pull-down.
	 */
	private void reloadMessages() {
		showProgress(context);
		loading = true;
		loadingMore = false;
		currentNum = 0;
		ChatLoadTask loadTask = new ChatLoadTask(this);
		loadTask.execute();

		pullRefreshList.setMode(Mode.BOTH);
	}

	@Override
	public void onLoadingInit() {
		// The first load waits for this call rather than starting in onCreateView. It is skipped
		// while a load is running or once messages have been shown.
		if (!loaded && !loading) {
			reloadMessages();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, whatever the request code, triggers a full reload.
		if (resultCode == Activity.RESULT_OK)
			reloadMessages();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.load_fail:
			reloadMessages();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		View v = inflater.inflate(R.layout.fragment_chat, container, false);
		pullRefreshList = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_list);
		pullRefreshList.setOnRefreshListener(this);
		pullRefreshList.setOnLastItemVisibleListener(this);
		pullRefreshList.setMode(Mode.BOTH);

		loadFailView = v.findViewById(R.id.load_fail);
		loadFailView.setOnClickListener(this);

		listView = pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(this);

		initBannerAd(v);

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// position 0 is the pull-to-refresh header
		if (pos > 0) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			// A message with no user model opens nothing, though the interstitial may already have
			// been shown.
			MessageModel message = messages.get(pos - 1);
			if (message != null && message.getUserModel() != null) {
				Intent intent = new Intent(context, FriendsInfoActivity.class);
				intent.putExtra("friend_info", message.getUserModel());
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onLastItemVisible() {
	}

	@Override
	public void onPause() {
		// bannerAd is only created in onCreateView, hence the null checks here and in onResume and
		// onDestroyView.
		if (bannerAd != null)
			bannerAd.pause();
		super.onPause();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refreshes from offset 0 and replaces the list, without the progress indicator or the
		// loading flag that reloadMessages sets.
		currentNum = 0;
		loadingMore = false;
		ChatLoadTask loadTask = new ChatLoadTask(this);
		loadTask.execute();
		pullRefreshList.setMode(Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignores a pull-up while any load that set the flag is still running, and ends its
		// indicator.
		if (loading) {
			pullRefreshList.onRefreshComplete();
			return;
		}

		// Appends from currentNum, the offset the previous successful load took from its list.
		loadingMore = true;
		loading = true;
		ChatLoadTask loadTask = new ChatLoadTask(this);
		loadTask.execute();
	}

	@Override
	public void onResume() {
		if (bannerAd != null)
			bannerAd.resume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	@Override
	public void onDestroyView() {
		if (bannerAd != null)
			bannerAd.destroy();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

}
