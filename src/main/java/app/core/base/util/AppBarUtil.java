package app.core.base.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavio.xnsapp.R;

/**
 * Fills a screen's app bar (layout_app_bar: tv_left, tv_center, tv_right): each side shows its
 * icon and/or text and takes the click listener, or is hidden when it has neither; the title goes
 * in the centre at titleSp (a null title leaves the centre's text as it is). With immersive the bar
 * is padded by the status bar's height, for screens drawn under the status bar.
 */
public class AppBarUtil {

    public static void setup(Activity activity, RelativeLayout appBar, boolean immersive, int leftIcon, int rightIcon,
                             String leftText, String rightText, String title, int titleSp,
                             View.OnClickListener listener) {
        side((TextView) appBar.findViewById(R.id.tv_left), leftIcon, leftText, listener);
        side((TextView) appBar.findViewById(R.id.tv_right), rightIcon, rightText, listener);
        TextView center = appBar.findViewById(R.id.tv_center);
        if (title != null) {
            center.setText(title);
        }
        center.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp);
        if (immersive) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBar = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
            appBar.setPadding(appBar.getPaddingLeft(), appBar.getPaddingTop() + statusBar,
                    appBar.getPaddingRight(), appBar.getPaddingBottom());
        }
    }

    private static void side(TextView view, int icon, String text, View.OnClickListener listener) {
        if (icon == 0 && TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        view.setText(text);
        view.setOnClickListener(listener);
    }
}
