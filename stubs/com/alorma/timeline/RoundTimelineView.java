// Stand-in for the TimelineView library's com.alorma.timeline.RoundTimelineView: the screen only
// places and binds it, so it is a plain, empty View.
package com.alorma.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RoundTimelineView extends View {
    public RoundTimelineView(Context context) {
        super(context);
    }

    public RoundTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
