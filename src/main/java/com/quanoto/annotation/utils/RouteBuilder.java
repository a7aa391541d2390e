package com.quanoto.annotation.utils;

import com.quanoto.annotation.model.AbstractRoute;
import com.quanoto.annotation.model.Route;

import java.util.Map;

/**
 * 路由表（RouterGenerator_*）用来生成路由项的工具：
 * 页面类的native链接、匹配该链接的正则，以及指向页面类的Route。
 */
public class RouteBuilder {

    /** 本应用页面类链接的协议 */
    public static final String NATIVE_SCHEME = "native://";

    /**
     * 页面类的native链接，如 native://com.quanoto.modules.main.controller.MainActivity；
     * 同时作为路由表中的正则键（'.'匹配任意字符，也匹配其自身）。
     */
    public static String toNativeUrl(Class<?> clazz) {
        return NATIVE_SCHEME + clazz.getName();
    }

    /** 只匹配该页面类native链接的正则 */
    public static String classPattern(Class<?> clazz) {
        return NATIVE_SCHEME + clazz.getName().replace(".", "\\.").replace("$", "\\$");
    }

    /**
     * Only this factory keeps extras. It fixes priority at 0, needLogin false, permissions null
     * and both AB-test fields empty.
     */
    public static Route build(String url, Class<?> destination, Map<String, String> extras) {
        return new SimpleRoute(url, destination, extras, 0, false, null, "", "");
    }

    /**
     * Extras stay null here, so getExtras returns null for routes made this way. Priority is 0 and
     * the AB-test fields are empty.
     */
    public static Route createRoute(String url, boolean needLogin, String[] permissions, Class<?> destination) {
        return new SimpleRoute(url, destination, null, 0, needLogin, permissions, "", "");
    }

    /**
     * This is the one factory that sets a priority and AB-test module and value. Extras are left
     * null.
     */
    public static Route createRouteWithoutExtras(String url, int priority, boolean needLogin, String[] permissions,
                                                 Class<?> destination, String abTestModule, String abTestValue) {
        return new SimpleRoute(url, destination, null, priority, needLogin, permissions, abTestModule, abTestValue);
    }

    /** 路由表中的一项：链接（或正则）、目标页面类与附带参数 */
    public static class SimpleRoute extends AbstractRoute {

        private static final long serialVersionUID = 1L;

        private final String url;
        private final Class<?> destination;
        private final Map<String, String> extras;
        private final int priority;
        private final boolean needLogin;
        private final String[] permissions;
        private final String abTestModule;
        private final String abTestValue;

        public SimpleRoute(String url, Class<?> destination, Map<String, String> extras, int priority,
                           boolean needLogin, String[] permissions, String abTestModule, String abTestValue) {
            this.url = url;
            this.destination = destination;
            // The extras map and the permissions array are stored as given, not copied, so later
            // changes by the caller show through getExtras and getPermissions.
            this.extras = extras;
            this.priority = priority;
            this.needLogin = needLogin;
            this.permissions = permissions;
            this.abTestModule = abTestModule;
            this.abTestValue = abTestValue;
        }

        @Override
        public String abTestModule() {
            return abTestModule;
        }

        @Override
        public String abTestValue() {
            return abTestValue;
        }

        @Override
        public Class<?> getDestination() {
            return destination;
        }

        @Override
        public Map<String, String> getExtras() {
            return extras;
        }

        @Override
        public String[] getPermissions() {
            return permissions;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public boolean needLogin() {
            return needLogin;
        }

        @Override
        public String toString() {
            return "Route{" + url + " -> " + (destination == null ? null : destination.getName()) + "}";
        }
    }
}
