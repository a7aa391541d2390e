/*
 * Shows a full-screen dimmed pop layer with a centered image, a loading view over it and a close
 * button below it. init parses the request's params JSON (imageUrl, linkUrl, utSpm, utScm), sizes
 * the image from the screen width and builds the view tree in initView. When the base class
 * reports the UI added, showView loads the image, plays the enter animations and tracks exposure.
 * Image and close clicks track and then close, while a change in screen size tears the view down
 * and runs init again with the same request.
 */
package com.quanoto.klpoplayer.layer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.klpoplayer.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.util.DensityUtils;
import app.util.StringHelper;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.image2.ImageLoaderManager;
import router.RouterInitializer;

public class KLEvneLorImg extends KLEvneLorBaseView<RelativeLayout, HuDongPopRequest>{
    public static final String TAG = "KLEvneLorImg";
    protected String mUrl;
    protected String mLink;

    protected LoadingView mLoadingView;

    private int mCurrentScreenWidthDp = 0;
    private int mCurrentScreenHeightDp = 0;

    protected RelativeLayout mRootView;
    protected RelativeLayout mContentView;
    protected QuanotoImageView mQuanotoImageView;

    //图片实际宽高
    protected int imageWidth;
    protected int imageHeight;

    protected String utSpm;
    protected String utScm;

    protected Animation bgAnimation;
    protected Animation contentAnimation;

    public KLEvneLorImg(Context context) {
        super(context);
    }

    /**
     * Keeps the aspect ratio parsed from the image URL: a parsed size of 750 by 1000 with targetW
     * 300 gives 300 * 1000 / 750 = 400. A null result, a wrong length or a zero component falls
     * back to defaultH.
     */
    private int getScaleHeight(String imgUrl, int targetW, int defaultH) {
        float scale[] = StringHelper.parseImageSize(imgUrl);
        if (scale == null || scale.length != 2 || Float.compare(scale[0], 0) == 0
                || Float.compare(scale[1], 0) == 0) {
            return defaultH;
        } else {
            return (int) (targetW * scale[1] / scale[0]);
        }
    }

