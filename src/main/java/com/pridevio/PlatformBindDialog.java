/*
 * Shows three binding rows for the SdkSession user and allows clicks only on rows not yet bound.
 * Each click starts the Google, Facebook or email bind flow with this dialog as its
 * BindStatusCallback. Views are bound once in onCreate, where tab decides which title button
 * shows. After a successful bind, onSuccess re-reads the session user and redraws all rows.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.bean.UserBean;
import com.pridevio.sdk.callback.BindStatusCallback;

/**
 * 绑定账号页：Google、Facebook、平台账号（邮箱）三行，显示已绑定的名称或绑定提示，点击未绑定的行发起绑定。
 * 绑定失败由 BaseDialog.onFailure 提示
 */
public class PlatformBindDialog extends BaseDialog implements View.OnClickListener, BindStatusCallback {

    public ImageView closeButton;
    public ImageView returnButton;
    public LinearLayout googleLayout;
    public LinearLayout facebookLayout;
    public LinearLayout platformLayout;
    public ImageView googleIcon;
    public ImageView facebookIcon;
    public LinearLayout platformIcon;
    public TextView googleMessage;
    public TextView facebookMessage;
    public LinearLayout platformMessage;
    public TextView platformMessageText;
    /**
     * 0：从个人中心打开，显示返回按钮；1：从游戏接口打开，显示关闭按钮
     */
    public int tab;

    public PlatformBindDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
    }

    public void showTab(int tab) {
        // Stored before show so that onCreate, which runs only on the first show, reads it. Later
        // shows keep the buttons from the first setting.
        this.tab = tab;
        super.show();
    }

    private void initViews() {
        closeButton = findViewById(ResourceUtils.getIdResource(activity, "iv_xj_personal_center_bind_account_close"));
        closeButton.setOnClickListener(this);
        returnButton = findViewById(ResourceUtils.getIdResource(activity, "iv_xj_personal_center_bind_account_return"));
        returnButton.setOnClickListener(this);
        googleLayout = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_bind_google_layout"));
        googleLayout.setOnClickListener(this);
        facebookLayout = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_bind_facebook_layout"));
        facebookLayout.setOnClickListener(this);
        platformLayout = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_bind_platform_account_layout"));
        platformLayout.setOnClickListener(this);
        googleIcon = findViewById(ResourceUtils.getIdResource(activity, "iv_xj_bind_google_icon"));
        facebookIcon = findViewById(ResourceUtils.getIdResource(activity, "iv_xj_bind_facebook_icon"));
        platformIcon = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_bind_platform_account_icon"));
        googleMessage = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_bind_google_message"));
        facebookMessage = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_bind_facebook_message"));
        platformMessage = findViewById(ResourceUtils.getIdResource(activity, "lin_xj_bind_platform_account_message"));
        // 平台账号的提示文字是消息布局中的第一个TextView
        platformMessageText = (TextView) platformMessage.getChildAt(0);
        // Any tab other than 1, including the default 0, shows the return button. In onClick both
        // buttons only dismiss.
        closeButton.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        returnButton.setVisibility(tab == 1 ? View.GONE : View.VISIBLE);
        refreshRows();
    }

    /**
     * 根据当前用户的绑定信息刷新三行的图标和文字
     */
    public void refreshRows() {
        UserBean user = SdkSession.getInstance().getUser();
        // A null user counts as unbound on every row. A row is bound when its field is a non-empty
        // string.
        boolean googleBound = user != null && !user.getGoogle().isEmpty();
        boolean facebookBound = user != null && !user.getFacebook().isEmpty();
        boolean platformBound = user != null && !user.getEmail().isEmpty();
        googleIcon.setImageResource(ResourceUtils.getMipmapResource(activity, googleBound ? "xj_google_icon" : "xj_google_icon2"));
        googleMessage.setText(googleBound ? user.getGoogle_name() : activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_google_font")));
        // A disabled row gets no clicks, so onClick never starts a second bind for it.
        googleLayout.setEnabled(!googleBound);
        facebookIcon.setImageResource(ResourceUtils.getMipmapResource(activity, facebookBound ? "xj_facebook_icon" : "xj_facebook_icon2"));
        facebookMessage.setText(facebookBound ? user.getFacebook_name() : activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_facebook_font")));
        facebookLayout.setEnabled(!facebookBound);
        // The platform icon is a LinearLayout, so the image is set as its background.
        platformIcon.setBackgroundResource(ResourceUtils.getMipmapResource(activity, platformBound ? "xj_bind_platform_account_icon1" : "xj_bind_platform_account_icon2"));
        platformMessageText.setText(platformBound ? user.getEmail_name() : activity.getString(ResourceUtils.getStringResource(activity, "xj_bind_platform_account_font")));
        platformLayout.setEnabled(!platformBound);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton || v == returnButton) {
            dismiss();
        } else if (v == googleLayout) {
            GoogleCredentialManager.getInstance().bindAccount(activity, this);
        } else if (v == facebookLayout) {
            FacebookLogin.getSharedInstance().startBind(activity, this);
        } else if (v == platformLayout) {
            new BindEmailDialog(activity).showWithCallback(this);
        }
    }

    @Override
    public void onSuccess(XJToken xjToken) {
        // Rows are redrawn from SdkSession, not from the token, so they show the bind only if the
        // session user already holds it.
        refreshRows();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_personal_center_bind_account_layout"));
        setCancelable(true);
        initViews();
        // Applied after setContentView so the window fills the screen instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
