// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server.
package com.ali.user.mobile.rpc;

import java.io.Serializable;

public class RpcResponse<T> implements Serializable {

    public int code;
    public String message;
    public String actionType;
    public String msgCode;
    /** The group of the error code, e.g. "pwdError" or "noRecord". */
    public String codeGroup;
    public T returnValue;
}
