package com.sollevik.dianxianshequ.ui.widget;

import android.os.CountDownTimer;
import android.widget.Button;

import com.sollevik.dianxianshequ.R;

/**
 * Counts down on a button (the seconds left) and keeps it disabled until the time is up.
 */
public class Countdown extends CountDownTimer {
    private final Button button;

    public Countdown(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, so the button stays disabled even if something enables it meanwhile.
        button.setEnabled(false);
        // Whole seconds, rounded down: 4999 ms left shows 4.
        button.setText(button.getContext().getString(R.string.countdown_seconds, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(R.string.countdown_again);
    }
}
