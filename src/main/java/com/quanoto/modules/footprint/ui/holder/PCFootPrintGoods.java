/*
 * A list view holder for product rows in the footprint list, bound to FootprintBaseView items of
 * modelType 1. bindVM keeps the item's FootprintGoods in mGoods and builds the square product
 * image through GoodsImageLabelBuilder. It also sets the price, label and cart icon, using the
 * store-status check in checkGoodsIsValidate. handleEditModeChanged uses that same check with the
 * edit flag to show or hide the cart, find-similar and price views. handleClick toggles the
 * checkbox in edit mode. Otherwise it sends the tap to the similar-goods page, the buy flow or the
 * detail page, depending on which view was tapped.
 */
package com.quanoto.modules.footprint.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView;
import com.quanoto.modules.footprint.model.FootprintBaseView;
import com.quanoto.modules.footprint.model.FootprintGoods;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelBuilder;
import shared.app.biz.footprint.edit.FootprintEditManager;
import shared.app.biz.footprint.view.FootprintLogHelper;
import com.quanoto.modules.track.TrackUtils;
import app.util.ViewUtils2;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import app.util.DensityUtils;

@ItemBinding(model = FootprintBaseView.class, modelType = 1)
public class PCFootPrintGoods extends PCFootPrintBase {
    private FootprintGoods mGoods;
    private ImageView mAddCart;
    private GoodsImageLabelNewView mIcon;
    private TextView mFindSimilar;
    private TextView mTitle;
    private TextView mLabel;
    /**
     * Three square images per screen width after 36dp of spacing, using integer division. Example:
     * a 1080px screen at density 3 gives (1080 − 108) / 3 = 324px.
     */
    private int imageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(36.0f)) / 3;
    private int radius = DensityUtils.dpToPx(4.0f);

    static {
        ReportUtil.addClassCallTime(-560676519);
    }

    @Override
    public ExposureTrack bindExposureTrack(FootprintBaseView vm, int position, ExposureTrack exposureTrack) {
        return null;
    }

    public PCFootPrintGoods(View itemView) {
        super(itemView);
        // The root view is a click target as well, so a tap anywhere on the row reaches
        // handleClick.
        itemView.setOnClickListener(this);
        this.mIcon = (GoodsImageLabelNewView) itemView.findViewById(16908294);
        this.mAddCart = (ImageView) itemView.findViewById(16908296);
        this.mTitle = (TextView) itemView.findViewById(16908310);
        this.mLabel = (TextView) itemView.findViewById(16908304);
        this.mFindSimilar = (TextView) itemView.findViewById(16908314);
        this.mFindSimilar.setOnClickListener(this);
        this.mAddCart.setOnClickListener(this);
    }

    @Override
    public void handleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.handleCheckedChanged(buttonView, isChecked);
        FootprintBaseView t = getT();
        if (t == null) {
            return;
        }
        // Unlike date rows, this passes no adapter position, and it adds a true third argument.
        this.footprintEditManager.setItemChecked(t, isChecked, true);
    }

    @Override
    public void handleClick(int adapterPosition, View v, FootprintBaseView extra) {
        super.handleClick(adapterPosition, v, extra);
        FootprintEditManager footprintEditManager = this.footprintEditManager;
        // In edit mode, every tap, including one on the cart or find-similar button, only flips
        // the checkbox.
        if (footprintEditManager != null && footprintEditManager.editMode) {
            this.mCheckBox.setChecked(!this.mCheckBox.isChecked());
        } else if (this.mGoods == null) {
            return;
        } else {
            // Tags the skip action with the find_similar zone when one exists. It then opens the
            // similar-goods page with the goods id and that action, which may be null.
            if (this.mFindSimilar == v) {
                BaseAction skipAction = getSkipAction();
                if (skipAction != null) {
                    skipAction.startBuild().buildZone("find_similar");
                }
                RouterBuilder request = Router.from(v.getContext()).buildPage("similarGoodsPage");
                request.putExtra("goods_id", String.valueOf(this.mGoods.getGoodsId()));
                request.putExtra("com_quanoto_modules_track_skip_action", skipAction);
                request.start();
            } else if (v == this.mAddCart) {
                // When the cart is hidden for this goods, the cart button opens the detail page
                // instead of buying.
                if (this.mGoods.isHideCart()) {
                    goGoodsDetail(v.getContext());
                    return;
                }
                // SkuBuyHelper receives the goods id, context, scene code and skip action. The two
                // tracking calls after it run right after the buy is handed off.
                BuyBuilder buyBuilder = new BuyBuilder();
                buyBuilder.context = getContext();
                buyBuilder.goodsId = String.valueOf(this.mGoods.getGoodsId());
                buyBuilder.scene = 20;
                buyBuilder.action = getSkipAction();
                SkuBuyHelper.prepareAndBuy(buyBuilder);
                TrackUtils.track(v.getContext(), new UTClickAction().startBuild().buildUTBlock("commodity_area").builderUTPositionEmpty().commit());
                // Reads extra.mLogPosition, so this branch expects a non-null bound item.
                FootprintLogHelper.logAddCart(v.getContext(), String.valueOf(this.mGoods.getGoodsId()), extra.mLogPosition, this.mGoods.getScmInfo());
            } else {
                // Any other view routed here, such as the row root, opens the product detail.
                goGoodsDetail(v.getContext());
            }
        }
    }

    private void goGoodsDetail(Context context) {
        // Invalid goods open a web page keyed by goods id. The return keeps the native product
        // page from also opening.
        if (this.mGoods.isIfIsInvalid()) {
            RouterBuilder invalidRequest = Router.from(context)
                    .buildUrl("https://m-goods.store.example/invalid/goods.html?goodsId=" + this.mGoods.getGoodsId());
            invalidRequest.putExtra("com_quanoto_modules_track_skip_action", getSkipAction());
            invalidRequest.start();
            return;
        }
        RouterBuilder request = Router.from(context).buildPage("productPage");
        request.putExtra("goods_id", String.valueOf(this.mGoods.getGoodsId()));
        // Sends the row's price, image URL, title and the square imageSize along with the id, so
        // the product page gets them at launch.
        request.putExtra("goods_price", String.valueOf(this.mGoods.getCurrentPrice()));
        request.putExtra("goods_detail_preload_pic_url", this.mGoods.getImgUrl());
        request.putExtra("goods_detail_preload_title", this.mGoods.getTitle());
        request.putExtra("goods_detail_preload_goods_type", 0);
        request.putExtra("goods_detail_preload", Boolean.TRUE);
        request.putExtra("goods_width", this.imageSize);
        request.putExtra("goods_height", this.imageSize);
        request.putExtra("com_quanoto_modules_track_skip_action", getSkipAction());
        request.start();
    }

    private boolean checkGoodsIsValidate() {
        FootprintGoods footprintGoods = this.mGoods;
        // Only store status 1 counts as valid. Missing goods and any other status are invalid.
        return footprintGoods != null && footprintGoods.getStoreStatus() == 1;
    }

    @Override
    public void handleEditModeChanged(boolean isEditMode) {
        super.handleEditModeChanged(isEditMode);
        boolean checkGoodsIsValidate = checkGoodsIsValidate();
        // Edit mode hides both action buttons. Outside edit mode, valid goods show the cart and
        // invalid goods show find-similar instead. The price text shows only for valid goods,
        // whatever the mode.
        ViewUtils2.setVisible(this.mAddCart, !isEditMode && checkGoodsIsValidate);
        ViewUtils2.setVisible(this.mFindSimilar, (isEditMode || checkGoodsIsValidate) ? false : true);
        ViewUtils2.setVisible(this.mTitle, checkGoodsIsValidate);
    }

    @Override
    public void bindVM(FootprintBaseView vm, int position, AdapterContext itemViewModel) {
        // Assigned before super.bindVM, so that if the base binding triggers
        // handleEditModeChanged, checkGoodsIsValidate reads this row's goods rather than those of
        // the last item bound to this recycled holder.
        this.mGoods = vm.getGoodsListItem();
        super.bindVM(vm, position, itemViewModel);
        if (this.mGoods == null) {
            // With no goods, the image, price and icon keep whatever an earlier binding left in
            // them.
            return;
        }
        GoodsImageLabelNewView goodsImageLabelNewView = this.mIcon;
        // The image is imageSize on both sides, with the same radius on the whole shape and on
        // both top corners.
        GoodsImageLabelBuilder goodsLabelBuilder = new GoodsImageLabelBuilder(this.mGoods, this.imageSize, this.imageSize);
        goodsLabelBuilder.setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL);
        goodsLabelBuilder.showTitle = true;
        goodsLabelBuilder.setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR);
        goodsLabelBuilder.setShowPrice(true);
        goodsLabelBuilder.enableLabels();
        goodsLabelBuilder.setDirectlyBelowTag(this.mGoods.getDirectlyBelowTag());
        goodsLabelBuilder.setRadius(this.radius);
        goodsLabelBuilder.setTopLeftRadius(this.radius);
        goodsLabelBuilder.setTopRightRadius(this.radius);
        goodsLabelBuilder.setLabelText(null);
        goodsImageLabelNewView.setData(goodsLabelBuilder.build());
        boolean checkGoodsIsValidate = checkGoodsIsValidate();
        if (!checkGoodsIsValidate) {
            // For invalid goods, the price text is not updated; its visibility is left to
            // handleEditModeChanged.
            ViewUtils2.setVisible(this.mLabel, false);
        } else {
            CharSequence currentPriceFormat = this.mGoods.getCurrentPriceFormat();
            // mTitle holds the formatted current price, not the goods title.
            this.mTitle.setText(currentPriceFormat);
            ViewUtils2.setTextVisibility(this.mLabel, this.mGoods.getFootPrintLabel());
        }
        boolean z = true;
        // The enabled cart icon is used only when the cart is not hidden and the goods are valid.
        // Either way, the tap is routed by handleClick.
        if (this.mGoods.isHideCart() || !checkGoodsIsValidate) {
            z = false;
        }
        this.mAddCart.setImageResource(z ? R.drawable.footprint_add_cart : R.drawable.footprint_add_cart_disabled);
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(608146640);
            ReportUtil.addClassCallTime(1912122025);
        }

        public LayoutID() {
        }

        @Override
        public int get() {
            return R.layout.footprint_goods_item;
        }
    }
}
