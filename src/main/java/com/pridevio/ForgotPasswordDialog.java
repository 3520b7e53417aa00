/*
 * Password recovery dialog: the user types the part of an email address before a suffix picked
 * from a drop-down, asks for a verification code, then enters a new password twice. initContent
 * binds the views, reads the allowed suffixes from the loaded package details and builds the
 * suffix pop-up. The button listener checks the input and sends AccountRequest calls with this
 * dialog as the callback. A sent code starts a 60-second countdown that disables the code button,
 * and onStop cancels it.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.sdk.view.customize.XJPasswordEditText;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the account callback interfaces so AccountRequest can report results back to this
 * dialog.
 */
public class ForgotPasswordDialog extends BaseTitleDialog implements AccountActionCallback, LoginCallback {

    public LinearLayout emailLayout;
    public AccountPopupWindow emailPopup;
    public EditText emailField, verificationCodeField;
    public XJPasswordEditText newPasswordField, confirmPasswordField;
    public Button completeButton, obtainCodeButton;
    public TextView emailSuffixView;
    public ArrayList<String> emailSuffixes;
    /**
     * After a code is sent, the code button stays disabled for 60 000 ms, and its label counts
     * down once per 1 000 ms tick.
     */
    public final long codeIntervalMillis = 60000;
    public final long tickIntervalMillis = 1000;
    /**
     * Kept so onStop can cancel a running countdown; it is null until the first code is sent.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base title dialog handles its own clicks first; here only the suffix label opens the
        // pop-up, anchored under the email row.
        if (view == emailSuffixView) {
            emailPopup.showAsDropDown(emailLayout);
        }
    }

    public ForgotPasswordDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutResource(activity, "xj_forgot_password_dialog_layout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public PassCallback getCallback() {
        return null;
    }

    /**
     * Each call returns a new listener instance, so the two buttons do not share one object. For
     * the complete button, the new and confirm passwords must match after trimming and be 6 to 16
     * characters long; only then is the reset sent with the full address, the code and the
     * password. Example: "secret1" typed twice passes, "abc12" fails the length check, and
     * different entries show the confirm-password message.
     */
    private DebouncedClickListener createButtonListener() {
        return new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == completeButton) {
                    if (newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
                        if (newPasswordField.getText().toString().trim().length() >= 6 && newPasswordField.getText().toString().trim().length() <= 16) {
                            new AccountRequest().resetPassword(emailField.getText().toString().trim() + emailSuffixView.getText(), verificationCodeField.getText().toString().trim(), confirmPasswordField.getText().toString().trim(), ForgotPasswordDialog.this);
                        } else {
                            CustomToast.makeText(activity, activity.getString(ResourceUtils.getStringResource(activity, "xj_register_dialog_password_font")), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        CustomToast.makeText(activity, getStringRes(ResourceUtils.getStringResource(activity, "xj_forgot_password_dialog_confirm_password")), Toast.LENGTH_LONG).show();
                    }

                } else if (v == obtainCodeButton) {
                    // A code is requested only when the typed local part is non-empty; the full
                    // address is that text plus the current suffix label.
                    if (emailField.getText().toString().trim().length() > 0) {
                        new AccountRequest().sendVerificationCode("email", "3", emailField.getText().toString().trim() + emailSuffixView.getText(), ForgotPasswordDialog.this);
                    }
                }
            }
        };
    }

    /**
     * emailSuffixes must be filled first, because both the adapter and the selection callback read
     * that list.
     */
    private void initEmailPopup() {
        emailPopup = new AccountPopupWindow(activity);

        // 填充内容布局
        View popupView = LayoutInflater.from(activity)
                .inflate(ResourceUtils.getLayoutResource(activity, "xj_optional_email_address_layout"), null);

        // 初始化 RecyclerView
        RecyclerView recyclerView = popupView.findViewById(ResourceUtils.getIdResource(activity, "rv_optional_account"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // 设置适配器
        OptionalEmailAdapter adapter = new OptionalEmailAdapter(activity, emailSuffixes, new OnAccountSelectListener() {
            @Override
            public void onSelect(int position) {
                // Choosing a row copies that suffix into the label used to build the address, then
                // closes the pop-up.
                emailSuffixView.setText(emailSuffixes.get(position));
                emailPopup.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        // 设置弹窗属性
        emailPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        emailPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        emailPopup.setContentView(popupView);
    }

    @Override
    public void initContent(View view) {
        emailField = view.findViewById(ResourceUtils.getIdResource(activity, "et_xj_forgot_password_dialog_email_address"));
        verificationCodeField = view.findViewById(ResourceUtils.getIdResource(activity, "et_xj_forgot_password_dialog_verification_code"));
        newPasswordField = view.findViewById(ResourceUtils.getIdResource(activity, "et_xj_forgot_password_dialog_new_password"));
        confirmPasswordField = view.findViewById(ResourceUtils.getIdResource(activity, "et_xj_forgot_password_dialog_confirm_password"));
        completeButton = view.findViewById(ResourceUtils.getIdResource(activity, "btn_xj_forgot_password_dialog_complete"));
        completeButton.setOnClickListener(createButtonListener());
        obtainCodeButton = view.findViewById(ResourceUtils.getIdResource(activity, "btn_xj_forgot_password_obtain_verification_code"));
        obtainCodeButton.setOnClickListener(createButtonListener());
        // These two views are looked up on the dialog itself rather than on the passed view.
        emailSuffixView = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_forgot_password_dialog_email_list"));
        emailSuffixView.setOnClickListener(this);
        emailLayout = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_forgot_password_dialog_email_address_layout"));
        // Splits the comma-separated suffix list from the package details already held by
        // SdkSession; the first entry is the default suffix.
        emailSuffixes = new ArrayList<>(Arrays.asList(SdkSession.getInstance().packageDetail.getEmail_suffix().split(",")));
        emailSuffixView.setText(emailSuffixes.get(0));
        // Runs last because the pop-up is built from the list read just above.
        initEmailPopup();
    }

    @Override
    public void onVerificationCodeSent() {
        CustomToast.makeText(activity, ResourceUtils.getStringResource(activity, "xj_success_font"), Toast.LENGTH_LONG).show();

        // Each tick shows the whole seconds left: dividing millisUntilFinished by 1000 truncates,
        // so 45 300 ms shows 45.
        countDownTimer = new CountDownTimer(codeIntervalMillis, tickIntervalMillis) {
            public void onTick(long millisUntilFinished) {
                obtainCodeButton.setText((millisUntilFinished / tickIntervalMillis) + getStringRes(ResourceUtils.getStringResource(activity, "xj_second_font")));
            }

            public void onFinish() {
                obtainCodeButton.setText(getStringRes(ResourceUtils.getStringResource(activity, "xj_obtain_verification_code_font")));
                obtainCodeButton.setEnabled(true);
            }
        }.start();
        // Disabled right after the timer starts; only onFinish enables it again, so no new code
        // can be requested during the 60 seconds.
        obtainCodeButton.setEnabled(false);
    }

    /**
     * The dialog is made anew each time, so a countdown still running when it closes ends with it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onPasswordReset() {
        CustomToast.makeText(activity, getStringRes(ResourceUtils.getStringResource(activity, "xj_success_font")), Toast.LENGTH_LONG).show();
        // Dismissing also leads to onStop, which cancels any running countdown.
        dismiss();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Adds the recovery subtitle and a back button to the title bar set up by
        // super.bindViews().
        setSubtitle(getStringRes(ResourceUtils.getStringResource(activity, "xj_retrieve_password_font")));
        showBackButton();
    }

}
