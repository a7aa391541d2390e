/*
 * Singleton wrapper with three navigation overloads. Each passes its URL and optional Bundle and
 * request code unchanged to the RouterService from getService. Every overload does nothing when no
 * service is available, so a failed jump looks the same as a successful call.
 */
package com.taobao.cainiao.service.support;

import android.content.Context;
import android.os.Bundle;

import com.taobao.cainiao.service.RouterService;

public class RouterSupport extends BaseSupport<RouterService> {
    private static RouterSupport instance;

    private RouterSupport() {
    }

    public static RouterSupport getInstance() {
        if (instance == null) {
            instance = new RouterSupport();
        }
        return instance;
    }

    public void navigation(Context context,String url) {
        // Without a service the navigation request is dropped with no error or return value.
        if(getService()==null){
            return ;
        }
        getService().navigation(context, url);
    }


    /**
     * The request code is passed straight through; how it is used is up to the RouterService.
     */
    public void navigation(Context context, String url, Bundle bundle, int requestCode) {
        if(getService()==null){
            return ;
        }
        getService().navigation(context, url, bundle, requestCode);
    }

    /**
     * 路由跳转
     * @param context
     * @param url  路由url
     * @param bundle 存储跳转参数
     */

    public void navigation(Context context, String url, Bundle bundle) {
        if(getService()==null){
            return ;
        }
        getService().navigation(context, url, bundle);
    }
}
