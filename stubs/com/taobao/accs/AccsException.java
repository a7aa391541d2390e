// Stand-in for the Taobao ACCS push channel SDK's checked error (thrown when no client is configured).
package com.taobao.accs;

public class AccsException extends Exception {

    public AccsException(String message) {
        super(message);
    }
}
