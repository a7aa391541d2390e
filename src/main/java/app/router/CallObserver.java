/*
 * Base listener for Call routing that only writes to RouterLog; subclasses override the callbacks
 * they need, and EMPTY is an instance with no overrides.
 */
package app.router;

import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaResponse;

import router.RouterLog;

/**
 * {@link CallListener} 的便捷实现类，用来监听 Call 的路由过程。
 */
public abstract class CallObserver implements CallListener<Call, GaiaResponse> {

    /**
     * 默认实现，只输出日志。
     */
    public static final CallListener<Call, GaiaResponse> EMPTY = new CallObserver() {

    };

    @Override
    public void start(Call call) {
        RouterLog.logDebug("Call start");
    }

    //没有路由工作的时候
    @Override
    public void onFailure(Call call, GaiaException throwable) {
        // The reason goes to the info log first, then the full exception through logError.
        RouterLog.logInfo("Call failed, failed exception: " + throwable.getReason());
        RouterLog.logError(throwable, null);
    }

    @Override
    public void onSuccess(Call call, GaiaResponse response) {
        RouterLog.logDebug("Call end, response: " + response);
    }

}
