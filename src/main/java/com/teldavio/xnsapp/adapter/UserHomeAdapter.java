/*
 * Pages a caller-supplied list of user-home fragments: position n shows fragments.get(n), and the
 * page count is the list size.
 */
package com.teldavio.xnsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldavio.xnsapp.fragment.userhomefragment.UserHomeBaseFragment;

import java.util.List;

public class UserHomeAdapter extends FragmentPagerAdapter {
	private List<UserHomeBaseFragment> fragments;
	
	public UserHomeAdapter(FragmentManager fm, List<UserHomeBaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int arg0) {
		// Returns the caller's instance itself, so each fragment in the list may be attached by
		// this pager only.
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
