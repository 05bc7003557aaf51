/*
 * Wraps the library TextInputDialog so that callers receive the submitted string through
 * OnClickConfirmListener, passed on unchanged.
 */
package com.teldavio.xnsapp.ui.dialog;

import android.content.Context;

import com.teldavio.dialogs.TextInputDialog;

/**
 * 多行文字输入框: 点"确定"时回调OnClickConfirmListener
 */
public class InputTextDialog extends TextInputDialog {

    public interface OnClickConfirmListener {
        void onClickConfirm(String text);
    }

    public InputTextDialog(Context context) {
        super(context);
    }

    public void setOnClickConfirmListener(final OnClickConfirmListener listener) {
        // listener must not be null, because submitStringValue forwards to it without a check.
        setStringValueCallBack(new StringValueCallBack() {
            @Override
            public void submitStringValue(String value) {
                listener.onClickConfirm(value);
            }
        });
    }
}
