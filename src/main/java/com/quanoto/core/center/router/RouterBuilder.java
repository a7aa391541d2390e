/*
 * Fluent setters fill RouterRequest's fields and return the same builder, so calls chain, and a
 * later call of the same kind replaces an earlier target, link or action. Most methods are aliases
 * that forward to url, to, page, putExtra, putExtras or withAction. A target class and a link are
 * independent fields: with both set, buildIntent opens the class and passes the link as intent
 * data. Nothing opens until start, or until open and openPage, which set the link and then call
 * start.
 */
package com.quanoto.core.center.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 页面跳转的链式构造：目标页面（类、链接或页面名）、参数、动作与标志
 */
public class RouterBuilder extends RouterRequest {

    /**
     * Filled by withPermission in call order, duplicates kept.
     */
    protected final List<String> mPermissions = new ArrayList<>();

    protected RouterBuilder(Context context) {
        super(context);
    }

    public static RouterBuilder from(Context context) {
        return new RouterBuilder(context);
    }

    // ---------------------------------------------------------------- 目标

    public RouterBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RouterBuilder load(String url) {
        return url(url);
    }

    public RouterBuilder withUrl(String url) {
        return url(url);
    }

    public RouterBuilder toUrl(String url) {
        return url(url);
    }

    public RouterBuilder byUrl(String url) {
        return url(url);
    }

    public RouterBuilder targetUrl(String url) {
        return url(url);
    }

    public RouterBuilder buildUrl(String url) {
        return url(url);
    }

    public RouterBuilder to(Class<?> clazz) {
        mTarget = clazz;
        return this;
    }

    public RouterBuilder toClass(Class<?> clazz) {
        return to(clazz);
    }

    public RouterBuilder toActivity(Class<?> clazz) {
        return to(clazz);
    }

    public RouterBuilder activity(Class<?> clazz) {
        return to(clazz);
    }

    public RouterBuilder act(Class<?> clazz) {
        return to(clazz);
    }

    public RouterBuilder target(Class<?> clazz) {
        return to(clazz);
    }

    public RouterBuilder buildActivity(Class<?> clazz) {
        return to(clazz);
    }

    public RouterBuilder setTarget(Class<?> clazz) {
        return to(clazz);
    }

    /** 页面名（如productPage）或链接 */
    public RouterBuilder page(String page) {
        // Empty or null names, and anything that already looks like a link (contains a scheme
        // separator or starts with a slash), are stored unchanged as the link.
        if (TextUtils.isEmpty(page) || page.contains("://") || page.startsWith("/")) {
            return url(page);
        }
        // A bare name is appended to the prefix without URL encoding; for example
        // page("productPage") stores URL_PREFIX + "?klpn=productPage", while page("/a/b") stores
        // "/a/b".
        return url(URL_PREFIX + "?klpn=" + page);
    }

    public RouterBuilder target(String page) {
        return page(page);
    }

    public RouterBuilder toPage(String page) {
        return page(page);
    }

    public RouterBuilder toRoute(String page) {
        return page(page);
    }

    public RouterBuilder route(String page) {
        return page(page);
    }

    public RouterBuilder withPage(String page) {
        return page(page);
    }

    public RouterBuilder pageName(String page) {
        return page(page);
    }

    public RouterBuilder byName(String page) {
        return page(page);
    }

    public RouterBuilder path(String page) {
        return page(page);
    }

    public RouterBuilder toPath(String page) {
        return page(page);
    }

    public RouterBuilder toAlias(String page) {
        return page(page);
    }

    public RouterBuilder buildPage(String page) {
        return page(page);
    }

    /** 动态包（weex bundle）：Weex页面按bundleId打开本应用内置的包 */
    public RouterBuilder buildByBundleId(String bundle) {
        // Sets the target class to the Weex page and puts the id under the "bundleId" extra; a
        // later to() would replace the class but keep the extra.
        return to(com.quanoto.modules.weex.WeexActivity.class).putExtra("bundleId", bundle);
    }

