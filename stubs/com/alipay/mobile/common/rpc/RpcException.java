// Stand-in for the Alipay mobile gateway's RPC failure (the gateway's RPC library is not served): an
// unchecked failure with its code.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
