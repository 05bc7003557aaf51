/*
 * Shows one CertXinxi record, taken from the "cert_info" argument, in the shared list. It pads the
 * list with a blank footer so that it can always scroll far enough to push the header up, and it
 * ties list scrolling to the host's header. parsePageArguments must run before initViews, because
 * the adapter is built from certInfo and headerHeight. CertScrollListener passes each scroll
 * position to the callback and, when the list goes idle, asks the base class to snap. CertHandler
 * then applies each step of that animation on the main thread.
 */
package com.teldavio.xnsapp.fragment.userhomefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.teldavio.xnsapp.adapter.CertAdapter;
import com.teldavio.xnsapp.bean.CertXinxi;

public class UserCertFragment extends UserHomeBaseFragment {
    private CertXinxi certInfo;
    Handler handler = new CertHandler(this);

    @Override
    protected void parsePageArguments(Bundle args) {
        certInfo = args.getParcelable("cert_info");
    }

    @Override
    protected void initViews(View v) {
        // The adapter is built and measured even when certInfo is null; only attaching it to the
        // list depends on certInfo.
        CertAdapter adapter = new CertAdapter(getActivity(), certInfo, headerHeight);
        if (certInfo != null) {
            listView.setAdapter(adapter);
        }
        int totalHeight = 0;
        int itemCount = adapter.getCount();
        // measure(0, 0) asks for the unconstrained size on both axes, so each row gets its natural
        // height, and totalHeight includes the header row.
        for (int i = 0; i < itemCount; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // A short list gets a footer that makes the rows below the header exactly one visible
        // height tall. Example: visibleHeight 1000, totalHeight 600 and headerHeight 300 give a
        // 700 px footer, and 300 + 700 = 1000. A list of at least twice visibleHeight gets no
        // footer at all.
        if (totalHeight < visibleHeight) {
            TextView footer = new TextView(getActivity());
            int height = visibleHeight - (totalHeight - headerHeight);
            footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // The footer is a disabled, empty TextView; it only takes up space and has the same
            // fixed background colour in both branches.
            footer.setEnabled(false);
            footer.setBackgroundColor(Color.parseColor("#efeff4"));
            listView.addFooterView(footer);
        } else if (totalHeight < visibleHeight * 2) {
            TextView footer = new TextView(getActivity());
            // Pads to twice the visible height. Example: visibleHeight 1000, totalHeight 1500,
            // headerHeight 300 gives an 800 px footer.
            int height = visibleHeight * 2 - (totalHeight - headerHeight);
            footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            footer.setEnabled(false);
            footer.setBackgroundColor(Color.parseColor("#efeff4"));
            listView.addFooterView(footer);
        }
        // Set after any footer is added, so the scroll offsets cover the padded list.
        listView.setOnScrollListener(new CertScrollListener(this));
    }

    static class CertHandler extends SnapHandler {
        CertHandler(UserCertFragment fragment) {
            super(fragment);
        }
    }

    /**
     * While this page shows, the header moves with the list (down to the title bar); when the list
     * stops, it snaps open or shut.
     */
    static class CertScrollListener implements AbsListView.OnScrollListener {
        private final UserCertFragment fragment;

        CertScrollListener(UserCertFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Message id 1 and this fragment's handler carry the snap steps back to the list.
            if (scrollState == SCROLL_STATE_IDLE)
                fragment.animateSnap(1, fragment.handler);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The header follows the clamped scroll, but never rises past the bar area. Example:
            // headerHeight 600, titleBarHeight 100, statusBarHeight 50 give a floor of -450, so a
            // scroll of 500 sends -450. Only the page the user sees drives the header.
            if (fragment.callback != null && fragment.getUserVisibleHint())
                fragment.callback.scrollTo(Math.max(-fragment.getClampedScrollY(),
                        -fragment.headerHeight + fragment.titleBarHeight + fragment.statusBarHeight));
        }
    }
}
