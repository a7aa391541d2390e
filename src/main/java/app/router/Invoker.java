package app.router;

import com.quanoto.core.center.gaia.GaiaResult;

/**
 * 路由调用的结果接口。
 */
public interface Invoker {

    /**
     * 返回路由处理的结果。
     *
     * @return 路由的调用结果
     */
    GaiaResult getResult();

    /**
     * 设置本次路由的路由结果监听器。
     * @param listener 用来监听路由结果的回调
     */
    void setListener(InvokeListener listener);

}
