// Stand-in for the Alipay inside SDK's answer to an operation (the SDK is not served): its code,
// the action it answers and the answer's text.
package com.alipay.android.phone.inside.api.result;

public class OperationResult<T extends ResultCode> {

    private T code;
    private final String action;
    private String result;

    public OperationResult(T code, String action) {
        this.code = code;
        this.action = action;
    }

    public T getCode() {
        return code;
    }

    public void setCode(T code) {
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
