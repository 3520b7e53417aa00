/*
 * Shows a dialog that cannot be cancelled and asks the user to accept an agreement before going
 * on. onCreate sets the layout, blocks cancelling and then binds the two buttons; initViews has to
 * follow setContentView or findViewById finds nothing. Accepting dismisses the dialog, stores the
 * agreed flag in UserDataStore and then calls the PassCallback given through setListener. Exiting
 * closes the host activity and the activities below it in its task.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AgreementReminderDialog extends BaseDialog implements View.OnClickListener {
    public Button acceptButton;
    public Button exitButton;
    public PassCallback callback;

    public AgreementReminderDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
    }

    private void initViews() {

        acceptButton = findViewById(ResourceUtils.getIdResource(activity, "btn_xj_agreement_reminder_dialog_accept"));
        acceptButton.setOnClickListener(this);
        exitButton = findViewById(ResourceUtils.getIdResource(activity, "btn_xj_agreement_reminder_dialog_exit"));
        exitButton.setOnClickListener(this);
    }

    @Override
    public void setListener(PassCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            dismiss();
            UserDataStore.setAgreed(true);
            // The callback is optional; with none set, acceptance is only persisted.
            if (callback != null) {
                callback.onPass();
            }
        } else if (v == exitButton) {
            // Skipped when the activity is already finishing, so repeated taps don't call
            // finishAffinity again.
            if (!activity.isFinishing()) {
                activity.finishAffinity();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_agreement_reminder_dialog_layout"));
        setCancelable(false);
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }
}
