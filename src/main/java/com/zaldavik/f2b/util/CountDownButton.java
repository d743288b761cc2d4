package com.zaldavik.f2b.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for requesting a verification code: after start it stays disabled for a minute and
 * shows the seconds left, then gets its own text back.
 */
public class CountDownButton extends Button {

    private static final long TOTAL_MILLIS = 60 * 1000;

    private CountDownTimer timer;
    private CharSequence normalText;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // Saved so that reset restores whatever text the button had before the countdown.
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 59990 ms shows "59秒".
                setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    /**
     * True when no countdown is running.
     */
    public boolean isFinish() {
        return timer == null;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            reset();
        }
    }

    private void reset() {
        // Clearing timer makes isFinish true again. Both the finish and cancel paths pass through
        // here.
        timer = null;
        setText(normalText);
        setEnabled(true);
    }
}
