/*
 * Runnable that decodes the stored text through QrCodeUtil with the stored flag. It reports to the
 * callback on whichever thread runs it.
 */
package app.qrcode;

import android.text.TextUtils;

import app.qrcode2.QrCodeUtil;

public class ImageDecodeTask implements Runnable {
    public String text;
    public boolean decodeFlag;
    public DecodeCallback callback;

    public ImageDecodeTask(String text, boolean decodeFlag, DecodeCallback callback) {
        this.text = text;
        this.callback = callback;
        this.decodeFlag = decodeFlag;
    }

    @Override
    public void run() {
        String result = null;
        if (!TextUtils.isEmpty(text)) {
            result = QrCodeUtil.decodeQrCode(text, decodeFlag);
        }
        // Empty text and a null decode result both fail with code 0.
        if (result == null) {
            callback.onFail(0, "Decode image failed.");
        } else {
            callback.onSuccess(result);
        }
    }
}
