/*
 * Builds the view tree shared by the package's dialogs in code and sets it as the dialog's
 * content. It is a white vertical panel with the title text, optionally an input box and a hidden
 * tip line, and then a right-aligned row of two buttons. The dialogs reach these views through the
 * package-private fields to wire clicks and change text.
 */
package com.teldavio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 本包对话框共用的布局: 标题/消息、可选的输入框、"取消"和"确定"两个按钮
 */
class DialogLayout {

    final TextView titleView;
    /**
     * The input box and the tip are always created, so these fields are never null, but they are
     * only added to the panel when withInput is true.
     */
    final EditText editText;
    final TextView tipView;
    final Button cancelButton;
    final Button okButton;

    DialogLayout(Dialog dialog, Context context, String title, boolean withInput) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by the screen density, e.g. 16dp at density 2 gives
        // 32px.
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * density));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        root.addView(titleView);

        editText = new EditText(context);
        tipView = new TextView(context);
        tipView.setTextColor(Color.GRAY);
        tipView.setVisibility(View.GONE);
        if (withInput) {
            root.addView(editText);
            root.addView(tipView);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        okButton = new Button(context);
        okButton.setText("确定");
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);

        // requestWindowFeature has to come before setContentView, or the platform throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }
}
