/*
 * Registers native handlers for web-page JavaScript calls with a NativeCallDispatcher, in three
 * groups. Common handlers are built with no arguments; shop handlers are built around the page's
 * pay manager and share helper; page handlers are built around the host view, JS API and
 * message-count manager. Each group method takes either a WebViewComponents or WebViewHost, or a
 * WebContainer, and prefers the former, while the container path reaches the same collaborators
 * through getWebComponentProvider(). When both arguments are null, a group registers nothing, and
 * the groups are independent, so a page gets only the groups its setup calls.
 */
package js.bridge;

import app.jsbridge.NativeCallDispatcher;
import app.webcontainer.WebContainer;
import com.quanoto.modules.coupon.observer.CouponFormObserver;
import com.quanoto.modules.invoice.observe.InvoiceFormObserver;
import com.quanoto.modules.jsbridge.event.CheckAppUpgradeObserver;
import com.quanoto.modules.jsbridge.event.ConfigKeyboardDisplayObserver;
import com.quanoto.modules.jsbridge.event.ConfigStatusBarTypeObserver;
import com.quanoto.modules.jsbridge.event.GetCartAmountObserver;
import com.quanoto.modules.jsbridge.event.GetStatusBarHeightObserver;
import com.quanoto.modules.jsbridge.event.JsObserverCalendarsRemind;
import com.quanoto.modules.jsbridge.event.JsObserverGetDeviceInfo;
import com.quanoto.modules.jsbridge.event.JsObserverGetGuardianToken;
import com.quanoto.modules.jsbridge.event.JsObserverGetPromotionBgSupport;
import com.quanoto.modules.jsbridge.event.JsObserverGetSecurityFactors;
import com.quanoto.modules.jsbridge.event.JsObserverInsideGenerate;
import com.quanoto.modules.jsbridge.event.JsObserverInsideLoop;
import com.quanoto.modules.jsbridge.event.JsObserverInsideUnAuth;
import com.quanoto.modules.jsbridge.event.JsObserverOpenEvneLor;
import com.quanoto.modules.jsbridge.event.JsObserverOpenOrderConfirm;
import com.quanoto.modules.jsbridge.event.JsObserverSetKoulingCommandCode;
import com.quanoto.modules.jsbridge.event.JsObserverSetStatusBarStyle;
import com.quanoto.modules.jsbridge.event.MonitorObserve;
import com.quanoto.modules.jsbridge.event.OpenAddCartObserver;
import com.quanoto.modules.jsbridge.event.OpenAddressFormObserver;
import com.quanoto.modules.jsbridge.event.OpenArticleBuyLayer;
import com.quanoto.modules.jsbridge.event.OpenArticleCommentLayer;
import com.quanoto.modules.jsbridge.event.OpenCashierDesk;
import com.quanoto.modules.jsbridge.event.OpenOuterUrlObserver;
import com.quanoto.modules.jsbridge.event.OpenProductLayerObserver;
import com.quanoto.modules.jsbridge.event.OpenQESelectOrderObserver;
import com.quanoto.modules.jsbridge.event.OpenSkuAndOrderFormObserver;
import com.quanoto.modules.jsbridge.event.OpenUserIdentifyObserver;
import com.quanoto.modules.jsbridge.event.OrderCancelObserver;
import com.quanoto.modules.jsbridge.event.OrderEditAddressObserver;
import com.quanoto.modules.jsbridge.event.RegisterMessageCountObserver;
import com.quanoto.modules.jsbridge.event.RegisterPageLifecycleObserver;
import com.quanoto.modules.jsbridge.event.RightTopMenuJumpObserver;
import com.quanoto.modules.jsbridge.event.SendShareAppMessageObserver;
import com.quanoto.modules.jsbridge.event.SetBackStepObserver;
import com.quanoto.modules.jsbridge.event.SetSignStatusObserver;
import com.quanoto.modules.jsbridge.event.ShareQuanotoAppMessageObserver;
import com.quanoto.modules.jsbridge.event.ShowAppStoreReviewObserver;
import com.quanoto.modules.jsbridge.event.ShowShareProfitObserver;
import com.quanoto.modules.jsbridge.event.StatisticsObserver;
import com.quanoto.modules.jsbridge.event.UpdateSwipeBackObserver;
import com.quanoto.modules.jsbridge.event.VipTryObserver;
import com.quanoto.modules.pay.event.FeeDialogObserver;
import com.quanoto.modules.pay.event.MemberFormObserver;
import com.quanoto.modules.pay.event.TransFeeDialogObserver;
import com.quanoto.modules.search.feedback.bridage.SetSearchFeedbackResultJsObserver;
import com.quanoto.modules.webview.WebViewComponents;
import com.quanoto.modules.webview.WebViewHost;