    // ---------------------------------------------------------------- 参数

    public RouterBuilder putExtra(String key, Object value) {
        // putValue picks the Bundle setter from the value's runtime type; a null key is dropped
        // and a null value is stored as a null string.
        putValue(key, value);
        return this;
    }

    public RouterBuilder withExtra(String key, Object value) {
        return putExtra(key, value);
    }

    public RouterBuilder extra(String key, Object value) {
        return putExtra(key, value);
    }

    public RouterBuilder param(String key, Object value) {
        return putExtra(key, value);
    }

    public RouterBuilder withParam(String key, Object value) {
        return putExtra(key, value);
    }

    public RouterBuilder putParam(String key, Object value) {
        return putExtra(key, value);
    }

    public RouterBuilder put(String key, Object value) {
        return putExtra(key, value);
    }

    public RouterBuilder putSerializable(String key, Object value) {
        return putExtra(key, value);
    }

    public RouterBuilder putExtras(Bundle bundle) {
        if (bundle != null) {
            // putAll keeps each value's own type and overwrites same-named keys already put; a
            // null bundle adds nothing.
            mExtras.putAll(bundle);
        }
        return this;
    }

    public RouterBuilder putExtras(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Entries go one by one through putValue, so a null key is skipped and each value
                // is typed separately.
                putValue(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public RouterBuilder withExtras(Bundle bundle) {
        return putExtras(bundle);
    }

    public RouterBuilder withExtras(Map<String, ?> map) {
        return putExtras(map);
    }

    public RouterBuilder withAction(String action) {
        // Replaces any earlier action; buildIntent uses it for a link's intent, on a target-class
        // intent, or alone when there is neither a target nor a link.
        mAction = action;
        return this;
    }

    public RouterBuilder putAction(String action) {
        return withAction(action);
    }

    public RouterBuilder addAction(String action) {
        return withAction(action);
    }

    public RouterBuilder addFlags(int flags) {
        // Flags accumulate by OR and cannot be cleared here; buildIntent may also add
        // FLAG_ACTIVITY_NEW_TASK.
        mFlags |= flags;
        return this;
    }

    public RouterBuilder anim(int enterAnim, int exitAnim) {
        // Transition resource ids. applyAnim runs them only when enterAnim is 0 or more and the
        // context is an Activity; a negative exitAnim is passed as 0.
        mEnterAnim = enterAnim;
        mExitAnim = exitAnim;
        return this;
    }

    /** 目标页面需要的权限，由目标页面自行申请 */
    public RouterBuilder withPermission(String... permissions) {
        if (permissions != null) {
            // Appends in order and keeps duplicates; a null array adds nothing.
            Collections.addAll(mPermissions, permissions);
        }
        return this;
    }

    public RouterBuilder permission(String... permissions) {
        return withPermission(permissions);
    }

    public RouterBuilder build() {
        // build and forResult only return this; whether a result is awaited depends on which start
        // method is called.
        return this;
    }

    public RouterBuilder forResult() {
        return this;
    }

    public Intent intent() {
        // Only builds, never calls startActivity; but for a link a route interceptor may already
        // open it during the build, and then this returns null.
        return buildIntent();
    }

    public Intent newIntent() {
        return buildIntent();
    }

    // ---------------------------------------------------------------- 直接打开

    public boolean open(String url) {
        // Replaces any earlier link and then starts; a target class set earlier still takes
        // precedence in buildIntent, which only attaches the link as data.
        return url(url).start();
    }

    public boolean openUrl(String url) {
        return open(url);
    }

    public boolean openPage(String page) {
        // page() turns a bare name into a prefixed link first, then the same start runs.
        return page(page).start();
    }

    public boolean navigate() {
        return start();
    }

    /** Same as start(). */
    public boolean go() {
        return start();
    }
}
