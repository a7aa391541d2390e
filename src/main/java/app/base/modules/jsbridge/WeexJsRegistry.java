/*
 * Holds process-wide weak references to the latest Weex bridge and its dispatcher, and fills a
 * bridge's dispatcher with native-call handlers. register and setJsManager overwrite the stored
 * reference, so only the last caller is kept, and a collected bridge reads as null. bind works on
 * the bridge it is handed, not on the stored one.
 */
package app.base.modules.jsbridge;

import com.quanoto.modules.jsbridge.event.CanChangeStatusBarStyleObserver;
import com.quanoto.modules.weex.event.CloseAllWeexAndH5Observer;
import com.quanoto.modules.weex.event.CloseAllWeexObserver;
import com.quanoto.modules.weex.event.GetNetInfoObserver;
import com.quanoto.modules.weex.event.HideKeyBoardObserver;
import com.quanoto.modules.weex.event.OpenNewPageAndCloseCurrentObserver;
import com.quanoto.modules.weex.event.SetResetPageCounterObserver;
import com.quanoto.modules.weex.event.SetResultObserver;
import com.quanoto.modules.weex.event.SetSwipeBackEnableObserver;
import com.quanoto.modules.weex.event.ShowCloseButtonObserver;
import com.quanoto.modules.weex.event.ShowSeedingTaskPopupObserver;
import com.quanoto.modules.weex.event.StartAndroidPageObserver;
import com.quanoto.modules.weex.event.StartPageObserver;
import com.quanoto.modules.webview.WebViewComponents;

import java.lang.ref.WeakReference;

import app.jsbridge.NativeCallDispatcher;
import js.bridge.JsBridgeRegistrar;

/**
 * The Weex pages' bridge: the page bridge that came last (WeexBridger registers itself and its
 * dispatcher) and, on a page's first call by name, the handlers that Weex pages call: the common
 * web ones and the Weex ones.
 */
public final class WeexJsRegistry {

    /**
     * Weak references don't keep a closed page's bridge or dispatcher alive on their own; both
     * start as empty references rather than null, so calling get() on them needs no null check on
     * the reference itself.
     */
    private static WeakReference<WebViewComponents> sBridge = new WeakReference<>(null);
    private static WeakReference<NativeCallDispatcher> sJsManager = new WeakReference<>(null);

    private WeexJsRegistry() {
    }

    public static void register(WebViewComponents bridge) {
        // Overwrites the previous reference, so only the most recent page's bridge is kept.
        sBridge = new WeakReference<>(bridge);
    }

    public static void setJsManager(NativeCallDispatcher jsManager) {
        sJsManager = new WeakReference<>(jsManager);
    }

    public static void bind(WebViewComponents bridge) {
        // Works on the given bridge and dereferences both it and its dispatcher at once, so
        // neither may be null. The shared web handlers are registered before the Weex-only ones.
        NativeCallDispatcher dispatcher = bridge.getJsBridgeManager();
        JsBridgeRegistrar.registerCommonObservers(dispatcher);
        dispatcher.registerObserver(new GetNetInfoObserver());
        dispatcher.registerObserver(new HideKeyBoardObserver());
        dispatcher.registerObserver(new SetResetPageCounterObserver());
        dispatcher.registerObserver(new SetSwipeBackEnableObserver());
        dispatcher.registerObserver(new CloseAllWeexAndH5Observer());
        dispatcher.registerObserver(new OpenNewPageAndCloseCurrentObserver());
        dispatcher.registerObserver(new SetResultObserver());
        dispatcher.registerObserver(new ShowCloseButtonObserver());
        dispatcher.registerObserver(new ShowSeedingTaskPopupObserver());
        dispatcher.registerObserver(new CanChangeStatusBarStyleObserver());
        dispatcher.registerObserver(new CloseAllWeexObserver());
        dispatcher.registerObserver(new StartAndroidPageObserver());
        dispatcher.registerObserver(new StartPageObserver());
    }
}
