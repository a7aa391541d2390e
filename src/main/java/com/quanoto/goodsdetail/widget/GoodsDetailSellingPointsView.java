/*
 * Displays up to three selling points of a factory-store goods item in a fixed 60dp-high row with
 * 15dp padding on all sides. setData rebuilds the children on each call, putting the first point
 * at the left edge, the last at the right edge and a middle one in the centre. It then fades the
 * whole view in over one second. Each point is inflated from an item layout that holds a rounded
 * icon, loaded asynchronously, and a title text. setVisibility keeps the height in step with
 * visibility: 0 when gone and 60dp otherwise.
 */
package com.quanoto.goodsdetail.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.FactoryStoreGoods;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.utils.DisplayUtils;

import java.util.List;

public class GoodsDetailSellingPointsView extends RelativeLayout {
    /**
     * Holds the list passed to the last non-empty setData call. It is not read anywhere else in
     * this class.
     */
    private List<FactoryStoreGoods.SellingPoint> mSellingPoints;

    public GoodsDetailSellingPointsView(Context context) {
        this(context, null);
    }

    public GoodsDetailSellingPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailSellingPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This 60dp height must match the height that setVisibility restores when the view is
        // shown again.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(60)));
        setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), DisplayUtils.dp2px(15));
        setBackgroundColor(0xfff7f7f7);
    }

    public void setData(List<FactoryStoreGoods.SellingPoint> sellingPoints) {
        if (CollectionUtils.isEmpty(sellingPoints)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mSellingPoints = sellingPoints;
            int size = sellingPoints.size();
            // Only the first three points are shown, and any further entries are ignored.
            if (size > 3) {
                size = 3;
            }
            removeAllViews();
            for (int i = 0; i < size; i++) {
                View textItemView = createTextItem(sellingPoints.get(i));
                if (textItemView != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Alignment depends only on the index. With two points they go left and right,
                    // and a single point sits at the left. A null item is skipped, but the other
                    // slots keep their rules, so with three points and a null middle one only the
                    // left and right points appear.
                    if (i == 0) {
                        params.addRule(ALIGN_PARENT_LEFT);
                    } else if (i == size - 1) {
                        params.addRule(ALIGN_PARENT_RIGHT);
                    } else {
                        params.addRule(CENTER_HORIZONTAL);
                    }
                    params.addRule(CENTER_VERTICAL);
                    textItemView.setLayoutParams(params);
                    addView(textItemView);
                }
            }
            // The fade starts from fully transparent on every non-empty setData call, even if the
            // view was already visible.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1.0f);
            alphaAnim.setInterpolator(new AccelerateInterpolator());
            alphaAnim.setDuration(1000);
            alphaAnim.start();
        }
    }

    //自定义文字模式
    private View createTextItem(FactoryStoreGoods.SellingPoint item) {
        // Returns null for a null item, which setData then skips. Otherwise it inflates the item
        // layout with no parent, so setData supplies the RelativeLayout params.
        View view = null;
        if (item != null) {
            //noinspection ConstantConditions
            view = LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_factory_selling_point_item, null);
            final QuanotoImageView iconView = (QuanotoImageView) view.findViewById(GoodsDetailResources.IdRes.selling_point_iv);
            // The same 4dp radius is applied to all four corners of the icon through the request's
            // rounding params.
            int radius = DensityUtils.dipToPx(4);
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(radius, radius, radius, radius);
            iconView.setBackgroundResource(GoodsDetailResources.DrawableRes.shape_round_gray_bg);
            ImageLoader.loadImage(new ImageRequestBuilder()
                            .imageView(iconView)
                            .url(item.getTitleTagUrl())
                            .placeholder(GoodsDetailResources.DrawableRes.image_default_circle_ffffff_bg)
                            .error(GoodsDetailResources.DrawableRes.image_default_circle_ffffff_bg)
                            .setDefaultRes(GoodsDetailResources.DrawableRes.image_default_circle_ffffff_bg)
                            .listener(new ImageRequestBuilder.ImageRequestListener() {
                                @Override
                                public final void onImageLoaded(String url, ImageInfo imageInfo) {
                                    // The icon is resized to 30x30dp only after it loads, and only
                                    // while the hosting activity is still alive. On failure
                                    // nothing changes and the placeholder drawables remain.
                                    if (ActivityUtils.isActivityAlive(getContext())) {
                                        iconView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(30), DensityUtils.dpToPx(30)));
                                    }
                                }

                                @Override
                                public final void onFailure(String url) {

                                }
                            }).setRoundingParams(roundingParams),
                    DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));
            TextView textView = (TextView) view.findViewById(GoodsDetailResources.IdRes.selling_point_tv);
            textView.setText(StringUtils.insertLineSeparator(item.getTitle(), "\n"));
        }
        return view;
    }

    @Override
    public void setVisibility(int visibility) {
        // Unlike the sale and seeding views, showing the view restores the fixed 60dp rather than
        // WRAP_CONTENT, and GONE sets the height to 0. This requires non-null layout params, which
        // init sets.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = DisplayUtils.dp2px(60);
        }
        setLayoutParams(params);
    }
}
