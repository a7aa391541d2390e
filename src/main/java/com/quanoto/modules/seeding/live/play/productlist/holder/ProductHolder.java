/*
 * Binds one product row in the live product list: image, index badge, title, sale status, benefit
 * tags, price block and an optional playback or explain button. bindVM refreshes doter from the
 * adapter context and wires row, buy and description listeners that capture the bound model and
 * position. Taps either go through jumpGoodsDetail, which tracks, opens the product page and
 * reports ACTION_JUMP_GOODSDETAIL, or reach sendAction with the playback or buy-now codes. The
 * explain button may first run a login flow. Every bind also sends a UT exposure event, and
 * bindExposureTrack builds a single-entry exposure record.
 */
package com.quanoto.modules.seeding.live.play.productlist.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import task.TaskExecutor;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.live.chat.LiveChatHelper;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.productlist.PriceSpanUtil;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtil;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.seeding.R;
import com.bradelor.shape.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = LivePurchaseInfoModel.ProductItem.class)
public class ProductHolder extends BaseItemHolder<LivePurchaseInfoModel.ProductItem> {
    /**
     * Action codes passed to sendAction. Playback carries the replay time from getTime(), and the
     * other two carry the whole ProductItem.
     */
    public static final int ACTION_PLAYBACK_CLICK = 1;
    public static final int ACTION_JUMP_GOODSDETAIL = 2;
    public static final int ACTION_BUY_IMM_CLICK = 3;
    QuanotoImageView mIvProduct;
    ShapeTextView mTvIndex;
    TextView mTvTitle;
    TextView mTvGoodsStatus;
    FlowHorizontalLayout mGoodsTagLl;
    View mViewPriceWrapper;
    TextView mTvPrice;
    TextView mTvOriPrice;
    TextView mTvBlackCardPrice;
    TextView mTvGoodsDesc;
    LinearLayout mViewButtonWrapper;
    ImageView mTvBuyImm;
    View mViewLine;

    public ProductHolder(View view) {
        super(view);
        mIvProduct = (QuanotoImageView) view.findViewById(R.id.iv_product);
        mTvIndex = (ShapeTextView) view.findViewById(R.id.tv_index);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mGoodsTagLl = (FlowHorizontalLayout) view.findViewById(R.id.goods_tag_ll);
        mTvGoodsStatus = (TextView) view.findViewById(R.id.tv_goods_status);
        mViewPriceWrapper = view.findViewById(R.id.goods_price_ll);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvOriPrice = (TextView) view.findViewById(R.id.tv_oriprice);
        mTvBlackCardPrice = (TextView) view.findViewById(R.id.tv_black_card_price);
        mViewButtonWrapper = (LinearLayout) view.findViewById(R.id.view_button_wrapper);
        mTvBuyImm = (ImageView) view.findViewById(R.id.tv_buy_imm);
        mTvGoodsDesc = (TextView) view.findViewById(R.id.view_product_desc);
        mViewLine = view.findViewById(R.id.view_line);
    }