/**
 * JsBridge注册类
 * 有些js接口是普通的公共js接口
 * 有些js接口是跟页面相关的
 * 有些js接口是跟页面的某一个模块强相关的
 */
@Deprecated
public class JsBridgeRegistrar {
    /**
     * Entry point for the common group. It only chooses the dispatcher and leaves the list itself
     * to registerCommonObservers, which a caller already holding a dispatcher can call directly.
     */
    public static void registerBasicObservers(WebViewComponents wvComponents, WebContainer container) {
        if (wvComponents != null) {
            registerCommonObservers(wvComponents.getJsBridgeManager());
        } else if (container != null) {
            // The container route assumes getWebComponentProvider() and its dispatcher are
            // non-null, because registerCommonObservers calls straight into whatever dispatcher it
            // receives.
            registerCommonObservers(container.getWebComponentProvider().getJsBridgeManager());
        }
    }

    /**
     * Registers one freshly built instance of each common handler, none of which gets constructor
     * arguments, so none of them depends on a page object passed here. A null dispatcher throws on
     * the first call. Calling this twice hands the dispatcher a second set of instances; whether
     * they replace or add to the first set is decided by registerObserver.
     */
    public static void registerCommonObservers(NativeCallDispatcher jsBridgeManager) {
        jsBridgeManager.registerObserver(new SetSignStatusObserver());
        jsBridgeManager.registerObserver(new OpenAddressFormObserver());
        jsBridgeManager.registerObserver(new JsObserverGetDeviceInfo());
        jsBridgeManager.registerObserver(new OpenUserIdentifyObserver());
        jsBridgeManager.registerObserver(new VipTryObserver());
        jsBridgeManager.registerObserver(new JsObserverCalendarsRemind());
        jsBridgeManager.registerObserver(new SetSearchFeedbackResultJsObserver());
        jsBridgeManager.registerObserver(new OrderCancelObserver());
        jsBridgeManager.registerObserver(new CheckAppUpgradeObserver());
        jsBridgeManager.registerObserver(new GetStatusBarHeightObserver());
        jsBridgeManager.registerObserver(new JsObserverSetStatusBarStyle());
        jsBridgeManager.registerObserver(new OrderEditAddressObserver());
        jsBridgeManager.registerObserver(new ConfigStatusBarTypeObserver());
        jsBridgeManager.registerObserver(new GetCartAmountObserver());
        jsBridgeManager.registerObserver(new RightTopMenuJumpObserver());
        jsBridgeManager.registerObserver(new OpenOuterUrlObserver());
        jsBridgeManager.registerObserver(new CouponFormObserver());
        jsBridgeManager.registerObserver(new InvoiceFormObserver());
        jsBridgeManager.registerObserver(new TransFeeDialogObserver());
        jsBridgeManager.registerObserver(new FeeDialogObserver());
        jsBridgeManager.registerObserver(new MemberFormObserver());
        jsBridgeManager.registerObserver(new OpenArticleBuyLayer());
        jsBridgeManager.registerObserver(new OpenArticleCommentLayer());
        jsBridgeManager.registerObserver(new OpenProductLayerObserver());
        jsBridgeManager.registerObserver(new UpdateSwipeBackObserver());
        jsBridgeManager.registerObserver(new JsObserverGetGuardianToken());
        jsBridgeManager.registerObserver(new JsObserverGetSecurityFactors());
        jsBridgeManager.registerObserver(new StatisticsObserver());
        jsBridgeManager.registerObserver(new MonitorObserve());
        jsBridgeManager.registerObserver(new ShowAppStoreReviewObserver());
        jsBridgeManager.registerObserver(new JsObserverGetPromotionBgSupport());
        jsBridgeManager.registerObserver(new JsObserverSetKoulingCommandCode());
        // "openEvnelor": the lookup by name would look for a class JsObserverOpenEvnelor
        jsBridgeManager.registerObserver(new JsObserverOpenEvneLor());
        // "generateCode", "insidePayResult", "insideUnauth": the lookup by name would look for
        // JsObserverGenerateCode, JsObserverInsidePayResult, JsObserverInsideUnauth
        jsBridgeManager.registerObserver(new JsObserverInsideGenerate());
        jsBridgeManager.registerObserver(new JsObserverInsideLoop());
        jsBridgeManager.registerObserver(new JsObserverInsideUnAuth());
        // "openQESelectOrderGoods": the lookup by name would look for JsObserverOpenQESelectOrderGoods
        jsBridgeManager.registerObserver(new OpenQESelectOrderObserver());
    }

