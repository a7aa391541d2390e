/*
 * Implementation that ServiceLocator finds by rewriting the KLOneLinkInterface class name. Each
 * method delegates to a service fetched from ServiceRegistry, to a static field on ShareManager2,
 * or to a type check on the given activity. One instance exists, created eagerly and returned by
 * getInstance.
 */
package com.quanoto.onelink.service;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.core.util.Consumer;

import account.AccountService;
import account.ServiceRegistry;
import app.context.ActivityTracker2;
import app.customer.CustomerServiceEntrance;
import app.navigation.FragmentProvider;

import com.quanoto.klweb.wv.KLWVContainerAct;
import com.quanoto.modules.share.core.manager.ShareManager2;

/**
 * OneLink默认实现
 */
class KLOneLinkImpl implements KLOneLinkInterface {

    /**
     * Created when the class loads, so every getInstance call returns this same object.
     */
    private static final KLOneLinkImpl INSTANCE = new KLOneLinkImpl();

    /**
     * Private, so instances come only from getInstance.
     */
    private KLOneLinkImpl() {
    }

    /**
     * ServiceRegistry looks this method up by name via reflection. If it is renamed, createService
     * falls back to newInstance, which cannot reach the private constructor.
     */
    @Keep
    public static KLOneLinkImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void autoLogin(String name) {
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        accountService.setAccountTag(name);
    }

    @Override
    public void clearSharedContent() {
        // Clears the same static field that getSharedContent reads, so a later read returns null.
        ShareManager2.shareLandingUrl = null;
    }

    @Override
    public Class<? extends Activity> getMainActivityClass() {
        FragmentProvider fragmentProvider = ServiceRegistry.getService(FragmentProvider.class);
        return fragmentProvider.getActivityClass();
    }

    @Override
    public String getSharedContent() {
        return ShareManager2.shareLandingUrl;
    }

    @Override
    public boolean isH5Container(Activity activity) {
        // Because the test uses instanceof, subclasses of the container activity also count as H5
        // containers.
        return (activity instanceof KLWVContainerAct);
    }

    /**
     * 判断当前Activity是否需要过滤，如果是拉起客服，则不继续后续流程
     */
    @Override
    public boolean isIllegalContainer(Activity activity) {
        CustomerServiceEntrance customerServiceEntrance = ServiceRegistry.getService(CustomerServiceEntrance.class);
        Class<?> serviceClazz = customerServiceEntrance.getActivityClass();
        // Compares classes exactly, so a subclass of the service activity does not match; a null
        // activity gives false.
        if (activity != null && activity.getClass() == serviceClazz) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLogin() {
        return ServiceRegistry.getService(AccountService.class).isLogin();
    }

    @Override
    public void login(Consumer<Boolean> consumer) {
        // Starts the account flow from the current top activity with request code 100. Success
        // requires both code 100 and RESULT_OK, so a cancelled login passes false. A null consumer
        // is skipped.
        ServiceRegistry.getService(AccountService.class).startAccountAction(
                ActivityTracker2.getInstance().getTopActivity(), null, 100,
                (int requestCode, int resultCode, Intent data) -> {
                    boolean success = requestCode == 100 && resultCode == Activity.RESULT_OK;
                    if (consumer != null) {
                        consumer.accept(success);
                    }
                });
    }

    @Override
    public void setClipboardReductionFromApp(String app) {
        // Forwards the app name to the account service's bindPhone.
        ServiceRegistry.getService(AccountService.class).bindPhone(app);
    }

}
