// Stand-in for the Facebook SDK (not the real one): only the members the app calls.
// The stand-in delivers results itself, so there is nothing to forward.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