    @Override
    public void bindVM(LivePurchaseInfoModel.ProductItem bean, int position, AdapterContext handler) {
        if (bean == null) {
            return;
        }
        // The divider line is hidden only for the row at adapter position 0.
        if (position == 0) {
            mViewLine.setVisibility(View.GONE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
        }
        // Refreshed on each bind because the click handlers and bindExposureTrack read page type
        // and id from doter.
        this.doter = handler.getItemListener();
        itemView.setOnClickListener(v -> onProductClick(bean, position, handler, v));
        // Requests the product image decoded at 120dp square, the same target size for every row.
        ImageLoader.load(new ImageRequest().setImageUrl(bean.imgUrl).setImageView(mIvProduct), DensityUtils.dpToPx(120), DensityUtils.dpToPx(120));
        mTvIndex.setText(bean.mIndex + "");
        mTvTitle.setText(bean.title);
        // Offline wins over sold-out in the status text. In either case the buy button is dimmed
        // to 30% but stays clickable, and onBuyClick then opens the detail page instead of buying.
        if (bean.isSaleOutOrOffLine()) {
            String text = getContext().getString(R.string.live_goods_status_saleout);
            if (bean.isOffLine()) {
                text = getContext().getString(R.string.live_goods_status_offline);
            }
            mTvGoodsStatus.setText(text);
            mTvGoodsStatus.setVisibility(View.VISIBLE);
            mTvBuyImm.setAlpha(0.3f);
        } else {
            mTvGoodsStatus.setVisibility(View.GONE);
            mTvBuyImm.setAlpha(1f);
        }
        bindFlowTag(bean);
        // mType 1 hides the description button entirely. Otherwise it becomes a playback button
        // when playback is allowed and getTime() is positive, or an explain button when playback
        // is not allowed.
        if (bean.mType == 1) {
            mTvGoodsDesc.setVisibility(View.GONE);
        } else {
            if (bean.isShowPlayBack()) {
                // A time of zero or less hides the button even though playback is allowed.
                if (bean.getTime() > 0) {
                    mTvGoodsDesc.setVisibility(View.VISIBLE);
                    mTvGoodsDesc.setText("看回放");
                    Drawable playback = getContext().getResources().getDrawable(R.drawable.seeding_live_ic_backplay);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set here to
                    // its minimum size.
                    playback.setBounds(0, 0, playback.getMinimumWidth(), playback.getMinimumHeight());
                    mTvGoodsDesc.setCompoundDrawables(playback, null, null, null);
                    mTvGoodsDesc.setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(4), DensityUtils.dpToPx(9), DensityUtils.dpToPx(5));
                    mTvGoodsDesc.setGravity(Gravity.CENTER_VERTICAL);
                    mTvGoodsDesc.setOnClickListener(v -> onPlaybackClick(handler, position, bean, v));
                } else {
                    mTvGoodsDesc.setVisibility(View.GONE);
                }
            } else {
                mTvGoodsDesc.setVisibility(View.VISIBLE);
                mTvGoodsDesc.setText("求讲解");
                // Drawable, padding and gravity are set in each branch because a recycled view may
                // still carry the playback styling.
                mTvGoodsDesc.setCompoundDrawables(null, null, null, null);
                mTvGoodsDesc.setPadding(DensityUtils.dpToPx(9), DensityUtils.dpToPx(3.5f), DensityUtils.dpToPx(9), DensityUtils.dpToPx(5));
                mTvGoodsDesc.setGravity(Gravity.CENTER);
                mTvGoodsDesc.setOnClickListener(v -> onExplainClick(bean, v));
            }
        }
        mTvBuyImm.setOnClickListener(v -> onBuyClick(bean, position, handler, v));
        bindPrice(bean.goodsPriceInfo);
        // Tracking positions use position + 1, so the first row reports position 1. The same
        // 1-based value is used in every tracking call below.
        ExposureTracker.bind(itemView, "products_in_the_floating_list_of_products", (position + 1) + "", bean.utScm, null);
        TrackUtil.send(getContext(), new UTExposureAction().startBuild()
                .buildUTBlock("list_product")
                .buildUTScm(bean.utScm)
                .builderUTPosition((position + 1) + "")
                .commit());
    }

    /**
     * A tap anywhere on the row opens the detail page.
     */
    final void onProductClick(LivePurchaseInfoModel.ProductItem bean, int position, AdapterContext handler, View view) {
        jumpGoodsDetail(bean, position, handler);
    }

    /**
     * Forwards getTime() as the payload, the same value that decided whether this button was
     * shown.
     */
    final void onPlaybackClick(AdapterContext handler, int position, LivePurchaseInfoModel.ProductItem bean, View view) {
        sendAction(handler, position, ACTION_PLAYBACK_CLICK, bean.getTime());
    }

