// Stand-in for com.facebook.GraphRequest (Facebook Android SDK, facebook-core), not served here.
// No Graph API is reached: the one request the code makes, DELETE me/permissions (revoking the
// login's permissions), is done on the current token, and the answer is posted on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        GraphResponse response;
        if (accessToken == null) {
            response = new GraphResponse(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
        } else if (httpMethod == HttpMethod.DELETE && "me/permissions".equals(graphPath)) {
            accessToken.getPermissions().clear();
            JSONObject result = new JSONObject();
            try {
                result.put("success", true);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            response = new GraphResponse(result, null);
        } else {
            response = new GraphResponse(null, new FacebookRequestError("Unsupported request: " + httpMethod + " " + graphPath));
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }
}
