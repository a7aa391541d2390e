/*
 * Two payment error code and message pairs: one for discount details that have changed and one for
 * abnormal order information.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.constant;

public class PayErrorConstant {

    public static int discountChangedCode = -152;

    public static String discountChangedMessage = "折扣信息已变更，请刷新页面重新获取折扣信息";

    public static int orderInfoErrorCode = -153;

    public static String orderInfoErrorMessage = "订单信息异常，请稍后重试";

}
