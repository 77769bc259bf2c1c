// Stand-in for the Facebook SDK's sign-in (not the real one): it signs in the account named by
// the system properties facebook.id and facebook.nome, and cancels when they are unset. The
// answer reaches the registered callback on the main thread, after the caller has registered it.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null) callback.onCancel();
            else callback.onSuccess(new LoginResult(token));
        });
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
