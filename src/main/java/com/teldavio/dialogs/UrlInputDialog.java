/*
 * An InputDialog whose box uses the URI keyboard; setStringValueCallBack wraps the callback in an
 * OnClickConfirmListener, so the callback gets the trimmed, non-empty text and replaces any
 * confirm listener set before it.
 */
package com.teldavio.dialogs;

import android.content.Context;
import android.text.InputType;

/**
 * 链接输入对话框: 标题(字号titleSize, sp)、单行网址输入框和其下的提示；"确定"提交非空网址
 */
public class UrlInputDialog extends InputDialog {

    public interface StringValueCallBack {
        void submitStringValue(String value);
    }

    public UrlInputDialog(Context context, String title, int titleSize, String tip) {
        super(context, title, titleSize, tip);
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }

    public void setStringValueCallBack(final StringValueCallBack callBack) {
        setOnClickConfirmListener(new OnClickConfirmListener() {
            @Override
            public void onClickConfirm(String text) {
                callBack.submitStringValue(text);
            }
        });
    }
}
