package koo.chatwhats.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Must match the cases in getItem; a position outside 0 to 2 returns null.
	 */
	private final int pageCount = 3;
	
	private koo.chatwhats.android.fragment.FriendsFragment chatFragment;
	private koo.chatwhats.android.fragment.ChatFragment albumFragment;
	private koo.chatwhats.android.fragment.ProfileFragment friendFragment;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);

		chatFragment = null;
		albumFragment = null;
		friendFragment = null;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		switch(position) {
		case 0:
			// Each page fragment is made once and then reused by this adapter.
			if(chatFragment == null) {
				chatFragment = new koo.chatwhats.android.fragment.FriendsFragment();
			}
			return chatFragment;
		case 1:
			if(albumFragment == null) {
				albumFragment = new koo.chatwhats.android.fragment.ChatFragment();
			}
			return albumFragment;
		case 2:
			if(friendFragment == null) {
				friendFragment = new koo.chatwhats.android.fragment.ProfileFragment();
			}
			return friendFragment;
		}
		
		return null;
	}

}
