package app.startup3;

import android.app.Application;
import android.os.SystemClock;

import account.BaseView;
import account.ModeObserver;
import account.ServiceRegistry;
import app.init.CallbackTask;
import app.log.KLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tells each registered service that is a ModeObserver, other than dynamic proxies, that the mode
 * has been entered. Any service whose onEnterMode takes over 100 ms is logged.
 */
public class MainServicesInitTask extends CallbackTask {

    public MainServicesInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> parameters) {
        ArrayList<ModeObserver> observerList = new ArrayList<>();
        for (BaseView view : ServiceRegistry.getServices()) {
            // java.lang.reflect.Proxy instances are skipped, so proxied services are not notified
            // here.
            if (view instanceof ModeObserver && !(view instanceof Proxy)) {
                observerList.add((ModeObserver) view);
            }
        }
        if (observerList.size() > 0) {
            for (ModeObserver observer : observerList) {
                long startTime = SystemClock.uptimeMillis();
                observer.onEnterMode();
                long costTime = SystemClock.uptimeMillis() - startTime;
                // Calls run one after another on the calling thread; e.g. a 150 ms call is logged,
                // a 100 ms one is not.
                if (costTime > 100) {
                    KLog.debug("InitMainServices", "main", observer.toString() + " : " + costTime);
                }
            }
        }
    }
}
