/*
 * Binds one cart goods row. The constructor captures the row's item, its goods, the view holder
 * and colors resolved once. bind() then fills each section of the holder in a fixed order: main
 * part, alert, group-buy entry, insurance, first-order entry and gift list. After that it hides
 * the cover, lays out the combo dash line and sets the separators; updateLines has to run last
 * because it reads the visibility the earlier steps left on each section. Clicks on the
 * first-order entry either request a red envelope from a coupon dialog service or post an EventBus
 * event. Refresh and first-order events are queued through the row's root view rather than sent at
 * once.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.CartUpdateListener;
import com.quanoto.modules.cart.event.CartRefreshEvent;
import com.quanoto.modules.cart.event.CartSettlementFirstOrderEvent;
import com.quanoto.modules.cart.model.CartDpActivityItem;
import com.quanoto.modules.cart.model.CartFirstOrderItem;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.cart.model.CartGroupBuyItem;
import com.quanoto.modules.cart.model.CartUpDownGoodsItem;
import com.quanoto.modules.cart.model.UTDotInfo;
import com.quanoto.modules.cart.widget.CartGoodsActivityRightFixedView;
import com.quanoto.modules.cart.widget.CartGoodsActivityView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.UTTrackHelper;

import app.cart.CartViewsKt;
import app.cart.ultron.CartUltronMainPartData;
import app.coupon.dialog.CouponDialogView;
import app.util.ColorDrawables;
import app.util.StringHelper;
import app.util.ToastUtils;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class CartGoodsBinder {
    public static int defaultSpacing = 90;
    public final Context context;
    /**
     * Row position in the outer list. It is handed to the main part, the alert layout and every
     * nested gift binder.
     */
    public int position;
    /**
     * Expanded state, passed unchanged to the main part, the alert layout and each gift row's
     * binder.
     */
    public boolean expanded;
    public final CartGoodsItem goodsItem;
    public final CartGoods goods;
    public final GoodsViewHolder holder;
    public final int dashColor;
    public final int lineColor;
    public final int dividerColor;
    public final int highlightColor;
    public final int contentTextColor;
    public final int firstOrderTextColor;
    public final int labelTextColor;
    /**
     * Passed only into CartUltronMainPartData when the main part is bound.
     */
    public final int mode;

    /**
     * goods is read from goodsItem once here, so goodsItem must not be null. Because goods is
     * final, a binder built for one item keeps that goods for its whole life.
     */
    public CartGoodsBinder(GoodsViewHolder holder, CartGoodsItem goodsItem, CommAdapterHost host, Context context, int position, int mode, boolean expanded) {
        this.holder = holder;
        this.goodsItem = goodsItem;
        this.goods = goodsItem.getGoods();
        this.context = context;
        this.position = position;
        this.mode = mode;
        this.expanded = expanded;

        this.dashColor = ColorDrawables.getColorRes(R.color.nf);
        this.lineColor = ColorDrawables.getColorRes(R.color.r7);
        this.dividerColor = ColorDrawables.getColorRes(R.color.dx);
        this.highlightColor = ColorDrawables.getColorRes(R.color.rb);

        this.contentTextColor = ColorDrawables.getColorRes(R.color.rc);
        this.firstOrderTextColor = ColorDrawables.getColorRes(R.color.nf);
        this.labelTextColor = ColorDrawables.getColorRes(R.color.tv);
    }


    /**
     * Opens the group-buy link through the router. It attaches a SkipAction extra that carries a
     * zone, a position, the block "entrance" and the goods' scm for tracking.
     */
    private void trackGroupBuyClick(CartGroupBuyItem groupBuyItem, View view) {
        RouterInitializer.createRouter(context)
                .url(groupBuyItem.getLink())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                .startBuild()
                .buildZone("商品区域")
                .buildPosition("拼团入口")
                .buildUTBlock("entrance")
                .buildScm(goods.getScmInfo())
                .commit())
                .start();
    }

    /**
     * For type 1, a red envelope is requested only when a distribute param exists; success shows
     * the message and refreshes the cart, while failure only shows the message. Type 2 posts a
     * first-order settlement event. Click tracking at the end runs for every type, including type
     * 1 without a param and unknown types.
     */
    private void onFirstOrderClick(int type, CartFirstOrderItem firstOrderItem, String typeName, View view) {
        if (type == 1) {
            // 红包
            if (firstOrderItem.getDistributeParam() != null) {
                ServiceRegistry.getService(CouponDialogView.class).loadCartRedEnvelope(firstOrderItem.getDistributeParam(), new CallbackHolder.Callback2<String>() {
                    @Override
                    public void onSuccess(String message) {
                        ToastUtils.showTextToast(message);
                        // 刷新购物车
                        postRefreshEvent();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showTextToast(message);
                    }
                });
            }
        } else if (type == 2) {
            postFirstOrderEvent(new UTDotInfo("blackcard_first_order", typeName, goods.getUtScm()));
        }

        CartTrack.trackClickWithPosition(context, "blackcard_first_order", typeName);
    }

    /**
     * The event is queued with View.post, so it is sent on the main thread after the current work.
     * If the holder has no root view, the event is dropped without notice.
     */
    public final void postFirstOrderEvent(UTDotInfo utDotInfo) {
        if (holder.rootView == null) {
            return;
        }
        holder.rootView.post(() -> sendFirstOrderEvent(utDotInfo));
    }

    /**
     * Same queuing as postFirstOrderEvent. A missing root view means no refresh is posted, even
     * after a successful red-envelope request.
     */
    public final void postRefreshEvent() {
        if (holder.rootView == null) {
            return;
        }
        holder.rootView.post(() -> sendRefreshEvent());
    }

    private void sendFirstOrderEvent(UTDotInfo utDotInfo) {
        EventBus.getDefault().post(new CartSettlementFirstOrderEvent(goods, utDotInfo));
    }

    /**
     * Static because it needs no row state. Every subscriber of CartRefreshEvent on the default
     * bus receives it.
     */
    public static void sendRefreshEvent() {
        EventBus.getDefault().post(new CartRefreshEvent());
    }

    /**
     * Returns early when the holder has no main part layout. Combo goods keep their cover as it
     * was; all other goods have it set to GONE.
     */
    public final void hideCover(CartUpdateListener listener) {
        if (holder.cartMainPartSwitchLayout == null) {
            return;
        }
        if (goods.isComboGoods()) {
            return;
        }

        if (holder.coverContainer != null) {
            holder.coverContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Text colors, label background, end text and end drawable are applied whether or not a
     * group-buy item exists. A hidden view therefore still carries this styling.
     */
    public final void bindGroupBuy() {
        CartGroupBuyItem cartGroupBuyItem = goods.getCartGroupBuyItem();
        CartGoodsActivityView groupBuyView = holder.groupBuy;
        if (cartGroupBuyItem == null) {
            groupBuyView.setVisibility(View.GONE);
        } else {
            groupBuyView.setVisibility(View.VISIBLE);
            groupBuyView.setData("拼团", cartGroupBuyItem.getContent());
            groupBuyView.setOnClickListener(v -> {
                trackGroupBuyClick(cartGroupBuyItem, v);
            });
        }

        // 颜色
        groupBuyView.setContentTextColor(contentTextColor);
        groupBuyView.setLabelTextColor(labelTextColor);

        groupBuyView.setLabelBackground(R.drawable.cart_goods_binder_img_1);
        groupBuyView.setEndText("去拼团");
        groupBuyView.setEndDrawable(R.drawable.cart_goods_binder_img_2);
    }

    /**
     * Maps type 1 to "redbag" and type 2 to "buy"; any other type keeps the "redbag" default.
     * Exposure tracking is registered before the view is shown. Unlike group-buy, styling is
     * applied only when an item exists.
     */
    public final void bindFirstOrder() {
        CartGoodsActivityRightFixedView firstOrderView = holder.firstOrder;
        CartFirstOrderItem firstOrderItem = goods.getCartFirstOrderItem();
        if (firstOrderItem == null) {
            firstOrderView.setVisibility(View.GONE);
        } else {
            int type = firstOrderItem.getType();
            String firstOrderTypeName = "redbag";
            if (type == 1) {
                firstOrderTypeName = "redbag";
            } else if (type == 2) {
                firstOrderTypeName = "buy";
            }
            // firstOrderTypeName is reassigned above, so it is not effectively final. This final
            // copy is what the click lambda captures.
            final String typeName = firstOrderTypeName;
            UTTrackHelper.exposeSimple(firstOrderView, "blackcard_first_order", typeName, goods.getUtScm());

            firstOrderView.setVisibility(View.VISIBLE);
            firstOrderView.setData(firstOrderItem.getTagText(), firstOrderItem.getContent());
            firstOrderView.setOnClickListener(v -> {
                onFirstOrderClick(type, firstOrderItem, typeName, v);
            });

            firstOrderView.setContentTextColor(firstOrderTextColor);
            firstOrderView.setLabelTextColor(labelTextColor);

            firstOrderView.setLabelBackground(R.drawable.cart_goods_binder_img_1);
            firstOrderView.setEndText(firstOrderItem.getJumpTitle());
            firstOrderView.setEndDrawable(R.drawable.cart_goods_binder_img_2);
        }
    }

    /**
     * The gift list must not be null, since isEmpty is called on it directly. When it is empty the
     * adapter is cleared as well as the list hidden, so no old gift rows are kept.
     */
    public final void bindGifts(CartUpdateListener listener) {
        List gifts = goodsItem.getCartGiftItems();
        if (gifts.isEmpty()) {
            holder.giftsContainerLv.setAdapter(null);
            holder.giftsContainerLv.setVisibility(View.GONE);
        } else {
            holder.giftsContainerLv.setVisibility(View.VISIBLE);
            holder.giftsContainerLv.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return gifts.size();
                }

                @Override
                public Object getItem(int position) {
                    return gifts.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public int getViewTypeCount() {
                    // Two view types make the list recycle a convertView only into rows of the
                    // same type. A reused view therefore always carries the holder class that its
                    // tag cast expects.
                    return 2;
                }

                @Override
                public int getItemViewType(int position) {
                    Object o = getItem(position);
                    // CartUpDownGoodsItem maps to type 0 and everything else to type 1. Type 1
                    // rows are later cast to CartDpActivityItem, so the list may hold only these
                    // two kinds.
                    if (o instanceof CartUpDownGoodsItem) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (getItemViewType(position) == 0) {
                        GoodsUpDownViewHolder viewHolder;
                        if (convertView == null) {
                            convertView = LayoutInflater.from(context).inflate(R.layout.cart_goods_binder, parent, false);
                            viewHolder = new GoodsUpDownViewHolder(convertView);
                            convertView.setTag(viewHolder);
                        } else {
                            viewHolder = (GoodsUpDownViewHolder) convertView.getTag();
                        }
                        // A fresh binder is built on each getView call. It receives the outer
                        // row's position (CartGoodsBinder.this.position), not the gift's own
                        // index, together with the outer listener and expanded flag.
                        new CartUpDownBinder(viewHolder, (CartUpDownGoodsItem) getItem(position), context, expanded, CartGoodsBinder.this.position).bind(listener);
                    } else {
                        DpActivityViewHolder viewHolder;
                        if (convertView == null) {
                            convertView = LayoutInflater.from(context).inflate(R.layout.cart_goods_binder_2, parent, false);
                            viewHolder = new DpActivityViewHolder(convertView);
                            convertView.setTag(viewHolder);
                        } else {
                            viewHolder = (DpActivityViewHolder) convertView.getTag();
                        }
                        viewHolder.bindData((CartDpActivityItem) getItem(position));


                    }
                    return convertView;
                }
            });
        }
    }

    /**
     * Only hides the alert for a blank key. It never sets VISIBLE itself, so whether the alert
     * shows is left to setData.
     */
    public final void bindAlert() {
        if (StringHelper.isBlank(goods.getAlertUltronKey())) {
            holder.cartAlertSwitchLayout.setVisibility(View.GONE);
        } else {
            holder.cartAlertSwitchLayout.setData(goods, goodsItem, expanded, position);
        }
    }

    /**
     * updateLines depends on this order, since it reads the visibility set by the alert,
     * group-buy, insurance, first-order and gift steps. Moving it earlier would base the
     * separators on the previous item's state.
     */
    public void bind(CartUpdateListener listener) {
        bindMainPart(listener);
        bindAlert();
        bindGroupBuy();
        bindInsurance();
        bindFirstOrder();
        bindGifts(listener);

        hideCover(listener);
        bindDashView();
        updateLines();
    }

    /**
     * The helper is initialised and the ultron key set before setData receives the data. The
     * holder reaches the data only through a WeakReference. List-item exposure is tracked only
     * when currentStatus() returns false, using the goods index as a string.
     */
    public final void bindMainPart(CartUpdateListener listener) {
        holder.cartMainPartSwitchLayout.initialDefaultUltronHelper();
        holder.cartMainPartSwitchLayout.setMUltronKey(goods.getUltronKey());
        holder.cartMainPartSwitchLayout.setData(new CartUltronMainPartData(goodsItem, listener, mode, new WeakReference<>(holder)), expanded, position);
        if(!holder.cartMainPartSwitchLayout.currentStatus()) {
            UTTrackHelper.exposeSimple(holder.listItem, "list-item", String.valueOf(goodsItem.getGoodsIndex()), goodsItem.getGoods().getUtScm());
        }
    }

    public final void bindInsurance() {
        holder.insuranceView.setData(goodsItem, goods.getSysBuyCount());
    }

    /**
     * Only combo goods show the dash line and center dot. For the last goods of a combo, the
     * height is set after a delay so the main part has been measured; for example, a measured
     * height of 240 gives a dash 120 high. Other combo goods align the dash bottom with
     * cart_goods_binder_view_1.
     */
    public final void bindDashView() {
        if (goods.isComboGoods()) {
            if (goodsItem.isLastComboGoods()) {
                // new Handler() takes the calling thread's looper, so this must run on a thread
                // that has one, such as the main thread.
                int delayDuration = 50;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The condition is checked again when the runnable runs, so the height is
                        // set only if goods and item still read as the last combo goods. Any
                        // exception, such as a failed cast of the layout params, is swallowed and
                        // leaves the dash unchanged.
                        if (goods.isComboGoods() && goodsItem.isLastComboGoods()) {
                            try {
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cartGoodsDashView.getLayoutParams();
                                lp.height = holder.cartMainPartSwitchLayout.getMeasuredHeight() / 2;
                                // A verb of 0 removes the ALIGN_BOTTOM rule that a non-last row
                                // may have set on this recycled view. Otherwise that rule would
                                // override the fixed height.
                                lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                                holder.cartGoodsDashView.setLayoutParams(lp);
                            } catch (Exception e) {
                                //异常处理，不处理任何
                            }
                        }
                    }
                }, delayDuration);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cartGoodsDashView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cart_goods_binder_view_1);
                holder.cartGoodsDashView.setLayoutParams(lp);
            }

            holder.cartGoodsDashCenterDot.bringToFront();
            holder.cartGoodsDashView.setVisibility(View.VISIBLE);
            holder.cartGoodsDashCenterDot.setVisibility(View.VISIBLE);
        } else {
            holder.cartGoodsDashView.setVisibility(View.GONE);
            holder.cartGoodsDashCenterDot.setVisibility(View.GONE);
        }
    }

    // Shows the separators only between activity rows that are both visible
    public final void updateLines() {
        // The bottom line becomes INVISIBLE, so it keeps its space, in four cases: combo goods
        // that are invalid or not last in their combo, the last warehouse goods, or activity goods
        // that are not last in their activity. Otherwise it is shown.
        if (((goods.isComboGoods() && !goods.isGoodsValid())
                || (goods.isComboGoods() && goods.isGoodsValid() && !goodsItem.isLastComboGoods()))
                || goodsItem.isLastWareHouseGoods()
                || (goodsItem.isActivityGoods() && !goodsItem.isLastActivityGoods())) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        boolean insuranceVisibility = holder.insuranceView.getVisibility() == View.VISIBLE;
        boolean firstOrderVisibility = holder.firstOrder.getVisibility() == View.VISIBLE;
        boolean giftsVisibility = holder.giftsContainerLv.getVisibility() == View.VISIBLE;
        boolean alertVisibility = holder.cartAlertSwitchLayout.getVisibility() == View.VISIBLE;
        boolean groupBuyVisibility = holder.groupBuy.getVisibility() == View.VISIBLE;
        CartViewsKt.setViewVisible(holder.cartGoodsActivityLine0, insuranceVisibility && firstOrderVisibility);
        CartViewsKt.setViewVisible(holder.cartGoodsActivityLine1, (insuranceVisibility || firstOrderVisibility) && giftsVisibility);
        CartViewsKt.setViewVisible(holder.cartGoodsActivityLine2, giftsVisibility && alertVisibility);
        CartViewsKt.setViewVisible(holder.cartGoodsActivityLine3, alertVisibility && groupBuyVisibility);
    }
}
