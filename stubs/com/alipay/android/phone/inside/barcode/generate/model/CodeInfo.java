// Stand-in for the Alipay inside SDK's last pay-code record (the SDK is not served): the hash of the
// code's key and the channel config it was made with.
package com.alipay.android.phone.inside.barcode.generate.model;

public class CodeInfo {
    public final String keyHash;
    public final CodeConfig codeConfig;

    public CodeInfo(String keyHash, CodeConfig codeConfig) {
        this.keyHash = keyHash;
        this.codeConfig = codeConfig;
    }
}
