/*
 * Callback contract for receiving the result of a page opened for a result.
 */
package com.quanoto.core.app;

import android.content.Intent;

/**
 * 接收startActivityForResult打开的页面返回的结果
 */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
