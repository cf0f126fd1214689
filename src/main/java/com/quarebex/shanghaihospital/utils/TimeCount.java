/*
 * Runs a countdown on a verification-code button: each tick disables the button and shows the
 * remaining whole seconds, and the finish re-enables it with a retry label.
 */
package com.quarebex.shanghaihospital.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复
 */
public class TimeCount extends CountDownTimer {

    private TextView btn;
    private Activity activity;

    public TimeCount(long millisInFuture, long countDownInterval, TextView btn, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Once the activity is finishing, the timer cancels itself so that no further ticks touch
        // its views.
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        btn.setEnabled(false);
        // Adding 999 rounds up, so 59500 ms left shows 60s and 1 ms left shows 1s.
        btn.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setText("重新获取");
    }
}
