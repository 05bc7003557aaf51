/*
 * A dialog with a fixed title and a multi-line text box that setText can prefill; confirm clears
 * and closes the dialog, then hands the text to the StringValueCallBack if one is set.
 */
package com.teldavio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 多行文字输入对话框: "确定"提交非空文字后清空输入框并关闭
 */
public class TextInputDialog extends Dialog {

    public interface StringValueCallBack {
        void submitStringValue(String value);
    }

    private final EditText editText;
    private StringValueCallBack callBack;

    public TextInputDialog(Context context) {
        super(context);
        final DialogLayout layout = new DialogLayout(this, context, "输入文字", true);
        editText = layout.editText;
        // This is only a minimum height; the box still grows as more text is entered.
        editText.setMinLines(4);
        layout.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is checked trimmed but passed on untrimmed, so leading and trailing
                // spaces and line breaks reach the callback; whitespace alone shows a toast and
                // keeps the dialog open.
                String value = editText.getText().toString();
                if (value.trim().length() == 0) {
                    Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                editText.setText("");
                dismiss();
                if (callBack != null) callBack.submitStringValue(value);
            }
        });
    }

    /**
     * 预先填入输入框的文字(编辑已有段落时)
     */
    public void setText(String text) {
        editText.setText(text);
    }

    public void setStringValueCallBack(StringValueCallBack callBack) {
        this.callBack = callBack;
    }
}
