// Stand-in for the NetEase epay SDK's controller framework (com.netease.epay.sdk.controller), which
// the tree lacks; written from its callers. There is no payment server: no flow ends paid.
package com.netease.epay.sdk.controller;

import android.content.Context;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogUtil;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts a business by its short name: the controller class that the SDK's manifest
 * (SdkInit.Builder.setCtrlManifest) names for it is made from the route's JSON and the callback,
 * and kept on a stack until it ends.
 */
public final class ControllerRouter {

    private static final List<BaseController> controllers = new ArrayList<>();

    private ControllerRouter() {
    }

    public static void route(String name, Context context, JSONObject json, ControllerCallback callback) {
        BaseController controller = create(name, json, callback);
        if (controller == null) {
            LogUtil.e("no controller for route " + name);
            if (callback != null) {
                callback.dealResult(new ControllerResult(ErrorCode.CUSTOM_CODE.SDK_ERROR.getCode(),
                        ErrorCode.CUSTOM_CODE.SDK_ERROR.getMsg()));
            }
            return;
        }
        controller.routeName = name;
        controllers.add(controller);
        controller.start(context);
    }

    private static BaseController create(String name, JSONObject json, ControllerCallback callback) {
        Map<String, String> manifest = CoreData.ctrlManifest;
        String className = manifest == null ? null : manifest.get(name);
        if (className == null) {
            return null;
        }
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(JSONObject.class,
                    ControllerCallback.class);
            return (BaseController) constructor.newInstance(json, callback);
        } catch (Exception e) {
            LogUtil.e("can't create controller " + className + ": " + e);
            return null;
        }
    }

    /** The running controller of that route name, or null. */
    public static BaseController getController(String name) {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (controllers.get(i).routeName.equals(name)) {
                return controllers.get(i);
            }
        }
        return null;
    }

    public static BaseController getTopCtrl() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
    }

    /** The order data of the newest controller that has its own, else the SDK's shared one. */
    public static CustomerDataBus getTopBus() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (controllers.get(i).bus != null) {
                return controllers.get(i).bus;
            }
        }
        return BaseData.getBus();
    }

    static void remove(BaseController controller) {
        controllers.remove(controller);
    }

    public static void clearAllControllers() {
        controllers.clear();
    }
}
