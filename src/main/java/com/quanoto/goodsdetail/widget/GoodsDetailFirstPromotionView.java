/*
 * Shows one promotion row in the goods detail list, inflated into this LinearLayout and given
 * match-parent width and wrap-content height as a RecyclerView item. setData drives the whole row
 * from a FirstPromotionModel: it toggles the top divider, picks the row background, renders the
 * promotion text as HTML, and shows the arrow and click handler only when a promotion URL exists.
 * A click routes to that URL and attaches a SkipAction tracking extra. setVisibility is overridden
 * so that hiding also sets the layout height to zero and the row takes no space in the list.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelor.utils.DisplayUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.holder.model.FirstPromotionModel;
import com.quanoto.modules.track.SkipAction;

/**
 * GoodsDetailFirstPromotionView
 * <p/>
 * 商品详情页首条促销信息
 */
public class GoodsDetailFirstPromotionView extends LinearLayout {
    private View mTopLine;
    /**
     * Container that receives the background color, the minimum height and the click listener, so
     * the whole strip is the tap target.
     */
    private LinearLayout mPromotionLl;
    private TextView mPromotionTv;
    private View mPromotionArrow;

    public GoodsDetailFirstPromotionView(Context context) {
        this(context, null);
    }

    public GoodsDetailFirstPromotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailFirstPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation must come before the findViewById lookups below. The layout params set here
        // are what the setVisibility override later reads and changes, so they must exist before
        // setData is called.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_first_promotion_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        mTopLine = findViewById(GoodsDetailResources.IdRes.promotion_top_line);
        mPromotionLl = (LinearLayout) findViewById(GoodsDetailResources.IdRes.promotion_ll);
        mPromotionTv = (TextView) findViewById(GoodsDetailResources.IdRes.promotion_tv);
        mPromotionArrow = findViewById(GoodsDetailResources.IdRes.promotion_right_arrow);
    }

    /**
     * A null model hides the row and returns early. Otherwise every visual state is set again on
     * each call, because the same view can be bound to another model later.
     */
    public void setData(final FirstPromotionModel firstPromotionModel) {
        if (firstPromotionModel == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        if (firstPromotionModel.showTopLine) {
            mTopLine.setVisibility(View.VISIBLE);
        } else {
            mTopLine.setVisibility(View.GONE);
        }
        // The initial 0 is always replaced: factory goods get one fixed ARGB color and all other
        // goods get the other.
        int bgColor = 0;
        if (firstPromotionModel.isFactoryGoods) {
            bgColor = 0xffe8edf4;
        } else {
            bgColor = 0xfffff0f0;
        }
        mPromotionLl.setBackgroundColor(bgColor);
        mPromotionLl.setMinimumHeight(DisplayUtils.dp2px(30));
        // Text is only replaced when promotionText is not blank. Html.fromHtml turns markup in the
        // text into styled spans.
        if (StringUtils.isNotBlank(firstPromotionModel.promotionText)) {
            mPromotionTv.setVisibility(View.VISIBLE);
            mPromotionTv.setText(Html.fromHtml(firstPromotionModel.promotionText));
        }
        if (StringUtils.isNotBlank(firstPromotionModel.promotionUrl)) {
            mPromotionArrow.setVisibility(View.VISIBLE);
        } else {
            mPromotionArrow.setVisibility(View.GONE);
        }
        // A null listener is set when there is no URL, so a row rebound from a model with a URL
        // does not keep the old handler.
        if (StringUtils.isNotBlank(firstPromotionModel.promotionUrl)) {
            this.mPromotionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPromotionClick(firstPromotionModel, v);
                }
            });
        } else {
            this.mPromotionLl.setOnClickListener(null);
        }
    }

    /**
     * The SkipAction uses the promotion URL as both next id and next URL, sets next type to
     * productPage, and adds fixed zone and position labels. It is passed under the skip-action
     * extra key before the route starts.
     */
    final void onPromotionClick(FirstPromotionModel firstPromotionModel, View v) {
        Router.from(getContext()).toUrl(firstPromotionModel.promotionUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildNextId(firstPromotionModel.promotionUrl)
                .buildNextType("productPage")
                .buildNextUrl(firstPromotionModel.promotionUrl)
                .buildZone("会员区")
                .buildPosition("查看会员价商品")
                .commit()).start();
    }

    /**
     * GONE sets the height to 0; any other value restores WRAP_CONTENT. Calling setLayoutParams
     * again makes the height change take effect in layout. This relies on getLayoutParams being
     * non-null, which initView ensures.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
