// Stand-in for the Facebook sign-in SDK: the app only declares this callback holder.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
