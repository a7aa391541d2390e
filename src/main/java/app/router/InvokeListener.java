package app.router;

import com.quanoto.core.center.gaia.GaiaResult;

/**
 * Router 结果监听器。
 */
public interface InvokeListener {

    /**
     * 回调路由调用中发生的异常。
     * @param invoker 产生该异常的 {@link Invoker} 实例
     * @param result 包含了路由调用结果的实例
     * @param error 产生的异常
     */
    void onInvokeError(Invoker invoker, GaiaResult result, Exception error);

    //路由Response解析的结果
    void onInvokeEnd(Invoker invoker, final GaiaResult result);

}
