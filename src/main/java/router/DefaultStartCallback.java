package router;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;

/**
 * description : 外部唤起打开页面时的默认拦截器：不改动请求，交给路由链继续处理
 */
public class DefaultStartCallback implements Interceptor2 {

    @Override
    public GaiaResponse intercept2(Chain chain) throws GaiaException {
        return chain.proceed2(chain.request());
    }
}
