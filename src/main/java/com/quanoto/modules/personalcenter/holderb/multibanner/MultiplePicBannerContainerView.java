/*
 * A horizontal row of banner images that share the card's width equally, each with rounded outer
 * corners. setData measures one slot from the screen width minus the cell's left and right
 * margins, takes the height from the first item's aspect ratio, and adds one image view per
 * non-null item. setOnEachItemClickListener only reaches the children that already exist, so it
 * has to run after setData.
 */
package com.quanoto.modules.personalcenter.holderb.multibanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.personalcenter.R;

import java.util.List;

public class MultiplePicBannerContainerView extends LinearLayout {

    private int mParentPaddingLR;
    private int mRadius;

    public MultiplePicBannerContainerView(Context context) {
        this(context, null);
    }

    public MultiplePicBannerContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiplePicBannerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MultiplePicBannerContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Corner radius applied to the outer corners of the first and last image.
        mRadius = (int) getContext().getResources().getDimension(R.dimen.personal_center_card_radius);
        // Total horizontal space taken by the cell's left and right margins, subtracted from the
        // screen width before the width is split into slots.
        mParentPaddingLR = (int) (getContext().getResources().getDimension(R.dimen.personal_center_cell_left_margin) + getContext().getResources().getDimension(R.dimen.personal_center_cell_right_margin));
    }

    public void setData(List<PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean> bannerItemList) {
        if (!CollectionUtils.isEmpty(bannerItemList)) {
            int size = bannerItemList.size();
            // Every image uses the first item's ratio, so all slots have the same height. When the
            // first item is null, null is passed to get the ratio.
            float ratio = StringUtils.getImageAspectRatio(bannerItemList.get(0) != null ? bannerItemList.get(0).getImage() : null);
            // Integer division splits the free width evenly. For example, a 1080 px screen with 60
            // px of margins and 3 items gives 340 px per image.
            int width = (DensityUtils.getScreenWidth() - mParentPaddingLR) / size;
            // Height follows from the shared ratio. A ratio of 2.0 with a 340 px width gives 170
            // px.
            int height = (int) (width / ratio);
            for (int i = 0; i < size; i++) {
                if (bannerItemList.get(i) != null) {
                    QuanotoImageView imageView = newImageView(width, height);
                    ImageRequest request = new ImageRequest(imageView, bannerItemList.get(i).getImage());
                    RoundingParams params = new RoundingParams();
                    // 第一张图片圆左侧两角，最后一张图片圆右侧两角
                    int leftTopRaidus = i == 0 ? mRadius : 0;
                    // With a single item, i is both 0 and size - 1, so that image gets all four
                    // corners rounded.
                    int rightTopRaidus = i == size - 1 ? mRadius : 0;
                    int rightBottomRadius = i == size - 1 ? mRadius : 0;
                    int leftBottomRadius = i == 0 ? mRadius : 0;
                    params.setCornersRadii(leftTopRaidus, rightTopRaidus, rightBottomRadius, leftBottomRadius);
                    request.setRoundingParams(params);
                    // Loads at the slot's exact pixel size so the decoded image matches the layout
                    // params set in newImageView.
                    ImageLoader.load(request, width, height);
                    addView(imageView);
                }
            }
        }
    }

    private QuanotoImageView newImageView(int width, int height) {
        QuanotoImageView imageView = new QuanotoImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Transparent background, so only the loaded image is visible inside the slot.
        imageView.setBackgroundColor(0);
        return imageView;
    }

    /**
     * Binds a handler to each current child, using the child's index as pos. Children added later
     * get no handler until this is called again.
     */
    public void setOnEachItemClickListener(OnEachItemClickListener listener) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Copies the loop index into an effectively final local so the lambda can capture it.
            final int finalI = i;
            View.OnClickListener listener1 = v -> {
                // The null check happens at click time, so passing null still replaces any earlier
                // handler on each child with one that does nothing.
                if (listener != null) {
                    listener.onClick(finalI, v);
                }
            };
            getChildAt(i).setOnClickListener(listener1);
        }
    }

    public interface OnEachItemClickListener {
        void onClick(int pos, View view);
    }
}
