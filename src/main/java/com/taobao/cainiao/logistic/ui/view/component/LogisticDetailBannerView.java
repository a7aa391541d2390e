/*
 * Shows an advertisement banner image on the logistics detail page. initBannerItem hides the view
 * when the entity, its material mapper or the logo URL is missing. Otherwise it records a display
 * event, loads the logo asynchronously and attaches a click that navigates to the banner link and
 * reports the click. The loaded bitmap is scaled on the UI thread so its width equals the screen
 * width minus 6 pixels, keeping the aspect ratio.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import com.taobao.cainiao.service.support.RouterSupport;
import com.taobao.cainiao.util.DroidUtils;

import java.util.HashMap;

/**
 * 物流详情页 对应楼层 banner广告位
 *
 */

public class LogisticDetailBannerView extends LinearLayout {

    private Context mContext;
    /**
     * Screen width in pixels minus 6, computed once in initView. Used as the target width of the
     * scaled banner bitmap.
     */
    private int TARGET_WIDTH;

    public LogisticDetailBannerView(Context context) throws Throwable {
        this(context, null);
    }

    /**
     * initView declares Throwable, so every constructor that reaches it must declare Throwable as
     * well.
     */
    private void initView() throws Throwable {
        LayoutInflater.from(getContext()).inflate(R.layout.milavan_logistic_detail_banner_view, this);
        TARGET_WIDTH = DisplayMetrics.getwidthPixels(DroidUtils.getDisplayMetrics(mContext)) - 6;
    }

    public void initBannerItem(final LdAdsCommonEntity bannerAdsDo) {
        // Each check guards a field read further down. Any missing value hides the banner and
        // skips the display tracking.
        if(bannerAdsDo == null || bannerAdsDo.materialContentMapper==null|| TextUtils.isEmpty(bannerAdsDo.materialContentMapper.bannerAdsLogo)){
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // The display event is reported on every call that passes the checks, so repeated calls
        // with the same entity report again.
        buryShowPoint(bannerAdsDo);
        ImageView adsBannerImage = (ImageView)findViewById(R.id.logistic_detail_advertise_banner);
        setBannerUI(bannerAdsDo, adsBannerImage);
        setJumpUrl(bannerAdsDo, adsBannerImage);
    }

    private void buryShowPoint(LdAdsCommonEntity bannerAdsDo) {
        HashMap<String ,String> kv = new HashMap<>();
        kv.put("actionId",bannerAdsDo.id);
        MilavanStatistics.ctrlShow("Page_CNMailDetail","detail_adsbanner_display",kv);
        LogisticDetailAdvertiseReportManager.getInstance().reportShow(bannerAdsDo.utLdArgs);
    }

    private void setJumpUrl(final LdAdsCommonEntity bannerAdsDo, ImageView adsBannerImage) {
        // Without a link, any earlier click listener is removed and none is attached.
        if(TextUtils.isEmpty(bannerAdsDo.materialContentMapper.bannerLink)){
            adsBannerImage.setOnClickListener(null);
            adsBannerImage.setClickable(false);
            return;
        }
        // The listener captures bannerAdsDo, and each call replaces the listener set by an earlier
        // call.
        adsBannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens first; the click statistics and the advertise report follow
                // it.
                RouterSupport.getInstance().navigation(mContext,bannerAdsDo.materialContentMapper.bannerLink);
                HashMap<String ,String> kv = new HashMap<>();
                kv.put("actionId",bannerAdsDo.id);
                MilavanStatistics.ctrlClick("Page_CNMailDetail","detail_adsbanner",kv);
                LogisticDetailAdvertiseReportManager.getInstance().report(mContext,bannerAdsDo.utLdArgs);
            }
        });
    }

    private void setBannerUI(final LdAdsCommonEntity bannerAdsDo, final ImageView adsBannerImage) {

        try {
            // onCompleted does no view work itself; it posts that work through runOnUiThread
            // before touching the ImageView.
            ImageLoaderSupport.getInstance().loadImage(bannerAdsDo.materialContentMapper.bannerAdsLogo, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onCompleted(String url, final Bitmap bitmap) {

                    LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap leaves the ImageView showing whatever it had before.
                            if (bitmap != null) {
                                int bitmapWidth = bitmap.getWidth();
                                int bitmapHeight = bitmap.getHeight();

                                // One factor on both axes keeps the aspect ratio. For example,
                                // TARGET_WIDTH 1074 and a 750x200 bitmap give 1.432, which
                                // produces roughly a 1074x286 image.
                                float scaleWidth =  ((float)TARGET_WIDTH)/ bitmapWidth ;

                                // Matrix：矩阵图片处理
                                Matrix matrix = new Matrix();
                                // 缩放处理
                                matrix.postScale(scaleWidth, scaleWidth);
                                // 调用Bitmap.createBitmap方法进行宽高的重建
                                Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0,
                                        bitmapWidth, bitmapHeight, matrix, true);
                                adsBannerImage.setImageBitmap(newbm);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Throwable throwable) {
                }
            });
        }catch (Exception e){
            // Only exceptions thrown while starting the load land here. Exceptions inside the
            // callbacks are not caught by this block.
            e.printStackTrace();
            if(bannerAdsDo!= null && bannerAdsDo.materialContentMapper != null){
                LogisticLog.e("DEBUG","banner:" + bannerAdsDo.materialContentMapper.bannerAdsLogo);
            }else{
                LogisticLog.e("DEBUG","banner error");
            }
        }

    }

    public LogisticDetailBannerView(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    public LogisticDetailBannerView(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        // mContext must be set before initView, which reads it for the display metrics.
        this.mContext = context;
        initView();
    }
}
