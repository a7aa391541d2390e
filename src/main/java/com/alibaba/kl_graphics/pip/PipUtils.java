/*
 * Keeps at most one floating picture-in-picture window over the app, playing a player's video next
 * to a small goods card, and tells Flutter through playerService events when that playback starts
 * or stops. showPip builds the window from the Flutter MethodCall arguments and stores the window
 * and a weak reference to the player in static fields. The other methods read those fields to
 * hide, show, pause or close the window. Closing is usually paired with notifyPipStopPlay, which
 * moves rendering back to the player's native view and posts isPlaying 0 with the texture id. The
 * window's tag carries the shown goods id, so checkPipByGoodsId can close a window showing other
 * goods.
 */
package com.alibaba.kl_graphics.pip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import account.AccountService;
import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.flutter.bridge.FlutterEventBridge;
import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import app.ui.touch.ForbidFastClickListener;
import app.util.ActivityStack;

import com.alibaba.fastjson.JSON;
import com.alibaba.kl_graphics.ifish.IFPlayer;
import com.alibaba.kl_graphics.ifish.video.AVTextureView;
import com.alibaba.kl_graphics.ifish.video.IFPlayerMP;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.bridge_plugin.MethodResultCallback;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.player.render.KLSurfaceView;
import com.bradelor.window.FloatWindowLayout;

import goods.GoodsService;

import router.RouteRequest;
import router.RouterInitializer;

