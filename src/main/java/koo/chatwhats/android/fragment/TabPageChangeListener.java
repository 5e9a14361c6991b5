/*
 * Forwards each ViewPager page selection, after the default handling, to
 * TabActivity.loadFragmentAt with the selected position.
 */
package koo.chatwhats.android.fragment;

import android.support.v4.view.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final TabActivity tabActivity;

    TabPageChangeListener(TabActivity activity) {
        tabActivity = activity;
    }

    @Override
    public void onPageSelected(int pos) {
        super.onPageSelected(pos);
        tabActivity.loadFragmentAt(pos);
    }
}
