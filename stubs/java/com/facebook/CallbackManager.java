// Stand-in for com.facebook.CallbackManager (Facebook Android SDK, facebook-core), not served here.
// The login stand-in answers its callback directly, so no activity result is waiting here.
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
