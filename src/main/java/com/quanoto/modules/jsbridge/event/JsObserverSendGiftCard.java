/*
 * Shows a "送给亲友" share sheet for a gift-card redemption code sent from a web page. Param carries
 * share_content; the sheet offers each of three chat clients only when it is available, plus a
 * copy option that is always present. Any option click copies the code; a chat option also logs a
 * click, opens that client after one second and closes the sheet. The bridge gets result true once
 * the sheet is shown, false on empty content or any exception; ShareDialogHolder lets the click
 * listener reach the popup, which exists only after the builder has shown it.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.annotation.NotProguard;
import com.quanoto.R;
import app.util.AppContextHolder;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.share.core.channel.QQShare;
import com.quanoto.modules.share.core.channel.YixinShareChannel;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.core.window.SharePopupWindow;
import app.share.ShareHelper;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackDispatcher;

import java.util.ArrayList;
import java.util.List;

public class JsObserverSendGiftCard implements NotProguard, JsObserver {

    @Override
    public void onEvent(final Context context, int callbackId, final JSONObject jsonObject, final ContextJsonCallback callback)
            throws JSONException, NumberFormatException {
        final JSONObject obj = new JSONObject();
        Gson gson = new Gson();
        // Gson fills only share_content from the arguments; other fields are ignored.
        final Param param = gson.fromJson(jsonObject.toJSONString(), Param.class);
        // Null or empty content returns false without building any sheet.
        if (TextUtils.isEmpty(param.share_content)) {
            obj.put("result", false);
            callback.onCallback(context, callbackId, obj);
            return;
        }
        try {
            // If the context is not a BaseActivity this cast throws, and the catch below replies
            // false.
            BaseActivity activity = ((BaseActivity) context);
            View root = activity.getWindow().getDecorView().getRootView();
            SharePlatformOptions.SharePopupBuilder builder = new SharePlatformOptions.SharePopupBuilder();
            final ShareDialogHolder holder = new ShareDialogHolder();
            List<ShareMeta.ShareOption> options = new ArrayList<>();
            // Each option's first argument is the share type that later reaches onClick: the
            // listener matches 2, 6 and 4 to the three chat clients and treats everything else as
            // copy.
            if (ShareHelper.createWxApi().isWXAppInstalled()) {
                options.add(ShareHelper.createWeiXinOption());
            }
            if (QQShare.Companion.getInstance().isQQInstalled()) {
                options.add(new ShareMeta.ShareOption(6, AppContextHolder.sApplication.getResources().getString(R.string.share_qq_firend), R.drawable.share_qq));
            }
            if (YixinShareChannel.YixinChannelHolder.getInstance().isAvailable()) {
                options.add(new ShareMeta.ShareOption(4, AppContextHolder.sApplication.getResources().getString(R.string.share_yx_friend), R.drawable.share_yixin));
            }
            // Added unconditionally and last, so the list is never empty even when no chat client
            // is available.
            options.add(new ShareMeta.ShareOption(0, "复制兑换码", com.quanoto.giftcard.R.drawable.share_copy_link));
            // The data provider returns its input unchanged, so the sheet shares whatever default
            // data the builder holds.
            builder.prepareDetails(2, new SharePlatformOptions.ShareDataProvider() {
                        @Override
                        public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData data) {
                            return data;
                        }
                    })
                    .showWithOptions(context, root, options, new SharePlatformOptions.ShareOptionClickListener() {
                        @Override
                        public void onClick(int shareContentType) {
                            // Copying comes before the type check, so every option, chat ones
                            // included, leaves the code on the clipboard for pasting.
                            ShareHelper.copyToClipboard(param.share_content);
                            ToastUtils.show("兑换码已复制，快去粘贴给亲友吧");
                            boolean buried;
                            // Types 2, 6 and 4 each post a job to the main looper 1000 ms later
                            // that logs a click (IDs 500, 501, 502) and starts that client's
                            // launcher activity by explicit component; any other type logs 503 at
                            // once.
                            if (shareContentType == 2) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrackDispatcher.track(context, new ClickAction().startBuild().buildExtKey("pageType", "Codepage")
                                                .buildExtKey("pageName", "查看兑换码").buildID("500").buildActionType("“微信”")
                                                .buildZone("送给亲友浮层").commit());
                                        // If the client cannot be started, the exception is
                                        // printed and swallowed, so only the toast and the log
                                        // event remain.
                                        try {
                                            Intent intent = new Intent();
                                            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                            intent.setAction(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setComponent(cn);
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                                buried = true;
                            } else if (shareContentType == 6) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrackDispatcher.track(context, new ClickAction().startBuild().buildExtKey("pageType", "Codepage")
                                                .buildExtKey("pageName", "查看兑换码").buildID("501").buildActionType("“QQ”")
                                                .buildZone("送给亲友浮层").commit());
                                        try {
                                            Intent intent = new Intent();
                                            ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
                                            intent.setAction(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setComponent(cn);
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                                buried = true;
                            } else if (shareContentType == 4) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrackDispatcher.track(context, new ClickAction().startBuild().buildExtKey("pageType", "Codepage")
                                                .buildExtKey("pageName", "查看兑换码").buildID("502").buildActionType("“易信”")
                                                .buildZone("送给亲友浮层").commit());
                                        try {
                                            Intent intent = new Intent();
                                            ComponentName cn = new ComponentName("im.yixin", "im.yixin.activity.WelcomeActivity");
                                            intent.setAction(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setComponent(cn);
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                                buried = true;
                            } else {
                                // For the copy option the sheet stays open, so the user can still
                                // pick a chat client.
                                buried = false;
                                TrackDispatcher.track(context, new ClickAction().startBuild().buildExtKey("pageType", "Codepage")
                                        .buildExtKey("pageName", "查看兑换码").buildID("503").buildActionType("\"复制兑换码\"")
                                        .buildZone("送给亲友浮层").commit());
                            }
                            // holder.obj is assigned only after showWithOptions returns; the
                            // listener reads it when a click arrives.
                            if (buried) {
                                ((SharePopupWindow) holder.obj).dismiss();
                            }
                        }
                    });
            // builder.popup holds the window that showWithOptions just created and displayed.
            SharePopupWindow shareWindow = builder.popup;

            // The title is set on the field and also pushed into the already-inflated title view
            // so the open window shows it.
            if (!TextUtils.isEmpty("送给亲友")) {
                shareWindow.title = "送给亲友";
                ((TextView) shareWindow.rootView.findViewById(R.id.share_window_title)).setText(shareWindow.title);
            }
            holder.obj = shareWindow;
            // The exposure event 507 is logged once for each sheet that is successfully shown.
            TrackDispatcher.track(context, new ResponseAction().startBuild().buildExtKey("pageType", "Codepage")
                    .buildExtKey("pageName", "查看兑换码").buildID("507").buildActionType("“送给亲友浮层“出现").commit());
            // true only means the sheet appeared, not that anything was shared or copied.
            obj.put("result", true);
            callback.onCallback(context, callbackId, obj);
        } catch (Exception e) {
            obj.put("result", false);
            callback.onCallback(context, callbackId, obj);
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "useless";
    }

    public static class Param implements NotProguard {
        public String share_content;
    }

    /**
     * Mutable box: the anonymous listener can capture only effectively final locals, so it
     * captures this holder and reads the popup that is stored in it later.
     */
    public static final class ShareDialogHolder {
        public Object obj;
    }

}
