/*
 * Shows a full-screen pop-layer that offers a new-user gift and reacts to the result of claiming
 * it. init parses the pop request's JSON params into an image URL and tracking codes, then builds
 * the view; onViewUIAdded later loads the image and plays the entry animations. Tapping the image
 * checks login and fetches the gift through NewerGiftManager, and the returned status decides
 * whether the layer closes and routes to a page, shows a toast, or swaps in a result dialog.
 * mTrackInfo, set in init before the view exists, feeds every click and exposure report.
 * destroyView detaches the inner view on the main thread, posting there when called from
 * elsewhere.
 */
package com.quanoto.modules.main.evnelor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.ToastUtils;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.quanoto.klpoplayer.layer.KLEvneLorBaseView;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.manager.NewerGiftManager;
import com.quanoto.modules.main.model.newergift.NewerGiftEvent;
import com.quanoto.modules.main.model.newergift.NewerGiftResultModel;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import router.RouterInitializer;

import trackinfo.TrackInfoBinder;

import task.TaskExecutor;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Pop-layer view whose inner view is a RelativeLayout (mRootView) and whose request type is
 * HuDongPopRequest.
 */
public class KLEvneLorNewGift extends KLEvneLorBaseView<RelativeLayout, HuDongPopRequest> {
    public static final String TAG = "KLEvneLorNewGift";

    /**
     * Loaded in initView and restarted in showView on the root and content views respectively.
     */
    private Animation bgAnimation;
    private Animation contentAnimation;
    /**
     * Starts as the first child of the inflated layout; displayUserGiftResultDialog replaces it
     * with the result layout.
     */
    private RelativeLayout mContentView;
    private RelativeLayout mRootView;
    private QuanotoImageView mQuanotoImageView;
    /**
     * Taken from the "imageUrl" param in init; empty when the key is absent, since optString
     * returns "".
     */
    private String mUrl;
    /**
     * Both sizes are computed once in initView and reused by showView as the decode size for the
     * gift image.
     */
    private int imageHeight;
    private int imageWidth;
    private LoadingView mLoadingView;
    /**
     * Created in init just before initView, so every listener built there reads this same
     * instance.
     */
    private TrackInfo mTrackInfo;

    public KLEvneLorNewGift(Context context) {
        super(context);
    }

    private void initView(final Context context) {
        this.bgAnimation = AnimationUtils.loadAnimation(context, 2130772032);
        this.contentAnimation = AnimationUtils.loadAnimation(context, 2130772033);
        this.mRootView = new RelativeLayout(context);
        // Consuming every touch keeps taps from reaching whatever lies under the full-screen root.
        this.mRootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Fills the screen with a mostly opaque black scrim behind the dialog.
        this.mRootView.setBackgroundColor(Color.parseColor("#e0000000"));
        View.inflate(context, 2131494403, this.mRootView);
        this.mContentView = (RelativeLayout) this.mRootView.getChildAt(0);
        ImageView closeBtn = mContentView.findViewById(2131299549);
        mQuanotoImageView = (QuanotoImageView) mContentView.findViewById(2131299550);
        View root = mContentView.findViewById(2131299552);
        View bgDialog = mContentView.findViewById(2131299553);
        mLoadingView = (LoadingView) mContentView.findViewById(2131299551);
        mLoadingView.setLoadingTransLate();
        // An empty click listener makes the loading view clickable, so taps while loading are
        // swallowed instead of reaching the image or close targets beneath.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        int screenWidth = DensityUtils.getScreenWidth();
        // Width is the screen minus 70 dp, height follows a 3:4 width-to-height ratio; e.g. 1080
        // px wide at density 3 gives 1080 - 210 = 870 and 870 / 0.75 = 1160.
        imageWidth = screenWidth - DensityUtils.dpToPx(70);
        double imageWidthToHeight = 3.0 / 4;
        imageHeight = (int) (imageWidth / imageWidthToHeight);

        ViewGroup.LayoutParams layoutParams = mQuanotoImageView.getLayoutParams();
        // The sizes are written into the existing params object, so nothing changes if the
        // inflated image has no params yet.
        if (layoutParams != null) {
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
        }
        /**close **/
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String spmOne = mTrackInfo.getUtSpm();
                // Needs at least three dot-separated parts; "a.b.c.d" becomes "a.b.c.close", while
                // a shorter spm skips the report.
                if (spmOne != null && spmOne.split("\\.").length >= 3) {
                    String[] spmOneSplit = spmOne.split("\\.");
                    String traceSpm = spmOneSplit[0] + "." + spmOneSplit[1] + "." + spmOneSplit[2] + "." + "close";
                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().
                            buildUTSpm(traceSpm)
                            .buildUTScm(mTrackInfo.getUtScm()).commit());
                }

