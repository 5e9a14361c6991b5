/*
 * Serves three fixed pages to a view pager: friends, chat and profile. Each fragment is created on
 * first request, and that same instance is returned afterwards.
 */
package koo.chatwhats.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import koo.chatwhats.android.fragment.ChatFragment;
import koo.chatwhats.android.fragment.FriendsFragment;
import koo.chatwhats.android.fragment.ProfileFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Must match the cases in getItem, which cover positions 0 to 2.
	 */
	private final int pageCount = 3;
	
	private FriendsFragment friendsFragment;
	private ChatFragment chatFragment;
	private ProfileFragment profileFragment;

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);

		friendsFragment = null;
		chatFragment = null;
		profileFragment = null;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position outside 0 to 2 yields null.
		switch(position) {
		case 0:
			if(friendsFragment == null) {
				friendsFragment = new FriendsFragment();
			}
			return friendsFragment;
		case 1:
			if(chatFragment == null) {
				chatFragment = new ChatFragment();
			}
			return chatFragment;
		case 2:
			if(profileFragment == null) {
				profileFragment = new ProfileFragment();
			}
			return profileFragment;
		}
		
		return null;
	}

}
