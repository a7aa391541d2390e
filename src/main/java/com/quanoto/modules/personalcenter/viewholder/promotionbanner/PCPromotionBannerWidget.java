/*
 * Shows a promotion banner. The constructor inflates a fixed layout. Each setData call stores the
 * model and rebuilds a grid of item widgets, four per row, inside the banner container; the
 * container is hidden when the list is null or empty. The background bitmap is loaded first only
 * to measure its aspect ratio, and then it is bound to the background view at screen width minus
 * margins. Item clicks go to itemClickListener with the list index, and mOnBindDataListener is
 * called for each item as it is added. bindExposureData walks the rows already built, so it
 * depends on setData having run first.
 */
package com.quanoto.modules.personalcenter.viewholder.promotionbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.PCPromotionBannerModel;
import com.quanoto.modules.personalcenter.model.PromotionBannerIconModel;
import com.quanoto.modules.track.model.UTTrackInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PCPromotionBannerWidget extends FrameLayout {
    /**
     * Called with each item widget and its list index only while updateView builds the grid, so it
     * must be set before setData to take effect; when it is null that step is skipped.
     */
    private Function2<? super View, ? super Integer, Unit> mOnBindDataListener;
    /**
     * Read again by updateView, by the image callback and by bindExposureData; assigning the field
     * directly redraws nothing, only setData does.
     */
    public PCPromotionBannerModel bannerModel;
    public ItemClickListener itemClickListener;

    static {
        ReportUtil.addClassCallTime(-266641019);
    }

    public PCPromotionBannerWidget(Context context) {
        // Mask 6 sets bits 2 and 4, so the mask constructor passes a null attributeSet and a
        // defStyleAttr of 0.
        this(context, null, 0, 6, null);
    }

    public PCPromotionBannerWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so the given attributeSet is kept and defStyleAttr becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    public PCPromotionBannerWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Attaches the layout under this frame; the later lookups of pc_banner_container and
        // pc_banner_background depend on it.
        View.inflate(context, R.layout.pc_promotion_banner_widget, this);
    }

    private final void updateView() {
        PCPromotionBannerModel pCPromotionBannerModel = this.bannerModel;
        // A null model or a null or empty list hides the container and returns before any image
        // load; rows from an earlier bind stay in place, only hidden.
        if (CollectionUtils.isEmpty(pCPromotionBannerModel != null ? pCPromotionBannerModel.getPromotionList() : null)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pc_banner_container);
            linearLayout.setVisibility(View.GONE);
            return;
        }
        PCPromotionBannerModel pCPromotionBannerModel2 = this.bannerModel;
        // The loaded bitmap only supplies dimensions, and the visible image is bound later through
        // ImageRequest; on a failed load nothing is changed.
        ImageLoader.loadBitmap(pCPromotionBannerModel2 != null ? pCPromotionBannerModel2.getPromotionBgImg() : null, new ImageLoader.BitmapCallback() {
            @Override
            public final void onLoadFailed() {
            }

            @Override
            public final void onLoadSuccess(Bitmap bitmap) {
                // Skips the resize when the hosting activity is gone, since the callback can
                // arrive after the screen has closed.
                if (bitmap != null && ActivityUtils.isActivityAlive(PCPromotionBannerWidget.this.getContext())) {
                    // Despite its name, this holds the width-to-height ratio. For example, a
                    // 1000x250 bitmap gives 4.0, and with 12dp = 36px on a 1080px screen,
                    // bannerWidth is 1008 and the height is 1008 / 4 = 252.
                    float width = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                    // Screen width minus 12dp margin on each side, height keeps the image's aspect ratio.
                    int bannerWidth = DensityUtils.getScreenWidth() - (DensityUtils.dpToPx(12.0f) * 2);
                    QuanotoImageView quanotoImageView = (QuanotoImageView) PCPromotionBannerWidget.this.findViewById(R.id.pc_banner_background);
                    quanotoImageView.getLayoutParams().width = bannerWidth;
                    QuanotoImageView quanotoImageView2 = (QuanotoImageView) PCPromotionBannerWidget.this.findViewById(R.id.pc_banner_background);
                    quanotoImageView2.getLayoutParams().height = (int) (((float) bannerWidth) / width);
                    // Reads bannerModel at callback time, so if setData ran in between, the newer
                    // model's image URL is bound.
                    ImageRequest imageRequest = new ImageRequest((QuanotoImageView) PCPromotionBannerWidget.this.findViewById(R.id.pc_banner_background), PCPromotionBannerWidget.this.bannerModel != null ? PCPromotionBannerWidget.this.bannerModel.getPromotionBgImg() : null);
                    imageRequest.setCornerRadius(DensityUtils.dp2px(4));
                    ImageLoader.bindImage(imageRequest, bannerWidth, 0);
                }
            }
        });
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.pc_banner_container);
        linearLayout2.setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.pc_banner_container)).removeAllViews();
        PCPromotionBannerModel pCPromotionBannerModel3 = this.bannerModel;
        List<PromotionBannerIconModel> promotionList = pCPromotionBannerModel3 != null ? pCPromotionBannerModel3.getPromotionList() : null;
        int size = promotionList != null ? promotionList.size() : 0;
        // Holds the current row and is replaced at indices 0, 4, 8 and so on; with six items the
        // rows hold four and two.
        LinearLayout linearLayout3 = null;
        for (int i = 0; i < size; i++) {
            // Start a new row every four items.
            if (i % 4 == 0) {
                Context context = getContext();
                linearLayout3 = new LinearLayout(context);
                int padding = DensityUtils.dpToPx(10.0f);
                linearLayout3.setPadding(padding, 0, padding, 0);
                linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout3.setClipChildren(false);
                ((LinearLayout) findViewById(R.id.pc_banner_container)).addView(linearLayout3, new LinearLayout.LayoutParams(-1, -2));
            }
            Context context2 = getContext();
            final PCPromotionBannerItemWidget pCPromotionBannerItemWidget = new PCPromotionBannerItemWidget(context2);
            // A final copy of the loop index, captured by the click listener.
            final int position = i;
            pCPromotionBannerItemWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener field is read at click time, so a listener set after setData
                    // still receives clicks from existing items.
                    if (PCPromotionBannerWidget.this.itemClickListener != null) {
                        PCPromotionBannerWidget.this.itemClickListener.onItemClick(pCPromotionBannerItemWidget, position);
                    }
                }
            });
            PCPromotionBannerModel pCPromotionBannerModel4 = this.bannerModel;
            List<PromotionBannerIconModel> promotionList2 = pCPromotionBannerModel4 != null ? pCPromotionBannerModel4.getPromotionList() : null;
            // A null list would give the item null data, though the emptiness check above has
            // already returned in that case.
            pCPromotionBannerItemWidget.setData(promotionList2 != null ? promotionList2.get(i) : null);
            // Zero width with weight 1 splits the row equally among its items; in a two-item last
            // row, each takes half.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            if (linearLayout3 != null) {
                linearLayout3.addView(pCPromotionBannerItemWidget, layoutParams);
            }
            Function2<? super View, ? super Integer, Unit> listener = this.mOnBindDataListener;
            if (listener != null) {
                listener.invoke(pCPromotionBannerItemWidget, Integer.valueOf(i));
            }
        }
    }

    /**
     * Registers exposure for every built item widget, mapping each row and column back to its list
     * entry. Nothing happens when the list is null or empty.
     */
    public final void bindExposureData() {
        PCPromotionBannerModel pCPromotionBannerModel = this.bannerModel;
        List<PromotionBannerIconModel> promotionList = pCPromotionBannerModel != null ? pCPromotionBannerModel.getPromotionList() : null;
        if (!CollectionUtils.isEmpty(promotionList)) {
            int size = promotionList != null ? promotionList.size() : 0;
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pc_banner_container);
            linearLayout.getChildCount();
            LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.pc_banner_container);
            int rowCount = linearLayout2.getChildCount();
            for (int row = 0; row < rowCount; row++) {
                View childAt = ((LinearLayout) findViewById(R.id.pc_banner_container)).getChildAt(row);
                if (!(childAt instanceof ViewGroup)) {
                    childAt = null;
                }
                ViewGroup viewGroup = (ViewGroup) childAt;
                // A row that is not a ViewGroup gives -1, so its inner loop is skipped.
                int columnCount = viewGroup != null ? viewGroup.getChildCount() : -1;
                for (int column = 0; column < columnCount; column++) {
                    // Rows hold four items, so row 1, column 2 maps to index 6 and is reported as
                    // position "7", which is 1-based.
                    int index = (row * 4) + column;
                    // Skips widgets without a matching entry, for example if the list shrank after
                    // the rows were built.
                    if (index < size) {
                        PCPromotionBannerModel pCPromotionBannerModel2 = this.bannerModel;
                        List<PromotionBannerIconModel> promotionList2 = pCPromotionBannerModel2 != null ? pCPromotionBannerModel2.getPromotionList() : null;
                        PromotionBannerIconModel promotionBannerIconModel = promotionList2 != null ? promotionList2.get(index) : null;
                        if (viewGroup != null) {
                            View childAt2 = viewGroup.getChildAt(column);
                            if (childAt2 != null) {
                                UTTrackInfoModel trackInfo = promotionBannerIconModel != null ? promotionBannerIconModel.getTrackInfo() : null;
                                // When the item or its track info is null, exposure is recorded
                                // with a null scm.
                                ExposureTracker.trackExposure(childAt2, "promotionbanner", String.valueOf(index + 1), trackInfo != null ? trackInfo.utScm : null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call rebuilds the whole grid and restarts the background load.
     */
    public final void setData(PCPromotionBannerModel pCPromotionBannerModel) {
        this.bannerModel = pCPromotionBannerModel;
        updateView();
    }

    public final void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setOnBindDataListener(Function2<? super View, ? super Integer, Unit> onBindDataListener) {
        this.mOnBindDataListener = onBindDataListener;
    }

    // Default-argument constructor: bits of mask select which arguments take their defaults.
    public PCPromotionBannerWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
