// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK, facebook-common), not served here.
// It answers as a device without a signed-in Facebook account: a login ends in the callback's onCancel
// (the user could not sign in and left the login page). Only a test's own call of
// setSignedInAccount(userId, name) gives it an account: a login then grants the asked permissions with a
// new access token (onSuccess), and then sets that account's Profile, as the real SDK does once the
// profile is fetched. Answers are posted on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private static volatile String accountUserId;
    private static volatile String accountName;

    /** For tests: the Facebook account signed in on this device (null: none, the default). */
    public static void setSignedInAccount(String userId, String name) {
        accountUserId = userId;
        accountName = name;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = accountUserId;
        String name = accountName;
        handler.post(() -> {
            if (userId == null) {
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            Set<String> granted = new HashSet<>(permissions);
            Date now = new Date();
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), granted,
                    new Date(now.getTime() + 60L * 24 * 3600 * 1000), now);
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token, granted));
            }
            handler.post(() -> Profile.setCurrentProfile(new Profile(userId, null, null, null, name, null, null)));
        });
    }
}
