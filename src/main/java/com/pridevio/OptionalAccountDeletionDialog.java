/*
 * Confirms removal of one saved account. showWithUser shows the dialog with a name; cancel just
 * closes it. Confirm closes it, removes that account from UserDataStore and then calls the given
 * PassCallback.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class OptionalAccountDeletionDialog extends BaseDialog implements View.OnClickListener {

    public TextView nameText;
    public Button cancelButton;
    public TextView confirmButton;
    public String userName;
    public PassCallback passListener;

    public OptionalAccountDeletionDialog(Activity activity) {
        super(activity, ResourceUtils.getResourceId(activity, "style", "xj_common_custom_dialog"));
    }

    private void bindViews() {
        nameText = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_account_deletion_user_name"));
        cancelButton = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_account_deletion_cancellation"));
        confirmButton = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_account_deletion_confirm"));
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * show() comes first because the first show runs onCreate, which binds nameText; setting the
     * text earlier would find the view unbound.
     */
    public void showWithUser(String userName, PassCallback listener) {
        super.show();
        this.userName = userName;
        this.passListener = listener;
        nameText.setText(userName);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
        if (v == confirmButton) {
            dismiss();
            // The account is removed before onPass runs, so the callback runs after the removal.
            UserDataStore.removeOptionalAccount(userName);
            passListener.onPass();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews, which looks up the views inside it.
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_optional_account_deletion_layout"));
        setCancelable(true);
        bindViews();
    }
}
