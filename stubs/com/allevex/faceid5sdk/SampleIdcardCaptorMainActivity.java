// Stand-in for the OliveApp (allevex faceid5sdk) face SDK, an outside liveness / ID capture engine that
// the tree lacks (a device engine: not rebuilt); written from its callers. No check ever passes.
package com.allevex.faceid5sdk;

import android.app.Activity;
import android.os.Bundle;

/** The engine's ID card capture page (camera + recognition engine, a device): it closes at once, nothing captured. */
public class SampleIdcardCaptorMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
