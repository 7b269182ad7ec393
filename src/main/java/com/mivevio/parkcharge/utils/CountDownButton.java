/*
 * Saves the button's text from before the call and starts one CountDownTimer, which holds the
 * button disabled until onFinish puts that text back.
 */
package com.mivevio.parkcharge.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Verify-code button countdown: the button is disabled and shows the seconds left, then gets its
 * text back and is enabled again.
 */
public class CountDownButton {

    public static void startCountDown(long totalMillis, long intervalMillis, Button button) {
        final CharSequence text = button.getText();
        button.setEnabled(false);
        new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick, as typing in the form re-enables the button.
                button.setEnabled(false);
                // Rounded up so the label never shows 0s while time remains: 59001 ms shows 60s
                // and 1 ms shows 1s.
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }
}
