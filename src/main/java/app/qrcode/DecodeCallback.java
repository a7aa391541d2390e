/*
 * Reports a decoded string on success, or an error code and message.
 */
package app.qrcode;

public interface DecodeCallback {
    void onSuccess(String result);
    void onFail(int errorCode, String msg);
}
