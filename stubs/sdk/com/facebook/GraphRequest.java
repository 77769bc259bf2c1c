// Stand-in for the Facebook SDK (not the real one): the me-request answers with the token's
// id and name on the main thread, as the real request's callback runs there.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject me = new JSONObject();
                me.put("id", token.userId);
                me.put("name", token.name);
                callback.onCompleted(me, new GraphResponse(null));
            } catch (Exception e) {
                callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
            }
        });
    }
}
