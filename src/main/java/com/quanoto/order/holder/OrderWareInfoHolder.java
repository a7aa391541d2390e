/*
 * Binds one goods line of an order. It shows the image, an HTML title (with a "预付定金" tag for
 * pre-orders), properties, price, count, an item label, a flow of goods-label chips, either an
 * after-sale status or a usage-instructions button, and an optional certified strip. The host
 * context selects behaviour: in OrderListActivity or OrderSearchResultActivity, taps are forwarded
 * to the adapter host through sendAction. In any other context, an item tap opens a recharge URL
 * or the product page. The bottom layout's anchor, minimum height and background tint are chosen
 * from which of chips, after-sale action and certified strip end up visible. Clicks and exposure
 * are tracked with 1-based positions.
 */
package com.quanoto.order.holder;

import task.DelayedTask;
import lifecycle.LifecycleContext;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.ext.view.ViewExtKt;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.activity.OrderListActivity;
import com.quanoto.order.activity.OrderSearchResultActivity;
import com.quanoto.order.model.GoodsLabel;
import com.quanoto.order.model.GoodsTitleLabel;
import com.quanoto.order.model.OrderItemGoods;
import com.quanoto.order.widget.OrderTitleView;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ObjectUtils;

import app.util2.ListUtils;

import router.RouterInitializer;

import app.util.ViewUtils3;

import app.image2.ImageLoaderManager;

import task.TaskExecutor;

import res.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ItemBinding(model = OrderItemGoods.class)
public class OrderWareInfoHolder extends CommViewHolder<OrderItemGoods> {
    private QuanotoImageView ivGoodsImg;
    private TextView tvCount;
    private TextView tvAfterState;
    private OrderTitleView tvIntroduce;
    private TextView tvPayAmount;
    private TextView tvProperties;
    private LinearLayout bottomLayout;
    private TextView tvMedicalExplain;

    private TextView tvLable;
    private ImageView ivArrowUp;
    private View bottomLine;

    private View certifiedLayout;
    private TextView certifiedTv;