    final void onExplainClick(LivePurchaseInfoModel.ProductItem bean, View v) {
        // When logged out, starts login with request code 0. Only on RESULT_OK for that code does
        // it send the explain message, after a 2000 ms delay; a cancelled login sends nothing.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startLogin(v.getContext(), null, 0,
                    (requestCode, resultCode, data) -> {
                        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                            TaskExecutor.getInstance().postDelayed(() -> sendExplainMsg(bean), 2000L);
                        }
                    });
        } else {
            sendExplainMsg(bean);
        }
    }

    /**
     * The UT click with block addtocart is sent before the branch, so it fires for dimmed items
     * too.
     */
    final void onBuyClick(LivePurchaseInfoModel.ProductItem bean, int position, AdapterContext handler, View v) {
        TrackUtil.send(getContext(), new UTClickAction().startBuild()
                .buildUTScm(bean.utScm)
                .buildUTBlock("addtocart")
                .builderUTPosition((position + 1) + "")
                .commit());
        // Sold-out or offline items go to the detail page, which reports ACTION_JUMP_GOODSDETAIL
        // instead of ACTION_BUY_IMM_CLICK.
        if (bean.isSaleOutOrOffLine()) {
            jumpGoodsDetail(bean, position, handler);
        } else {
            sendAction(handler, position, ACTION_BUY_IMM_CLICK, bean);
        }
    }

    private void sendExplainMsg(LivePurchaseInfoModel.ProductItem bean) {
        // Sends chat message type 20 to the item's chat room, with the product's index as its
        // text.
        LiveChatHelper.sendMessage(bean.chatRoomId, 20, bean.mIndex + "");
        // Tracking runs only when the context is an Activity, because room id and scm come from
        // tags on its window's decor view. A missing tag leaves room id at 0 or scm empty.
        if (getContext() instanceof Activity) {
            long roomId = 0;
            String scm = "";
            View decorView = ((Activity) getContext()).getWindow().getDecorView();
            if (decorView.getTag(R.id.live_global_roomid) != null) {
                // The tag must hold a Long, or this cast fails.
                roomId = (long) decorView.getTag(R.id.live_global_roomid);
            }
            if (decorView.getTag(R.id.live_global_scm) != null) {
                scm = (String) decorView.getTag(R.id.live_global_scm);
            }
            TrackUtil.send(getContext(), new ClickAction()
                    .startBuild()
                    .buildZone("求讲解")
                    .buildScm(scm)
                    .buildID(roomId + "")
                    .commit());
            TrackUtil.send(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("intro")
                    .buildUTScm(bean.utScm)
                    .builderUTPosition("-")
                    .commit());
        }
    }

    /**
     * Sends the UT click, then opens the product page with goods_id and a SkipAction carrying the
     * same page, scm and 1-based position data. Afterwards it tells the adapter through
     * ACTION_JUMP_GOODSDETAIL.
     */
    private void jumpGoodsDetail(LivePurchaseInfoModel.ProductItem bean, int position, AdapterContext handler) {
        TrackUtil.send(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("list_product")
                .buildUTScm(bean.utScm)
                .buildScm(bean.scmInfo)
                .builderUTPosition((position + 1) + "")
                .commit());
        Router.with(getContext()).page("productPage").putExtra("goods_id", bean.goodsId)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildCurrentPage(doter.getStatisticPageType())
                        .buildID(doter.getStatisticPageID())
                        .buildUTBlock("list_product")
                        .buildUTScm(bean.utScm)
                        .builderUTPosition((position + 1) + "")
                        .buildZone("商品列表浮层中的商品")
                        .buildPosition((position + 1) + "")
                        .buildScm(bean.scmInfo)
                        .commit())
                .start();
        sendAction(handler, position, ACTION_JUMP_GOODSDETAIL, bean);
    }

    private void bindPrice(LivePurchaseInfoModel.ProductItem.GoodsPriceInfoBean goodsPriceInfo) {
        if (goodsPriceInfo == null) {
            mViewPriceWrapper.setVisibility(View.GONE);
        } else {
            mViewPriceWrapper.setVisibility(View.VISIBLE);
            // Each price field is cleared when blank, so a recycled row never shows the previous
            // item's price. The current price passes 11 and 16 to PriceSpanUtil.build, and the
            // original price passes 11 for both.
            if (StringUtils.isNotBlank(goodsPriceInfo.stringPrice)) {
                SpannableStringBuilder priceBuilder = PriceSpanUtil.build(11, 16, getContext().getString(R.string.unit_of_monkey), goodsPriceInfo.stringPrice);
                mTvPrice.setText(priceBuilder);
            } else {
                mTvPrice.setText("");
            }
            if (StringUtils.isNotBlank(goodsPriceInfo.stringOriginalPrice)) {
                SpannableStringBuilder priceBuilder = PriceSpanUtil.build(11, 11, getContext().getString(R.string.unit_of_monkey), goodsPriceInfo.stringOriginalPrice);
                mTvOriPrice.setText(priceBuilder);
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing,
                // which draws a line through the original price.
                mTvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                mTvOriPrice.setText("");
            }
            if (StringUtils.isNotBlank(goodsPriceInfo.vipSaveText)) {
                mTvBlackCardPrice.setVisibility(View.VISIBLE);
                mTvBlackCardPrice.setText(goodsPriceInfo.vipSaveText);
            } else {
                mTvBlackCardPrice.setVisibility(View.GONE);
            }
        }
    }

    private void bindFlowTag(LivePurchaseInfoModel.ProductItem bean) {
        // Tags are removed first because the layout is reused across items. The layout is hidden
        // when there are no benefit points and no live tag.
        mGoodsTagLl.removeAllViews();
        if (CollectionUtils.isEmpty(bean.benefitPointList) && !bean.hasLiveTag) {
            mGoodsTagLl.setVisibility(View.GONE);
            return;
        } else {
            mGoodsTagLl.setVisibility(View.VISIBLE);
        }
        // The live promotion tag, when present, always comes first. Each non-blank benefit point
        // follows, trimmed, in list order.
        if (bean.hasLiveTag) {
            TextView tvGoodsTag = (TextView) LayoutInflater.from(this.getContext()).inflate(R.layout.live_goods_live_promotion_tag_view, mGoodsTagLl, false);
            mGoodsTagLl.addView(tvGoodsTag);
        }
        if (!CollectionUtils.isEmpty(bean.benefitPointList)) {
            for (String benefitPoint : bean.benefitPointList) {
                if (StringUtils.isBlank(benefitPoint)) {
                    continue;
                }
                TextView tvGoodsTag = (TextView) LayoutInflater.from(this.getContext()).inflate(R.layout.live_goods_tag_view, mGoodsTagLl, false);
                tvGoodsTag.setText(benefitPoint.trim());
                mGoodsTagLl.addView(tvGoodsTag);
            }
        }
    }

    @Override
    protected ExposureTrack bindExposureTrack(LivePurchaseInfoModel.ProductItem bean, int position, ExposureTrack track) {
        // Builds one exposure entry with this row's 1-based position and scmInfo, using doter's
        // page type and id. For example, adapter position 4 is reported as position 5.
        List<ExposureItem> exContent = new ArrayList<>();
        track.setActionType("商品曝光");
        track.setExContent(exContent);
        track.setType(doter.getStatisticPageType());
        track.setId(doter.getStatisticPageID());
        ExposureItem item = new ExposureItem();
        exContent.add(item);
        item.Zone = "商品列表浮层中的商品";
        item.position = (position + 1) + "";
        item.scm = bean.scmInfo;
        return track;
    }

    /**
     * Supplies the layout id this holder inflates.
     */
    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return R.layout.live_product_list_recycler_item_product;
        }
    }

}
