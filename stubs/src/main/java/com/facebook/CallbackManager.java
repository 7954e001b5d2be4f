// Stand-in for the Facebook SDK's CallbackManager: the stand-in's LoginButton answers its callback itself, so no login screen hands a result back here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Returns whether the result was a Facebook login's: never here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
