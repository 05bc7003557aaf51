/*
 * The question-mark icon span, with the vertical centring of IconImageSpan.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;

/**
 * 问答标题前的"问"图标，与文字垂直居中
 */
public class QuestionIconSpan extends IconImageSpan {

    public QuestionIconSpan(Context context, int resourceId) {
        super(context, resourceId);
    }
}
