/*
 * Draws one cell of the four-column header. A cell shows either a single background image, or a
 * title and description with an optional corner image, a bubble image and, for type 1, three
 * circular avatars over a fixed rank image. setData does nothing when the item serializes to the
 * same JSON as the last bound one. Otherwise init clears all children and inflates the layout
 * again, which discards avatars added earlier and refreshes every view reference. The constructors
 * inflate nothing, so the cell is empty until the first setData.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.tab.model.header.ImgButtonMVo;
import com.quanoto.seeding.R;
import com.bradelor.shape.ShapeRelativeLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingRecomGrid extends ShapeRelativeLayout {
    /**
     * Computed once when the class loads: a 1080px screen at 3x density gives (1080 - 60) / 4 =
     * 255px.
     */
    public static final int GRID_WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.dip2px(20.0f)) / 4;
    /**
     * Corner image that a type 1 item is given in setData.
     */
    private static final String RANK_URL = "https://cdn.example/0633da50-80dd-441a-9c6b-1e6ff0a97a05_147_126.png";
    /**
     * JSON of the last bound item; setData compares against it to skip rebinding.
     */
    private String mGridJSON;
    private QuanotoImageView mSeedingRecomGridBg;
    private QuanotoImageView mSeedingRecomGridCornerImg;
    private TextView mSeedingRecomGridDesc;
    private TextView mSeedingRecomGridTitle;
    /**
     * Half a cell wide at an 84:98 height ratio: 255 gives a width of 127 and a height of
     * 127*84/98 = 108.
     */
    private int mCornerImgWidth = GRID_WIDTH / 2;
    private int mCornerImgHeight = (this.mCornerImgWidth * 84) / 98;
    private QuanotoImageView mSeedingRecomGridPop;

    static {
        ReportUtil.addClassCallTime(29286847);
    }

    public SeedingRecomGrid(Context context) {
        super(context);
    }

    public SeedingRecomGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeedingRecomGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // Clearing first keeps repeated binds from stacking layouts or keeping old avatars.
        removeAllViews();
        inflate(getContext(), R.layout.seeding_recom_grid, this);
        setPadding(DensityUtils.dip2px(5.0f), DensityUtils.dip2px(3.0f), DensityUtils.dip2px(5.0f), DensityUtils.dip2px(7.0f));
        this.mSeedingRecomGridTitle = (TextView) findViewById(R.id.seeding_recom_grid_title);
        this.mSeedingRecomGridDesc = (TextView) findViewById(R.id.seeding_recom_grid_desc);
        this.mSeedingRecomGridPop = (QuanotoImageView) findViewById(R.id.seeding_recom_grid_pop);
        this.mSeedingRecomGridCornerImg = (QuanotoImageView) findViewById(R.id.seeding_recom_grid_corner_img);
        this.mSeedingRecomGridBg = (QuanotoImageView) findViewById(R.id.seeding_recom_grid_bg);
        // The corner image's params are changed in place to the corner size before the layout
        // pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mSeedingRecomGridCornerImg.getLayoutParams();
        layoutParams.width = this.mCornerImgWidth;
        layoutParams.height = this.mCornerImgHeight;
    }

    public void setData(ImgButtonMVo imgButtonMVo) {
        if (this.mGridJSON == null || !this.mGridJSON.equals(JSON.toJSONString(imgButtonMVo))) {
            this.mGridJSON = JSON.toJSONString(imgButtonMVo);
            init();
            // With a button image, only the background is loaded, with 4dp corners at corner-image
            // size, and the method returns; the title, description, corner and bubble keep their
            // freshly inflated state.
            if (!StringUtils.isEmpty(imgButtonMVo.getButtonImg())) {
                this.mSeedingRecomGridBg.setVisibility(View.VISIBLE);
                RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dip2px(4.0f), DensityUtils.dip2px(4.0f), DensityUtils.dip2px(4.0f), DensityUtils.dip2px(4.0f));
                ImageLoader.load(new ImageRequestBuilder(this.mSeedingRecomGridBg, imgButtonMVo.getButtonImg())
                        .setRoundingParams(roundingParams), this.mCornerImgWidth, this.mCornerImgHeight);
                return;
            }
            this.mSeedingRecomGridTitle.setText(imgButtonMVo.getTitle());
            this.mSeedingRecomGridDesc.setText(imgButtonMVo.getDesc());
            switch (imgButtonMVo.getType()) {
                case 1:
                    // Writes the rank image into the item itself, so the corner-image step below
                    // loads it.
                    imgButtonMVo.setCornerImg(RANK_URL);
                    // Up to three user avatars placed over the rank image
                    if (!CollectionUtils.isEmpty(imgButtonMVo.getPortraitList()) && imgButtonMVo.getPortraitList().size() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            String portraitUrl = imgButtonMVo.getPortraitList().get(i);
                            QuanotoImageView quanotoImageView = new QuanotoImageView(getContext());
                            int avatarSize;
                            if (i == 0) {
                                // Sizes and margins are fractions of GRID_WIDTH: at 255 the first
                                // avatar is 40px, 127px from the top and 149px from the left.
                                int size = (int) (0.16d * GRID_WIDTH);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                                layoutParams.topMargin = (int) (0.5d * GRID_WIDTH);
                                layoutParams.leftMargin = (int) (0.585d * GRID_WIDTH);
                                quanotoImageView.setLayoutParams(layoutParams);
                                avatarSize = size;
                            } else if (i == 1) {
                                // At 255, the second avatar is 33px, at top 155 and left 108.
                                int size = (int) (0.13d * GRID_WIDTH);
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(size, size);
                                layoutParams2.topMargin = (int) (0.61d * GRID_WIDTH);
                                layoutParams2.leftMargin = (int) (0.425d * GRID_WIDTH);
                                quanotoImageView.setLayoutParams(layoutParams2);
                                avatarSize = size;
                            } else {
                                // At 255, the third avatar is 30px, at top 159 and left 195.
                                int size = (int) (0.12d * GRID_WIDTH);
                                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(size, size);
                                layoutParams3.topMargin = (int) (0.625d * GRID_WIDTH);
                                layoutParams3.leftMargin = (int) (0.765d * GRID_WIDTH);
                                quanotoImageView.setLayoutParams(layoutParams3);
                                avatarSize = size;
                            }
                            // Circular, decoded at the avatar's own size, with the user-header
                            // drawable shown while loading, by default and on error.
                            ImageLoader.load(new ImageRequestBuilder(quanotoImageView, portraitUrl).setCircle(true)
                                    .setDefaultRes(R.drawable.seed_user_header)
                                    .setErrorRes(R.drawable.seed_user_header)
                                    .setPlaceHolderRes(R.drawable.seed_user_header), avatarSize, avatarSize);
                            // Added after the inflated children, so the avatars draw on top of the
                            // rank image.
                            addView(quanotoImageView);
                        }
                        break;
                    }
                    break;
                default:
                    break;
            }
            if (!StringUtils.isEmpty(imgButtonMVo.getCornerImg())) {
                // Fresco takes radii in the order top-left, top-right, bottom-right, bottom-left,
                // so only the bottom-right corner is rounded, by 4dp.
                RoundingParams cornerRoundingParams = RoundingParams.fromCornersRadii(0.0f, 0.0f, DensityUtils.dip2px(4.0f), 0.0f);
                ImageLoader.load(new ImageRequestBuilder(this.mSeedingRecomGridCornerImg, imgButtonMVo.getCornerImg())
                        .setRoundingParams(cornerRoundingParams).setPlaceHolderRes(R.color.white)
                        .setErrorRes(R.color.white).setDefaultRes(R.color.white), this.mCornerImgWidth, this.mCornerImgHeight);
            }
            if (!StringUtils.isEmpty(imgButtonMVo.getBubbleImg())) {
                // The bubble image is decoded at 24x10dp, with white shown while loading, by
                // default and on error.
                ImageLoader.load(new ImageRequestBuilder(this.mSeedingRecomGridPop, imgButtonMVo.getBubbleImg())
                        .setPlaceHolderRes(R.color.white).setErrorRes(R.color.white)
                        .setDefaultRes(R.color.white), DensityUtils.dip2px(24.0f), DensityUtils.dip2px(10.0f));
            }
        }
    }
}
