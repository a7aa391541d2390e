// Stand-in for the Alibaba Security Guard SDK (com.alibaba.wireless.security.open). It holds no
// keys: nothing is encrypted or decrypted; the dynamic data store keeps strings on the device.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    private final int errorCode;

    public SecException(int errorCode) {
        super("SecurityGuard error " + errorCode);
        this.errorCode = errorCode;
    }

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
