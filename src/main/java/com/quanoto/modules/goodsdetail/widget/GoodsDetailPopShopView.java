/*
 * Shows a shop summary card on the goods detail page: a logo, a name, a row of tags, goods and
 * follower counts, and a rating. The constructors inflate the layout once and wire four click
 * targets. setData fills the views from a GoodsPopShopModel and stores that model, a close
 * listener and a tracking builder, which onClick reads later. onClick uses the stored model's
 * URLs, so setData must have received a non-null model before a tap arrives.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotTracker;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.ShopTagItem;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

/**
 * A card that is first built in the constructor and then refilled by each setData call.
 */
public class GoodsDetailPopShopView extends LinearLayout implements View.OnClickListener {

    private QuanotoImageView mPopImageIv;
    private TextView mNameTv;
    private GoodsPopShopModel mPopShopModel;
    private LinearLayout mTagContainer;
    private TextView mGoodsNumTv;
    private TextView mFollowNumTv;
    private LinearLayout mTopLl;
    private LinearLayout mAllGoodsLl;
    private TextView mGradleTv;
    private TextView mGradleTagTv;
    private TextView mCheckClassifiedTv;
    private TextView mGoShopTv;
    private LinearLayout mFollowLl;
    private GoodsDetailFragment.VideoCloseListener mOnStartActivityListener;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public GoodsDetailPopShopView(Context context) {
        this(context, null);
    }

