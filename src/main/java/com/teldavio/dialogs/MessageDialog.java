/*
 * Shows a message with cancel and confirm buttons from DialogLayout. Both buttons close the
 * dialog, and only confirm then calls the OnConfirmListener, if one is set.
 */
package com.teldavio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 消息对话框: "确定"时回调监听器，"取消"只关闭
 */
public class MessageDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener listener;

    public MessageDialog(Context context, String message) {
        super(context);
        DialogLayout layout = new DialogLayout(this, context, message, false);
        layout.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, so the listener runs with it already dismissed.
                dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
