// Stand-in for the Alipay inside SDK's exception kinds (the SDK's analytics logger is not served).
package com.alipay.android.phone.inside.log.api.ex;

public enum ExceptionEnum {
    EXCEPTION
}
