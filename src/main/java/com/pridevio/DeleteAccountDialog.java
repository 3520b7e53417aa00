/*
 * Asks twice before deleting the account. The first confirm swaps in a second title and message
 * and shows the dialog again, and the next confirm sends the deletion request and closes it. The
 * dialog is its own AccountActionCallback: on success it shows a toast, calls passListener.onPass
 * and logs out through XJAPI.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.sdk.XJAPI;

public class DeleteAccountDialog extends BaseDialog implements View.OnClickListener,AccountActionCallback {

    public TextView tvTitle;
    public TextView tvMessage;
    public Button btnCancel;
    public Button btnConfirm;
    public PassCallback passListener;
    /**
     * Once true, the next accepted confirm sends the request instead of showing the second prompt.
     */
    public boolean isDeleteConfirm = false;
    public DeleteAccountDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity,"xj_common_custom_dialog"));
    }

    private void initViews() {
        tvTitle=findViewById(ResourceUtils.getIdResource(activity,"tv_xj_delete_account_dialog_title"));
        tvMessage=findViewById(ResourceUtils.getIdResource(activity,"tv_xj_delete_account_dialog_message"));
        btnCancel = findViewById(ResourceUtils.getIdResource(activity,"btn_xj_delete_account_dialog_cancel"));
        btnCancel.setOnClickListener(this);
        btnConfirm =findViewById(ResourceUtils.getIdResource(activity,"btn_xj_delete_account_dialog_determine"));
        // Confirm uses DebouncedClickListener's default 2000 ms interval, so a quick double tap
        // cannot go past the second prompt.
        btnConfirm.setOnClickListener(createConfirmListener());
    }

    private DebouncedClickListener createConfirmListener(){
        return new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == btnConfirm) {
                    if (isDeleteConfirm) {
                        // This dialog serves as the request's AccountActionCallback, so onAccountDeleted
                        // runs on success.
                        new AccountRequest().deleteAccount(DeleteAccountDialog.this);
                        dismiss();
                    } else {
                        isDeleteConfirm = true;
                        // The dialog is closed, its text is replaced, and it is shown again.
                        // Literal backslash-n sequences in the string resource become real line
                        // breaks.
                        dismiss();

                        tvTitle.setText(activity.getString(ResourceUtils.getStringResource( activity ,"xj_delete_account_prompt_font")));
                        tvMessage.setText(activity.getString(ResourceUtils.getStringResource(activity,"xj_delete_account_prompt_message_font2"))
                                .replace("\\n","\n"));

                        show();
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if(v== btnCancel)  this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource( activity,"xj_delete_account_dialog_layout"));
        // The back key closes the dialog without deleting anything.
        setCancelable(true);
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onAccountDeleted() {

        CustomToast.makeText(activity, activity.getString(ResourceUtils.getStringResource(activity,"xj_success_font")), Toast.LENGTH_LONG).show();
        // passListener must have been set through setListener before the request succeeds, or this throws.
        passListener.onPass();
        XJAPI.getInstance().logout(activity);

    }
    @Override
    public void setListener(PassCallback listener) {
        this.passListener = listener;
    }
}
