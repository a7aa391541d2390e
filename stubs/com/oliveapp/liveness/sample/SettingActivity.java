// Stand-in for the OliveApp (allevex faceid5sdk) face SDK, an outside liveness / ID capture engine that
// the tree lacks (a device engine: not rebuilt); written from its callers. No check ever passes.
package com.oliveapp.liveness.sample;

import android.app.Activity;
import android.os.Bundle;

/** The engine's settings page: there is no engine to set; it closes at once. */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
