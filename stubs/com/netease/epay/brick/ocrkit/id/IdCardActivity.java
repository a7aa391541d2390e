// Stand-in for the NetEase epay OCR kit's scanning page (com.netease.epay.brick.ocrkit.id.IdCardActivity),
// which the tree lacks. Scanning needs the camera and the kit's recognition engine (a device engine): this
// device has neither, so the page reads nothing and closes as cancelled.
package com.netease.epay.brick.ocrkit.id;

import android.os.Bundle;

import com.netease.epay.brick.ocrkit.BaseCardActivity;

public class IdCardActivity extends BaseCardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
