// Stand-in for the initialisation error of the Race effects engine SDK (com.taobao.android.librace).
package com.taobao.android.librace.exception;

public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
