// Stand-in for the Facebook SDK (not the real one): only the members the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