    /**
     * Six of the seven shop handlers take a collaborator of the page, so each branch builds its
     * own list from the source it was given.
     */
    public static void registerShopObservers(WebViewComponents wvComponents, WebContainer container) {
        if (wvComponents != null) {
            // OpenSkuAndOrderFormObserver, JsObserverOpenOrderConfirm and OpenCashierDesk each
            // receive getWebPayManager() fetched anew. They share one pay manager only if that
            // getter returns the same object each time.
            wvComponents.getJsBridgeManager().registerObserver(new OpenSkuAndOrderFormObserver(wvComponents.getWebPayManager()));
            wvComponents.getJsBridgeManager().registerObserver(new OpenAddCartObserver());
            wvComponents.getJsBridgeManager().registerObserver(new JsObserverOpenOrderConfirm(wvComponents.getWebPayManager()));
            wvComponents.getJsBridgeManager().registerObserver(new OpenCashierDesk(wvComponents.getWebPayManager()));
            // Likewise, the three share handlers each take getShareWebHelper() and share a helper
            // only if it is stable. OpenAddCartObserver above is the only shop handler built
            // without arguments.
            wvComponents.getJsBridgeManager().registerObserver(new ShareQuanotoAppMessageObserver(wvComponents.getShareWebHelper()));
            wvComponents.getJsBridgeManager().registerObserver(new SendShareAppMessageObserver(wvComponents.getShareWebHelper()));
            wvComponents.getJsBridgeManager().registerObserver(new ShowShareProfitObserver(wvComponents.getShareWebHelper()));
        } else if (container != null) {
            // This container branch mirrors the one above through getWebComponentProvider(), which
            // is called again on every line. A null provider or dispatcher throws on the first
            // line.
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new OpenSkuAndOrderFormObserver(container.getWebComponentProvider().getWebPayManager()));
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new OpenAddCartObserver());
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new JsObserverOpenOrderConfirm(container.getWebComponentProvider().getWebPayManager()));
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new OpenCashierDesk(container.getWebComponentProvider().getWebPayManager()));
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new ShareQuanotoAppMessageObserver(container.getWebComponentProvider().getShareWebHelper()));
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new SendShareAppMessageObserver(container.getWebComponentProvider().getShareWebHelper()));
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new ShowShareProfitObserver(container.getWebComponentProvider().getShareWebHelper()));
        }
    }

    /**
     * Page handlers are tied to objects of one concrete page: the host or container itself, its
     * view, its JS API and its message-count manager.
     */
    public static void registerPageObservers(WebViewHost webViewHost, WebContainer container) {
        if (webViewHost != null) {
            // SetBackStepObserver receives both the host and the container here, so the container
            // may still be null. In the container branch it gets a null host instead.
            webViewHost.getJsBridgeManager().registerObserver(new SetBackStepObserver(webViewHost, container));
            // The keyboard handler gets the host's root view; the container branch uses the inner
            // web view's view instead.
            webViewHost.getJsBridgeManager().registerObserver(new ConfigKeyboardDisplayObserver(webViewHost.getWebRootView()));
            webViewHost.getJsBridgeManager().registerObserver(new RegisterPageLifecycleObserver(webViewHost.getJsApi()));
            webViewHost.getJsBridgeManager().registerObserver(new RegisterMessageCountObserver(webViewHost.getWebMsgCountManager()));
        } else if (container != null) {
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new SetBackStepObserver(null, container));
            // A missing inner web view passes null rather than skipping registration, so
            // ConfigKeyboardDisplayObserver is then registered with no view.
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new ConfigKeyboardDisplayObserver(container.getInnerWebView() != null ? container.getInnerWebView().getView() : null));
            // In this branch the lifecycle and message-count handlers take the JS API and
            // message-count manager from the provider, whereas the host branch reads them from
            // webViewHost.
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new RegisterPageLifecycleObserver(container.getWebComponentProvider().getJsApi()));
            container.getWebComponentProvider().getJsBridgeManager().registerObserver(new RegisterMessageCountObserver(container.getWebComponentProvider().getWebMsgCountManager()));
        }
    }
}
