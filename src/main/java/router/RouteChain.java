package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.router.Router;
import app.util.AppContextHolder;

import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 一次打开几层页面（如先首页、再链接页），每层都经路由表解析，一起放入页面栈
 */
public class RouteChain {

    public final List<Interceptor2> interceptors;
    public List<RouteStep> steps = new ArrayList<>();

    public RouteChain(Builder builder) {
        this.interceptors = builder.interceptors;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Pending route(RouteIntent routeIntent) {
        return new Pending(routeIntent);
    }

    public RouteChain steps(List<RouteStep> steps) {
        this.steps = steps == null ? new ArrayList<RouteStep>() : steps;
        return this;
    }

    /**
     * Starts the steps' activities as one stack, the last on top. Steps the route table could
     * not resolve are left out; the context is the first step's.
     */
    public boolean start() {
        List<Intent> intents = new ArrayList<>();
        Context context = null;
        for (RouteStep step : steps) {
            if (step == null || step.intent == null || step.intent.getComponent() == null) {
                continue;
            }
            if (context == null) {
                context = step.context;
            }
            intents.add(step.intent);
        }
        if (intents.isEmpty()) {
            return false;
        }
        if (context == null) {
            context = AppContextHolder.context;
        }
        if (!(context instanceof Activity)) {
            intents.get(0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivities(intents.toArray(new Intent[0]));
            return true;
        } catch (Exception e) {
            RouterLog.logError(e, "cannot start route chain");
            return false;
        }
    }

    /**
     * One step waiting to be resolved through the route table.
     */
    public final class Pending {
        public final RouteIntent routeIntent;

        public Pending(RouteIntent routeIntent) {
            this.routeIntent = routeIntent;
        }

        public RouteStep create() {
            GaiaRequest.Builder builder = GaiaRequest.builder()
                    .withContext(routeIntent.context)
                    .withExtras(routeIntent.extras);
            if (routeIntent.url != null) {
                builder.withUrl(routeIntent.url);
            }
            if (routeIntent.target != null) {
                builder.withDestination(routeIntent.target);
            }
            Router router = Router.builder().addInterceptors(interceptors).build();
            GaiaResponse response = router.createCall(builder.build()).getResponse();
            return new RouteStep(routeIntent.context, response == null ? null : response.intent);
        }
    }

    public static final class Builder {
        public List<Interceptor2> interceptors;

        public Builder interceptors(List<Interceptor2> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public RouteChain build() {
            return new RouteChain(this);
        }
    }
}
