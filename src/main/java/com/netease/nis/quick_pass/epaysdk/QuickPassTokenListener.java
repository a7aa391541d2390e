package com.netease.nis.quick_pass.epaysdk;

/**
 * 网关校验结果回调
 */

public interface QuickPassTokenListener {
    /**
     * SDK调用成功
     * @param sessionToken 预取数据返回的token
     * @param token 获取到的token
     * @param callBack 回调，可为空
     */
    void onSuccess(String sessionToken, String token, QuickPassCallBack callBack);

    /**
     * 消息提示
     *
     * @param message 消息
     */
    void onMsg(String message);

    /**
     * 获取失败
     * @param message 错误信息
     */
    void onError(String message);

    /**
     * 请求网关校验发生超时
     */
    void onOverTime();

}
