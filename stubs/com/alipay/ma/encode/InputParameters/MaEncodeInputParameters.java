// Stand-in for the base of the Alipay code (ma) SDK's encode inputs, which is not served: the code type,
// the text the code carries, the image's side in pixels and the QR version (0 = the smallest that fits).
package com.alipay.ma.encode.InputParameters;

import android.text.TextUtils;

public abstract class MaEncodeInputParameters {

    public int type;
    public String publicData;
    public int qrSize;
    public int version;

    /** An input can be drawn when it has text and a size. */
    public boolean isLegal() {
        return !TextUtils.isEmpty(publicData) && qrSize > 0;
    }
}
