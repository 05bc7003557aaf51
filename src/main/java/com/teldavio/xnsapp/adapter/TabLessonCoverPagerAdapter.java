/*
 * A pager with two tabs: 图库 (gallery) shows CoverPhotoFragment and 相机 (camera) shows
 * CoverCameraFragment. getItem keeps the fragments it creates in a list and returns the one of the
 * matching class if it is there, so each kind is created once. Positions other than 0 and 1 return
 * null.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldavio.xnsapp.fragment.CoverCameraFragment;
import com.teldavio.xnsapp.fragment.CoverPhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class TabLessonCoverPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private String[] titles;

	public TabLessonCoverPagerAdapter(FragmentManager fm,
			Context context) {
		super(fm);
		fragments = new ArrayList<Fragment>();
		titles = new String[]{"图库", "相机"};
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {

        case 0:
            // Trace with fragments = [camera] and getItem(0): at i = 0 it is not a photo fragment
            // and i is the last index, so a photo fragment is created and added. The size becomes
            // 2, the loop reaches i = 1, finds the new photo fragment and breaks.
            if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment f = fragments.get(i);
                        if (f instanceof CoverPhotoFragment) {
                            fragment = f;
                            break;
                        }else if(i == fragments.size() -1){
                            fragment = new CoverPhotoFragment();
                            fragments.add(fragment);
                        }
                    }
            }else{
                fragment = new CoverPhotoFragment();
                fragments.add(fragment);
            }
            break;
        case 1:
            if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment f = fragments.get(i);
                        if (f instanceof CoverCameraFragment) {
                            fragment = f;
                            break;
                        }else if(i == fragments.size() -1){
                            fragment = new CoverCameraFragment();
                            fragments.add(fragment);
                        }
                    }

            }else{
                fragment = new CoverCameraFragment();
                fragments.add(fragment);
            }
            break;
        }
	    return fragment;
	}

	@Override
	public int getCount() {
		// The page count follows the titles, so there are two pages.
		return titles.length;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	
	
}
