/*
 * Pages a caller-supplied list of product head fragments: position n shows fragments.get(n), and
 * the page count is the list size.
 */
package com.teldavio.xnsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldavio.xnsapp.fragment.WeddingProductHeadFragment;

import java.util.List;

public class WeddingProductFragmentAdapter extends FragmentPagerAdapter {
	private List<WeddingProductHeadFragment> fragments;
	private FragmentManager fragmentManager;
	public WeddingProductFragmentAdapter(FragmentManager fm, List<WeddingProductHeadFragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int arg0) {
		// Returns the list's own instance, so each fragment may be attached by this pager only.
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
