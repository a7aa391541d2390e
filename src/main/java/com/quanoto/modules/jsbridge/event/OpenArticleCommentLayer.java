/*
 * Opens the comment layer for an article by calling SeedingView's tracker with the article id and
 * type, after making sure the user is logged in. An empty article id does nothing, and the
 * callback is never used.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log2.ErrorReporter;

import app.seeding2.TrackReporter;
import app.seeding2.SeedingView;

import net.melsatia.ContextJsonCallback;

public class OpenArticleCommentLayer implements JsObserver {
    @Override
    public String getJsMethod() {
        return "openArticleCommentLayer";
    }

    @Override
    public void onEvent(final Context context, int requestCode, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            final String articleIdStr = data.getString("articleId");
            int articleType = 0;
            // A missing articleType makes getInteger return null, and unboxing that null throws;
            // the catch keeps the default 0.
            try {
                articleType = data.getInteger("articleType");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(articleIdStr)) {
                final TrackReporter tracker = ServiceRegistry.getService(SeedingView.class).getTracker();

                if(!ServiceRegistry.getService(AccountService.class).isLogin()){
                    // Copied to a final local so that the lambda below can capture it.
                    final int finalArticleType = articleType;
                    ServiceRegistry.getService(AccountService.class).startAccountAction(context, null, 0, (optCode1, resultCode1, data1) -> {
                        // Tracking runs only when login returns -1 (Activity.RESULT_OK) for the
                        // operation code 0 passed above; a cancelled login does nothing.
                        if (-1 == resultCode1 && optCode1 == 0) {
                            tracker.track(context,false, articleIdStr, "", finalArticleType, null);
                        }
                    });
                } else {
                    tracker.track(context,false, articleIdStr, "", articleType, null);
                }

            }
        } catch (Exception e) {
            // Any other failure is only reported through ErrorReporter, with no reply to JS.
            ErrorReporter.printIfDebug(e);
        }
    }


}
