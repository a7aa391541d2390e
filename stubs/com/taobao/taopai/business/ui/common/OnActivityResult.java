// Stand-in for the Taopai SDK's result receiver (com.taobao.taopai.business.ui.common.OnActivityResult):
// a host activity that takes the results of the SDK's dialogs by request code.
package com.taobao.taopai.business.ui.common;

import android.content.Intent;

public interface OnActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
