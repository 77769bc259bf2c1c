// Stand-in for the Facebook SDK (not the real one): only the members the app calls.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
