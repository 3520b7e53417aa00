/*
 * Registers a new account by email: the user types a name, picks a domain suffix from a drop-down,
 * asks for a verification code, then submits a password and the code. Suffixes come from the
 * session's package detail as one comma-separated string, and that single list feeds both the
 * suffix label and the popup's adapter. Button clicks go through a debounced listener that sends
 * requests with this dialog as the callback. The callbacks either start a sixty-second countdown
 * on the code button or, after registration succeeds, store the user and go on to login. bindViews
 * relies on initContent having already set the suffix view.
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

import com.pridevio.sdk.bean.UserBean;

import java.util.ArrayList;
import java.util.Arrays;

public class EmailRegisterDialog extends BaseTitleDialog implements LoginCallback {
    /**
     * With a 1000 ms tick, this gives a 60-second countdown that updates once per second.
     */
    public final long totalDurationMs = 60000;
    public final long tickIntervalMs = 1000;

    public EditText emailInput;
    public EditText passwordInput;
    public EditText codeInput;
    public Button nextButton;
    public Button obtainCodeButton;
    public TextView emailSuffixView;
    public LinearLayout popupAnchor;

    public ArrayList<String> emailSuffixes;
    public AccountPopupWindow popup;
    public CountDownTimer countDownTimer;

    public EmailRegisterDialog(Activity ctx) {
        super(ctx);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        setSubtitle(getStringRes(ResourceUtils.getStringResource(this.activity, "xj_platform_login_dialog_register_font")));
        showBackButton();
        // Each comma-separated entry becomes one suffix, and the first is shown by default. The
        // same list object goes to the popup adapter, so a selected position indexes these
        // entries.
        this.emailSuffixes = new ArrayList<>(Arrays.asList(SdkSession.getInstance().packageDetail.getEmail_suffix().split(",")));
        this.emailSuffixView.setText(this.emailSuffixes.get(0));
        initPopup();
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutResource(this.activity, "xj_register_dialog_layout");
    }

    @Override
    public void initContent(View view) {
        this.emailInput = view.findViewById(ResourceUtils.getIdResource(this.activity, "et_xj_register_login_dialog_email_address"));
        this.passwordInput = view.findViewById(ResourceUtils.getIdResource(this.activity, "et_xj_register_dialog_password"));
        this.emailSuffixView = view.findViewById(ResourceUtils.getIdResource(this.activity, "tv_xj_register_login_dialog_email_address_list"));
        // The suffix label uses this dialog's own onClick rather than the debounced listener, so a
        // click on it opens the drop-down.
        this.emailSuffixView.setOnClickListener(this);
        this.codeInput = view.findViewById(ResourceUtils.getIdResource(this.activity, "et_xj_register_login_dialog_verification_code"));
        this.nextButton = view.findViewById(ResourceUtils.getIdResource(this.activity, "btn_xj_register_dialog_next_step"));
        // Each button gets its own listener instance, and the listener tells the actions apart by
        // comparing the clicked view with these fields.
        this.nextButton.setOnClickListener(createClickListener());
        this.popupAnchor = view.findViewById(ResourceUtils.getIdResource(this.activity, "lin_xj_register_login_dialog_email_address_layout"));
        this.obtainCodeButton = view.findViewById(ResourceUtils.getIdResource(this.activity, "tv_xj_register_login_dialog_obtain_verification_code"));
        this.obtainCodeButton.setOnClickListener(createClickListener());
    }

    private DebouncedClickListener createClickListener() {
        return new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View clickedView) {
                if (clickedView == EmailRegisterDialog.this.nextButton) {
                    // The trimmed password must be 6 to 16 characters inclusive. For example, 5
                    // characters is rejected with a toast and 16 is accepted. The email and code
                    // are not checked on this path.
                    if (EmailRegisterDialog.this.passwordInput.getText().toString().trim().length() < 6 || EmailRegisterDialog.this.passwordInput.getText().toString().trim().length() > 16) {
                        CustomToast.makeText(EmailRegisterDialog.this.activity, EmailRegisterDialog.this.activity.getString(ResourceUtils.getStringResource(EmailRegisterDialog.this.activity, "xj_register_dialog_password_font")), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // The address is the trimmed name joined directly to the suffix text, with
                        // nothing placed between them. The result comes back through onRegister.
                        new AccountRequest().registerByEmail(EmailRegisterDialog.this.emailInput.getText().toString().trim() + EmailRegisterDialog.this.emailSuffixView.getText(), EmailRegisterDialog.this.passwordInput.getText().toString().trim(), EmailRegisterDialog.this.codeInput.getText().toString().trim(), EmailRegisterDialog.this);
                        return;
                    }
                } else if (clickedView != EmailRegisterDialog.this.obtainCodeButton) {
                    return;
                } else {
                    // The emptiness check uses the untrimmed text, while the address that is sent
                    // uses the trimmed text.
                    if (!EmailRegisterDialog.this.emailInput.getText().toString().isEmpty()) {
                        // The first two arguments give the channel ("email") and the request kind
                        // ("6") for this code request; the address is the typed name with the
                        // chosen suffix.
                        new AccountRequest().sendVerificationCode("email", "6", EmailRegisterDialog.this.emailInput.getText().toString().trim() + EmailRegisterDialog.this.emailSuffixView.getText(), EmailRegisterDialog.this);
                        return;
                    }
                    CustomToast.makeText(EmailRegisterDialog.this.activity, EmailRegisterDialog.this.activity.getString(ResourceUtils.getStringResource(EmailRegisterDialog.this.activity, "xj_register_dialog_email_address_prompt_font")), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        };
    }

    private void initPopup() {
        this.popup = new AccountPopupWindow(this.activity);
        // The view is inflated with no parent because the popup window, not a layout, will host
        // it.
        View popupView = LayoutInflater.from(this.activity).inflate(ResourceUtils.getLayoutResource(this.activity, "xj_optional_email_address_layout"), null);
        RecyclerView recyclerView = popupView.findViewById(ResourceUtils.getIdResource(this.activity, "rv_optional_account"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(new OptionalEmailAdapter(this.activity, this.emailSuffixes, new OnAccountSelectListener() {
            @Override
            public void onSelect(int position) {
                // The position refers to emailSuffixes, the list the adapter was built from, so
                // the chosen suffix replaces the label text before the popup closes.
                EmailRegisterDialog.this.emailSuffixView.setText(EmailRegisterDialog.this.emailSuffixes.get(position));
                EmailRegisterDialog.this.popup.dismiss();
            }
        }));
        this.popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setContentView(popupView);
    }

    @Override
    public void onClick(View view) {
        // The base dialog handles the click first. Only the suffix label opens the drop-down,
        // which is anchored below the address row.
        super.onClick(view);
        if (view == this.emailSuffixView) {
            this.popup.showAsDropDown(this.popupAnchor);
        }
    }

    @Override
    public void onVerificationCodeSent() {
        CustomToast.makeText(this.activity, ResourceUtils.getStringResource(this.activity, "xj_verification_code_has_been_sent"), Toast.LENGTH_LONG).show();
        this.countDownTimer = new CountDownTimer(this.totalDurationMs, this.tickIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining time into whole seconds. For example,
                // 59,400 ms shows as 59 followed by the seconds string.
                EmailRegisterDialog.this.obtainCodeButton.setText((millisUntilFinished / 1000) + EmailRegisterDialog.this.activity.getString(ResourceUtils.getStringResource(EmailRegisterDialog.this.activity, "xj_second_font")));
            }

            @Override
            public void onFinish() {
                EmailRegisterDialog.this.obtainCodeButton.setText(EmailRegisterDialog.this.activity.getString(ResourceUtils.getStringResource(EmailRegisterDialog.this.activity, "xj_obtain_verification_code_font")));
                // The button is enabled again only when the full countdown ends, restoring its
                // original label.
                EmailRegisterDialog.this.obtainCodeButton.setEnabled(true);
            }
        };
        this.countDownTimer.start();
        // Disabling the button keeps a second code request from being sent while the countdown
        // runs.
        this.obtainCodeButton.setEnabled(false);
    }

    /**
     * The dialog is made anew each time, so a countdown still running when it closes ends with it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The timer is null when no code was sent during this dialog's life.
        if (this.countDownTimer != null) this.countDownTimer.cancel();
    }

    @Override
    public void onRegister(UserBean userBean) {
        // The dialog closes before the user is stored and the login notice appears.
        dismiss();
        SdkSession.getInstance().setUser(userBean);
        // The trimmed email with its suffix and the password are saved as an optional account,
        // matching the values that were sent to register.
        UserDataStore.saveOptionalAccount(this.emailInput.getText().toString().trim() + this.emailSuffixView.getText(), this.passwordInput.getText().toString().trim());
        // The notice and login flow runs on the activity, since this dialog is already dismissed.
        SdkSession.getInstance().showNoticeThenLogin(this.activity);
    }

    @Override
    public PassCallback getCallback() {
        // This dialog supplies no PassCallback to its base class.
        return null;
    }
}
