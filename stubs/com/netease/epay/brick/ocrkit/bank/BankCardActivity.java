// Stand-in for the NetEase epay OCR kit's bank card scanning page, which the tree lacks. Scanning needs the
// camera and the kit's recognition engine (a device engine): this page opens with no frames and recognises
// nothing; leaving it gives RESULT_CANCELED to the page that started it.
package com.netease.epay.brick.ocrkit.bank;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.netease.epay.brick.ocrkit.BaseCardActivity;

public class BankCardActivity extends BaseCardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setResult(RESULT_CANCELED);
    }
}
