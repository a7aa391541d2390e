/*
 * No-op fallback that getOneLinkService returns when no implementation can be created. Each method
 * does nothing or returns null or false. Callers must therefore handle a null main activity class
 * and null shared content.
 */
package com.quanoto.onelink.service;

import android.app.Activity;

import androidx.core.util.Consumer;

/**
 * OneLink默认空实现
 */
class KLOneLinkEmptyImpl implements KLOneLinkInterface {

    /**
     * Holds no state, so this one instance can be shared by every caller.
     */
    public static final KLOneLinkEmptyImpl DEFAULT = new KLOneLinkEmptyImpl();

    public KLOneLinkEmptyImpl() {
    }

    @Override
    public void autoLogin(String name) {
    }

    @Override
    public void clearSharedContent() {
    }

    @Override
    public Class<? extends Activity> getMainActivityClass() {
        return null;
    }

    @Override
    public String getSharedContent() {
        return null;
    }

    @Override
    public boolean isH5Container(Activity activity) {
        return false;
    }

    @Override
    public boolean isIllegalContainer(Activity activity) {
        return false;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void login(Consumer<Boolean> consumer) {
    }

    @Override
    public void setClipboardReductionFromApp(String app) {
    }

}
