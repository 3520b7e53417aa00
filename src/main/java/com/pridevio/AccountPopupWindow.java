/*
 * Sets up a focusable, outside-touchable PopupWindow with a transparent drawable, so all visible
 * styling comes from the content view the caller sets.
 */
package com.pridevio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 下拉选择弹窗（邮箱后缀、已保存账号），点击外部或返回键关闭
 */
public class AccountPopupWindow extends PopupWindow {

    public AccountPopupWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
