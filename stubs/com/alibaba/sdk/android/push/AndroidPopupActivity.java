// Stand-in for the Aliyun push SDK's pop-up activity (com.alibaba.sdk.android.push.AndroidPopupActivity):
// the page a vendor channel's notification opens; it reads the notice from its intent ("title",
// "summary", and the extras "extraMap" as a map) and hands it to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("summary")) {
            Map<String, String> extras = new HashMap<>();
            Bundle bundle = getIntent().getBundleExtra("extraMap");
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extras.put(key, String.valueOf(bundle.get(key)));
                }
            }
            onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), extras);
        }
    }

    /** The opened notice: its title, body and extra values. */
    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
