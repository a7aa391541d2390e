package com.quanoto.core.app;

/**
 * 页面结果回调，与ActivityResultCallback相同
 */
public interface OnActivityResultListener extends ActivityResultCallback {
}
