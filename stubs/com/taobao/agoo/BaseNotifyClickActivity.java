// Stand-in for the Agoo push SDK (com.taobao.agoo / com.taobao.accs / org.android.agoo), a push
// channel of the maker. No channel connects: nothing registers, nothing is reported.
// The SDK's trampoline activity for vendor-channel notification clicks: it hands the click
// intent to onMessage.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseNotifyClickActivity extends Activity {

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

    public abstract void onMessage(Intent intent);
}