    private void initView(Context context) {
        bgAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_dialog_bg_in);
        contentAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_dialog_content_in);

        //根View
        mRootView = new RelativeLayout(context);
        // Consuming every touch stops taps from reaching whatever lies behind the dimmed layer.
        mRootView.setOnTouchListener((v,m)->true);
        mRootView.setBackgroundColor(Color.parseColor("#e0000000"));

        //根View下面得ContentView
        mContentView = new RelativeLayout(context);
        mRootView.addView(mContentView,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        //img
        mQuanotoImageView = new QuanotoImageView(context);
        // The id is needed because the close button is placed BELOW this view by id.
        mQuanotoImageView.setId(R.id.evnelor_img);
        try {
            // If setting the scale type throws, the exception is swallowed and the image keeps its
            // default scaling.
            mQuanotoImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }catch (Exception e){

        }
        // imageWidth and imageHeight must already be set, which init does just before calling
        // initView.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentView.addView(mQuanotoImageView,imgParams);

        // 加载中
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setLoadingTransLate();
        // The empty listener makes the loading view consume clicks, so the image under it can't be
        // clicked while it shows.
        mLoadingView.setOnClickListener(v->{});

        // Same size and centering as the image, so the loading view covers it exactly.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(imageWidth,imageHeight);
        lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentView.addView(mLoadingView,lParams);
        mLoadingView.setVisibility(View.GONE);

        int padding = DensityUtils.scaleInt(5);
        //关闭按钮
        ImageView closeIv = new ImageView(context);
        closeIv.setImageResource(R.drawable.float_ic_guide_close);

        // 关闭按钮位置：图片下方居中
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtils.scaleInt(30);

        textParams.addRule(RelativeLayout.BELOW,R.id.evnelor_img);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        closeIv.setPadding(padding,padding,padding,padding);
        mContentView.addView(closeIv,textParams);

        //添加点击事件
        mQuanotoImageView.setOnClickListener(v-> onImgClick());
        closeIv.setOnClickListener(v-> onCloseClick());

        // On a re-init the previous inner view is detached before the new root replaces it.
        if(mInnerView != null){
            removeView(mInnerView);
        }

        // The root becomes the base-class inner view, which removeMeOnMainThread and getView rely
        // on.
        mInnerView = mRootView;
        try {
            addView(mInnerView,new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            PopLayerLog.dealException("KLEvneLorImg.addView error", e);
        }
        PopLayerLog.Logi("%s.initView.success", TAG);
    }

    private void removeMeOnMainThread(){
        try {
            // The view is detached only if it still has a parent; destroy runs either way, and
            // clearing mPopRequest afterwards means a later getPopRequest returns null.
            if(mInnerView != null) {
                if(mInnerView.getParent() != null) {
                    removeView(mInnerView);
                }
                destroy();
                mInnerView = null;
            }
            removeCloseButton();
            mPopRequest = null;
            PopLayerLog.Logi("%s.destroyView.success", TAG);
        }catch(Throwable e){
            PopLayerLog.dealException(TAG+".removeMeOnMainThread", e);
        }
    }

    // 显示View
    private void showView(){
        // These are null when init returned early, so nothing is loaded or tracked in that case.
        if(mRootView == null || mContentView == null || mQuanotoImageView == null){
            return;
        }

        // The image is requested at the computed pixel size rather than the view's measured size.
        ImageLoaderManager.loadImage(
                new ImageOptions2(mQuanotoImageView,mUrl).setPlaceholder(0).setFailure(0).setFallback(0),imageWidth,imageHeight
        );

        mRootView.clearAnimation();
        mRootView.startAnimation(bgAnimation);

        mContentView.clearAnimation();
        mContentView.startAnimation(contentAnimation);
        TrackHelper.track(getContext(),new UTResponseAction()
                .startBuild()
                .buildUTSpm(utSpm)
                .buildUTScm(utScm)
                .commit());
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Thread ids are compared so the removal runs at once on the main thread; from any other
        // thread it is posted to this view's message queue.
        if(Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()){
            removeMeOnMainThread();
        }else{
            post(()->removeMeOnMainThread());
        }
    }

    @Override
    public void onActivityPaused() {
        try{
            super.onActivityPaused();
        }catch(Throwable e){
            PopLayerLog.dealException("onActivityPaused error",e);
        }
    }

    @Override
    public void onActivityResumed() {
        try{
            super.onActivityResumed();
        }catch(Throwable e){
            PopLayerLog.dealException("onActivityResumed error", e);
        }
    }

    public void onCloseClick(){
        // The close spm keeps the first three dot-separated segments: "a.b.c.d" becomes
        // "a.b.c.close". With fewer segments nothing is tracked, but the layer still closes.
        if( utSpm != null && utSpm.split("\\.").length >= 3){
            //上报关闭点击事件
            String[] utSpmArray = utSpm.split("\\.");
            String closeUtSpm = utSpmArray[0] + "." + utSpmArray[1] + "." + utSpmArray[2] + "." + "close";
            TrackHelper.track(getContext(),new UTClickAction().startBuild().buildUTSpm(closeUtSpm).buildUTScm(utScm).commit());
        }
        close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try{
            boolean isClose = isClosed();
            if(isClose){
                PopLayerLog.Logi("KLEvneLorImg.onConfigurationChanged.but this view is closed.uuid=%s", HuDongPopRequest.getUUID(mPopRequest));
                return;
            }
            // Only a real change in screen dp size rebuilds the view; the cached values come from
            // the end of init.
            if(newConfig != null && (newConfig.screenWidthDp != mCurrentScreenWidthDp || newConfig.screenHeightDp != mCurrentScreenHeightDp)){
                mCurrentScreenWidthDp = newConfig.screenWidthDp;
                mCurrentScreenHeightDp = newConfig.screenHeightDp;
                // The request is read before destroyView, because a removal on the main thread
                // sets mPopRequest to null.
                HuDongPopRequest popRequest = getPopRequest();
                //销毁当前视图
                destroyView();
                //重新生成一个
                init(getContext(), popRequest);
            }
        }catch(Throwable e){
            PopLayerLog.dealException("KLEvneLorImg.onConfigurationChanged.error.", e);
        }
    }

    public void onImgClick(){
        //上报点击事件
        TrackHelper.track(getContext(),new UTClickAction().startBuild().buildUTSpm(utSpm).buildUTScm(utScm).commit());
        // The click is tracked even when no link is set; routing happens only for a non-empty
        // link, and the skip action carries the same spm and scm.
        if(StringHelper.isNotEmpty(mLink)){
            RouterInitializer.from(getContext())
                    .url(mLink)
                    .putExtra("com_quanoto_modules_track_skip_action",new SkipAction().startBuild().buildUTSpm(utSpm).buildUTScm(utScm).commit())
                    .start();
        }
        close();
    }

    @Override
    public void onViewUIAdded() {
        super.onViewUIAdded();
        showView();
        displayMe();
    }

    /**
     * optString yields an empty string for a missing key rather than null.
     */
    public void parseParam(JSONObject param){
        mUrl = param.optString("imageUrl");
        mLink = param.optString("linkUrl");
        utSpm = param.optString("utSpm");
        utScm = param.optString("utScm");
    }

    @Override
    public void init(Context context, HuDongPopRequest request) {
        // Each failed check below returns with no views built, which later makes showView do
        // nothing.
        super.init(context, request);
        PopLayerLog.Loge("KLEvneLorImg init.");
        JSONObject obj = null;
        try {
            String param = request.getConfigItem().params;
            if (!TextUtils.isEmpty(param)) {
                // The params must be a top-level JSON object; an array would fail the cast, and
                // the catch below ends init.
                obj = (JSONObject) new JSONTokener(param).nextValue();
            }
            if(obj == null){
                PopLayerLog.Loge("KLEvneLorImg init error,params is null.");
                return;
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("KLEvneLorImg init fail.", e);
            return;
        }
        //先隐藏
        setVisibility(View.INVISIBLE);
        BaseConfigItem rootItem = request.getConfigItem();
        if(rootItem == null){
            PopLayerLog.Loge("KLEvneLorImg init error,Poprequest`s config is empty.");
            return;
        }
        //解析参数
        parseParam(obj);
        int screenWidth = DensityUtils.getScreenWidth();
        try{
            Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // A portrait configuration whose display metrics are wider than tall takes its width
            // from the screen height, so a height of 1000 gives 562.
            if(ori == Configuration.ORIENTATION_PORTRAIT
                    && dm.widthPixels > dm.heightPixels){
                // 竖屏但宽大于高时，按屏幕高度的 9:16 计算宽度
                screenWidth = (int) (DensityUtils.getScreenHeight() * 0.5625);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The default height is 4:3 of the width, computed with integer math, so a width of 900
        // gives 1200. getScaleHeight replaces it when the URL yields a usable size.
        imageWidth = screenWidth - DensityUtils.scaleInt(70);
        imageHeight = imageWidth * 4 / 3;
        imageHeight = getScaleHeight(mUrl,imageWidth,imageHeight);
        //初始化View
        initView(context);
        //阅读一次
        increaseReadTimes();
        //半透明值
        this.setPenetrateAlpha((int)(rootItem.modalThreshold * 255));
        this.showCloseButton(false);

        // The request is stored only after the views exist, so onConfigurationChanged can later
        // read it back for a rebuild.
        setPopRequest(request);
        if(context != null) {
            try {
                if(context.getResources() != null && context.getResources().getConfiguration() != null) {
                    // These cached dp sizes are the baseline that onConfigurationChanged compares
                    // against.
                    mCurrentScreenWidthDp = context.getResources().getConfiguration().screenWidthDp;
                    mCurrentScreenHeightDp = context.getResources().getConfiguration().screenHeightDp;
                }
            }catch(Throwable e){
                PopLayerLog.dealException("KLEvneLorImg.getConfiguration.error.", e);
            }
        }
    }

    /**
     * Returns the root layout, or null once removeMeOnMainThread has run.
     */
    public View getView() {
        return mInnerView;
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
