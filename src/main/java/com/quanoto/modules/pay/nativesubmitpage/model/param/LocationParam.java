package com.quanoto.modules.pay.nativesubmitpage.model.param;

import java.io.Serializable;

/**
 * 提交订单页面-配送地址信息参数
 */
public class LocationParam implements Serializable {
}
