// Stand-in for the AlertView library's com.bigkoo.alertview.OnItemClickListener: told which button
// of an AlertView was tapped (the AlertView, and the button's position; cancel is -1).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