                // Closes whether or not the close click was reported.
                close();
            }
        };

        View.OnClickListener onClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the image click first, then starts the claim, which may leave the layer
                // open.
                TrackInfoBinder.trackClick(context, mTrackInfo);
                getNewerGiftCoupon();
            }
        };
        // Root, dialog background and close button all dismiss; only the image claims the gift.
        root.setOnClickListener(onClickListener);
        bgDialog.setOnClickListener(onClickListener);
        closeBtn.setOnClickListener(onClickListener);
        mQuanotoImageView.setOnClickListener(onClickListener2);
        // Removing the previous inner view keeps a repeated init from stacking two roots.
        if (this.mInnerView != null) {
            removeView((View) this.mInnerView);
        }
        this.mInnerView = this.mRootView;
        try {
            // -1 for both sides is MATCH_PARENT, so the root covers the whole layer.
            addView((View) this.mInnerView, new FrameLayout.LayoutParams(-1, -1));
        } catch (Throwable e) {
            PopLayerLog.dealException("KLEvneLorImg.addView error", e);
        }
        PopLayerLog.Logi("%s.initView.success", TAG);
    }

    private void getNewerGiftCoupon() {
        // When signed out it calls showBadge with 1, shows a not-logged-in toast and records a
        // "noLogin" click, leaving the layer open.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry
                    .getService(AccountService.class)
                    .showBadge(getContext(), 1);
            ToastUtils.showTextToast("还未登陆");
            //如果未登录的话页面不做跳转 保持当前状态
            sendClick("noLogin");
            return;
        }
        if (mLoadingView != null) {
            // The spinner stays up until a 400 status or a failure hides it, or until the layer
            // closes.
            mLoadingView.loadingShow();
        }
        NewerGiftManager.fetchNewerGift(new CallbackHolder.Callback2<NewerGiftResultModel>() {
            @Override
            public void onSuccess(final NewerGiftResultModel model) {
                // The response can arrive after the user dismissed the layer; returning early
                // avoids touching its views.
                if (isClosed()) {
                    return;
                }
                if (model == null) {
                    close();
                    return;
                }
                // Every non-null result is broadcast before branching on status, so listeners
                // learn about each outcome.
                sendNewerGiftEvent(model);

                // 200 closes right away and opens the link page 250 ms later on TaskExecutor;
                // openGiftPage calls close again after routing.
                if (200 == model.getPresentStatus()) {
                    close();
                    sendClick(model.getPresentStatus() + "");
                    executeTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openGiftPage(model);
                        }
                    }, 250);

                } else if (400 == model.getPresentStatus()) {
                    // 400 keeps the layer open, shows the failure title if present, and hides the
                    // spinner so the user can retry.
                    if (!TextUtils.isEmpty(model.getCouponFailedTitle())) {
                        ToastUtils.showTextToast(model.getCouponFailedTitle());
                    }
                    sendClick(model.getPresentStatus() + "");
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    // Any other status, such as 100 or 300, replaces the content with the result
                    // dialog.
                    sendClick(model.getPresentStatus() + "");
                    displayUserGiftResultDialog(model);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failure only shows the message and hides the spinner; the layer remains open.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showTextToast(errMsg);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            private void openGiftPage(final NewerGiftResultModel model) {
                // The skip action carries the layer's spm and scm into the opened page.
                RouterInitializer.createRouter(getContext()).url(model.getUrlLink())
                        .putExtra("com_quanoto_modules_track_skip_action",
                                new SkipAction().startBuild()
                                        .buildUTSpm(mTrackInfo.getUtSpm())
                                        .buildUTScm(mTrackInfo.getUtScm())
                                        .commit()).start();
                close();
            }
        });
    }

    private void displayUserGiftResultDialog(NewerGiftResultModel giftModel) {
        if (giftModel == null) {
            return;
        }
        // The new layout is inflated without a parent, then the root is emptied and the result
        // centered in it, so the scrim and touch blocking stay.
        this.mContentView = (RelativeLayout) View.inflate(getContext(), 2131494404, null);
        mRootView.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(this.mContentView, layoutParams);
        inflateUserGiftResultView(this.mContentView, giftModel);
    }

    private void inflateUserGiftResultView(View contentView, final NewerGiftResultModel giftModel) {
        TextView btReceive, tvContent, tvCancelOrder;
        QuanotoImageView imgLogo;
        final boolean isGiftSuccess = 100 == giftModel.getPresentStatus();
        final boolean isOrderCanceled = giftModel.getPresentStatus() == 200;
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        View.OnClickListener checkOrderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认拆开
                close();
                // Closes first, then routes to the model's link.
                RouterInitializer.createRouter(getContext()).url(giftModel.getUrlLink()).start();
            }
        };

        View.OnClickListener cancelOrderListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // Two views close the dialog, one opens the link, and the fourth gets a listener that does
        // nothing.
        contentView.findViewById(2131299555).setOnClickListener(onClickListener);
        contentView.findViewById(2131299559).setOnClickListener(onClickListener);
        contentView.findViewById(2131299554).setOnClickListener(checkOrderListener);
        contentView.findViewById(2131299556).setOnClickListener(cancelOrderListener);
        // Giving the close view's parent the same listener widens the tap area that dismisses the
        // dialog.
        ViewParent parent = contentView.findViewById(2131299559).getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).setOnClickListener(onClickListener);

        }
        btReceive = (TextView) contentView.findViewById(2131299560);
        tvContent = (TextView) contentView.findViewById(2131299557);
        tvCancelOrder = (TextView) contentView.findViewById(2131299554);
        imgLogo = (QuanotoImageView) contentView.findViewById(2131299558);
        btReceive.setText(giftModel.getTitle());
        int screenWidth = DensityUtils.getScreenWidth();
        tvCancelOrder.setText(giftModel.getClickTitle());
        tvContent.setText(giftModel.getText());

        // Same 70 dp inset as the gift image, so the dialog body matches its width.
        int width = screenWidth - DensityUtils.dpToPx(70);

        View cancelOrderView = contentView.findViewById(2131299556);
        ViewGroup.LayoutParams layoutParams = cancelOrderView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
        }
        // Reapplying the params makes the new width take effect.
        cancelOrderView.setLayoutParams(layoutParams);

        // The logo is decoded at 165 x 130 dp converted to pixels.
        int taskOneWidth = DensityUtils.dpToPx(165);
        int taskOneHeight = DensityUtils.dpToPx(130);
        ImageOptions2 imageOptions = new ImageOptions2()
                .setDefaultImage(0).setImageUrl(giftModel.getImg()).setImageView(imgLogo);

        ImageLoaderManager.loadImage(imageOptions, taskOneWidth, taskOneHeight);
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // View removal must run on the main thread; from any other thread the work is posted to
        // this view's queue.
        long threadId = Thread.currentThread().getId();
        long mainThreadId = Looper.getMainLooper().getThread().getId();
        if (threadId == mainThreadId) {
            removeMeOnMainThread();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    removeMeOnMainThread();
                }
            });
        }
    }

    private void removeMeOnMainThread() {
        try {
            if (this.mInnerView != null) {
                // Removes only when attached, then calls destroy and clears the reference so a
                // second call skips this block.
                if (((RelativeLayout) this.mInnerView).getParent() != null) {
                    removeView((View) this.mInnerView);
                }
                destroy();
                this.mInnerView = null;
            }
            removeCloseButton();
            // Clearing the request after the close button is removed ends this layer's link to it.
            this.mPopRequest = null;
            PopLayerLog.Logi("%s.destroyView.success", TAG);
        } catch (Throwable e) {
            // Any failure during teardown is logged instead of thrown.
            PopLayerLog.dealException(TAG + ".removeMeOnMainThread", e);
        }
    }


    @Override
    public void onActivityPaused() {
        // Exceptions from the base lifecycle handling are logged rather than propagated to the
        // caller.
        try {
            super.onActivityPaused();
        } catch (Throwable e) {
            PopLayerLog.dealException("onActivityPaused error", e);
        }
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
        } catch (Throwable e) {
            PopLayerLog.dealException("onActivityResumed error", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onViewUIAdded() {
        super.onViewUIAdded();
        // Loading the image and starting animations comes before displayMe.
        showView();
        displayMe();

    }

    private void showView() {
        // init may return before initView ran, leaving these null; showView then does nothing.
        if (this.mRootView == null || this.mContentView == null || mQuanotoImageView == null) {
            return;
        }
        ImageOptions2 imageOptions = new ImageOptions2(mQuanotoImageView, mUrl);
        ImageLoaderManager.loadImage(imageOptions, imageWidth, imageHeight);
        this.mRootView.clearAnimation();
        this.mRootView.startAnimation(this.bgAnimation);
        this.mContentView.clearAnimation();
        this.mContentView.startAnimation(this.contentAnimation);
        // Exposure is reported each time the view is shown, using the same track info as the
        // clicks.
        TrackInfoBinder.trackExposure(getContext(), mTrackInfo);
    }

    @Override
    public void init(Context cotext, HuDongPopRequest popRequest) {
        JSONObject params = null;
        try {
            // Params must be a JSON object; a parse error or a non-object value throws a
            // ClassCastException, which is caught, logged and ends init.
            String dataContentString = popRequest.getConfigItem().params;
            if (!TextUtils.isEmpty(dataContentString)) {
                JSONTokener parser = new JSONTokener(dataContentString);
                params = (JSONObject) parser.nextValue();
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("EvneLorView init fail.", e);
            return;
        }
        // An empty params string leaves params null and init stops before building anything.
        if (params == null) {
            return;
        }
        // Hidden before the view is built.
        setVisibility(View.INVISIBLE);
        BaseConfigItem configItem = popRequest.getConfigItem();
        if (configItem == null) {
            PopLayerLog.Logi("KLEvneLorImg init error,Poprequest`s config is empty.");
            return;
        }
        // Missing keys yield empty strings, so the track info never holds null spm or scm from
        // here.
        mUrl = params.optString("imageUrl");
        String utSpm = params.optString("utSpm");
        String utScm = params.optString("utScm");
        mTrackInfo = new TrackInfo();
        mTrackInfo.setUtScm(utScm);
        mTrackInfo.setUtSpm(utSpm);
        initView(cotext);
        // modalThreshold scales to 0–255 and is truncated; e.g. 0.5 gives 127.5, so 127.
        double threshold = configItem.modalThreshold * 255.0;
        this.setPenetrateAlpha((int) threshold);
        // The base class's close button is kept hidden.
        showCloseButton(false);
        this.setPopRequest(popRequest);
    }

    public View getView() {
        return mInnerView;
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
    }

    /**
     * Runs on TaskExecutor's shared instance rather than this view's handler.
     */
    private void executeTaskDelayed(Runnable runnable, long delayMillis) {
        TaskExecutor.getInstance().postDelayed(runnable, delayMillis);
    }

    private void sendNewerGiftEvent(NewerGiftResultModel model) {
        // Maps server status to event codes: 100→1, 200→2, 300→3, 400→4, anything else → -1.
        if (model == null) return;
        int status;
        switch (model.getPresentStatus()) {
            case 100:
                status = 1;
                break;
            case 200:
                status = 2;
                break;
            case 300:
                status = 3;
                break;
            case 400:
                status = 4;
                break;
            default:
                status = -1;
                break;
        }
        NewerGiftEvent.sendNewerGiftEvent(status);
    }

    private void sendClick(String positon) {
        try {
            // The spm is split by SpmUtils into page name and block, and the position string
            // becomes the UT position.
            String utSpm = mTrackInfo.getUtSpm();
            String blockName = SpmUtils.getSpmPosition(utSpm);
            String spmBlock = SpmUtils.getSpmBlock(utSpm);
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().
                    buildUTPageName(spmBlock).buildUTBlock(blockName)
                    .builderUTPosition(positon)
                    .buildUTScm(mTrackInfo.getUtScm()).commit());
        } catch (Exception e) {

        }

    }
}
