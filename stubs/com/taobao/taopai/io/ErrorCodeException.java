// Stand-in for the Taopai SDK's I/O failure with an error code (com.taobao.taopai.io), which the tree
// names but does not hold: a message and the code that the failing service gave.
package com.taobao.taopai.io;

import java.io.IOException;

public class ErrorCodeException extends IOException {
    private final int errorCode;

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
