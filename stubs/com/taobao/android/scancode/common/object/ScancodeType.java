// Stand-in for the Taobao scan SDK's kind of scanned code; no scanner runs in this build.
package com.taobao.android.scancode.common.object;

public enum ScancodeType {
}
