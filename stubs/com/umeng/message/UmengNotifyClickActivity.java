// Stand-in for Umeng push 6.0.1's UmengNotifyClickActivity (com.umeng.umsdk:push AAR): the AAR's
// classes carry no stack map frames (built for dex), so the JVM refuses to load them. The screen
// that a vendor channel's notification tap opens: the intent it was started with (the message in
// its "body" extra) is handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    public void onMessage(Intent intent) {
    }
}