    /**
     * Holds the goods-label chips; it is emptied and rebuilt on every bind.
     */
    private FlowLayout mFlowLayout;
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.order_ware_item;
        }
    }

    public OrderWareInfoHolder(View itemView) {
        super(itemView);

        ivGoodsImg = getView(R.id.cyv);
        tvCount = getView(R.id.cyx);
        tvAfterState = getView(R.id.cyw);
        tvIntroduce = getView(R.id.cyy);
        tvPayAmount = getView(R.id.cyz);
        tvProperties = getView(R.id.cz0);
        tvLable = getView(R.id.eaa);
        ivArrowUp = getView(R.id.cyr);
        bottomLayout = getView(R.id.cz6);
        tvMedicalExplain = getView(R.id.cyq);
        bottomLine = getView(R.id.cys);
        certifiedLayout = getView(R.id.cyt);
        certifiedTv = getView(R.id.cyu);
        mFlowLayout = getView(R.id.cyf);

        mFlowLayout.setIsHorizontalCenter(false);
        mFlowLayout.setVerticalCenter(true);
    }

    /**
     * Builds one chip: a 14dp-tall TextView with 5dp side padding, 10sp centred text and a rounded
     * background. If getSupport() is 1, the chip uses R.color.nf text on #FFF1F0. Any other value
     * gives R.color.r3 text on #F4F4F4.
     */
    private View createLabel(GoodsLabel label) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(14.0F)));
        tv.setPadding(DensityUtils.dpToPx(5.0F), 0, DensityUtils.dpToPx(5.0F), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(10);
        tv.setText(label.getLabelMsg());
        tv.setTextColor(ResourceUtils.getColor(getContext(), label.getSupport() == 1 ? R.color.nf : R.color.r3));
        tv.setBackground(new RoundRectDrawable(
                DensityUtils.dpToPx(14.0F),
                Color.parseColor(label.getSupport() == 1 ? "#FFF1F0" : "#F4F4F4"),
                0,
                0
        ));
        return tv;
    }

    @Override
    public void bindVM(OrderItemGoods model, int position, CommAdapterHost host) {
        // The image is requested at a size of 60 by 60.
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(model.getImgUrl()).setSize(60, 60).setDraweeView(ivGoodsImg));
        // The two parts are joined before parsing, so the plain introduction is also treated as
        // HTML.
        Spanned title = Html.fromHtml(model.getHtmlIntroduce() + model.getIntroduce());
        // A pre-order gets one title label, "预付定金", of type 1; other orders pass null, so no title
        // label is shown.
        if (model.isPreOrder()) {
            List<GoodsTitleLabel> goodsTitleLabelList = new ArrayList<>();
            goodsTitleLabelList.add(new GoodsTitleLabel("预付定金", 1));
            tvIntroduce.displayGoodsTitle(getContext(), title, goodsTitleLabelList);
        } else {
            tvIntroduce.displayGoodsTitle(getContext(), title, null);
        }
        // The properties line takes up no space when it is null or empty.
        if (TextUtils.isEmpty(model.getProperties())) {
            tvProperties.setVisibility(View.GONE);
        } else {
            tvProperties.setVisibility(View.VISIBLE);
            tvProperties.setText(model.getProperties());
        }
        tvPayAmount.setText(model.getPrice());
        tvCount.setText(model.getCount());

        // 订单子项的标签信息
        String itemLabel = model.getOrderItemList().itemLabel;
        // The item label is read from the order item list. When hidden, its text is also cleared
        // so a recycled view cannot show an old label.
        if(ObjectUtils.notEmpty(itemLabel)) {
            tvLable.setVisibility(View.VISIBLE);
            tvLable.setText(itemLabel);
        } else {
            tvLable.setVisibility(View.GONE);
            tvLable.setText("");
        }

        // Old chips are removed first; without this, a recycled holder would add new chips after
        // those of a previous item.
        mFlowLayout.removeAllViews();
        if (!ListUtils.isEmptyCollection(model.goodsLabelList)) {
            mFlowLayout.setVisibility(View.VISIBLE);
            for (GoodsLabel goodsLabel : model.goodsLabelList) {
                mFlowLayout.addView(
                        createLabel(goodsLabel)
                );
            }
            // With chips, the bottom layout is anchored to the flow layout (cyf) with min height
            // -8. Without chips, it is anchored to the goods image (cyv) with -10.
            ViewExtKt.setMinHeight(bottomLayout, -8);
            ViewUtils3.setAnchor(bottomLayout, R.id.cyf);
        } else {
            mFlowLayout.setVisibility(View.GONE);
            ViewExtKt.setMinHeight(bottomLayout, -10);
            ViewUtils3.setAnchor(bottomLayout, R.id.cyv);
        }

        // Records whether a status or instruction button is shown. The tint choice further down
        // reads it when there is no certified strip.
        Boolean hasAfterSaleAction = false;
        // 设置退款状态字样
        if (-1 != model.getBackMoneyStatus() && !TextUtils.isEmpty(model.getAfterSale())) {
            // This needs a status other than -1 and non-empty after-sale text. The status text is
            // right-aligned and vertically centred on the af0 background.
            hasAfterSaleAction = true;
            tvAfterState.setVisibility(View.VISIBLE);
            tvAfterState.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvAfterState.setBackgroundResource(R.drawable.af0);
            tvAfterState.setText(model.getAfterSale());
        } else {
            tvAfterState.setVisibility(View.GONE);
        }

        // 商品说明
        if (getContext() instanceof OrderListActivity || getContext() instanceof OrderSearchResultActivity) {
            // 没有退款标题的时候，并且有说明文字时就显示查看使用说明
            if (ObjectUtils.notEmpty(model.getOrderItemList().appOrderGoodsTipsView) && -1 == model.getBackMoneyStatus()) {
                // Shown only when the status is -1, while the status branch above needs a status
                // other than -1, so at most one of the two can be shown. Outside the list and
                // search activities, this view's visibility is not set here.
                hasAfterSaleAction = true;
                tvMedicalExplain.setVisibility(View.VISIBLE);
                // 查看使用说明按钮显示的话，退款状态就要隐藏。两边选一个显示
                tvAfterState.setVisibility(View.GONE);
                final String resRefundStatus = "查看使用说明";
                tvMedicalExplain.setText(resRefundStatus);
                // 拦截防止连环点击现象
                tvMedicalExplain.setOnClickListener(v -> {
                    // Disabling the button and re-enabling it 1000 ms later blocks repeated taps.
                    // The delayed task is tied to the context cast to LifecycleContext, so the
                    // context must implement it.
                    v.setEnabled(false);
                    TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> v.setEnabled(true), (LifecycleContext) getContext()), 1000L);
                    // Action code 0 with the adapter position tells the host to open the
                    // instructions. The item click below uses -1000 instead.
                    sendAction(host, position, 0);
                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("view_instructions").commit());
                });
            } else {
                tvMedicalExplain.setVisibility(View.GONE);
            }
        }

        // Tint is 38 when the certified strip shows, 26 when only an after-sale action shows, and
        // 0 when neither shows.
        if (!TextUtils.isEmpty(model.getCertifiedDesc())) {
            certifiedTv.setText(model.getCertifiedDesc());
            certifiedLayout.setVisibility(View.VISIBLE);
            ViewExtKt.setBackgroundTint(bottomLayout, 38);
            // The position reads, for example, "goodsId_123-orderId_456". The same string is used
            // for exposure, the click event and the skip action.
            String certifiedPosition = "goodsId_" + model.getPrctId() + "-orderId_" + model.getOrderId();
            UTTrackHelper.exposeSimple(certifiedLayout, "certified", certifiedPosition, null);
            if (!TextUtils.isEmpty(model.getCertifiedUrl())) {
                certifiedLayout.setOnClickListener(v -> {
                    UTTrackHelper.sendUTClick(getContext(), "certified", certifiedPosition);
                    RouterInitializer.createRouter(getContext())
                            .withUrl(model.getCertifiedUrl())
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                    .startBuild()
                                    .buildUTBlock("certified")
                                    .builderUTPosition(certifiedPosition)
                                    .commit())
                            .start();
                });
            } else {
                // Without a URL, the strip stays visible but its listener is cleared, so an old
                // target from a recycled bind is not kept.
                certifiedLayout.setOnClickListener(null);
            }
        } else {
            if (hasAfterSaleAction) {
                ViewExtKt.setBackgroundTint(bottomLayout, 26);
            } else {
                ViewExtKt.setBackgroundTint(bottomLayout, 0);
            }
            certifiedLayout.setVisibility(View.GONE);
        }

        ivArrowUp.setVisibility(model.showArrowUp ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(model.hasBottomLine ? View.VISIBLE : View.GONE);

        // In the list and search activities, the tap is passed to the host as action -1000 at
        // model.position + 1. Otherwise a valid recharge URL wins. Failing both, the product page
        // opens, preloaded with the image, title and price and a 60-unit scaled size.
        mItemView.setOnClickListener(v -> {
            if (getContext() instanceof OrderListActivity || getContext() instanceof OrderSearchResultActivity) {
                sendAction(host, model.position + 1, -1000);
            } else if (StringHelper.isValidString(model.getRechargeCenterUrl())) {
                RouterInitializer.createRouter(getContext()).withUrl(model.getRechargeCenterUrl()).start();
            } else {
                // The product ID is turned into a string by concatenating it with "".
                String prctId = "" + model.getPrctId();
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("commodity")
                        .builderUTPosition(String.valueOf(model.position + 1)).commit());
                RouterInitializer.createRouter(getContext())
                        .withPage("productPage")
                        .putExtra("goods_id", prctId)
                        .putExtra("goods_detail_preload_pic_url", model.getImgUrl())
                        .putExtra("goods_detail_preload_title", model.getIntroduce())
                        .putExtra("goods_price", model.getPrice())
                        .putExtra("goods_detail_preload", Boolean.TRUE)
                        .putExtra("goods_width", DensityUtils.scaleInt(60))
                        .putExtra("goods_height", DensityUtils.scaleInt(60))
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildID(model.getGorderId())
                                .buildZone("商品")
                                .buildUTBlock("commodity")
                                .buildPosition(String.valueOf(model.position + 1))
                                .builderUTPosition(String.valueOf(model.position + 1))
                                .commit())
                        .start();
            }
        });

        // Exposure uses block "search_list" in the search result activity and "list" elsewhere.
        // The position is 1-based, for example model.position 2 gives "3", and gOrderId is passed
        // as an extra field.
        HashMap<String, String> gorderIdMap = new HashMap<>(2);
        gorderIdMap.put("gOrderId", model.getGorderId());
        String spm = getContext() instanceof OrderSearchResultActivity ? "search_list" : "list";
        UTTrackHelper.exposeWithMap(mItemView, spm, String.valueOf(model.position + 1), model.scmInfo, gorderIdMap);
    }
}
