/*
 * Describes one pager page by its fragment tag and its title; every descriptor is Parcelable.
 */
package com.teldavio.xnsapp.widget.pager;

import android.os.Parcelable;

/**
 * ArrayPagerAdapter的一页: 用tag找回该页的Fragment，title显示在页签上
 */
public interface PageDescriptor extends Parcelable {

    String getFragmentTag();

    String getTitle();
}
