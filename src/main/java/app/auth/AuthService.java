/*
 * Declares two ways to start an authentication prompt: one built from a JSON payload, the other
 * from an AppNameAuthPrompt plus jump type, extra id and a flag that selects a variant. The
 * results come back through an ObjectInvoker or a Callback2 of JSONObject.
 */
package app.auth;

import android.content.Context;

import account.BaseView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.auth.model.AppNameAuthPrompt;
import com.quanoto.modules.brick.component.CallbackHolder;

import app.invoke.ObjectInvoker;

public interface AuthService extends BaseView {

    /**
     * 开启认证流程
     */
    void startAuthFlow(Context context, JSONObject jsonObject, String pageType, String content,
                              final ObjectInvoker objectInvoker);

    /**
     * 显示认证弹窗
     */
    void showAppNamePrompt(final Context context, final AppNameAuthPrompt prompt, final String pageType,
                                 int jumpType, String extraId, boolean isHoneyAuth,
                                 final CallbackHolder.Callback2<JSONObject> callback);
}
