// Stand-in for the AliNN inference kit's native face result holder (com.taobao.android.alinnkit.entity.NativeFaceInfo);
// the native engine is not part of this build, so it holds nothing.
package com.taobao.android.alinnkit.entity;

public class NativeFaceInfo {
    public void release() {
    }
}
