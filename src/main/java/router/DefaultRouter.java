/*
 * Supplies the plain RouteRequest type for BaseRouter: each created request keeps this router as
 * its starter, so starting it calls BaseRouter.route.
 */
package router;

import android.content.Context;

import com.quanoto.core.center.gaia.GaiaRequest;

/**
 * description : 构造一个默认的Router
 */
public class DefaultRouter extends BaseRouter<RouteRequest> {
    public DefaultRouter(Context context) {
        super(context);
    }

    public static BaseRouter<RouteRequest> create(Context context) {
        return new DefaultRouter(context);
    }

    @Override
    public RouteRequest createRequest(GaiaRequest gaiaRequest) {
        return new RouteRequest(gaiaRequest, this);
    }
}
