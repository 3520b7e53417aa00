/*
 * Shows a non-cancelable message and closes itself two seconds after each start, using a countdown
 * whose half-second ticks do nothing.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;

public class CancelAuthDialog extends BaseDialog implements View.OnClickListener {

    public LinearLayout cancelLayout;
    public CountDownTimer closeTimer;
    public final long displayMillis = 1000 * 2;
    public final long tickMillis = 1000 / 2;

    public CancelAuthDialog(Activity context) {
        super(context, ResourceUtils.getStyleResource(context,"xj_common_custom_dialog"));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(activity,"layout","xj_cancel_authorization_dialog_layout"));
        setCancelable(false);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        //显示2s后隐藏
        closeTimer = new CountDownTimer(displayMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        // A new timer is made on each onStart, so each time the dialog is shown it stays up for
        // two seconds from that moment.
        closeTimer.start();
    }

    private void initViews() {
        cancelLayout = findViewById(ResourceUtils.getIdResource(activity,"lin_xj_cancel_authorization_layout"));
    }

    @Override
    public void onClick(View v) {
        // Stops the pending auto-close, which leaves the dialog open until something else
        // dismisses it.
        closeTimer.cancel();
    }

}
