/*
 * Renders an upcoming promotion item on the goods detail page and announces when it starts. After
 * the base view binds data, setOtherData shows or hides the limit text, fills the start time and
 * hands off to setBgAndTagView. setBgAndTagView picks a remote background image or a factory or
 * normal color, and loads an optional tag image. setCountDownText schedules a single status change
 * on the inherited handler at the start time. removeAllCallbacks clears that handler so the
 * scheduled change can be cancelled.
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
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.utils.UiUtils;

public class GoodsDetailPromotionForeshowView extends GoodsDetailPromotionBaseView {
    /**
     * The limit view is hidden when the data has no limit text; the time view shows the start time
     * text.
     */
    private TextView mForeNoticeTimeTv;
    private TextView mLimitTv;

    public GoodsDetailPromotionForeshowView(Context context) {
        super(context);
    }

    public GoodsDetailPromotionForeshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailPromotionForeshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.goodsdetail_promotion_foreshow_view;
    }

    @Override
    protected void initViews() {
        // setOtherData dereferences both views without null checks, so this binding must happen
        // first.
        mLimitTv = (TextView) findViewById(R.id.limit_desc);
        mForeNoticeTimeTv = (TextView) findViewById(R.id.foreshow_time);
    }

    @Override
    protected void setOtherData(GoodsForeshowPrice data) {
        super.setOtherData(data);
        setBgAndTagView(data);

        if (StringUtils.isNotBlank(data.limitText)) {
            mLimitTv.setVisibility(View.VISIBLE);
            mLimitTv.setText(data.limitText);
        } else {
            mLimitTv.setVisibility(View.GONE);
        }

        // A blank start time leaves the current text as it is rather than clearing it.
        if (StringUtils.isNotBlank(data.startTimeText)) {
            mForeNoticeTimeTv.setText(data.startTimeText);
        }
    }

    @Override
    protected void setCountDownText() {
        // Device clock shifted by the server offset, so the delay follows server time. With a
        // start of 1,000,000 and an adjusted now of 970,000, the change is posted after 30,000 ms;
        // a start already past gives a negative delay, which the handler runs at once.
        long curTime = System.currentTimeMillis() + AppTimeManager.get().serverTimeOffset;
        mHandler.postDelayed(() -> {
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(14);
            }
        }, mStartTime - curTime);
    }

    @Override
    protected void removeAllCallbacks() {
        // Passing null drops every pending runnable and message on mHandler, including the start
        // notification posted above.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 确定 背景 与 标签具体显示 的地方
     */
    protected void setBgAndTagView(GoodsForeshowPrice data) {
        //特定的背景图
        if (StringUtils.isNotBlank(data.bgImageUrl)) {
            // Requested at screen width by 55 dp; the focus point (0, 0) anchors the top-left
            // corner of the image.
            ImageLoader.load(new ImageViewTarget(mBgView, data.bgImageUrl), UiUtils.getScreenWidth(), DensityUtils.dpToPx(55));
            mBgView.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));
        } else if (mIsFactoryGoods) {
            mBgView.setBackgroundResource(R.color.factory_goods_text_color);
        } else {
            mBgView.setBackgroundResource(R.color.normal_goods_text_color);
        }

        //如果tag是特定的，则显示
        if (StringUtils.isNotBlank(data.getImageUrl())) {
            ImageLoader.load(data.getImageUrl(),
                    new ImageLoader.LoadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            ViewGroup.LayoutParams p = mForeNoticeImageView.getLayoutParams();
                            p.height = DensityUtils.dp2px(55.0F);
                            // Height is fixed at 55 dp and width keeps the bitmap's aspect ratio.
                            // If 55 dp is 165 px, a 300 by 100 bitmap gets 300 * 165 / 100 = 495
                            // px; multiplying before the integer division keeps precision.
                            p.width = bitmap.getWidth() * DensityUtils.dp2px(55.0F) / bitmap.getHeight();
                            mForeNoticeImageView.setLayoutParams(p);
                            mForeNoticeImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    }
            );
            // Made visible here, regardless of when or whether the callback delivers a bitmap.
            mForeNoticeImageView.setVisibility(View.VISIBLE);
        } else {
            mForeNoticeImageView.setVisibility(View.GONE);
        }
    }
}
