/*
 * Supplies tab pages to a ViewPager. getItem maps positions 0 to 4 to HomeFragment, FindFragment,
 * CacheFragment, ChatFragment and MeFragment. It reuses an instance of that class from the
 * fragments list when one is there, and otherwise creates one and appends it. Any other position,
 * including a negative one, also yields the MeFragment. The page count is whatever the caller
 * stores in count, and fragments must be assigned a list before the pager first calls getItem.
 */
package com.teldavio.xnsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldavio.xnsapp.ui.fragment.CacheFragment;
import com.teldavio.xnsapp.ui.fragment.ChatFragment;
import com.teldavio.xnsapp.ui.fragment.FindFragment;
import com.teldavio.xnsapp.ui.fragment.HomeFragment;
import com.teldavio.xnsapp.ui.fragment.MeFragment;

import java.util.List;

public class MainTab_ViewPager_Adapter extends FragmentPagerAdapter {

    /**
     * Works as a per-class cache: getItem adds a fragment of a class only when none is present, in
     * the order pages are first requested, so a list index need not match a page position.
     */
    public List<Fragment> fragments;
    /**
     * Starts at 0, and getCount returns it unchanged, so the pager shows no pages until the caller
     * sets it.
     */
    public int count;

    /**
     * 重写a方法，返回对应位置的Fragment，每种Fragment只创建一次并保存在fragments集合中
     *
     * @param position The position
     * @return The fragment
     */
    @Override
    public Fragment getItem(int position) {
        // Every case runs the same search: it scans fragments for an instance of the wanted class
        // and stops at the first match.
        Fragment fragment = null;
        switch (position) {
            case 0:
                //判断fragments集合是否有元素，没有则新建一个Fragment，否则进行遍历对应，没有则新建
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragment = fragments.get(i);
                        if (fragment instanceof HomeFragment) {
                            break;
                        } else if (i == (fragments.size() - 1)) {
                            // Reached at the last element without a match. The new instance is
                            // appended, the loop advances onto it, sees a match and breaks. For
                            // fragments [Find, Cache] and position 0, i = 1 appends a HomeFragment
                            // and i = 2 returns it.
                            fragment = new HomeFragment();
                            fragments.add(fragment);
                        }
                    }
                } else {
                    // An empty list skips the scan and appends a new instance directly.
                    fragment = new HomeFragment();
                    fragments.add(fragment);
                }
                break;
            case 1:
                //判断fragments集合是否有元素，没有则新建一个Fragment，否则进行遍历对应，没有则新建
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragment = fragments.get(i);
                        if (fragment instanceof FindFragment) {
                            break;
                        } else if (i == (fragments.size() - 1)) {
                            fragment = new FindFragment();
                            fragments.add(fragment);
                        }
                    }
                } else {
                    fragment = new FindFragment();
                    fragments.add(fragment);
                }
                break;
            case 2:
                //判断fragments集合是否有元素，没有则新建一个Fragment，否则进行遍历对应，没有则新建
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragment = fragments.get(i);
                        if (fragment instanceof CacheFragment) {
                            break;
                        } else if (i == (fragments.size() - 1)) {
                            fragment = new CacheFragment();
                            fragments.add(fragment);
                        }
                    }
                } else {
                    fragment = new CacheFragment();
                    fragments.add(fragment);
                }
                break;
            case 3:
                //判断fragments集合是否有元素，没有则新建一个Fragment，否则进行遍历对应，没有则新建
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragment = fragments.get(i);
                        if (fragment instanceof ChatFragment) {
                            break;
                        } else if (i == (fragments.size() - 1)) {
                            fragment = new ChatFragment();
                            fragments.add(fragment);
                        }
                    }
                } else {
                    fragment = new ChatFragment();
                    fragments.add(fragment);
                }
                break;
            case 4:
                //判断fragments集合是否有元素，没有则新建一个Fragment，否则进行遍历对应，没有则新建
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragment = fragments.get(i);
                        if (fragment instanceof MeFragment) {
                            break;
                        } else if (i == (fragments.size() - 1)) {
                            fragment = new MeFragment();
                            fragments.add(fragment);
                        }
                    }
                } else {
                    fragment = new MeFragment();
                    fragments.add(fragment);
                }
                break;
            // Repeats case 4, so out-of-range positions share the single MeFragment instance.
            default:
                //判断fragments集合是否有元素，没有则新建一个Fragment，否则进行遍历对应，没有则新建
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragment = fragments.get(i);
                        if (fragment instanceof MeFragment) {
                            break;
                        } else if (i == (fragments.size() - 1)) {
                            fragment = new MeFragment();
                            fragments.add(fragment);
                        }
                    }
                } else {
                    fragment = new MeFragment();
                    fragments.add(fragment);
                }
                break;
        }

        // This is never null, since every branch either finds a fragment or creates one.
        return fragment;
    }

    /**
     * 重写b方法，返回页面数量
     *
     * @return The total count
     */
    @Override
    public int getCount() {
        return count;
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * page yet. On those calls the fragments list decides whether an existing instance is
     * returned.
     */
    public MainTab_ViewPager_Adapter(FragmentManager fm) {
        super(fm);
    }
}
