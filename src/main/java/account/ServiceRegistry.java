/*
 * Holds one service object per BaseView interface, fills it from a fixed set of implementations
 * when the class loads, and hands the objects out by interface. A lookup for an interface with
 * nothing registered creates a java.lang.reflect.Proxy whose handler returns null for every call,
 * caches it, and returns it, so getService never answers null. get extends the same lookup to
 * interfaces outside BaseView, using a second cache. dispatchModeChange walks the stored objects
 * and calls the enter or exit callback on each one that implements ModeListener.
 */
package account;

import app.addresspicker.AddressPickerImpl;
import app.auth.AuthServiceImpl;
import app.brand.BrandFeedTypeSource;
import app.card.contract.NotificationBannerFactoryImpl;
import app.config.OrangeConfigManager;
import app.core.base.service.NotificationServiceImpl;
import quanoto.common.base.service.qiyu.QiyuServiceImpl;
import com.quanoto.base.service.PhoneVerifyServiceImpl;
import com.quanoto.base.service.PushServiceImpl;
import app.coupon.CouponServiceImpl;
import app.customer.entrance.CustomerEntranceImpl;
import app.event.EventSubscriberJ;
import app.klservice.KlServiceImpl;
import app.menu.AdvertiseMenuManager;
import app.order.OrderFlowServiceImpl;
import app.order.RefundTipFactory;
import app.personal.PersonalCenterServiceImpl;
import app.seeding.SeedingTaskPopups;
import app.seeding3.SeedingServiceImpl;
import app.util4.MainActivityProvider;
import app.webview.bridge.WebServiceImpl;
import apm.report.WebViewPerfReporter;

import com.quanoto.flutter.FlutterTabBridge;
import com.quanoto.modules.account.AccountServiceImpl;
import com.quanoto.modules.cart.CartServiceImpl;
import com.quanoto.modules.comment.CommentServiceImpl;
import com.quanoto.modules.customer.SelectOrderServiceImpl;
import com.quanoto.modules.discovery.SweetCardShareServiceImpl;
import com.quanoto.modules.invoice.InvoiceDialogHelper;
import com.quanoto.modules.pay.NativeSubmitRouter;
import com.quanoto.modules.pay.PayServiceImpl;
import com.quanoto.modules.search.SearchServiceImpl;
import com.quanoto.modules.weex.WeexServiceImpl;

import goodsdetail.GoodsDetailBridge;

import account2.AccountSession;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
    /**
     * Keyed by interface, not by implementation class. One object can sit under several keys, and
     * a later put for the same key replaces the earlier object, including a cached proxy.
     */
    public static final Map<Class<?>, BaseView> services = new ConcurrentHashMap<>();

    static {
        // Each call stores the object under every BaseView interface its class declares directly,
        // so if two of these classes declare the same interface, the one registered later in this
        // list wins.
        register(new RefundTipFactory());
        register(new OrangeConfigManager());
        register(new WebServiceImpl());
        register(new PersonalCenterServiceImpl());
        register(new FlutterTabBridge());
        register(new AccountSession());
        register(new AddressPickerImpl());
        register(new AuthServiceImpl());
        register(new CouponServiceImpl());
        register(new BrandFeedTypeSource());
        register(new NotificationBannerFactoryImpl());
        register(new CartServiceImpl());
        register(new OrderFlowServiceImpl());
        register(new SeedingServiceImpl());
        register(new InvoiceDialogHelper());
        register(new GoodsDetailBridge());
        register(new EventSubscriberJ());
        register(new MainActivityProvider());
        register(new CustomerEntranceImpl());
        register(new AdvertiseMenuManager());
        register(new PayServiceImpl());
        register(new NativeSubmitRouter());
        register(new SearchServiceImpl());
        register(new CommentServiceImpl());
        register(new AccountServiceImpl());
        register(new KlServiceImpl());
        register(new WebViewPerfReporter());
        register(new NotificationServiceImpl());
        register(new WeexServiceImpl());
        register(new SeedingTaskPopups());
        register(new QiyuServiceImpl());
        register(new PushServiceImpl());
        register(new SelectOrderServiceImpl());
        register(new SweetCardShareServiceImpl());
        register(new com.quanoto.modules.goodsdetail.GoodsDetailNavigator.Impl());
        register(new PhoneVerifyServiceImpl());
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseView> T getService(Class<T> clazz) {
        BaseView service = services.get(clazz);
        if (service == null) {
            // unregistered services get a no-op proxy whose calls all return null
            service = (BaseView) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new ServiceProxyHandler());
            // Cached so repeated lookups return the same proxy; a later register call for this
            // interface overwrites it with the real object.
            services.put(clazz, service);
        }
        return (T) service;
    }

    /**
     * getService for any interface: BaseView ones come from the registry; any other interface
     * gets the same kind of no-op proxy, kept per interface. A class that is no interface gives
     * null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // BaseView interfaces go through the main registry, so they share its proxies and
        // registered objects.
        if (BaseView.class.isAssignableFrom(clazz)) {
            return (T) getService((Class<? extends BaseView>) clazz);
        }
        // Proxy.newProxyInstance only accepts interfaces, so classes and abstract classes stop
        // here with null.
        if (!clazz.isInterface()) {
            return null;
        }
        Object service = otherServices.get(clazz);
        if (service == null) {
            service = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new ServiceProxyHandler());
            otherServices.put(clazz, service);
        }
        return (T) service;
    }

    /**
     * Declared after the static block, so this field is still null while that block runs; nothing
     * constructed there may reach get for a non-BaseView interface.
     */
    private static final Map<Class<?>, Object> otherServices = new ConcurrentHashMap<>();

    public static void dispatchModeChange(boolean isEnterMode) {
        // Receivers are copied out first, so the callbacks run over a fixed list even if a
        // callback registers services in the meantime.
        ArrayList<ModeListener> receivers = new ArrayList<>();
        for (BaseView service : getServices()) {
            // Cached proxies are skipped, so only real registered objects are notified. An object
            // stored under two interfaces appears twice in values() and is called twice.
            if (service instanceof ModeListener && !(service instanceof Proxy)) {
                receivers.add((ModeListener) service);
            }
        }
        if (receivers.size() > 0) {
            for (ModeListener listener : receivers) {
                if (isEnterMode) {
                    listener.onEnterMode();
                } else {
                    listener.onExitMode();
                }
            }
        }
    }

    public static void register(BaseView service) {
        if (service == null) {
            return;
        }
        Class<?> clazz = service.getClass();
        if (clazz.isInterface()) {
            return;
        }
        // getInterfaces lists only the interfaces this class itself declares, not those of its
        // superclasses or the parents of those interfaces. A class that inherits a BaseView
        // interface from a superclass is therefore not stored under it.
        Class<?>[] interfaces = clazz.getInterfaces();
        if (interfaces == null) {
            return;
        }
        for (int i = 0, count = interfaces.length; i < count; i++) {
            Class clazz1 = interfaces[i];
            // This also matches BaseView itself when it is declared directly, so such a service
            // can also be looked up as BaseView.
            if (BaseView.class.isAssignableFrom(clazz1)) {
                services.put(clazz1, service);
            }
        }
    }

    /**
     * Returns a live view of the map: it reflects later registrations and proxy inserts during
     * iteration without throwing ConcurrentModificationException.
     */
    public static Collection<BaseView> getServices() {
        return services.values();
    }

    public static class ServiceProxyHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Ignores the method and its arguments and returns null for every call.
            return null;
        }
    }
}
