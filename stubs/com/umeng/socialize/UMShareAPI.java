// Stand-in for Umeng Share's UMShareAPI (not served by any registry): one shared instance per
// process. No platform sign-in or share is ever started here, so there are no results to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Activity results belong to platform apps that this stand-in never opens: nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
