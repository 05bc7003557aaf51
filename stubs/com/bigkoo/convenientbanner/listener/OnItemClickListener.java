// Stand-in for the ConvenientBanner library's com.bigkoo.convenientbanner.listener.OnItemClickListener:
// told which banner page was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
