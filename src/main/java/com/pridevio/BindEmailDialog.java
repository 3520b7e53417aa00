/*
 * Runs the bind-email form: the user types an address name, picks a suffix from a drop-down, sets
 * and confirms a password, accepts the linked terms and asks for a verification code. Both action
 * buttons use throttled listeners that build a fresh AccountRequest per click, with this dialog as
 * the callback. A sent code starts a one-minute lockout of the code button. A successful bind
 * updates the session user, notifies the stored BindStatusCallback and closes the dialog. The
 * suffix list and the three policy links read SdkSession's package detail, so it must be loaded
 * before the dialog is first shown.
 */
package com.pridevio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.sdk.XJReturnCode;
import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.bean.UserBean;
import com.pridevio.sdk.callback.BindStatusCallback;
import com.pridevio.sdk.view.customize.XJPasswordEditText;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Dialog for binding an email and password to the current account. It is its own click listener
 * for the return and suffix views, receives the verification-code result through onVerificationCodeSent and the
 * bind result through onBindEmail.
 */
public class BindEmailDialog extends BaseDialog implements View.OnClickListener, AccountActionCallback, LoginCallback {
    public EditText emailField;
    public XJPasswordEditText passwordField;
    public XJPasswordEditText passwordConfirmField;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public TextView verificationCodeField;
    public Button registerButton;
    public Button obtainCodeButton;
    public ImageView returnButton;
    public TextView emailSuffixView;
    public AccountPopupWindow emailPopup;

    /**
     * Suffixes come from the package detail, split on commas; the first is the default, and the
     * popup adapter reads this same list.
     */
    public ArrayList<String> emailSuffixes;
    public BindStatusCallback bindCallback;
    public LinearLayout emailLayout;
    public CountDownTimer countDownTimer;
    /**
     * The countdown runs for sixty seconds in one-second steps; onTick divides the remaining
     * milliseconds by 1000, so 59400 ms left shows 59 followed by the seconds label.
     */
    public final long countdownMillis = 1000 * 60;
    public final long intervalMillis = 1000;


    public BindEmailDialog(Activity context) {
        super(context, ResourceUtils.getStyleResource(context,"xj_common_custom_dialog"));
    }

