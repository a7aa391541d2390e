/*
 * Card cell that shows a titled range with up to three goods thumbnails and an optional corner
 * tag. The constructor sizes the root, the three images and their padded square containers as
 * fixed fractions of the screen width. Those layout params later give the size used for each image
 * load. setData stores the item and redraws the cell: a null item hides it, and any other item
 * refreshes the title, label, goods slots and tag. The tag loads asynchronously: its bitmap is
 * fetched first to get the aspect ratio, and the image is then bound at the size derived from it.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeGoods;
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.kaola.app.image.ImageLoader;
import framework.kaola.app.base.image.ImageRequest;
import framework.kaola.core.util.ColorUtils;
import framework.kaola.core.util.NetworkUtils2;
import framework.kaola.core.util.ScreenUtils;

import java.util.List;

/**
 * @desc 限制范围cell控件
 */
public final class ExcludeRangeCellWidget extends LinearLayout {
    static {
        ReportUtil.addClassCallTime(-1920205286);
    }


    public ExcludeRangeCellWidget(@NonNull Context context) {
        this(context, null, 0);
    }

    public ExcludeRangeCellWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcludeRangeCellWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_exclude_range_cell, this);

        final float EXCLUDE_RANGE_PADDING_DP = 6.0F;
        // 整体排列大小调整
        int rootContainerWidth = (int) (ScreenUtils
                .getScreenWidth() * 0.71466666F);
        // Every later size derives from this truncated int width. For a 1080 px screen the root
        // width is (int)(1080 × 0.71466666) = 771 and its height is (int)(771 × 0.3488806) = 268;
        // the three images come out at 201, 178 and 156 px.
        float rootContainerSize = rootContainerWidth;
        // The params are edited while the view is still being constructed, before its first layout
        // pass, so they take effect when that layout runs.
        findViewById(R.id.exclude_range_root).getLayoutParams().width = rootContainerWidth;
        findViewById(R.id.exclude_range_root).getLayoutParams().height = (int) (rootContainerSize * 0.3488806F);

        // 第一张图片以及父容器的调整
        int firstImageSize = (int) (rootContainerSize * 0.26119402F);
        ImageView firstImage = findViewById(R.id.exclude_range_first_image);
        ViewGroup.LayoutParams firstImageParams = firstImage.getLayoutParams();
        if (firstImageParams != null) {
            firstImageParams.width = firstImageSize;
        }
        firstImageParams = firstImage.getLayoutParams();
        if (firstImageParams != null) {
            firstImageParams.height = firstImageSize;
        }
        // The chained assignment sets the container width to the image size plus 6dp and reuses
        // that value as the height, so each container is a square slightly larger than its image.
        // A 201 px image at 3x density gives 201 + 18 = 219 px.
        int firstImageContainerSize = findViewById(R.id.exclude_range_first_container).getLayoutParams().width = firstImageSize + ScreenUtils.dpToPx(EXCLUDE_RANGE_PADDING_DP);
        findViewById(R.id.exclude_range_first_container).getLayoutParams().height = firstImageContainerSize;

        // 第二张图片以及父容器的调整
        int secondImageSize = (int) (rootContainerSize * 0.23134328F);
        ImageView secondImage = findViewById(R.id.exclude_range_second_image);
        ViewGroup.LayoutParams secondImageParams = secondImage.getLayoutParams();
        if (secondImageParams != null) {
            secondImageParams.width = secondImageSize;
        }
        secondImageParams = secondImage.getLayoutParams();
        if (secondImageParams != null) {
            secondImageParams.height = secondImageSize;
        }
        int secondImageContainerSize = findViewById(R.id.exclude_range_second_container).getLayoutParams().width = secondImageSize + ScreenUtils.dpToPx(EXCLUDE_RANGE_PADDING_DP);
        findViewById(R.id.exclude_range_second_container).getLayoutParams().height = secondImageContainerSize;

        // 第三张图片以及父容器的调整
        int thirdImageSize = (int) (rootContainerSize * 0.2033582F);
        ImageView thirdImage = findViewById(R.id.exclude_range_third_image);
        ViewGroup.LayoutParams thirdImageParams = thirdImage.getLayoutParams();
        if (thirdImageParams != null) {
            thirdImageParams.width = thirdImageSize;
        }
        thirdImageParams = thirdImage.getLayoutParams();
        if (thirdImageParams != null) {
            thirdImageParams.height = thirdImageSize;
        }
        int thirdImageContainerSize = findViewById(R.id.exclude_range_third_container).getLayoutParams().width = thirdImageSize + ScreenUtils.dpToPx(EXCLUDE_RANGE_PADDING_DP);
        findViewById(R.id.exclude_range_third_container).getLayoutParams().height = thirdImageContainerSize;
    }

    /**
     * Shared by updateView and the goods helpers, so all of them read the same item; the tag load
     * callback does not read it.
     */
    private ExcludeRangeItem excludeRangeModel;

    /**
     * Binding null hides the whole cell with GONE; any other item makes the cell visible again and
     * refreshes every part of it.
     */
    public final void setData(@Nullable ExcludeRangeItem excludeRangeModel) {
        this.excludeRangeModel = excludeRangeModel;
        updateView();
    }

    private void updateView() {
        if (excludeRangeModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            String themeColorStr = "#F37050";
            int defColor = Color.parseColor(themeColorStr);
            // The theme color is applied only when it is non-empty, with #F37050 passed to
            // ColorUtils as the fallback. An empty color leaves the title with the color it
            // already had from the layout or an earlier bind.
            if (!TextUtils.isEmpty(excludeRangeModel != null ? excludeRangeModel.getThemeColor() : null)) {
                TextView title = (TextView) findViewById(R.id.exclude_range_title);
                title.setTextColor(ColorUtils.parseColor(excludeRangeModel != null ? excludeRangeModel.getThemeColor() : null,
                        defColor));
            }

            TextView exclude_range_title = (TextView) findViewById(R.id.exclude_range_title);
            exclude_range_title.setText(excludeRangeModel != null ? excludeRangeModel.getTitle() : null);
            TextView exclude_range_label = (TextView) findViewById(R.id.exclude_range_label);
            exclude_range_label.setText(excludeRangeModel != null ? excludeRangeModel.getSubTitle() : null);
            // The goods slots are refreshed first; the corner tag's load finishes later, in a
            // callback.
            updateGoodsImage(); // 更新商品图片展示
            updateLeftTopCornerIcon(excludeRangeModel != null ? excludeRangeModel.getTypeTagImgUrl() : null); // 更新左上小角标展示
        }
    }

    /**
     * Only a non-null empty list hides the whole goods container, and it uses INVISIBLE so the
     * space is kept. A null list passes this check and then hides all three slots because its
     * count is zero.
     */
    private void updateGoodsImage() {
        boolean canShow = true;
        if (excludeRangeModel != null && excludeRangeModel.getGoodsInfoList() != null) {
            List<ExcludeRangeGoods> list = excludeRangeModel.getGoodsInfoList();
            if (list.isEmpty()) {
                canShow = false;
            }
        }

        if (!canShow) {
            FrameLayout exclude_range_container = findViewById(R.id.exclude_range_container);
            exclude_range_container.setVisibility(View.INVISIBLE);
            return;
        }

        FrameLayout exclude_range_container = findViewById(R.id.exclude_range_container);
        exclude_range_container.setVisibility(View.VISIBLE);

        int showCount = excludeRangeModel != null && excludeRangeModel.getGoodsInfoList() != null && excludeRangeModel.getGoodsInfoList() != null
                ? excludeRangeModel.getGoodsInfoList().size() : 0;
        // Hides the slots beyond the item count: 1 item hides slots two and three, and 2 items
        // hide slot three. With 0 all three slots are hidden here. A slot hidden by an earlier
        // bind is shown again by the loop below when it gets filled.
        if (showCount <= 0) {
            FrameLayout exclude_range_first_container = (FrameLayout) findViewById(R.id.exclude_range_first_container);
            exclude_range_first_container.setVisibility(View.INVISIBLE);
            FrameLayout exclude_range_second_container = (FrameLayout) findViewById(R.id.exclude_range_second_container);
            exclude_range_second_container.setVisibility(View.INVISIBLE);
            FrameLayout exclude_range_third_container = (FrameLayout) findViewById(R.id.exclude_range_third_container);
            exclude_range_third_container.setVisibility(View.INVISIBLE);
        } else if (showCount <= 1) {
            FrameLayout exclude_range_second_container = (FrameLayout) findViewById(R.id.exclude_range_second_container);
            exclude_range_second_container.setVisibility(View.INVISIBLE);
            FrameLayout exclude_range_third_container = (FrameLayout) findViewById(R.id.exclude_range_third_container);
            exclude_range_third_container.setVisibility(View.INVISIBLE);
        } else if (showCount <= 2) {
            FrameLayout exclude_range_third_container = (FrameLayout) findViewById(R.id.exclude_range_third_container);
            exclude_range_third_container.setVisibility(View.INVISIBLE);
        }

        // Fills the slots in list order and shows each slot it fills, so a slot hidden by an
        // earlier, shorter list comes back. With five goods, items one to three fill the slots and
        // the rest fall to the default case and are skipped.
        if (excludeRangeModel != null) {
            List<ExcludeRangeGoods> goodsInfoList = excludeRangeModel.getGoodsInfoList();
            if (goodsInfoList != null) {
                int index = 0;
                for (Object item : goodsInfoList) {
                    ExcludeRangeGoods goods = (ExcludeRangeGoods) item;
                    switch (index) {
                        case 0: {
                            FrameLayout exclude_range_first_container = (FrameLayout) findViewById(R.id.exclude_range_first_container);
                            exclude_range_first_container.setVisibility(View.VISIBLE);
                            QuanotoImageView exclude_range_first_image = (QuanotoImageView) findViewById(R.id.exclude_range_first_image);
                            ImageView exclude_range_first_icon = findViewById(R.id.exclude_range_first_icon);
                            updateGoodsImage(exclude_range_first_image, exclude_range_first_icon, R.drawable.exclude_range_first_icon, goods.getImg());
                            break;
                        }
                        case 1: {
                            FrameLayout exclude_range_second_container = (FrameLayout) findViewById(R.id.exclude_range_second_container);
                            exclude_range_second_container.setVisibility(View.VISIBLE);
                            QuanotoImageView exclude_range_second_image = (QuanotoImageView) findViewById(R.id.exclude_range_second_image);
                            ImageView exclude_range_second_icon = findViewById(R.id.exclude_range_second_icon);
                            updateGoodsImage(exclude_range_second_image, exclude_range_second_icon, R.drawable.exclude_range_second_icon, goods.getImg());
                            break;
                        }
                        case 2: {
                            FrameLayout exclude_range_third_container = (FrameLayout) findViewById(R.id.exclude_range_third_container);
                            exclude_range_third_container.setVisibility(View.VISIBLE);
                            QuanotoImageView exclude_range_third_image = (QuanotoImageView) findViewById(R.id.exclude_range_third_image);
                            ImageView exclude_range_third_icon = findViewById(R.id.exclude_range_third_icon);
                            updateGoodsImage(exclude_range_third_image, exclude_range_third_icon, R.drawable.exclude_range_third_icon, goods.getImg());
                            break;
                        }
                        default:
                            break;
                    }
                    index++;
                }
            }
        }
    }

    /**
     * An empty URL hides the tag with GONE at once. Otherwise the tag keeps its current state
     * until the load succeeds, and a failed load or a null bitmap leaves it unchanged.
     */
    private void updateLeftTopCornerIcon(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            QuanotoImageView exclude_range_icon = (QuanotoImageView) findViewById(R.id.exclude_range_icon);
            exclude_range_icon.setVisibility(View.GONE);
            return;
        }

        ImageLoader.loadBitmap(imageUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The callback also returns when the network check fails at that moment, so the
                // tag stays unshown even though a bitmap arrived.
                if (bitmap == null || !NetworkUtils2.isAvailable(getContext())) {
                    return;
                }

                // Any Throwable from the lookup, sizing or binding is swallowed; a failure after
                // the visibility change can leave the tag visible without the new image.
                try {
                    QuanotoImageView exclude_range_icon = (QuanotoImageView) findViewById(R.id.exclude_range_icon);
                    exclude_range_icon.setVisibility(View.VISIBLE);

                    final int LEFT_TOP_CORNER_ICON_SIZE = 16;
                    // The height is fixed at 16dp and the width keeps the bitmap's aspect ratio. A
                    // 64×32 bitmap at 3x density gives a height of 48 px and a width of (int)(64 /
                    // 32 × 48) = 96 px.
                    int tarHeight = ScreenUtils.dpIntToPx(LEFT_TOP_CORNER_ICON_SIZE);
                    int tarWidth = (int) (((float) bitmap.getWidth()) / bitmap.getHeight() * tarHeight);
                    ViewGroup.LayoutParams params = ((QuanotoImageView) findViewById(R.id.exclude_range_icon)).getLayoutParams();
                    if (params != null) {
                        params.width = tarWidth;
                    }
                    params = ((QuanotoImageView)ExcludeRangeCellWidget.this.findViewById(R.id.exclude_range_icon)).getLayoutParams();
                    if (params != null) {
                        params.height = tarHeight;
                    }

                    // Entries 0 and 2 get a 6dp radius and entries 1 and 3 get zero, in the order
                    // setCornerRadii takes them.
                    float[] radius = new float[4];
                    final float ROUND_RADIUS = 6.0F;
                    radius[0] = ScreenUtils.dpToPx(ROUND_RADIUS);
                    radius[1] = 0.0F;
                    radius[2] = ScreenUtils.dpToPx(ROUND_RADIUS);
                    radius[3] = 0.0F;
                    ImageRequest imageRequest = new ImageRequest((QuanotoImageView)findViewById(R.id.exclude_range_icon), imageUrl);
                    imageRequest.setCornerRadii(radius);
                    // The image is bound at the computed size, so the loaded image matches the
                    // view that was just resized.
                    ImageLoader.bindImage(imageRequest, tarWidth, tarHeight);
                } catch (Throwable e) {
                    // Ignore
                }
            }

            @Override
            public void onFail() {
                // Ignore
            }
        });
    }

    /**
     * Loads one goods thumbnail with 2dp rounded corners, at the size on its view's layout params,
     * or 0 by 0 when there are none. An empty URL is replaced by a fixed default image, and the
     * slot's badge always gets the fixed drawable for its position.
     */
    private void updateGoodsImage(QuanotoImageView view, ImageView icon, int iconResId, String imageUrl) {
        String defImageUrl = TextUtils.isEmpty(imageUrl) ? "https://img.alicdn.com/tfs/TB1BQRBoNv1gK0jSZFFXXb0sXXa-140-140.png" : imageUrl;
        ImageRequest imageRequest = new ImageRequest(view, defImageUrl);
        imageRequest.setCornerRadius(ScreenUtils.dpIntToPx(2));
        int width = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
        int height = view.getLayoutParams() != null ? view.getLayoutParams().height : 0;
        ImageLoader.bindImage(imageRequest, width, height);
        icon.setImageResource(iconResId);
    }
}
