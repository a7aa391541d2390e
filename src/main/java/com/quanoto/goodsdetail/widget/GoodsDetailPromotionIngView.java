/*
 * Renders an ongoing promotion item on the goods detail page with a countdown to its end.
 * setOtherData loads a background image or falls back to a factory or normal color, then loads an
 * optional tag image sized to a 55 dp height. setCountDownText registers a task with the shared
 * CountDownManager, with a tick interval that depends on the remaining time. It hides the view
 * once the end time has passed. removeAllCallbacks clears the handler posts and removes that
 * registration.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.base.app.AppTimeManager;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.R;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.modules.brick.image.ImageViewTarget;
import com.quanoto.modules.goodsdetail.widget.CountDownManager;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.utils.UiUtils;

/**
 * 商品详情首页 正在进行中的促销item显示
 */
public class GoodsDetailPromotionIngView extends GoodsDetailPromotionBaseView {

    public GoodsDetailPromotionIngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GoodsDetailPromotionIngView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailPromotionIngView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.goodsdetail_promotion_ing_view;
    }

    @Override
    protected void initViews() {
        // Only the time view is bound here; the background and tag views used below come from the
        // base view.
        mTimeSpecific = (TextView) findViewById(R.id.time_specific);
    }

    @Override
    protected void setOtherData(GoodsForeshowPrice data) {
        super.setOtherData(data);
        // Reads bgImgUrl and ptTagUrl as the background and tag sources.
        if(StringUtils.isNotBlank(data.bgImgUrl)) {
            ImageLoader.load(new ImageViewTarget(mBgView, data.bgImgUrl), UiUtils.getScreenWidth(), DensityUtils.dpToPx(55));
            mBgView.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
        } else if (mIsFactoryGoods) {
            mBgView.setBackgroundResource(R.color.factory_goods_text_color);
        } else {
            mBgView.setBackgroundResource(R.color.normal_goods_text_color);
        }
        if (StringUtils.isNotBlank(data.ptTagUrl)) {
            ImageLoader.load(data.ptTagUrl,
                    new ImageLoader.LoadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            ViewGroup.LayoutParams p = mForeNoticeImageView.getLayoutParams();
                            p.height = DensityUtils.dp2px(55.0F);
                            // Same aspect-preserving width as the foreshow tag: bitmap width times
                            // the 55 dp height in pixels, divided by bitmap height.
                            p.width = bitmap.getWidth() * DensityUtils.dp2px(55.0F) / bitmap.getHeight();
                            mForeNoticeImageView.setLayoutParams(p);
                            mForeNoticeImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    }
            );
            mForeNoticeImageView.setVisibility(View.VISIBLE);
        } else {
            mForeNoticeImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setCountDownText() {
        // Server-adjusted now, compared against the end time from the base view.
        long curTime = System.currentTimeMillis() + AppTimeManager.get().serverTimeOffset;
        if (curTime < mEndTime) {
            long diff = mEndTime - curTime;
            // For example, 1,800,000 ms left falls below 3,600,000 and gets 100 ms ticks, while
            // exactly 3,600,000 ms or 7,200,000 ms left gets 1000 ms ticks.
            if(diff - 3600000L < 0L) {
                //一小时以内定时器为0.1s
                CountDownManager.getInstance().addTask(new CountDownTask(diff, 100L));
            } else {
                CountDownManager.getInstance().addTask(new CountDownTask(diff, 1000L));
            }
        } else {
            // An ended promotion still registers a zero-length task before the view is hidden.
            CountDownManager.getInstance().addTask(new CountDownTask(0L, 1000L));
            setVisibility(GONE);
        }
    }

    @Override
    protected void removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
        // Removes the manager entry keyed by this view's hashCode(), in addition to clearing the
        // handler posts.
        CountDownManager.getInstance().remove(hashCode());
    }
}
