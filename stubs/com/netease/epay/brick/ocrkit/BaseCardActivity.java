// Stand-in for the NetEase epay OCR kit's page base (com.netease.epay.brick.ocrkit.BaseCardActivity), which
// the tree lacks; written from its callers. The kit's recognition engine is a device engine: not rebuilt.
package com.netease.epay.brick.ocrkit;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.Map;

/** Base of the kit's pages: hands the engine's licence/model path on to the next page; events are only logged. */
public class BaseCardActivity extends FragmentActivity {

    public static final String EXTRA_LIC_MODEL_PATH = "extra_lic_model_path";

    public void addLicModelPath2Intent(Intent intent) {
        String path = getIntent().getStringExtra(EXTRA_LIC_MODEL_PATH);
        if (path != null) {
            intent.putExtra(EXTRA_LIC_MODEL_PATH, path);
        }
    }

    public void dataCollect(String category, String eventId, String currentPageName, Map params) {
        Log.d("epayocr", category + " " + eventId + " " + currentPageName + " " + params);
    }
}
