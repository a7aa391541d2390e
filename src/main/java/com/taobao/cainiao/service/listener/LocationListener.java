package com.taobao.cainiao.service.listener;

import com.taobao.cainiao.service.entity.LocateError;
import com.taobao.cainiao.service.entity.LocationResult;

/**
 * Callback given to LocationSupport.startLocating to report either a fix or a failure.
 */
public interface LocationListener {

    /**
     * 定位成功回调
     * @param locationResult 返回定位结果
     */
    void onLocateSuccess(LocationResult locationResult);

    /**
     * 定位失败回调
     * @param error 错误信息
     */
    void onLocateFail(LocateError error);
}
