/*
 * Lays out a goods detail's tags in one horizontal row, each an icon loaded into a circular image
 * with a single-line gray name beside it. The constructors end in initView, which sets
 * orientation, vertical centering, RecyclerView row margins and vertical padding; setData then
 * rebuilds the row from goodsTags on each call. The setVisibility override sets the row height to
 * 0 when hidden so the list shows no gap.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsTag;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.utils.DisplayUtils;

import java.util.List;

public class GoodsDetailLabelView extends LinearLayout {
    /**
     * Tags from the latest setData call; both the build loop and the spacing check read it.
     */
    private List<GoodsTag> mGoodsTagList;

    public GoodsDetailLabelView(Context context) {
        this(context, null);
    }

    public GoodsDetailLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15dp margins on the left, right and top separate the row from its neighbours in the
        // list.
        RecyclerView.LayoutParams p = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        p.leftMargin = DisplayUtils.dp2px(15);
        p.rightMargin = DisplayUtils.dp2px(15);
        p.topMargin = DisplayUtils.dp2px(15);
        setLayoutParams(p);
        setPadding(0, DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10));
    }

    public void setData(GoodsDetail goodsDetail) {
        // A null goods detail or an empty tag list hides the row instead of leaving an empty
        // strip.
        if (goodsDetail == null || CollectionUtils.isEmpty(goodsDetail.goodsTags)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.mGoodsTagList = goodsDetail.goodsTags;

        // Clearing first keeps a repeated call from appending a second set of tags.
        removeAllViews();
        for (GoodsTag goodsTag : mGoodsTagList) {
            // A tag lacking either an icon or a name is skipped and adds no view.
            if (StringUtils.isBlank(goodsTag.getIcon()) || StringUtils.isBlank(goodsTag.getName())) {
                continue;
            }
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_label, null);
            QuanotoImageView mIvCouponIcon = (QuanotoImageView) layout.findViewById(GoodsDetailResources.IdRes.country_icon_iv);
            TextView mTvShopStorage = (TextView) layout.findViewById(GoodsDetailResources.IdRes.supplier_storage_tv);
            // Requests a 17 by 17 circular image for the tag icon.
            ImageLoader.load(new ImageRequestBuilder().url(goodsTag.getIcon()).size(17, 17).circle(true).into(mIvCouponIcon));
            mTvShopStorage.setText(goodsTag.getName());
            // Single line plus the end ellipsis set below cuts a long name with an ellipsis
            // instead of wrapping it.
            mTvShopStorage.setSingleLine();
            mTvShopStorage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mTvShopStorage.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_gray));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTvShopStorage.setEllipsize(TextUtils.TruncateAt.END);
            // A tag that is not at the list's last index gets a 30dp right gap; with three tags,
            // indices 0 and 1 get 30dp and index 2 gets none, so the row ends flush.
            if (mGoodsTagList.indexOf(goodsTag) != mGoodsTagList.size() - 1) {
                params.setMargins(0, 0, DensityUtils.dpToPx(30), 0);

            } else {
                params.setMargins(0, 0, 0, 0);
            }
            layout.setLayoutParams(params);
            addView(layout);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height 0 collapses the row in its list; other values restore WRAP_CONTENT.
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
