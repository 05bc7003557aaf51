package com.teldavio.xnsapp.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the button that sent a verification code: while it runs the button is disabled
 * and shows the seconds left ("59秒后重发"); at the end it is enabled again with its own text.
 */
public class ButtonCountDownTimer extends CountDownTimer {

    private final TextView button;
    private final CharSequence text;

    public ButtonCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounded up, so the first tick of a 60 s count shows 60 and the last shows 1.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