    @Override
    public void onClick(View v) {
        // Only the return and suffix views use this listener; the register and code buttons have
        // throttled listeners of their own.
        if (v == returnButton) {
            dismiss();
        }else if (v == emailSuffixView){
            // The popup drops below the whole address row, not below the suffix view that was
            // tapped.
            emailPopup.showAsDropDown(emailLayout);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls look up views in it.
        setContentView(ResourceUtils.getLayoutResource(activity,"xj_personal_center_bind_platform_account_layout"));
        // With this false, the back key does not close the dialog, so it closes through the return
        // button or a successful bind.
        setCancelable(false);
        initViews();
        // This is applied after the content is set, and the window then fills the screen in both
        // directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    private void initViews() {
        //邮箱地址
        emailField = findViewById(ResourceUtils.getIdResource(activity,"et_xj_personal_center_bind_platform_account_email_address"));
        // The watcher reads registerButton, which is looked up below; this works because it only
        // runs on text changes, and those come after initViews returns.
        emailField.addTextChangedListener(createEmailWatcher());
        //设置密码
        passwordField = findViewById(ResourceUtils.getIdResource(activity,"et_xj_personal_center_bind_platform_account_password"));
        //确认密码
        passwordConfirmField = findViewById(ResourceUtils.getIdResource(activity,"et_xj_personal_center_bind_platform_account_password2"));
        agreementCheckBox = findViewById(ResourceUtils.getIdResource(activity,"cb_et_xj_personal_center_bind_platform_account_optional"));
        agreementText = findViewById(ResourceUtils.getIdResource(activity,"tv_xj_personal_center_bind_platform_account_agreement"));
        verificationCodeField = findViewById(ResourceUtils.getIdResource(activity,"et_xj_personal_center_bind_platform_account_verification_code"));
        registerButton = findViewById(ResourceUtils.getIdResource(activity,"btn_xj_personal_center_bind_platform_account_register"));
        registerButton.setOnClickListener(createClickListener());
        obtainCodeButton = findViewById(ResourceUtils.getIdResource(activity,"btn_xj_personal_center_bind_platform_account_obtain_verification_code"));
        obtainCodeButton.setOnClickListener(createClickListener());
        returnButton = findViewById(ResourceUtils.getIdResource(activity,"iv_xj_personal_center_bind_platform_account_return"));
        returnButton.setOnClickListener(this);
        emailSuffixView = findViewById(ResourceUtils.getIdResource(activity,"tv_xj_personal_center_bind_platform_account_email_list"));
        emailSuffixView.setOnClickListener(this);
        emailLayout = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_personal_center_bind_platform_account_email_address_layout"));
        // This assumes packageDetail is loaded; a suffix string without commas yields a one-item
        // list.
        emailSuffixes = new ArrayList<>(Arrays.asList(SdkSession.getInstance().packageDetail.getEmail_suffix().split(",")));
        // The first suffix is shown until the user picks another from the popup.
        emailSuffixView.setText(emailSuffixes.get(0));
        // This must follow the line that fills emailSuffixes, because the popup adapter and its
        // selection handler read that list.
        initEmailPopup();
        initAgreementText();
    }

    private DebouncedClickListener createClickListener() {
        return new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == registerButton) {
                    // The checks run in order: agreement, matching passwords, then length; the
                    // first failure stops the request.
                    if (agreementCheckBox.isChecked()) {
                        // Both fields are trimmed before comparing, so surrounding spaces are
                        // ignored; a mismatch shows no message and sends nothing.
                        if (passwordField.getText().toString().trim().equals(passwordConfirmField.getText().toString().trim())) {
                            // Accepts 7 to 15 characters after trimming: "abcdef" (6) is refused
                            // with a toast, while "abcdefg" (7) passes.
                            if (passwordField.getText().toString().trim().length() > 6 && passwordField.getText().toString().trim().length() < 16) {
                                // The confirm field is sent as the password; the check above
                                // guarantees it equals the first field. The address is the typed
                                // name with the chosen suffix. The result arrives in onBindEmail.
                                new AccountRequest().bindEmail(BindEmailDialog.this.emailField.getText().toString().trim() + emailSuffixView.getText(), BindEmailDialog.this.passwordConfirmField.getText().toString().trim(), verificationCodeField.getText().toString().trim(), BindEmailDialog.this);
                            } else {
                                CustomToast.makeText(activity, activity.getString(ResourceUtils.getStringResource(activity, "xj_register_dialog_password_font")), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        CustomToast.makeText(activity, activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_platform_account_agreement")), Toast.LENGTH_LONG).show();
                    }
                } else if (v == obtainCodeButton) {
                    // The code goes to the typed name with the chosen suffix; a name made only of
                    // spaces counts as empty.
                    if (!emailField.getText().toString().trim().isEmpty()) {
                        new AccountRequest().sendVerificationCode("email","0", BindEmailDialog.this.emailField.getText().toString().trim() + emailSuffixView.getText(), BindEmailDialog.this);
                    }else {
                        CustomToast.makeText(activity, activity.getString(ResourceUtils.getStringResource(activity, "xj_register_dialog_email_address_prompt_font")), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
    }

    /**
     * The callback is stored after show(), so it must not be read during show; it is only used in
     * onBindEmail.
     */
    public void showWithCallback(BindStatusCallback bindCallback) {
        super.show();
        this.bindCallback = bindCallback;
    }


    @Override
    public void onVerificationCodeSent() {
        CustomToast.makeText(activity, ResourceUtils.getStringResource(activity, "xj_verification_code_has_been_sent"), Toast.LENGTH_LONG).show();
        // The timer starts only after the code is reported sent; onFinish restores the button's
        // label and enables it again.
        countDownTimer = new CountDownTimer(countdownMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeButton.setText(millisUntilFinished / 1000 +
                        activity.getString(ResourceUtils.getStringResource(activity,"xj_second_font")));
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText(activity.getString(ResourceUtils.getStringResource(activity, "xj_obtain_verification_code_font")));
                obtainCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
        // Disabled right after start, so no second code request, and no second timer, can begin
        // while this one runs.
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

    /**
     * Bind succeeded. The session user is replaced, and a token with code BIND_SUCCESS is built from the
     * returned user before the caller is notified. The dialog then closes.
     */
    @Override
    public void onBindEmail(UserBean userBean) {
        // The session user is replaced before the callback runs, so the callback already sees the
        // bound account in SdkSession.
        SdkSession.getInstance().setUser(userBean);
        XJToken xjToken = new XJToken();
        xjToken.setCode(XJReturnCode.BIND_SUCCESS);
        xjToken.setUserID(userBean.getUid());
        xjToken.setUsername(userBean.getUsername());
        xjToken.setSign(userBean.getSign());
        xjToken.setZone(userBean.getZone());
        xjToken.setPlatformAccount(userBean.getEmail());
        xjToken.setPlatformAccountName(userBean.getEmail_name());
        // Null unless a callback was given through showWithCallback.
        if (bindCallback != null) {
            bindCallback.onSuccess(xjToken);
        }
        CustomToast.makeText(activity, activity.getString(ResourceUtils.getStringResource(activity, "xj_account_binding_successful")), Toast.LENGTH_LONG).show();
        dismiss();
    }


    public final TextWatcher createEmailWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //邮箱
                if (s.length() > 0) {
                    // s is the field's whole text, so only a change between empty and non-empty
                    // matters; the isEnabled checks restyle the button once per such change, not
                    // on every keystroke.
                    if (registerButton.isEnabled() == false) {
                        registerButton.setEnabled(true);
                        registerButton.setBackground(ContextCompat.getDrawable(activity,
                                ResourceUtils.getDrawableResource(activity,"xj_1977f1_radius20")));
                        registerButton.setTextColor(ContextCompat.getColor(activity,ResourceUtils.getColorResource(activity,"xj_white_font")));
                    }
                } else {
                    if (registerButton.isEnabled() == true) {
                        registerButton.setEnabled(false);
                        registerButton.setBackground(ContextCompat.getDrawable(activity,
                                ResourceUtils.getDrawableResource(activity,"xj_dddddd_radius20")));
                        registerButton.setTextColor(ContextCompat.getColor(activity,ResourceUtils.getColorResource(activity,"xj_change_password_verification_font")));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }



    public final void initAgreementText() {
        // The text is built from six strings, with the joiner string used twice; each link string
        // is part of it, so the indexOf calls below never return -1.
        String content = activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_platform_account_dialog_agreement_font")) +
                activity.getString(ResourceUtils.getStringResource(activity, "xj_personal_center_privacy_policy2")) +
                activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_platform_account_dialog_agreement_font2")) +
                activity.getString(ResourceUtils.getStringResource(activity, "xj_personal_center_terms_of_use2")) +
                activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_platform_account_dialog_agreement_font2")) +
                activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_platform_account_dialog_pay_agreement_font"));
        // 计算链接文本在整个文本中的位置
        String privacyLink = activity.getString(ResourceUtils.getStringResource(activity, "xj_personal_center_privacy_policy2"));
        // indexOf finds the first occurrence, so if an earlier piece of the text contains the same
        // words, the span covers that earlier copy.
        int privacyStart = content.indexOf(privacyLink);
        int privacyEnd = privacyStart + privacyLink.length();

        String termsLink = activity.getString(ResourceUtils.getStringResource(activity, "xj_personal_center_terms_of_use2"));
        int termsStart = content.indexOf(termsLink);
        int termsEnd = termsStart + termsLink.length();

        String payAgreementLink = activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_platform_account_dialog_pay_agreement_font"));
        int payAgreementStart = content.indexOf(payAgreementLink);
        int payAgreementEnd = payAgreementStart + payAgreementLink.length();

        SpannableString spannableString = new SpannableString(content);

        // Each span opens a new policy dialog titled with its own link text, and it reads the URL
        // from the package detail at click time.
        LinkSpan privacySpan = new LinkSpan(activity, false) {
            @Override
            public void onClick(View widget) {
                // 定义点击后的操作
                PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog(activity);
                policyDialog.setTitle(activity.getString(ResourceUtils.getStringResource(activity, "xj_personal_center_privacy_policy2")));
                policyDialog.setUrl(SdkSession.getInstance().packageDetail.getPrivacy());
                policyDialog.show();
            }
        };

        // 创建自定义的 clickable span
        LinkSpan termsSpan = new LinkSpan(activity, false) {
            @Override
            public void onClick(View widget) {
                // 定义点击后的操作
                PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog(activity);
                policyDialog.setTitle(activity.getString(ResourceUtils.getStringResource(activity, "xj_personal_center_terms_of_use2")));
                policyDialog.setUrl(SdkSession.getInstance().packageDetail.getProtocol());
                policyDialog.show();
            }
        };

        LinkSpan payAgreementSpan = new LinkSpan(activity, false) {
            @Override
            public void onClick(View widget) {
                // 定义点击后的操作
                PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog(activity);
                policyDialog.setTitle(activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_platform_account_dialog_pay_agreement_font")));
                policyDialog.setUrl(SdkSession.getInstance().packageDetail.getAgreement());
                policyDialog.show();
            }
        };

        // 将链接设置为clickable
        spannableString.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(payAgreementSpan, payAgreementStart, payAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将文本添加到TextView中
        agreementText.setText(spannableString);
        // 设置点击事件
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // With LinkMovementMethod set on the line above passing taps on to the link spans, the
        // transparent highlight hides the colour a tapped link would otherwise show.
        agreementText.setHighlightColor(Color.TRANSPARENT);
    }

    public final void initEmailPopup() {
        // The popup lists emailSuffixes; picking position n shows that suffix in emailSuffixView
        // and closes the popup, so position 1 shows the second suffix.
        emailPopup = new AccountPopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutResource(activity,"xj_optional_email_address_layout2"), null);
        RecyclerView recyclerView = view.findViewById(ResourceUtils.getIdResource(activity, "rv_optional_account"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        OptionalEmailAdapter adapter = new OptionalEmailAdapter(activity, emailSuffixes,
                new OnAccountSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        emailSuffixView.setText(emailSuffixes.get(position));
                        emailPopup.dismiss();
                    }
                });
        recyclerView.setAdapter(adapter);
        // Width and height both wrap the inflated list.
        emailPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        emailPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        emailPopup.setContentView(view);
    }

}
