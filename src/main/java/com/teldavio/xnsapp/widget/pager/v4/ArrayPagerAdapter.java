/*
 * Supplies Fragment pages to a ViewPager from a list of PageDescriptors, and finds each existing
 * fragment again by its descriptor's tag. All add, attach and detach work in one update pass goes
 * into a single lazily started transaction, which finishUpdate commits. An optional
 * PageFragmentListener takes over re-attaching and releasing reused fragments; without one, the
 * adapter attaches and detaches them itself. setPrimaryItem tracks the shown fragment so that only
 * it has its menu and user-visible hint turned on.
 */
package com.teldavio.xnsapp.widget.pager.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.teldavio.xnsapp.widget.pager.PageDescriptor;

import java.util.ArrayList;

/**
 * 页面由PageDescriptor列表决定的Fragment分页适配器。Fragment以描述的tag加入FragmentManager，
 * 已存在的Fragment再次出现时交给PageFragmentListener.bindPage(由它attach)，移出时交给releasePage(由它detach)。
 */
public abstract class ArrayPagerAdapter extends PagerAdapter {

    /**
     * Each hook receives the pass's open transaction and must do the attach or detach through it.
     * The adapter does nothing else for that fragment.
     */
    public interface PageFragmentListener {
        void bindPage(Fragment fragment, FragmentTransaction transaction, int position);

        void releasePage(Fragment fragment, FragmentTransaction transaction);
    }

    private final FragmentManager fragmentManager;
    private final ArrayList<PageDescriptor> pages;
    private final PageFragmentListener listener;
    /**
     * Shared by instantiateItem and destroyItem during one update pass; it is null again after
     * finishUpdate.
     */
    private FragmentTransaction transaction;
    private Fragment primary;

    public ArrayPagerAdapter(FragmentManager fragmentManager, ArrayList<PageDescriptor> pages, PageFragmentListener listener) {
        this.fragmentManager = fragmentManager;
        this.pages = new ArrayList<>(pages);
        this.listener = listener;
    }

    protected abstract Fragment createFragment(PageDescriptor descriptor);

    public ArrayList<PageDescriptor> getPages() {
        return new ArrayList<>(pages);
    }

    /** Replaces all pages; fragments of pages that are gone are released. */
    public void setPages(ArrayList<PageDescriptor> pages) {
        // The list is replaced in place. notifyDataSetChanged then makes the pager call
        // getItemPosition for each live fragment.
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    public void add(PageDescriptor descriptor) {
        pages.add(descriptor);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        String tag = pages.get(position).getFragmentTag();
        // A fragment that already has this tag in the manager, for example one detached earlier,
        // is reused instead of being created again.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            if (listener != null) {
                listener.bindPage(fragment, transaction, position);
            } else {
                transaction.attach(fragment);
            }
        } else {
            fragment = createFragment(pages.get(position));
            transaction.add(container.getId(), fragment, tag);
        }
        // Added or re-attached pages start with menu and hint off; setPrimaryItem turns them on
        // for the page the pager shows.
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        if (listener != null) {
            listener.releasePage((Fragment) object, transaction);
        } else {
            transaction.detach((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitNow runs the transaction synchronously, so fragment views exist when
            // isViewFromObject compares them. Allowing state loss keeps it from throwing after
            // state has been saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Positions are matched by tag. A fragment whose tag is no longer among the pages gets
        // POSITION_NONE, so the pager destroys it.
        String tag = ((Fragment) object).getTag();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getFragmentTag().equals(tag)) return i;
        }
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
