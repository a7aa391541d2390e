// Stand-in for the Alipay inside SDK's ResultCode: a result code value with an optional message.
package com.alipay.android.phone.inside.api.result;

public class ResultCode {
    private final String value;
    private final String memo;

    public ResultCode(String value) {
        this(value, null);
    }

    public ResultCode(String value, String memo) {
        this.value = value;
        this.memo = memo;
    }

    public String getValue() {
        return value;
    }

    public String getMemo() {
        return memo;
    }
}
