// Stand-in for the Alipay wallet's choice of how its code drawable paints (minizxing; not served):
// cell by cell as shapes, or through one bitmap.
package com.alipay.android.phone.wallet.minizxing;

public enum DrawCoreTypes {
    DrawCoreType_Drawable,
    DrawCoreType_Bitmap
}
