package com.pridevio;

import com.pridevio.sdk.bean.UserBean;

//登录的时候
public interface LoginCallback extends ResultCallback2 {

    /**
     * Every login event defaults to doing nothing, so implementers override only what they need.
     */
    default void onSuccess2(UserBean user) {}

    default void onRegister(UserBean user) {}

    default void onBind(UserBean user) {}

    default void onUpdate(UserBean user) {}

    default void onSwitch(UserBean user) {}

    default void onRefresh(UserBean user) {}

    default void onClose() {}
}