    public GoodsDetailPopShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends here, so initView runs exactly once per instance.
     */
    public GoodsDetailPopShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getContext().obtainStyledAttributes(attrs, R.styleable.AbTest).recycle();
        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.pl);
        setOrientation(LinearLayout.VERTICAL);

        // Passing this as the root attaches the layout's children directly under this vertical
        // LinearLayout, so the findViewById calls below can find them.
        inflate(getContext(), R.layout.vo, this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopLl = findViewById(R.id.bm7);
        mPopImageIv = findViewById(R.id.bm8);
        mNameTv = findViewById(R.id.bma);
        mTagContainer = findViewById(R.id.bmb);
        mAllGoodsLl = findViewById(R.id.bmc);
        mGoodsNumTv = findViewById(R.id.bmd);
        mFollowLl = findViewById(R.id.bme);
        mFollowNumTv = findViewById(R.id.bmf);
        mGradleTv = findViewById(R.id.bmg);
        mGradleTagTv = findViewById(R.id.bmh);
        mCheckClassifiedTv = findViewById(R.id.bpy);
        mGoShopTv = findViewById(R.id.bpz);

        // Only these four views react to taps. The name, the tags and the count rows stay passive.
        mTopLl.setOnClickListener(this);
        mAllGoodsLl.setOnClickListener(this);
        mCheckClassifiedTv.setOnClickListener(this);
        mGoShopTv.setOnClickListener(this);
    }

    /**
     * Only the tag row needs clearing, because setData appends tag views to it. The other views
     * are overwritten with new values on each setData call.
     */
    private void reset() {
        if (mTagContainer != null) {
            mTagContainer.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        // The top area and the goods-count row both open the shop URL without tracking. The two
        // text buttons log a click with their own label before routing. In every case the
        // listener, if present, is told before the new page starts.
        switch (v.getId()) {
            case R.id.bm7:
            case R.id.bmc:
                if (mOnStartActivityListener != null) {
                    mOnStartActivityListener.onVideoClose();
                }
                Router.with(getContext()).url(mPopShopModel.getShopUrl()).start();
                break;
            case R.id.bpy:
                if (mOnStartActivityListener != null) {
                    mOnStartActivityListener.onVideoClose();
                }
                GoodsDetailDotTracker.trackClick(mGoodsDetailDotBuilder, "查看分类", mPopShopModel.getCategoryUrl(), "店铺");
                Router.with(getContext()).url(mPopShopModel.getCategoryUrl()).start();
                break;
            // Here the click is tracked before the listener call, unlike the category button,
            // which calls the listener first.
            case R.id.bpz:
                GoodsDetailDotTracker.trackClick(mGoodsDetailDotBuilder, "进店看看", mPopShopModel.getShopUrl(), "店铺");
                if (mOnStartActivityListener != null) {
                    mOnStartActivityListener.onVideoClose();
                }
                Router.with(getContext()).url(mPopShopModel.getShopUrl()).start();
                break;
            default:
                break;
        }
    }

    /**
     * A null model only hides the card and returns early. The model, listener and builder from the
     * previous call stay stored, and the old tag views stay in the container.
     */
    public void setData(GoodsPopShopModel popShopModel, GoodsDetailFragment.VideoCloseListener onStartActivityListener, GoodsDetailDotBuilder dotBuilder) {
        if (popShopModel == null) {
            setVisibility(GONE);
            return;
        }
        // Clears the old tags before new ones are added below, so a second call with three tags
        // shows three tags, not six.
        reset();
        setVisibility(VISIBLE);
        mGoodsDetailDotBuilder = dotBuilder;
        mPopShopModel = popShopModel;
        mOnStartActivityListener = onStartActivityListener;
        // A 4dp radius, converted to pixels, is applied to all four logo corners.
        int dp4 = DensityUtils.dpToPx(4f);
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(dp4, dp4, dp4, dp4);
        mPopImageIv.setBackgroundResource(R.color.or);
        ImageRequest logoRequest = new ImageRequest();
        logoRequest.mImageView = mPopImageIv;
        logoRequest.mImgUrl = mPopShopModel.getShopLogo();
        // The rounding is set on the request that setSize returns, and that same object is passed
        // to the loader.
        ImageRequest sizedLogoRequest = logoRequest.setSize(50, 50);
        sizedLogoRequest.mRoundingParams = roundingParams;
        ImageLoader.load(sizedLogoRequest);
        mNameTv.setText(mPopShopModel.getShopName());
        // An empty or missing tag list hides the whole container instead of leaving an empty row.
        if (CollectionUtils.isEmpty(mPopShopModel.getShopTagList())) {
            mTagContainer.setVisibility(GONE);
        } else {
            mTagContainer.setVisibility(VISIBLE);
            for (ShopTagItem shopTagItem : mPopShopModel.getShopTagList()) {
                // The view is inflated with no parent, so its layout params are built by hand here
                // to center each tag vertically in the row.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.vn, null, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(layoutParams);
                QuanotoImageView imageView = view.findViewById(R.id.bpw);
                TextView tagNameTv = view.findViewById(R.id.bpx);
                tagNameTv.setText(shopTagItem.getTagContent());
                tagNameTv.setVisibility(VISIBLE);
                // A tag with a blank icon URL keeps its text but hides its icon view, so no empty
                // 12x12 space remains.
                if (StringUtils.isNotBlank(shopTagItem.getTagIconUrl())) {
                    ImageRequest tagIconRequest = new ImageRequest();
                    tagIconRequest.mImageView = imageView;
                    tagIconRequest.mImgUrl = shopTagItem.getTagIconUrl();
                    ImageLoader.load(tagIconRequest.setSize(12, 12));
                    imageView.setVisibility(VISIBLE);
                } else {
                    imageView.setVisibility(GONE);
                }
                mTagContainer.addView(view);
            }
        }
        // The goods count is always shown, converted to text. The follower row is shown only when
        // the count string is non-empty.
        mGoodsNumTv.setText(String.valueOf(mPopShopModel.getGoodsCount()));
        if (StringUtils.isNotEmpty(mPopShopModel.getFavorCount())) {
            mFollowLl.setVisibility(View.VISIBLE);
            mFollowNumTv.setText(mPopShopModel.getFavorCount());
        } else {
            mFollowLl.setVisibility(View.GONE);
        }
        // A score of zero means the shop has no rating yet
        if (mPopShopModel.getScore() == 0) {
            mGradleTv.setText(getResources().getString(R.string.aka));
            mGradleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        } else {
            // Shows the score with two decimals, for example 4.5 becomes "4.50". It uses a larger
            // 17dp size than the 14dp used for the placeholder text.
            mGradleTv.setText(String.format("%1$.2f", mPopShopModel.getScore()));
            mGradleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        }
        // The label next to the score is hidden when the model has none.
        if (StringUtils.isNotEmpty(mPopShopModel.getScoreTag())) {
            mGradleTagTv.setVisibility(VISIBLE);
            mGradleTagTv.setText(mPopShopModel.getScoreTag());
        } else {
            mGradleTagTv.setVisibility(GONE);
        }
    }

}
