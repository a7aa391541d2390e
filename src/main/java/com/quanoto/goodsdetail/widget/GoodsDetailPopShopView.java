/*
 * Binds a shop card on the goods detail page from the popShop model of a GoodsDetail: logo, name,
 * tag chips, goods count, follower count, score and score tag. The view is its own click listener
 * for four areas registered in initView. onClick sends the top area and the all-goods row to the
 * shop URL. The go-shop button goes to the same URL with a skip-tracking extra, and the category
 * button goes to the category URL with a similar extra. Clicks read mPopShopModel, which setData
 * stores on each non-null bind, and hiding collapses the height to zero.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.ShopTagItem;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class GoodsDetailPopShopView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mTopLl;
    private QuanotoImageView mPopImageIv;
    private TextView mNameTv;
    private LinearLayout mTagContainer;
    private LinearLayout mAllGoodsLl;
    private TextView mGoodsNumTv;
    private LinearLayout mFollowLl;
    private TextView mFollowNumTv;
    private TextView mGradleTv;
    private TextView mGradleTagTv;
    private TextView mCheckClassifiedTv;
    private TextView mGoShopTv;

    /**
     * The latest bound model, which onClick reads URLs from; a later null bind hides the view but
     * keeps the previous model here.
     */
    private GoodsPopShopModel mPopShopModel;

    public GoodsDetailPopShopView(Context context) {
        this(context, null);
    }

    public GoodsDetailPopShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPopShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.goodsdetail_pop_shop_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mTopLl = findViewById(R.id.top_ll);
        mPopImageIv = findViewById(R.id.pop_shop_image);
        mNameTv = findViewById(R.id.pop_shop_name);
        mTagContainer = findViewById(R.id.pop_shop_tag_container);
        mAllGoodsLl = findViewById(R.id.all_goods_ll);
        mGoodsNumTv = findViewById(R.id.pop_shop_goods_num);
        mFollowLl = findViewById(R.id.pop_shop_ll);
        mFollowNumTv = findViewById(R.id.pop_shop_follow_num);
        mGradleTv = findViewById(R.id.pop_shop_grade);
        mGradleTagTv = findViewById(R.id.pop_shop_gradle_image);
        mCheckClassifiedTv = findViewById(R.id.check_classified);
        mGoShopTv = findViewById(R.id.go_shop);

        // Click listeners are attached before any data is bound, so every click relies on a
        // setData call having stored a model first.
        mTopLl.setOnClickListener(this);
        mAllGoodsLl.setOnClickListener(this);
        mCheckClassifiedTv.setOnClickListener(this);
        mGoShopTv.setOnClickListener(this);
    }

    public void setData(GoodsDetail detail) {
        // Either a null detail or a null popShop hides the card and returns before any child is
        // touched.
        if (detail == null || detail.popShop == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mPopShopModel = detail.popShop;

        // 设置店铺图片
        int popPx = DensityUtils.dpToPx(4.0f);
        // Uses a 4dp radius on all four corners, converted to pixels; the background is set to
        // transparent before the 50x50 logo load.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(popPx, popPx, popPx, popPx);
        mPopImageIv.setBackgroundResource(R.color.transparent);
        ImageLoader.load(new ImageRequestBuilder().setImageView(mPopImageIv).setImageUrl(mPopShopModel.getShopLogo()).setSize(50, 50).setRoundingParams(roundingParams));

        // 设置店铺名字
        mNameTv.setText(mPopShopModel.getShopName());

        // 设置店铺标签
        mTagContainer.removeAllViews();
        if (CollectionUtils.isEmpty(mPopShopModel.getShopTagList())) {
            mTagContainer.setVisibility(GONE);
        } else {
            mTagContainer.setVisibility(VISIBLE);
            for (ShopTagItem shopTagItem : mPopShopModel.getShopTagList()) {
                // Each chip is inflated without attaching to a parent, so its params are set
                // explicitly: wrap content in both directions, vertically centred, with a 10dp
                // right margin between chips.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.goodsdetail_pop_shop_tag_view, null, false);
                LayoutParams lp = new LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.rightMargin = DensityUtils.dpToPx(10.0f);
                view.setLayoutParams(lp);
                QuanotoImageView tagIcon = view.findViewById(R.id.pop_tag_iv);
                TextView tagText = view.findViewById(R.id.pop_tag_tv);
                tagText.setText(shopTagItem.getTagContent());
                tagText.setVisibility(VISIBLE);
                // The 12x12 icon loads only for a non-empty URL; otherwise it is hidden and the
                // chip shows text alone.
                if (StringUtils.isNotEmpty(shopTagItem.getTagIconUrl())) {
                    ImageLoader.load(new ImageRequestBuilder().setImageView(tagIcon).setImageUrl(shopTagItem.getTagIconUrl()).setSize(12, 12));
                    tagIcon.setVisibility(VISIBLE);
                } else {
                    tagIcon.setVisibility(GONE);
                }
                mTagContainer.addView(view);
            }
        }
        // 设置商品数量
        mGoodsNumTv.setText(String.valueOf(mPopShopModel.getGoodsCount()));
        // 设置关注量
        if (StringUtils.isNotBlank(mPopShopModel.getFavorCount())) {
            mFollowLl.setVisibility(VISIBLE);
            mFollowNumTv.setText(mPopShopModel.getFavorCount());
        } else {
            mFollowLl.setVisibility(GONE);
        }
        // 设置星级
        if (mPopShopModel.getScore() == 0.0f) {
            mGradleTv.setText("暂无");
            mGradleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            mGradleTv.setText(String.format("%1$.2f", mPopShopModel.getScore()));
            mGradleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
        // 设置星级Tag
        if (StringUtils.isNotBlank(mPopShopModel.getScoreTag())) {
            mGradleTagTv.setVisibility(VISIBLE);
            mGradleTagTv.setText(mPopShopModel.getScoreTag());
        } else {
            mGradleTagTv.setVisibility(GONE);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Tracking runs before routing on every click, including ids that match no branch.
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.go_shop) {
            // Opens the shop URL with a SkipAction under a fixed extra key; the shop URL is used
            // as both next URL and next id, with shop zone and position labels.
            Router.with(getContext()).url(mPopShopModel.getShopUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildNextType("h5Page")
                            .buildNextUrl(mPopShopModel.getShopUrl())
                            .buildNextId(mPopShopModel.getShopUrl())
                            .buildZone("店铺")
                            .buildPosition("进店看看")
                            .buildUTBlock("shop")
                            .builderUTPosition("-")
                            .commit())
                    .start();
        } else if (id == R.id.all_goods_ll || id == R.id.top_ll) {
            // The top row and the all-goods row open the same shop URL without any tracking extra.
            Router.with(getContext()).url(mPopShopModel.getShopUrl()).start();
        } else if (id == R.id.check_classified) {
            // Opens the category URL with the same tracking fields as the go-shop branch except
            // the position label.
            Router.with(getContext()).url(mPopShopModel.getCategoryUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildNextType("h5Page")
                            .buildNextUrl(mPopShopModel.getCategoryUrl())
                            .buildNextId(mPopShopModel.getCategoryUrl())
                            .buildZone("店铺")
                            .buildPosition("查看分类")
                            .buildUTBlock("shop")
                            .builderUTPosition("-")
                            .commit())
                    .start();
        }
    }


    @Override
    public void setVisibility(int visibility) {
        // As in the other views, a GONE view gets height 0 so its list slot closes, and any other
        // visibility restores WRAP_CONTENT.
        super.setVisibility(visibility);
        // Collapse the height while hidden so the list leaves no gap
        final android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

}
