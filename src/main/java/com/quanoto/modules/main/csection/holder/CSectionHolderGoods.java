/*
 * Renders a goods card in a recycler list: a square product image, a price label, a title that may
 * carry a promotion icon, and a feedback button. The constructor fixes view sizes once.
 * applyDataModel rebinds every field for each cell, including the item height and the title. A
 * click can post a tracking event on the event bus when the dot proxy allows it, then opens the
 * product page with preload extras. The title icon loads asynchronously, so the mTitleBindToken
 * field lets late callbacks detect that the holder has since been rebound.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.VerticalImageSpan;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.app.RecResult;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.helper.DotContextProxy;
import com.quanoto.modules.main.csection.helper.HomeCSectionPriceSpan;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellGoods;
import com.quanoto.modules.main.csection.widget.goodsview.GoodsImgView;
import com.quanoto.modules.main.manager.MainEventManager;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.track.BaseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;

import java.util.List;

@ItemBinding(model = HomeCSectionCellGoods.class)
public class CSectionHolderGoods extends CSectionHolderCell {

    private GoodsPriceLabelNewView mGoodsPriceView;
    private GoodsImgView mGoodsImgView;
    /**
     * Button that forwards its click to a long click on the whole item; see applyDataModel.
     */
    private ImageView mIvFeedbackTrgger;
    private TextView mPriceView;
    private ViewGroup mInnerPriceParent;
    /**
     * Identity marker for the latest bindTitle call; an icon callback compares against it to know
     * whether it still belongs to the current binding.
     */
    private Object mTitleBindToken;

    static {
        ReportUtil.addClassCallTime(-1415945709);
    }

    /**
     * Supplies the layout resource the adapter inflates for this holder.
     */
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1863703178);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xp;
        }
    }

    public CSectionHolderGoods(View itemView) {
        super(itemView);
        mGoodsImgView = (GoodsImgView) itemView.findViewById(R.id.c7i);
        if (mGoodsImgView.getLayoutParams() != null) {
            // The cast requires the image view's parent to be a LinearLayout; any other parent
            // layout type throws ClassCastException here.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mGoodsImgView.getLayoutParams();
            param.height = CSectionDimens.IMAGE_SIZE;
            param.width = CSectionDimens.IMAGE_SIZE;
            mGoodsImgView.setLayoutParams(param);
        }
        mGoodsPriceView = (GoodsPriceLabelNewView) itemView.findViewById(R.id.c7k);

        // Both inner views are looked up inside the price label view rather than the item, because
        // they belong to that widget's own layout.
        mInnerPriceParent = mGoodsPriceView.findViewById(R.id.brl);
        mPriceView = mGoodsPriceView.findViewById(R.id.brp);

        FlowLayout flowLayout = (FlowLayout) mGoodsPriceView.findViewById(R.id.brm);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flowLayout.getLayoutParams();
        // The margin is changed only if the flow layout already has layout params; otherwise it
        // keeps its default top spacing.
        if (params != null) {
            params.topMargin = DensityUtils.dpToPx(2.0f);
        }
        mIvFeedbackTrgger = (ImageView) itemView.findViewById(R.id.c7l);

        // 价格部分内边距加大
        CSectionDimens.setPaddingStart(mInnerPriceParent, DensityUtils.dpToPx(2.0f));
        CSectionDimens.setPaddingEnd(mInnerPriceParent, DensityUtils.dpToPx(2.0f));
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase baseData) {
        // The image is bound before resetHeight, and the price label is bound after it, so every
        // bind sets the item height again for the current cell.
        mGoodsImgView.setData(baseData.getGoodsViewModel());
        ListSingleGoods singleGoods = baseData.getSingleGoods();
        resetHeight(singleGoods);
        // The price label is 10 dp narrower than the image; for example, with IMAGE_SIZE at 300 px
        // and 10 dp converting to 30 px, the label gets 270 px.
        int width = CSectionDimens.IMAGE_SIZE - DensityUtils.dpToPx(10.0f);
        mGoodsPriceView.setData(singleGoods, width);

        // 适配运营的新人专享
        if (singleGoods != null && mPriceView != null) {
            mPriceView.setIncludeFontPadding(true);
            mPriceView.setTypeface(Typeface.DEFAULT_BOLD);
            String price = singleGoods.getStringCurrentPrice();
            if (!TextUtils.isEmpty(price) && price.contains("新人价")) {
                final SpannableString ss = new SpannableString(price);
                // The span covers characters 0 to 2 of the price text, the length of the marker
                // checked above. If the marker is absent, the text set by the price label stays
                // unchanged.
                ss.setSpan(new HomeCSectionPriceSpan(12, true, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mPriceView.setText(ss);
            }
        }

        // Only goods cells carry promotion labels; any other model is bound with a plain title.
        if (baseData instanceof HomeCSectionCellGoods) {
            HomeCSectionCellGoods goodsHolder = (HomeCSectionCellGoods) baseData;
            bindTitle(goodsHolder.specialPromotionLabels, baseData.getBaseTitle());
        } else {
            bindTitle(null, baseData.getBaseTitle());
        }
        mIvFeedbackTrgger.setOnClickListener(v -> itemView.performLongClick());
    }

    @Override
    protected void applySkipActionBuilder(BaseAction.ActionBuilder builder) {
        super.applySkipActionBuilder(builder);
        if (mBaseData != null && mBaseData.getSingleGoods() != null) {
            String expectSkuId = String.valueOf(mBaseData.getSingleGoods().getGoodsId());
            String shareUrl = NetConfig.getH5Host() + "/product/" + expectSkuId + ".html";
            builder.buildNextUrl(shareUrl)
                    .buildNextId(expectSkuId)
                    .commit();
        }
    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase base) {
        super.onViewClick(context, view, position, base);
        ListSingleGoods singleGoods = base.getSingleGoods();
        if (mDotContextProxy != null && singleGoods != null) {
            // Stays empty for models other than HomeCSectionCellGoods, so expectSkuId is still
            // sent, just blank.
            String skuId = "";
            if (base instanceof HomeCSectionCellGoods) {
                skuId = ((HomeCSectionCellGoods) base).skuId;
            }
            // Remains null unless tracking is enabled. The product page is then started with a
            // null RecResult.
            RecResult recResult = null;
            if (mDotContextProxy instanceof DotContextProxy) {
                Event event = BusSupport.obtainEvent();
                event.type = "event_type_c_section_goods_click";
                event.args.put("goodsId", String.valueOf(singleGoods.getGoodsId()));

                DotContextProxy dotContextProxy = (DotContextProxy) mDotContextProxy;
                // The event is built whenever the proxy is a DotContextProxy, but it is posted
                // only when shouldTrack is set. Its action argument is the holder's adapter
                // position at click time.
                if (dotContextProxy.shouldTrack) {
                    recResult = ((DotContextProxy) mDotContextProxy).getRecResult();
                    int type = ((DotContextProxy) mDotContextProxy).getType();
                    event.args.put("fromSource", String.valueOf(type));
                    event.args.put("action", String.valueOf(getAdapterPosition()));

                    MainEventManager instance = MainEventManager.getInstance(context);
                    if (instance != null) {
                        instance.getEventBus().post(event);
                    }
                }
            }
            Router.with(context).buildPage("productPage")
                    .putExtra("goods_id", String.valueOf(singleGoods.getGoodsId()))
                    .putExtra("goods_price", String.valueOf(singleGoods.getCurrentPrice()))
                    .putExtra("goods_detail_preload_pic_url", singleGoods.getImgUrl())
                    .putExtra("goods_detail_preload_title", singleGoods.getTitle())
                    .putExtra("goods_detail_preload_goods_type", 0)
                    .putExtra("goods_detail_preload", true)
                    .putExtra("goods_width", RecommendGoodsView.SIZE)
                    .putExtra("goods_height", RecommendGoodsView.SIZE)
                    .putExtra("expectSkuId", skuId)
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction())
                    .startForResult(recResult);
        }
    }

    /**
     * Recycled holders keep the previous cell's params, so width, height and margins are all
     * written on each bind. Cells with styled labels get the full CELL_HEIGHT. Cells without them
     * are 15 dp shorter.
     */
    private void resetHeight(ListSingleGoods singleGoods) {
        final boolean hasLabels = singleGoods != null && !CollectionUtils.isEmpty(singleGoods.labelListWithStyle);
        RecyclerView.LayoutParams rcvLp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // An item view not yet attached has no params, so new RecyclerView params are created
        // here.
        if (rcvLp == null) {
            rcvLp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CSectionDimens.CELL_HEIGHT);
        } else {
            rcvLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rcvLp.height = CSectionDimens.CELL_HEIGHT;
        }

        // 高度需要重新设置
        if (hasLabels) {
            rcvLp.height = CSectionDimens.CELL_HEIGHT;
        } else {
            rcvLp.height = CSectionDimens.CELL_HEIGHT - DensityUtils.dpToPx(15.0f);
        }
        rcvLp.setMargins(CSectionDimens.CELL_MARGIN_LEFT, CSectionDimens.CELL_MARGIN_TOP, CSectionDimens.CELL_MARGIN_RIGHT, CSectionDimens.CELL_MARGIN_BOTTOM);
        itemView.setLayoutParams(rcvLp);
    }

    /**
     * Sets the plain title at once, so text shows while the icon loads and stays as is when there
     * are no labels. Only the first label URL is loaded as an icon.
     */
    private void bindTitle(List<String> specialPromotionLabels, final CharSequence title) {
        final Object token = new Object();
        mTitleBindToken = token;
        mBaseTitle.setText(title);
        if (specialPromotionLabels == null || specialPromotionLabels.size() == 0) {
            return;
        }
        final String iconUrl = specialPromotionLabels.get(0);
        ImageLoader.loadBitmap(iconUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap image) {
                // Drops the result if the holder was rebound after this load began, or if the
                // activity is gone, so a stale icon never lands on another cell's title.
                if (token != mTitleBindToken || !ActivityUtils.isActivityAlive(getContext())) {
                    return;
                }
                if (image == null) {
                    mBaseTitle.setText(title);
                    return;
                }
                // Two leading spaces are added: the image span replaces the first one, and the
                // second leaves a gap before the title text.
                SpannableString newSpannable = new SpannableString("  ");
                if ((title != null)) {
                    newSpannable = new SpannableString("  " + String.valueOf(title));
                }
                // 设置图标
                int spanHeight = DensityUtils.dpToPx(13.0f);
                // The width stays 0 unless the URL contains "klsize", in which case it is the
                // height times the parsed ratio. For example, a ratio of 2.5 with 13 dp at 39 px
                // gives (int) 97.5 = 97 px.
                int spanWidth = 0;
                if (iconUrl.contains("klsize")) {
                    float ratio = StringUtils.parseSizeRatio(iconUrl);
                    spanWidth = (int) (spanHeight * ratio);
                }
                Drawable drawable = new BitmapDrawable(getContext().getResources(), image);
                drawable.setBounds(0, 0, spanWidth, spanHeight);
                VerticalImageSpan span = new VerticalImageSpan(drawable);
                newSpannable.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBaseTitle.setText(newSpannable);
            }

            @Override
            public void onFail() {
                // Uses the same staleness check as onSuccess, and on a current failure restores
                // the plain title.
                if (token != mTitleBindToken || !ActivityUtils.isActivityAlive(getContext())) {
                    return;
                }
                mBaseTitle.setText(title);
            }
        });
    }
}
