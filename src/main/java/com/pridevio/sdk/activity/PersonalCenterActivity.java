/*
 * Shows the account center screen. onCreate inflates a layout found by name through ResourceUtils
 * and binds each control with this as its click listener. onClick tells the controls apart by
 * object identity and runs the action for each. onStart refreshes the uid from SdkSession, so it
 * is current whenever the screen becomes visible. The actions are copying the uid, third-party
 * binding, switching account through logout, customer service, account deletion and the privacy
 * and terms pages. The customer service dialog is kept in a field so onActivityResult can pass
 * results to it.
 */
package com.pridevio.sdk.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.CustomerServiceDialog;
import com.pridevio.DeleteAccountDialog;
import com.pridevio.PassCallback;
import com.pridevio.PrivacyPolicyDialog;
import com.pridevio.PlatformBindDialog;
import com.pridevio.ResourceUtils;
import com.pridevio.CustomToast;
import com.pridevio.SdkSession;
import com.pridevio.sdk.XJAPI;

/**
 * 个人中心页
 *
 */
public class PersonalCenterActivity extends Activity implements View.OnClickListener {

    private TextView tvUid;
    private ImageView ivCopy;
    private LinearLayout linBindThirdPartyAccount;
    private LinearLayout linSwitchAccounts;
    private LinearLayout linCustomerService;
    private LinearLayout linDeleteAccount;
    private TextView tvPrivacyPolicy;
    private TextView tvTermsOfUse;
    private ImageView ivReturn;

    /**
     * Holds the customer service dialog currently open, or null. It is replaced on each
     * showCustomerServiceDialog, and onActivityResult reads it to forward results.
     */
    public CustomerServiceDialog customerServiceDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by resource name at runtime. bindView must run after
        // setContentView because findViewById searches the inflated layout.
        setContentView(ResourceUtils.getLayoutResource(this, "xj_personal_center_layout"));
        bindView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart rather than onCreate, so the uid is refreshed each time the screen
        // returns to the foreground, for example after an account change.
        tvUid.setText(SdkSession.getInstance().user.getUid());
    }

    /**
     * 初始化控件
     */
    private void bindView() {
        // Every clickable view registers this activity as its listener, and onClick matches clicks
        // against these same fields, so each field must be assigned here before any click arrives.
        tvUid = findViewById(ResourceUtils.getIdResource(this, "tv_xj_personal_center_uid"));
        ivCopy = findViewById(ResourceUtils.getIdResource(this, "iv_xj_personal_center_copy"));
        ivCopy.setOnClickListener(this);
        linBindThirdPartyAccount = findViewById(ResourceUtils.getIdResource(this,
                "lin_xj_personal_center_bind_third_party_account"));
        linBindThirdPartyAccount.setOnClickListener(this);
        linSwitchAccounts = findViewById(ResourceUtils.getIdResource(this, "lin_xj_switch_accounts"));
        linSwitchAccounts.setOnClickListener(this);
        linCustomerService = findViewById(ResourceUtils.getIdResource(this, "lin_xj_customer_service"));
        linCustomerService.setOnClickListener(this);
        linDeleteAccount = findViewById(ResourceUtils.getIdResource(this, "lin_xj_delete_account"));
        linDeleteAccount.setOnClickListener(this);
        tvPrivacyPolicy = findViewById(ResourceUtils.getIdResource(this, "tv_xj_privacy_policy"));
        tvPrivacyPolicy.setOnClickListener(this);
        tvTermsOfUse = findViewById(ResourceUtils.getIdResource(this, "tv_xj_terms_of_use"));
        tvTermsOfUse.setOnClickListener(this);
        ivReturn = findViewById(ResourceUtils.getIdResource(this, "iv_xj_personal_center_return"));
        ivReturn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog receives activity results only through this forwarding and only while it is
        // showing; otherwise they are dropped.
        if (customerServiceDialog != null && customerServiceDialog.isShowing()) {
            customerServiceDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference to the fields set in bindView, so one listener serves
        // every control.
        if (v == ivCopy) {
            // 复制UID
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the displayed uid, trimmed of surrounding whitespace, as plain text labelled
            // "uid".
            clipboard.setPrimaryClip(ClipData.newPlainText("uid", tvUid.getText().toString().trim()));
            CustomToast.makeText(this, this.getString(ResourceUtils
                    .getStringResource(this, "xj_personal_center_copy_to_clipboard")), Toast.LENGTH_LONG).show();
        } else if (v == linBindThirdPartyAccount) {
            // 绑定第三方平台
            new PlatformBindDialog(this).showTab(0);
        } else if (v == linSwitchAccounts) {
            // 切换账号
            finish();
            // finish() only schedules the close, so this is still a live Activity when it is
            // passed to logout.
            XJAPI.getInstance().logout(this);
        } else if (v == linCustomerService) {
            // 客服
            showCustomerServiceDialog();
        } else if (v == linDeleteAccount) {
            // 注销账号
            DeleteAccountDialog dialog = new DeleteAccountDialog(this);
            // Closes this screen once the delete dialog reports a pass through its callback.
            dialog.setListener(new PassCallback() {
                @Override
                public void onPass() {
                    finish();
                }
            });
            dialog.show();
        } else if (v == tvPrivacyPolicy) {
            // 隐私政策
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.setTitle(this.getString(ResourceUtils
                    .getStringResource(this, "xj_personal_center_privacy_policy2")));
            // The privacy and terms entries share PrivacyPolicyDialog and differ only in title and
            // URL: getPrivacy() here, getProtocol() for the terms.
            dialog.setUrl(SdkSession.getInstance().packageDetail.getPrivacy());
            dialog.show();
        } else if (v == tvTermsOfUse) {
            // 使用条款
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
            dialog.setTitle(this.getString(ResourceUtils
                    .getStringResource(this, "xj_personal_center_terms_of_use2")));
            dialog.setUrl(SdkSession.getInstance().packageDetail.getProtocol());
            dialog.show();
        } else if (v == ivReturn) {
            // The return icon just closes the screen without any other action.
            finish();
        }
    }

    /**
     * Dismisses and drops any earlier dialog before creating a new one, so only one is open and
     * forwarded results reach the newest.
     */
    public void showCustomerServiceDialog() {
        if (customerServiceDialog != null) {
            if (customerServiceDialog.isShowing()) {
                customerServiceDialog.dismiss();
            }
            customerServiceDialog = null;
        }
        customerServiceDialog = new CustomerServiceDialog(this);
        customerServiceDialog.show();
    }
}
