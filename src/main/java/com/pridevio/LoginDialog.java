/*
 * Runs the login flow in one Dialog that swaps between two content layouts and rebinds its view
 * fields on each swap. The same object is the click listener, the LoginCallback for AccountRequest
 * and the listener for the saved-account list. A successful visitor or email login dismisses the
 * dialog, stores the user in SdkSession and calls showNoticeThenLogin. Saved accounts come from
 * UserDataStore as a username-to-password map, and the static current lets showOnce avoid stacking
 * dialogs.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.sdk.bean.UserBean;
import com.pridevio.sdk.view.customize.XJPasswordEditText;

import java.util.ArrayList;
import java.util.Map;

/**
 * 登录弹窗：先显示登录方式（游客、Google、Facebook、平台账号），选择平台账号后切换到邮箱账号登录页。
 * 游客登录的结果在 onVisitorLogin，邮箱登录的结果在 onEmailLogin；Google 和 Facebook 的结果由各自的管理类处理。
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, LoginCallback, OnAccountSelectListener {

    /**
     * 最近一次显示的登录框，showOnce 用它判断是否已有登录框在显示
     */
    public static LoginDialog current;

    //登录方式页
    public LinearLayout visitorLogin;
    public LinearLayout googleLogin;
    public LinearLayout facebookLogin;
    public LinearLayout platformLogin;

    //平台账号登录页
    public ImageView backButton;
    public ImageView closeButton;
    /**
     * These are bound only while the platform page is the content view. After showChooser they
     * still point at the views of the last platform page.
     */
    public EditText accountField;
    public XJPasswordEditText passwordField;
    public LinearLayout accountLayout;
    public ImageView dropDownIcon;
    public CheckBox rememberBox;
    public TextView forgotPasswordText;
    public Button registerButton;
    public Button loginButton;
    public AccountPopupWindow accountPopup;
    public OptionalAccountAdapter accountAdapter;

    public LoginDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
    }

    @Override
    public void show() {
        // Set on every show, including the re-show after registration, so current is the last
        // dialog shown.
        current = this;
        super.show();
    }

    /**
     * 只在没有登录框显示时才显示
     */
    public void showOnce() {
        // A dismissed or never-shown current does not block. Any instance that is showing does,
        // even one other than this.
        if (current != null && current.isShowing()) {
            return;
        }
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches do not close it. It closes through the close button, a
        // successful login, or the Google and Facebook pass callbacks.
        setCancelable(false);
        // Android runs onCreate only on the first show, so a later re-show keeps whichever page
        // was set last.
        showChooser();
    }

    /**
     * 登录方式页，后台配置隐藏的登录方式不显示
     */
    public void showChooser() {
        // Replacing the content view discards the previous page's views, so every listener is
        // attached again on each call.
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_login_dialog_layout"));
        visitorLogin = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_visitor_login"));
        visitorLogin.setOnClickListener(this);
        googleLogin = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_google_login"));
        googleLogin.setOnClickListener(this);
        facebookLogin = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_facebook_login"));
        facebookLogin.setOnClickListener(this);
        platformLogin = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_platform_login"));
        platformLogin.setOnClickListener(this);
        SdkSession session = SdkSession.getInstance();
        // The flags come from SdkSession. GONE also frees the row's space, so the rows that stay
        // close up.
        hideRow("rel_xj_visitor_login_layout", session.hideGuest);
        hideRow("rel_xj_google_login_layout", session.hideGoogle);
        hideRow("rel_xj_facebook_login_layout", session.hideFacebook);
        hideRow("rel_xj_platform_login_layout", session.hideAccount);
    }

    private void hideRow(String name, boolean hide) {
        RelativeLayout row = findViewById(ResourceUtils.getIdResource(activity, name));
        row.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 平台账号（邮箱）登录页
     */
    public void showPlatformLogin() {
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_platform_login_dialog_layout"));
        backButton = findViewById(ResourceUtils.getIdResource(activity, "iv_xj_dialog_title_back"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        closeButton = findViewById(ResourceUtils.getIdResource(activity, "iv_xj_dialog_title_colse"));
        closeButton.setOnClickListener(this);
        accountField = findViewById(ResourceUtils.getIdResource(activity, "et_xj_platform_login_dialog_account"));
        passwordField = findViewById(ResourceUtils.getIdResource(activity, "et_xj_platform_login_dialog_password"));
        accountLayout = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_platform_login_dialog_account_layout"));
        dropDownIcon = findViewById(ResourceUtils.getIdResource(activity, "iv_xj_platform_login_drop_down"));
        dropDownIcon.setOnClickListener(this);
        rememberBox = findViewById(ResourceUtils.getIdResource(activity, "cb_xj_platform_login_dialog_optional"));
        // The box starts from the stored choice, and onEmailLogin writes it back after each
        // successful login.
        rememberBox.setChecked(UserDataStore.isRememberPasswordEnabled());
        forgotPasswordText = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_platform_login_dialog_forgot_password"));
        forgotPasswordText.setOnClickListener(this);
        registerButton = findViewById(ResourceUtils.getIdResource(activity, "btn_xj_platform_login_dialog_register"));
        registerButton.setOnClickListener(this);
        loginButton = findViewById(ResourceUtils.getIdResource(activity, "xj_platform_login_dialog_login"));
        loginButton.setOnClickListener(this);
        // Called each time this page opens, so a new popup and adapter are built and the list is
        // reloaded from UserDataStore.
        initAccountPopup();
    }

    /**
     * 已保存账号的下拉列表
     */
    public final void initAccountPopup() {
        accountPopup = new AccountPopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutResource(activity, "xj_optional_email_address_layout2"), null);
        RecyclerView recyclerView = view.findViewById(ResourceUtils.getIdResource(activity, "rv_optional_account"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // This dialog is the adapter's OnAccountSelectListener, and its two onSelect overloads
        // fill the fields or delete an entry.
        accountAdapter = new OptionalAccountAdapter(activity, getOptionalAccounts(), this);
        recyclerView.setAdapter(accountAdapter);
        accountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setContentView(view);
        // Restores the down arrow however the popup closes. It pairs with the pull-up icon set in
        // onClick.
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dropDownIcon.setImageResource(ResourceUtils.getMipmapResource(activity, "xj_login_drop_down_icon"));
            }
        });
    }

    public ArrayList<AccountCredentials> getOptionalAccounts() {
        // Each map key becomes the username and each value the password, in the map's iteration
        // order. An empty map gives an empty list.
        ArrayList<AccountCredentials> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : UserDataStore.getOptionalAccountLoginData().entrySet()) {
            AccountCredentials credentials = new AccountCredentials();
            credentials.setUsername(entry.getKey());
            credentials.setPassword(entry.getValue());
            list.add(credentials);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v == visitorLogin) {
            //游客登录
            new AccountRequest().visitorLogin(this);
        } else if (v == googleLogin) {
            // The callback is set on the shared manager before login starts, replacing any earlier
            // one. On pass, this dialog only dismisses itself.
            GoogleCredentialManager.getInstance().setCallback(new PassCallback() {
                @Override
                public void onPass() {
                    dismiss();
                }
            });
            GoogleCredentialManager.getInstance().login(activity);
        } else if (v == facebookLogin) {
            FacebookLogin.getSharedInstance().startLogin(activity, new PassCallback() {
                @Override
                public void onPass() {
                    dismiss();
                }
            });
        } else if (v == platformLogin) {
            showPlatformLogin();
        } else if (v == backButton) {
            showChooser();
        } else if (v == closeButton) {
            dismiss();
        } else if (v == dropDownIcon) {
            dropDownIcon.setImageResource(ResourceUtils.getMipmapResource(activity, "xj_login_pull_up_down_icon"));
            // Anchored below the whole account row, not below the arrow icon.
            accountPopup.showAsDropDown(accountLayout);
        } else if (v == forgotPasswordText) {
            new ForgotPasswordDialog(activity).show();
        } else if (v == registerButton) {
            //注册页返回时重新显示登录框
            dismiss();
            // The callback re-shows this same instance. Because onCreate does not run again, it
            // returns on the platform page with the text already entered.
            EmailRegisterDialog registerDialog = new EmailRegisterDialog(activity);
            registerDialog.setCallback(new PassCallback() {
                @Override
                public void onPass() {
                    show();
                }
            });
            registerDialog.show();
        } else if (v == loginButton) {
            // Both values are trimmed before sending. onEmailLogin trims the same fields when
            // saving, so the stored pair matches what was sent.
            new AccountRequest().loginByEmail(accountField.getText().toString().trim(), passwordField.getText().toString().trim(), this);
        }
    }

    /**
     * 选择已保存的账号，填入账号和密码
     */
    @Override
    public void onSelect(AccountCredentials user) {
        accountField.setText(user.getUsername());
        passwordField.setText(user.getPassword());
        // Closing the popup also restores the arrow icon through the dismiss listener.
        accountPopup.dismiss();
    }

    /**
     * 删除已保存的账号
     */
    @Override
    public void onSelect(String username) {
        new OptionalAccountDeletionDialog(activity).showWithUser(username, new PassCallback() {
            @Override
            public void onPass() {
                // The whole list is rebuilt from UserDataStore, not edited row by row, so it shows
                // what the store holds after the deletion dialog.
                accountAdapter.setItems(getOptionalAccounts());
                accountAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 游客登录成功
     */
    @Override
    public void onVisitorLogin(UserBean user) {
        dismiss();
        // The user is stored in SdkSession before showNoticeThenLogin runs.
        SdkSession.getInstance().setUser(user);
        SdkSession.getInstance().showNoticeThenLogin(activity);
    }

    /**
     * 邮箱账号登录成功，勾选记住密码时保存账号
     */
    @Override
    public void onEmailLogin(UserBean user) {
        dismiss();
        SdkSession.getInstance().setUser(user);
        // The checkbox state is saved whether ticked or not. Unticking does not remove an account
        // saved earlier, since nothing here deletes one.
        UserDataStore.setRememberPasswordEnabled(rememberBox.isChecked());
        if (rememberBox.isChecked()) {
            UserDataStore.saveOptionalAccount(accountField.getText().toString().trim(), passwordField.getText().toString().trim());
        }
        SdkSession.getInstance().showNoticeThenLogin(activity);
    }
}
