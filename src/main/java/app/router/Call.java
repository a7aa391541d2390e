package app.router;

import com.quanoto.core.center.gaia.GaiaResponse;

/**
 * 路由调用的接口。
 */
public interface Call {

    /**
     * 返回路由处理过程中创建的 GaiaResponse。
     *
     * @return GaiaResponse
     */
    GaiaResponse getResponse();

}
