/*
 * Routes URLs through the app router, with a login step first when the account service reports the
 * URL as blocked. Each navigation overload wraps its router call in a NavigationCallback and
 * passes it to navigateWithLogin. For an unblocked URL the callback runs at once. For a blocked
 * URL, login starts with request code 1001; onLoginResult then shows an auth dialog and runs the
 * callback only when that dialog reports success.
 */
package com.quanoto.order.cainiaoimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.cainiao.service.RouterService;

import account.AccountService;
import account.ServiceRegistry;
import router.RouterInitializer;

import java.util.Map;

public class RouterServiceImpl implements RouterService {

    public void navigateWithLogin(Context context, String url, NavigationCallback callback) {
        // The account service is fetched from the registry on each call, not cached.
        if (ServiceRegistry.getService(AccountService.class).isBlocked(url)) {
            ServiceRegistry.getService(AccountService.class).startAccountAction(context, "taobaoLogin", 1001, (requestCode, resultCode, data) -> {
                onLoginResult(context, callback, requestCode, resultCode, data);
            });
        } else if (callback != null) {
            callback.proceed();
        }
    }

    @Override
    public void navigation(Context context, String url) {
        navigateWithLogin(context, url, new NavigationCallback() {
            @Override
            public void proceed() {
                RouterInitializer.createRouter(context).url(url).start();
            }
        });
    }

    @Override
    public void navigation(Context context, String url, Bundle bundle, int requestCode) {
        navigateWithLogin(context, url, new NavigationCallback() {
            @Override
            public void proceed() {
                RouterInitializer.createRouter(context).url(url).withExtras(bundle).startForResult(requestCode, null);
            }
        });
    }

    @Override
    public void navigation(Context context, String url, Bundle bundle) {
        navigateWithLogin(context, url, new NavigationCallback() {
            @Override
            public void proceed() {
                RouterInitializer.createRouter(context).url(url).withExtras(bundle).start();
            }
        });
    }

    private void onLoginResult(Context context, NavigationCallback callback, int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match. Any other login result ends here, and
        // the navigation is dropped without notice.
        if (requestCode == 1001 && Activity.RESULT_OK == resultCode) {
            // The context is cast to Activity here, so navigating to a blocked URL requires an
            // Activity context.
            ServiceRegistry.getService(AccountService.class).showAuthDialog((Activity) context, new AccountService.RequestCallback() {
                @Override
                public void onSuccess(Map<Object, Object> map) {
                    if (callback != null) {
                        callback.proceed();
                    }
                }

                @Override
                public void onFailure(int i, String s, Object o) {
                }
            });
        }
    }

    /**
     * Holds the deferred router call so it can run either immediately or after login.
     */
    public interface NavigationCallback {
        void proceed();
    }
}
