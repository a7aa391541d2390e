/*
 * Implements AuthService by creating a fresh NameAuthManager for every call and forwarding the
 * arguments to it unchanged. No state is kept between calls, so each prompt is handled by its own
 * manager instance.
 */
package app.auth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.auth.model.AppNameAuthPrompt;
import com.quanoto.modules.brick.component.CallbackHolder;

import app.invoke.ObjectInvoker;
import app.nameauth.NameAuthManager;

public class AuthServiceImpl implements AuthService {

    @Override
    public void startAuthFlow(Context context, JSONObject jsonObject, String pageType, String content,
                              final ObjectInvoker objectInvoker) {

        NameAuthManager nameAuthManager = new NameAuthManager();
        // The pageType and content arguments go to the manager as they are; no defaults are
        // applied here.
        nameAuthManager.showAuthDialogFromJson(context, jsonObject, pageType, content, objectInvoker);
    }

    @Override
    public void showAppNamePrompt(final Context context, final AppNameAuthPrompt prompt, final String pageType,
                                  int jumpType, String extraId, boolean isHoneyAuth,
                                  final CallbackHolder.Callback2<JSONObject> callback) {

        // isHoneyAuth only chooses between showHoneyPayAuthDialog and showAuthDialog. Both receive
        // the same arguments, including the callback that gets the JSONObject result.
        if (isHoneyAuth) {
            NameAuthManager nameAuthManager = new NameAuthManager();
            nameAuthManager.showHoneyPayAuthDialog(context, prompt, pageType, jumpType, extraId, callback);
        } else {
            NameAuthManager nameAuthManager = new NameAuthManager();
            nameAuthManager.showAuthDialog(context, prompt, pageType, jumpType, extraId, callback);
        }
    }
}
