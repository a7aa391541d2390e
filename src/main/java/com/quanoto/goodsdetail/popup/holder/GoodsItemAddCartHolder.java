/*
 * Binds a recommended goods item to a card with an add-to-cart button, as one row type of the
 * brick adapter registered through the ItemBinding annotation. bindVM sets the card's goods type
 * from the factory flag and gives the goods to the view with a buy callback that opens the buy
 * flow, resets a stored counter and sends a click track. It attaches a detail-page listener only
 * when the goods has an id. onCartItemClick sends an adapter action and routes to the product
 * page, and bindExposureTrack takes its track from the goods.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.view.View;

import app.util.PreferenceUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.widget.item.model.GoodsItemModel;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.goodsview.eight.EightGoodsWithAddCartView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.BuyManager;

@ItemBinding(model = GoodsItemModel.class, view = EightGoodsWithAddCartView.class, modelType = 4)
public class GoodsItemAddCartHolder extends BaseViewHolder<GoodsItemModel> {
    public GoodsItemAddCartHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final GoodsItemModel item, final int position, AdapterContext context) {
        // Binding is skipped when the model or its goods is missing or the view is not the
        // add-cart card, and the row is then left as it was.
        if (item != null && item.goods != null && itemView instanceof EightGoodsWithAddCartView) {
            final EightGoodsWithAddCartView itemView = (EightGoodsWithAddCartView) this.itemView;
            if (item.isFactoryGoods) {
                itemView.setGoodsType(6);
            } else {
                itemView.setGoodsType(5);
            }
            final ListSingleGoods goods = item.goods;
            EightGoodsNewView.Config config = itemView.getConfig();
            // The callback receives the goods picked in the card; its id goes to the buy flow,
            // while the track uses the bound item's trackId, the goods scm and the position.
            itemView.setData(goods, selectedGoods -> {
                BuyBuilder buyBuilder = new BuyBuilder();
                BuyManager.buy(buyBuilder.setContext(getContext()).setGoodsId(String.valueOf(selectedGoods.getGoodsId())).setFrom(19).setRequestCode(getContext().hashCode() + 1));
                PreferenceUtils.saveInt("addCartRecommendTimes", 0);// 重置计数
                // The tracked position is one-based: the row at position 0 reports 1.
                TrackHelper.trackAction(getContext(), new ClickAction().startBuild().buildID(String.valueOf(item.trackId)).buildActionType("加入购物车").buildScm(goods.scmInfo).buildZone("加购后推品浮层").buildPosition(String.valueOf(position+1)).commit());
            });
            // A goods id of 0 gets no listener, and it is cleared explicitly because a recycled
            // view may still carry one from an earlier row.
            if (goods.getGoodsId() != 0) {
                itemView.setOnClickListener(new ItemClickListener(this, context, position, goods, config, item));
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * The image, title, price and card image size go to the product page as preload extras, and
     * the skip-action extra is null when the item has no builder.
     */
    final void onCartItemClick(AdapterContext context, int position, ListSingleGoods goods, EightGoodsNewView.Config config, GoodsItemModel item, View view) {
        sendAction(context, position, 0);
        Router.with(getContext()).toPage("productPage")
                .putExtra("goods_id", String.valueOf(goods.getGoodsId()))
                .putExtra("goods_detail_preload_pic_url", goods.getImgUrl())
                .putExtra("goods_detail_preload_title", goods.getTitle())
                .putExtra("goods_price", goods.getCurrentPrice())
                .putExtra("goods_detail_preload", "true")
                .putExtra("goods_width", config.getImageWidth())
                .putExtra("goods_height", config.getImageHeight())
                .putExtra("com_quanoto_modules_track_skip_action", item.skipActionBuilder != null ? item.skipActionBuilder.build(goods, position) : null)
                .start();
    }

    @Override
    public ExposureTrack bindExposureTrack(GoodsItemModel item, int position, ExposureTrack track) {
        // The exposure track comes from the goods itself, and the track passed in is ignored. An
        // item without goods has no track.
        return item != null && item.goods != null ? item.goods.getExposureTrack() : null;
    }
}
