/*
 * Shows a message with cancel and confirm buttons built by DialogLayout; either button first
 * closes the dialog and then tells the registered CancelOrOkCallBack which button was pressed.
 */
package com.teldavio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 确认对话框: 一句提示，"取消"和"确定"
 */
public class ConfirmDialog extends Dialog {

    public interface CancelOrOkCallBack {
        void cancel();

        void ok();
    }

    /**
     * Stays null until setCancelOrOkCallBack is called; until then the buttons only close the
     * dialog.
     */
    private CancelOrOkCallBack callBack;

    public ConfirmDialog(Context context, String message) {
        super(context);
        DialogLayout layout = new DialogLayout(this, context, message, false);
        layout.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) callBack.cancel();
            }
        });
        layout.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) callBack.ok();
            }
        });
    }

    public void setCancelOrOkCallBack(CancelOrOkCallBack callBack) {
        this.callBack = callBack;
    }
}
