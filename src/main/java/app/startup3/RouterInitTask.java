package app.startup3;

import android.app.Application;

import app.init.CallbackTask;
import app.router.Router;

import com.quanoto.center.gaia.ABTestInterceptor;
import com.quanoto.center.gaia.DXPreRenderInterceptor;
import com.quanoto.center.gaia.NsrInterceptor;
import com.quanoto.center.gaia.OrderDetailInterceptor;
import com.quanoto.center.gaia.PCQrInterceptor;
import com.quanoto.center.gaia.ParserInterceptor;
import com.quanoto.center.gaia.SpmInterceptor;
import com.quanoto.center.gaia.UrlSchemeInterceptor;
import com.quanoto.center.gaia.WebViewInterceptor;
import com.quanoto.minapp.MiniAppInterceptor;

import java.util.HashMap;

/**
 * The launcher's router step: adds the app's global interceptors to every route call. They run in
 * this order, after a call's own interceptors and before the route is matched: the link is
 * normalised and unwrapped first, then the A/B bucket may replace it, then tracking and the link
 * parsers see the final link; a mini-app link goes to the mini-app engine. The web-view
 * interceptor comes last: it sees the route's answer and gives a link that no route took (or one
 * routed to the old web page) to the web container.
 */
public class RouterInitTask extends CallbackTask {

    public RouterInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> args) {
        Router.registerInterceptor(new UrlSchemeInterceptor());
        Router.registerInterceptor(new PCQrInterceptor());
        Router.registerInterceptor(new ABTestInterceptor());
        Router.registerInterceptor(new SpmInterceptor());
        Router.registerInterceptor(new NsrInterceptor());
        Router.registerInterceptor(new DXPreRenderInterceptor());
        Router.registerInterceptor(new ParserInterceptor());
        Router.registerInterceptor(new OrderDetailInterceptor());
        Router.registerInterceptor(new MiniAppInterceptor());
        Router.registerInterceptor(new WebViewInterceptor());
    }
}
