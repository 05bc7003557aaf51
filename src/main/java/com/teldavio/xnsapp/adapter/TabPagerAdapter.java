/*
 * Backs a tab pager whose pages come from a list of tab entries. getCount gives the list size,
 * getPageTitle gives an entry's title, and getItem turns an entry's type string into a new child
 * fragment. All three index the same titles list, so pages and tabs stay in step only while that
 * list keeps its order and size. FragmentPagerAdapter asks getItem only when it holds no fragment
 * for a position yet, so the instance built here is the one the pager keeps for that tab.
 */
package com.teldavio.xnsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldavio.xnsapp.bean.TabDynamicTitle;
import com.teldavio.xnsapp.fragment.mainchildfragment.AllFragment;
import com.teldavio.xnsapp.fragment.mainchildfragment.AuthenFragment;
import com.teldavio.xnsapp.fragment.mainchildfragment.QuestionFragment;
import com.teldavio.xnsapp.fragment.mainchildfragment.VideoFragment;
import com.teldavio.xnsapp.fragment.mainchildfragment.WeddingProductFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Tab entries in page order, held by reference and not copied, so the caller's list decides
	 * the count, the titles and the page types.
	 */
	private ArrayList<TabDynamicTitle.TitleDetail> titles;
	/**
	 * Pages created by the current getItem call. It is cleared at the start of each call, so
	 * every tab gets its own instance.
	 */
	private ArrayList<Fragment> fragments;

	/**
	 * The titles list must be non-null, since getCount reads its size as soon as the pager asks.
	 */
	public TabPagerAdapter(FragmentManager fm, ArrayList<TabDynamicTitle.TitleDetail> titles) {
		super(fm);
		this.titles = titles;
		fragments=new ArrayList<Fragment>();
	}

	// Creates a new fragment of the tab's type for each page
	@Override
	public Fragment getItem(int position) {
		// Every branch, default included, assigns this, so for an index inside the list the method
		// returns a fragment and never null.
		Fragment fragment=null;
		fragments.clear();
		// Matches the type exactly and case-sensitively. A null type throws NullPointerException,
		// and a position outside the list throws IndexOutOfBoundsException before any fragment is
		// made.
		switch (titles.get(position).getType()) {
			
		case "all"://全部
			// The loop returns the first AllFragment in the list, and adds a new one only when it
			// reaches the last index without finding one. For example, [VideoFragment,
			// AllFragment] returns index 1, while [VideoFragment] creates a new AllFragment at i =
			// 0.
			if (fragments.size()>0) {
				for (int i = 0; i < fragments.size(); i++) {
					Fragment cached = fragments.get(i);
					if (cached instanceof AllFragment) {
						fragment =  cached;
						break;
					}else{
						if (i==fragments.size()-1) {
							fragment = new AllFragment();
							fragments.add(fragment);
						}
					}
				}
			}else{
				fragment = new AllFragment();
				fragments.add(fragment);
			}
			break;
           // Same lookup as the "all" case, keyed on AuthenFragment.
           case "authentication"://认证供应商
			if (fragments.size()>0) {
				for (int i = 0; i < fragments.size(); i++) {
					Fragment cached = fragments.get(i);
					if (cached instanceof AuthenFragment) {
						fragment = cached;
						break;
					}else{
						if (i==fragments.size()-1) {
							fragment = new AuthenFragment();
							fragments.add(fragment);
						}
					}
				}
			}else{
				fragment = new AuthenFragment();
				fragments.add(fragment);
			}
			break;
           // Same lookup, keyed on WeddingProductFragment.
           case "wedding_products"://结婚产品
   			if (fragments.size()>0) {
   				for (int i = 0; i < fragments.size(); i++) {
   					Fragment cached = fragments.get(i);
   					if (cached instanceof WeddingProductFragment) {
   						fragment =  cached;
   						break;
   					}else{
   						if (i==fragments.size()-1) {
   							fragment = new WeddingProductFragment();
   							fragments.add(fragment);
   						}
   					}
   				}
   			}else{
   				fragment = new WeddingProductFragment();
   				fragments.add(fragment);
   			}
   			break;
           // Same lookup, keyed on VideoFragment.
           case "video"://视频
      			if (fragments.size()>0) {
      				for (int i = 0; i < fragments.size(); i++) {
      					Fragment cached = fragments.get(i);
      					if (cached instanceof VideoFragment) {
      						fragment =  cached;
      						break;
      					}else{
      						if (i==fragments.size()-1) {
      							fragment = new VideoFragment();
      							fragments.add(fragment);
      						}
      					}
      				}
      			}else{
      				fragment = new VideoFragment();
      				fragments.add(fragment);
      			}
      			break;
               // Same lookup, keyed on QuestionFragment.
               case "question"://提问
         			if (fragments.size()>0) {
         				for (int i = 0; i < fragments.size(); i++) {
         					Fragment cached = fragments.get(i);
         					if (cached instanceof QuestionFragment) {
         						fragment =  cached;
         						break;
         					}else{
         						if (i==fragments.size()-1) {
         							fragment = new QuestionFragment();
         							fragments.add(fragment);
         						}
         					}
         				}
         			}else{
         				fragment = new QuestionFragment();
         				fragments.add(fragment);
         			}
         			break;
		
		// Unknown types get an AuthenFragment of their own, as "authentication" tabs do.
		default:
			//认证供应商
			if (fragments.size()>0) {
				for (int i = 0; i < fragments.size(); i++) {
					Fragment cached = fragments.get(i);
					if (cached instanceof AuthenFragment) {
						fragment = cached;
						break;
					}else{
						if (i==fragments.size()-1) {
							fragment = new AuthenFragment();
							fragments.add(fragment);
						}
					}
				}
			}else{
				fragment = new AuthenFragment();
				fragments.add(fragment);
			}
			break;
		  }
		return fragment;
	}



	@Override
	public int getCount() {
		// One page per tab entry; an empty list gives an empty pager, and getItem is then never
		// asked for a page.
		return titles.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Label that a tab strip reads for this page, taken from the entry at the same index that
		// getItem used.
		return titles.get(position).getTitle();
	}

}
