/*
 * A single-line input dialog built on DialogLayout that reports its buttons in one of two modes,
 * chosen by whether an IDialogListener is set. The three setters for OnClickConfirmListener all
 * fill the same field, so the one called last wins.
 */
package com.teldavio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 单行输入对话框。设置了IDialogListener时按钮交给它处理("确定"后由调用方关闭)；
 * 否则"确定"把去掉首尾空白的非空文字交给OnClickConfirmListener并关闭。
 */
public class InputDialog extends Dialog {

    public interface OnClickConfirmListener {
        void onClickConfirm(String text);
    }

    private final DialogLayout layout;
    private OnClickConfirmListener confirmListener;
    /**
     * When set, it takes over the confirm button from confirmListener.
     */
    private IDialogListener buttonListener;

    public InputDialog(Context context, String title) {
        super(context);
        layout = new DialogLayout(this, context, title, true);
        layout.editText.setSingleLine(true);
        layout.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always closes the dialog in either mode; the listener is told first.
                if (buttonListener != null) buttonListener.onButton1Click();
                dismiss();
            }
        });
        layout.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onButton2Click();
                    return;
                }
                // The trimmed text is what gets checked and delivered, e.g. "  abc " gives "abc";
                // input of only spaces counts as empty, shows a toast and keeps the dialog open.
                String text = layout.editText.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The box is cleared before closing so that a reused dialog opens empty.
                layout.editText.setText("");
                dismiss();
                if (confirmListener != null) confirmListener.onClickConfirm(text);
            }
        });
    }

    /**
     * @param titleSize 标题字号(sp)
     * @param tip       输入框下方的提示
     */
    public InputDialog(Context context, String title, int titleSize, String tip) {
        this(context, title);
        // Runs after the base constructor and overrides DialogLayout's 16sp title size; only this
        // constructor makes the tip line visible.
        layout.titleView.setTextSize(titleSize);
        layout.tipView.setText(tip);
        layout.tipView.setVisibility(View.VISIBLE);
    }

    public EditText getEditText() {
        return layout.editText;
    }

    public void setOnClickConfirmListener(OnClickConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setListener(OnClickConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setInputListener(OnClickConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnButtonClickListener(IDialogListener listener) {
        this.buttonListener = listener;
    }
}
