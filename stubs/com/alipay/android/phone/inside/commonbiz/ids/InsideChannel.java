// Stand-in for the Alipay inside SDK's host channels (the SDK is not served); the SDK's init, not in
// this build, tells which one the host is.
package com.alipay.android.phone.inside.commonbiz.ids;

public enum InsideChannel {
    Tao
}
