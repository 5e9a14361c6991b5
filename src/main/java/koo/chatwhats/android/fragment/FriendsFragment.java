/*
 * Shows a paged friends list in a pull-to-refresh list, with a banner ad and an interstitial ad
 * that is created later. FriendsLoadTask reads currentNum, pageSize and loadingMore from these
 * package-private fields and writes back users, currentNum, loading and loaded. Unlike the chat
 * screen, the first load starts as soon as the view is created. onLoadingInit only loads again
 * while nothing has loaded, no load is running and the view exists. Tapping a row may show the
 * interstitial and opens that user's profile screen.
 */
package koo.chatwhats.android.fragment;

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
import koo.chatwhats.android.adapter.FriendAdapter;
import koo.chatwhats.android.main.FriendsInfoActivity;
import koo.chatwhats.android.main.ProgressFragment;
import koo.chatwhats.android.model.UserList;
import koo.chatwhats.android.model.UserModel;

public class FriendsFragment extends ProgressFragment implements
		OnClickListener, OnItemClickListener, OnLastItemVisibleListener,
		OnRefreshListener2<ListView> {
	private AdView bannerAd;
	PullToRefreshListView pullRefreshList;
	ListView listView;
	FriendAdapter adapter;
	View loadFailView;
	Context context;
	UserList userList = null;
	ArrayList<UserModel> users = new ArrayList<UserModel>();
	/**
	 * Offset for the user API. FriendsLoadTask replaces it after each successful load with the
	 * last offset the list reports.
	 */
	int currentNum = 0;
	int pageSize = 18;
	/**
	 * When true, FriendsLoadTask appends the page; when false, it clears users first.
	 */
	boolean loadingMore = false;
	boolean loading = false;
	boolean loaded = false;
	/**
	 * Set once onCreateView has bound the list and started the first load, so onLoadingInit never
	 * reaches views that do not exist yet.
	 */
	private boolean ready = false;

	InterstitialAd interstitialAd;
	private Handler handler = new Handler();

	private void initBannerAd(View view) {
		ViewGroup adLayout = (ViewGroup) view.findViewById(R.id.adlayout);
		bannerAd = new AdView(getActivity());
		bannerAd.setAdUnitId("YOUR_FRIENDS_BANNER_AD_UNIT_ID");
		bannerAd.setAdSize(AdSize.BANNER);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		bannerAd.loadAd(adRequest);
		adLayout.addView(bannerAd);

		// The interstitial is created 3 seconds later. Until then interstitialAd is null, and taps
		// skip it.
		handler.postDelayed(new FriendsInterstitialLoader(this), 3000);
	}

	/**
	 * Unlike a pull down, this leaves currentNum and loadingMore as they are, so the fetch uses
	 * whatever offset and append mode the last load left. On the first call these are 0 and false.
	 */
	private void reloadUsers() {
		loading = true;
		showProgress(context);
		FriendsLoadTask loadTask = new FriendsLoadTask(this);
		loadTask.execute();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.load_fail:
			reloadUsers();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View v = inflater.inflate(R.layout.fragment_friends, container, false);
		pullRefreshList = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_list);
		pullRefreshList.setOnRefreshListener(FriendsFragment.this);
		pullRefreshList.setOnLastItemVisibleListener(this);
		pullRefreshList.setMode(Mode.BOTH);

		loadFailView = v.findViewById(R.id.load_fail);
		loadFailView.setOnClickListener(this);

		listView = pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(this);

		// The first fetch starts here, before ready is set and before the banner is built.
		reloadUsers();
		ready = true;

		initBannerAd(v);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// position 0 is the pull-to-refresh header
		if (pos > 0) {
			int index = pos - 1;
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			// index skips the header row; a null entry opens nothing.
			UserModel user = users.get(index);
			if (user != null) {
				Intent intent = new Intent(context, FriendsInfoActivity.class);
				intent.putExtra("friend_info", user);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onLastItemVisible() {
	}

	@Override
	public void onPause() {
		// bannerAd is only created in onCreateView, hence these null checks.
		if (bannerAd != null)
			bannerAd.pause();
		super.onPause();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to offset 0 and replace mode, and turns pull-up back on if a short page had
		// turned it off.
		currentNum = 0;
		loadingMore = false;
		FriendsLoadTask loadTask = new FriendsLoadTask(this);
		loadTask.execute();
		pullRefreshList.setMode(Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stops a second append while a load is running, which would request the same offset
		// twice, and ends its indicator.
		if (loading) {
			pullRefreshList.onRefreshComplete();
			return;
		}
		// Appends from the offset the last successful load stored in currentNum.
		loadingMore = true;
		loading = true;
		FriendsLoadTask loadTask = new FriendsLoadTask(this);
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

	@Override
	public void onLoadingInit() {
		// Requiring ready means a call that arrives before onCreateView does nothing.
		if (ready && !loaded && !loading) {
			reloadUsers();
		}
	}

}
