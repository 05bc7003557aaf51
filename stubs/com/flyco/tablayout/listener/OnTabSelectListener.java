// Stand-in for the FlycoTabLayout library's com.flyco.tablayout.listener.OnTabSelectListener: told
// when a tab is tapped (onTabReselect when it was already the current one).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
