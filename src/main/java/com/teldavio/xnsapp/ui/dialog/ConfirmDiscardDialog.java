/*
 * Adapts the library ConfirmDialog's two-button callback to a single-method listener. ok()
 * forwards to onConfirmClick, and cancel() does nothing.
 */
package com.teldavio.xnsapp.ui.dialog;

import android.content.Context;

import com.teldavio.dialogs.ConfirmDialog;

/**
 * 放弃编辑的确认框: 点"确定"时回调OnConfirmClickListener
 */
public class ConfirmDiscardDialog extends ConfirmDialog {

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public ConfirmDiscardDialog(Context context, String message) {
        super(context, message);
    }

    public void setOnConfirmClickListener(final OnConfirmClickListener listener) {
        // listener must not be null, because ok() calls it without a check.
        setCancelOrOkCallBack(new CancelOrOkCallBack() {
            @Override
            public void cancel() {
            }

            @Override
            public void ok() {
                listener.onConfirmClick();
            }
        });
    }
}
