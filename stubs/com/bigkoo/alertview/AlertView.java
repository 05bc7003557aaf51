// Stand-in for the AlertView library's com.bigkoo.alertview.AlertView: a dialog of buttons, as an
// action sheet at the bottom of the screen or an alert in the middle. The destructive buttons come
// first (in red), then the others, numbered from 0 in that order; the cancel button is -1.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        // The buttons are put in a Dialog here, whereas the library's AlertView lays its view over
        // the Activity's own content and animates it in and out; nothing is animated here.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (title != null) {
            addText(content, title, 17);
        }
        if (msg != null) {
            addText(content, msg, 14);
        }
        int position = 0;
        for (String[] group : new String[][]{destructive, others}) {
            if (group == null) {
                continue;
            }
            for (String text : group) {
                Button button = addButton(content, text, onItemClickListener, position++);
                if (group == destructive) {
                    button.setTextColor(Color.RED);
                }
            }
        }
        if (cancel != null) {
            addButton(content, cancel, onItemClickListener, CANCELPOSITION);
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both styles stack every button in one column; the library's Alert style puts up to two
        // buttons side by side.
        window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
    }

    private void addText(LinearLayout content, String text, int sp) {
        TextView view = new TextView(content.getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        content.addView(view);
    }

    private Button addButton(LinearLayout content, String text, final OnItemClickListener listener, final int position) {
        Button button = new Button(content.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
            }
        });
        content.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return button;
    }

    /** Whether a tap outside or the back key closes it. */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