import io.flutter.plugin.common.MethodCall;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PipUtils {
    /**
     * Set by showPip and cleared only by hidePip; while it is non-null showPip refuses to open
     * another window, even if this one is no longer attached.
     */
    private static FloatWindowLayout floatWindowLayout;
    /**
     * Weak, so the window does not keep the player alive; get() may return null once the player is
     * collected.
     */
    private static WeakReference<IFPlayer> sIFPlayerWeakReference;

    public static void checkPipByGoodsId(long goodsId) {
        if (floatWindowLayout == null || floatWindowLayout.getTag() == null) {
            return;
        }
        try {
            // showPip tags the window with the goods id, which is read back through toString, so
            // tag 42 and goodsId 7 close the window and post a stop event. Parse failures are
            // caught here.
            long curTagGoodsId = Long.parseLong(floatWindowLayout.getTag().toString());
            if (curTagGoodsId != goodsId) {
                closePip();
                notifyPipStopPlay(sIFPlayerWeakReference.get(), false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, isExistCachePlayer returns false and setPipVisible no longer plays or pauses any
     * player.
     */
    public static void clearPlayerCache() {
        if (sIFPlayerWeakReference != null) {
            sIFPlayerWeakReference.clear();
            sIFPlayerWeakReference = null;
        }
    }

    public static void closePip() {
        if (!isPipAlive()) {
            return;
        }
        hidePip();
    }

    public static void closePipWithoutCheck() {
        closePip();
        if (sIFPlayerWeakReference != null && sIFPlayerWeakReference.get() != null) {
            notifyPipStopPlay(sIFPlayerWeakReference.get(), false);
        }
    }

    public static void hidePip() {
        // Expects floatWindowLayout to be non-null, which closePip ensures through isPipAlive;
        // nulling the field lets showPip open a new window.
        floatWindowLayout.removeFromWindow();
        floatWindowLayout = null;
    }

    private static void initLikeStatus(final ImageView btnLike, final PipGoodsInfo goodsInfo, final Activity activity, final String scmInfo) {
        btnLike.setImageResource(R.drawable.pip_like_select);
        // Any non-zero likeStatus counts as liked and shows the selected image.
        btnLike.setSelected(goodsInfo.getLikeStatus() != 0);
        btnLike.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                final AccountService userService = ServiceRegistry.getService(AccountService.class);
                if (!userService.isLogin()) {
                    // Hiding the window during login also pauses the player; both are restored
                    // when the login screen returns, and the click is replayed only on RESULT_OK.
                    setPipVisible(false);
                    // Retry the click once the user has logged in
                    userService.startVerify(activity, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            setPipVisible(true);
                            if (Activity.RESULT_OK == resultCode) {
                                v.performClick();
                            }
                        }
                    });
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("goodsId", goodsInfo.getGoodsId());
                map.put("cpsString", goodsInfo.getCpsGoodsInfoForApp());
                map.put("contentId", goodsInfo.getContentId());

                // Selected means currently liked, so this branch records a cancel-like click and
                // drops the cached goods entry. The button state is not changed in this listener;
                // updateLikeStatus sets it from the goods info it receives.
                if (btnLike.isSelected()) {
                    map.put("isDoLike", 0);
                    ServiceRegistry.getService(GoodsService.class).clearCacheByTime(goodsInfo.getGoodsId());
                    UTClickAction action = new UTClickAction();
                    TrackHelper.trackAction(activity, action.startBuild().buildUTBlock("small_window_video").builderUTPosition("cancel_like").buildUTScm(scmInfo).commit());
                } else {
                    UTClickAction action = new UTClickAction();
                    TrackHelper.trackAction(activity, action.startBuild().buildUTBlock("small_window_video").builderUTPosition("like").buildUTScm(scmInfo).commit());
                    map.put("isDoLike", 1);
                    // The callbacks are empty, so the result of the Flutter like call has no
                    // effect here.
                    BridgePlugin.callFlutter("callFlutterLIKEGoodsLike", JSON.toJSONString(map), new MethodResultCallback() {
                        @Override
                        public void success(Object obj) {


                        }

                        @Override
                        public void error(String s, String s1, Object o) {

                        }

                        @Override
                        public void notImplemented() {

                        }
                    });
                }
            }
        });
    }

    public static void notifyPipStartPlay() {
        Map<String, Object> map = new HashMap<>();
        map.put("isPlaying", 1);
        FlutterEventBridge.instance.postEvent(map, "playerService");

    }

    public static void notifyPipStopPlay(IFPlayer context, boolean isGoBack) {
        if (context == null) {
            return;
        }
        // Rendering is switched back to the native view before Flutter is told that playback
        // stopped.
        switchSurface(context);
        Map<String, Object> map = new HashMap<>();
        map.put("isPlaying", 0);
        // The texture entry id is a long and is narrowed to int for the event map.
        map.put("textureId", (int) context.surfaceTextureEntry.id());
        map.put("isGoBack", isGoBack);
        FlutterEventBridge.instance.postEvent(map, "playerService");
    }

    public static void openPiP(Activity activity, IFPlayer player, MethodCall call) {
        showPip(activity, player, call);
        notifyPipStartPlay();
    }

    public static boolean setPipVisible(boolean b) {
        // Returns false when no attached window exists; otherwise it shows or hides the window and
        // plays or pauses the cached player to match.
        if (!isPipAlive()) {
            return false;
        }
        int visibility = b ? View.VISIBLE : View.GONE;
        if (visibility != floatWindowLayout.getVisibility()) {
            floatWindowLayout.setVisibility(visibility);
        }
        if (sIFPlayerWeakReference != null && sIFPlayerWeakReference.get() != null) {
            IFPlayer context = sIFPlayerWeakReference.get();
            if (b) {
                context.play();
            } else {
                context.pause();
            }
        }
        return true;
    }

    public static void showPip(final Activity activity, IFPlayer player, final MethodCall call) {
        // Only one window may exist at a time, so a second call leaves the current window and
        // player in place.
        if (floatWindowLayout != null) {
            return;
        }
        if (activity == null) {
            return;
        }
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

        // The player reference is stored before any view is built, so it stays set even if
        // building the window later fails.
        PipUtils.sIFPlayerWeakReference = new WeakReference<>(player);
        final IFPlayer finalPlayerContext = player;

        // Sizes are given in dp: the window is 137 by 100 dp, anchored bottom-end with 10 dp right
        // and 65 dp bottom margins.
        final int marginRight = dp2Px(activity, 10);
        final int marginBottom = dp2Px(activity, 65);
        int widthPx = dp2Px(activity, 137);
        int heightPx = dp2Px(activity, 100);


        View pip = View.inflate(activity, R.layout.lil_pip, null);
        floatWindowLayout = (FloatWindowLayout) pip;

        FrameLayout layTexture = floatWindowLayout.findViewById(R.id.lay_texture);
        final View surfaceView;
        // MediaPlayer-based players render into a SurfaceView whose holder becomes the display on
        // each surface change; playback starts when the surface is created. Other players use an
        // AVTextureView bound to the player.
        if (finalPlayerContext instanceof IFPlayerMP) {
            KLSurfaceView texture = new KLSurfaceView(activity);
            surfaceView = texture;
            MediaPlayer m = ((IFPlayerMP) finalPlayerContext).getMediaPlayer();
            texture.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    try {
                        // A failing start is reported rather than thrown from the surface
                        // callback.
                        m.start();
                    } catch (Throwable e) {
                        ErrorReporter.upload(e);
                    }

                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    m.setDisplay(surfaceHolder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                }
            });
        } else {
            AVTextureView texture = new AVTextureView(activity);
            surfaceView = texture;
            texture.setPlayer(player);
        }

        QuanotoImageView goodsIcon = (QuanotoImageView) floatWindowLayout.findViewById(R.id.img_goods);
        ImageView btnLike = (ImageView) floatWindowLayout.findViewById(R.id.btn_like);

        PipGoodsInfo goodsInfo = null;
        String scmInfo = "";
        try {
            // extraInfo is round-tripped through JSON to map it onto PipGoodsModel. A failure
            // before goodsInfo is assigned leaves it null, so the goods image, its click, the like
            // listener and the window tag are all skipped.
            PipGoodsModel jsonGoodsInfo = JSON.parseObject(JSON.toJSONString(call.argument("extraInfo")), PipGoodsModel.class);
            scmInfo = jsonGoodsInfo.getScmInfo();
            goodsInfo = jsonGoodsInfo.getEntity().getGoodsInfo();
            goodsInfo.setContentId(jsonGoodsInfo.getEntity().getId());

        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }


        final PipGoodsInfo finalGoodsInfo = goodsInfo;

        if (goodsInfo != null) {
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(goodsInfo.getImgUrl())
                    .setSize(dp2Px(activity, 35), dp2Px(activity, 35))
                    .setDraweeView(goodsIcon));

            final String finalScmInfo = scmInfo;
            goodsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterInitializer.createRouter(activity).buildRoute("productPage")
                            .withSerializable("goods_id", String.valueOf(finalGoodsInfo.getGoodsId()))
                            .withSerializable("com_quanoto_modules_track_skip_action",
                                    new SkipAction().startBuild().buildUTBlock("small_window_video").builderUTPosition("product").buildUTScm(finalScmInfo).commit()).start();

                }
            });

            initLikeStatus(btnLike, goodsInfo, activity, scmInfo);
            // This tag is what checkPipByGoodsId compares against.
            floatWindowLayout.setTag(goodsInfo.getGoodsId());
        }

        final String finalScmInfo = scmInfo;

        floatWindowLayout.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePip();
                // Closing from the button also tells Flutter that playback stopped and that this
                // is not a return to the video page.
                notifyPipStopPlay(finalPlayerContext, false);
                UTClickAction action = new UTClickAction();
                TrackHelper.trackAction(activity, action.startBuild().buildUTBlock("small_window_video").builderUTPosition("close").buildUTScm(finalScmInfo).commit());
            }
        });


        floatWindowLayout.findViewById(R.id.view_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Object videoObj = call.argument("videoInfo");
                    String videoDetail = JSON.toJSONString(videoObj);

                    final String extraDetailObj = JSON.toJSONString(call.argument("extraInfo"));
                    Map<String, Object> map = new HashMap<>();
                    map.put("itemMap", extraDetailObj);
                    map.put("extra", videoDetail);
                    RouteRequest routeRequest = RouterInitializer.createRouter(activity).buildRoute("wowDetailsPage");
                    // CLEAR_TOP and SINGLE_TOP are added only while the activity that opened the
                    // window is still alive.
                    if (activityWeakReference.get() != null && ActivityStack.isActivityAlive(activityWeakReference.get())) {
                        routeRequest.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    routeRequest.withSerializable("flutterRouterParamsJsonMap", JSON.toJSONString(map)).withSerializable("com_quanoto_modules_track_skip_action",
                            new SkipAction().startBuild().buildUTBlock("small_window_video").builderUTPosition("video").buildUTScm(finalScmInfo).commit())
                            .start();

                } catch (Throwable th) {
                    th.printStackTrace();
                }


                // The window is closed and rendering is switched back even if routing threw, but
                // no stop event is posted on this path.
                closePip();
                switchSurface(finalPlayerContext);
            }
        });

        // setupToWindow takes height before width here.
        floatWindowLayout.setupToWindow(marginRight, marginBottom, heightPx, widthPx, Gravity.BOTTOM | Gravity.END);

        // The render view is added only after the window is attached, so its surface is created
        // inside the window.
        layTexture.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void updateLikeStatus(final PipGoodsInfo goodsInfo) {
        if (!isPipAlive()) {
            return;
        }

        if (goodsInfo == null) {
            return;
        }
        final ImageView btnLike = (ImageView) floatWindowLayout.findViewById(R.id.btn_like);
        // The button state is compared as 0 or 1; for example likeStatus 2 against a selected
        // button (1) differs, and setSelected(true) then leaves it selected.
        int curDoLike = btnLike.isSelected() ? 1 : 0;
        if (goodsInfo.getLikeStatus() != curDoLike) {
            btnLike.setSelected(goodsInfo.getLikeStatus() != 0);
        }
        // Goods flagged for deletion close the window and post a stop event for the cached player,
        // if there is one.
        if (goodsInfo.getNeedDel()) {
            closePip();
            notifyPipStopPlay(sIFPlayerWeakReference != null ? sIFPlayerWeakReference.get() : null, false);
        }
    }


    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static boolean isExistCachePlayer(IFPlayer playerContext) {
        // Compares by identity, so only the exact player instance passed to showPip matches.
        return sIFPlayerWeakReference != null && playerContext == sIFPlayerWeakReference.get();
    }

    public static boolean isPipAlive() {
        // A window that has been built but has no parent is not counted as alive.
        return floatWindowLayout != null && floatWindowLayout.getParent() != null;
    }

    public static void switchSurface(IFPlayer playerContext) {
        if (playerContext == null) {
            return;
        }
        playerContext.switchToNativePlView();

    }
}
