/*
 * Runs Google sign-in and Google account binding through the Android Credential Manager and passes
 * the resulting credential to the server through AccountRequest. initCredentialManager must run
 * first, since it builds the manager and the request that login and bindAccount reuse. The isLogin
 * flag, set by login or bindAccount, decides whether a Google ID token is sent for login or for
 * binding, and whether failures reach the bind callback. Server replies come back through the
 * LoginCallback and AccountActionCallback methods at the end, which store the user in SdkSession
 * and notify the pass or bind callback.
 */
package com.pridevio;

import android.app.Activity;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.pridevio.sdk.XJReturnCode;
import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.bean.UserBean;
import com.pridevio.sdk.callback.BindStatusCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCredentialManager implements LoginCallback, AccountActionCallback {
    /**
     * Eagerly created single instance, so isLogin, the activity and the callbacks are shared by
     * every caller.
     */
    private static GoogleCredentialManager instance = new GoogleCredentialManager();
    private CredentialManager credentialManager;
    private GetCredentialRequest credentialRequest;
    private Activity activity;
    /**
     * True for login, false for binding. It is read again when the credential or the server reply
     * arrives, so a request started before an earlier one finishes changes how the earlier one is
     * handled.
     */
    private boolean isLogin = true;
    private PassCallback callback;
    private BindStatusCallback bindCallback;
    /**
     * Credential callbacks run on this single background thread, which is why dialog and
     * bind-callback work is posted back with runOnUiThread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * 获取单例对象
     *
     * @return 本类
     */
    public static GoogleCredentialManager getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param activity 本次请求的Activity
     */
    public void initCredentialManager(Activity activity) {
        this.activity = activity;
        this.credentialManager = CredentialManager.create(activity);
        // Not filtering by authorized accounts offers every Google account on the device, not only
        // ones used before. Auto-select lets a single eligible account be taken without a chooser.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(true)// 如果需要每次登录都打开Google登录界面，可以注释或删除此行
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();

        credentialRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();
    }

    public void setCallback(PassCallback callback) {
        this.callback = callback;
    }

    /**
     * 谷歌登录
     *
     * @param activity 登录的Activity
     */
    public void login(Activity activity) {
        isLogin = true;
        startCredentialRequest(activity);
    }

    /**
     * 谷歌绑定
     *
     * @param activity 绑定的Activity
     */
    public void bindAccount(Activity activity, BindStatusCallback bindStatusCallback) {
        Logger.error("google bindAccount");
        // The bind callback is kept across later logins, but isLogin being true stops it from
        // being used then.
        this.bindCallback = bindStatusCallback;
        isLogin = false;
        startCredentialRequest(activity);
    }

    /**
     * 调接口
     */
    private void submitLogin(String token) {
        // The server reply arrives in onGoogleLogin or onFailure on this object.
        new AccountRequest().loginByGoogle(token, this);
    }


    private void submitBind(String token) {
        // The server reply arrives in onBindGoogle or onFailure on this object.
        new AccountRequest().bindGoogle(token, this);
    }

    /**
     * 发起凭证请求
     *
     * @param activity 当前Activity
     */
    private void startCredentialRequest(Activity activity) {
        this.activity = activity;
        // Cancelling this signal shows the same cancel dialog as a cancelled request does in
        // onError.
        CancellationSignal mCancellationSignal = new CancellationSignal();
        mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                new CancelAuthDialog(activity).show();
            }
        });
        this.credentialManager.getCredentialAsync(activity, credentialRequest, mCancellationSignal, executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse response) {
                handleCredential(response);
            }

            @Override
            public void onError(@NonNull GetCredentialException e) {
                Logger.error("凭证获取失败：" + e.toString());
                // Cancellation is detected from the exception text:
                // GetCredentialCancellationException's class name contains "Cancellation", so its
                // toString matches and the cancel dialog is shown on the UI thread.
                if (e.toString().contains("Cancellation")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CancelAuthDialog(activity).show();
                        }
                    });
                } else if (!isLogin && bindCallback != null) {
                    activity.runOnUiThread(() -> bindCallback.onFailure(e.getMessage()));
                }
            }
        });
    }

    /**
     * 处理登录返回的信息
     *
     * @param result 返回的信息
     */
    private void handleCredential(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        // Public-key and password credentials are always submitted as logins, whatever isLogin
        // says; only a Google ID token can start a bind.
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
            submitLogin(responseJson);
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
            Logger.error("账号：" + username);
            try {
                // The username and password are wrapped as a JSON string, e.g.
                // {"username":"a","password":"b"}, and sent as the login token.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", username);
                jsonObject.put("password", password);
                submitLogin(jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (credential instanceof CustomCredential) {
            Logger.error("自定义数据");
            CustomCredential customCredential = (CustomCredential) credential;
            // A CustomCredential is accepted only when its type is the Google ID token type; other
            // custom types are logged and dropped.
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(customCredential.getData());
                String idToken = googleIdTokenCredential.getIdToken();
                try {
                    // The server receives a JSON string with the account id, display name, profile
                    // photo URI and ID token, not the bare token.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", googleIdTokenCredential.getId());
                    jsonObject.put("name", googleIdTokenCredential.getDisplayName());
                    jsonObject.put("photo", googleIdTokenCredential.getProfilePictureUri());
                    jsonObject.put("idtoken", idToken);
                    if (isLogin) {
                        submitLogin(jsonObject.toString());
                    } else {
                        submitBind(jsonObject.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error("Unexpected type of credential");
            }
        } else {
            Logger.error("Unexpected type of credential");
        }
    }

    /**
     * 注销登录
     */
    public void signOut() {
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        CancellationSignal mCancellationSignal = new CancellationSignal();
        mCancellationSignal.setOnCancelListener(() -> Logger.error("Preparing credentials with Google was cancelled."));
        // Before initCredentialManager has run there is nothing to clear, so sign-out does
        // nothing.
        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(clearRequest, mCancellationSignal, executor, new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override
                public void onResult(Void result) {

                    Log.e("GoogleLog", "google注销登录成功");
                }

                @Override
                public void onError(@NonNull ClearCredentialException e) {
                    Log.e("GoogleLog", "注销出错" + e);
                }
            });
        }
    }

    @Override
    public void onGoogleLogin(UserBean userBean) {
        // The pass callback is told first. Then the user is stored and SdkSession shows the
        // post-login notice or finishes login on the activity kept from the last request.
        if (callback != null) {
            callback.onPass();
        }
        SdkSession.getInstance().setUser(userBean);
        SdkSession.getInstance().showNoticeThenLogin(activity);
    }

    @Override
    public void onFailure(String message) {
        // Every failure is shown as a toast; the bind callback is also told, but only while a bind
        // is in progress.
        CustomToast.makeText(activity, message, Toast.LENGTH_LONG).show();
        if (!isLogin) {
            if (bindCallback != null) {
                bindCallback.onFailure(message);
            }
        }
    }

    @Override
    public void onBindGoogle(UserBean bean) {
        SdkSession.getInstance().setUser(bean);
        // Builds the bind-success token from the returned user, including the Google id and name
        // now linked to it.
        XJToken token = new XJToken();
        token.setCode(XJReturnCode.BIND_SUCCESS);
        token.setUserID(bean.getUid());
        token.setUsername(bean.getUsername());
        token.setSign(bean.getSign());
        token.setZone(bean.getZone());
        token.setGoogle(bean.getGoogle());
        token.setGoogleName(bean.getGoogle_name());
        if (bindCallback != null) {
            bindCallback.onSuccess(token);
        }
    }
}
