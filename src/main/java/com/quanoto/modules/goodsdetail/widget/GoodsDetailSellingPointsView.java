/*
 * Lays out up to three product selling points in one row and fades the row in; each point is an
 * icon loaded from a URL next to its title. setData clears the old children, builds each item
 * through createTextItem and pins it by index to the left edge, the centre or the right edge. An
 * empty or null list keeps what was already shown.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.goodsdetail.model.FactoryStoreGoods;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

/**
 * 商品详情页商品卖点View
 */
public class GoodsDetailSellingPointsView extends RelativeLayout {

    public GoodsDetailSellingPointsView(Context context) {
        this(context, null);
    }

    public GoodsDetailSellingPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSellingPointsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both shorter constructors delegate to the three-argument one, so this runs once per
     * instance.
     */
    private void init(){
        removeAllViews();
    }

    public void setData(List<FactoryStoreGoods.SellingPoint> pointList) {
        if (CollectionUtils.isEmpty(pointList)) {
            return;
        }
        removeAllViews();
        // 最多显示3个数据
        int length = pointList.size() > 3 ? 3 : pointList.size();
        for (int i = 0; i < length; i++) {
            final FactoryStoreGoods.SellingPoint point = pointList.get(i);
            View view = createTextItem(point);
            if (view != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The first item goes left, the last goes right and a middle one is centred. So
                // one point sits left, two sit at both edges, and three spread left, centre and
                // right. A null point is skipped but keeps its index, so the others stay in their
                // slots.
                if (0 == i) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (i == length - 1){
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(lp);
                addView(view);
            }
        }
        // The whole view fades in from transparent over one second with an accelerating curve,
        // after every non-empty setData call.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,"alpha",0f,1f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1000);
        animator.start();
    }

    private View createTextItem(FactoryStoreGoods.SellingPoint point) {
        if (null == point) {
            return null;
        }
        // Inflating without a parent leaves the item without layout params here; setData assigns
        // RelativeLayout params before adding it.
        View reRoot = LayoutInflater.from(getContext()).inflate(R.layout.uz, null);
        final QuanotoImageView icon = (QuanotoImageView) reRoot.findViewById(R.id.boi);
        int roundingRadius = DensityUtils.dipToPx(4.0F);
        // All four corners share a 4dp radius, and a single drawable serves as the loading,
        // failure and default image.
        RoundingParams params = RoundingParams.fromCornersRadii(roundingRadius,
                roundingRadius, roundingRadius, roundingRadius);
        icon.setBackgroundResource(R.drawable.a0j);
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.imageView = icon;
        imageRequest.mImgUrl = point.getTitleTagUrl();
        imageRequest.loadingRes = R.drawable.q4;
        imageRequest.failureRes = R.drawable.q4;
        imageRequest.mDefaultImage = R.drawable.q4;
        final QuanotoImageView fIcon = icon;
        // Only a successful load resizes the icon, to 30x30dp, which matches the size passed to
        // ImageLoader.load; the failure callback does nothing.
        imageRequest.listener = new ImageRequest.ImageLoadListener() {
            @Override
            public void onSuccess(String s, ImageInfo imageInfo) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));
                fIcon.setLayoutParams(lp);
            }

            @Override
            public void onFailure(View view, String s) {
            }
        };
        imageRequest.mRoundingParams = params;
        ImageLoader.load(imageRequest, DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));
        TextView textView = (TextView) reRoot.findViewById(R.id.boj);
        // Every "\n" is removed from the title before it is shown.
        textView.setText(StringUtils.removeAll(point.getTitle(), "\n"));
        return reRoot;
    }
}
