/*
 * A TextView for goods titles that shows at most two lines and ends cut text with an ellipsis, set
 * in both constructors' shared path.
 */
package com.teldavio.xnsapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 商品标题: 最多两行，超出部分以省略号结尾
 */
@SuppressLint("AppCompatCustomView")
public class GoodsTitleView extends TextView {

    public GoodsTitleView(Context context) {
        this(context, null);
    }

    public GoodsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
