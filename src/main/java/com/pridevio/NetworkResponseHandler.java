/*
 * Retrofit callback that turns a raw body into either ResultListener.onSuccess with the "result"
 * string or ErrorCallback.onError tagged with requestCode. A transport failure reports -1 with a
 * hint about network permission.
 */
package com.pridevio;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkResponseHandler implements Callback<ResponseBody> {
    public int requestCode;
    public final ErrorCallback listener;
    public final ResultListener callback;

    public final String errorMessage = "网络错误，请稍后重试";

    public NetworkResponseHandler(int requestCode,
                                  ErrorCallback listener,
                                  ResultListener callback) {
        this.requestCode = requestCode;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        listener.onError(requestCode, -1, throwable.getMessage() + "\n请确认网络权限是否打开，授权后重新打开应用");
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        final String respString = readBody(response);
        int code = -1;
        // Bodies shorter than five characters count as missing; "" and "null" both give onError
        // with -1.
        if (respString == null || respString.length() < 5) {
            listener.onError(requestCode, -1, errorMessage);
            return;
        }
        // responses to request 5001 are ignored
        if (requestCode == 5001) return;

        try {
            JSONObject data = new JSONObject(respString);
            Logger.debug("data:%s", data.toString());
            // code stays -1 if parsing fails before it is read. {"code":200} with no result throws
            // after the read, so the error carries 200 and errorMessage.
            code = data.getInt("code");
            if (code == 200) {
                callback.onSuccess(data.getString("result"));
            } else {
                listener.onError(requestCode, code, data.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(requestCode, code, errorMessage);
        }
    }

    public final String readBody(Response<ResponseBody> response) {
        String body;
        try {
            // A null body or a read failure gives "", which then counts as missing.
            body = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            body = "";
        }
        return body == null || body.length() < 5 ? null : body;
    }
}
