/*
 * Scan listener: preview starting, scan starting, failure with type and message, or the decoded
 * value.
 */
package app.qrcode2;

/**
 * 监听扫描回调
 */
public interface ScanCallback {
    void onStartingPreview();
    void onStart();

    void onFail(int errType, String errMessage);

    void onSuccess(String value);
}
