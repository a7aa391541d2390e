/*
 * Builds a GoodsDetailState by copying fields from a GoodsDetail one to one, optionally attaching
 * a ComponentPresenter and a fastjson extras object; fromGoodsDetail is the variant with neither.
 * A null detail yields a new default state rather than null.
 */
package app.goodsdetail2;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.model.GoodsDetail;

import app.goods.detail.GoodsDetailState;
import app.ultron.presenter.ComponentPresenter;

/**
 * Maps a {@link GoodsDetail} model into a {@link GoodsDetailState}.
 */
public class GoodsDetailMapper {

    public static GoodsDetailState fromGoodsDetail(GoodsDetail goodsDetail) {
        return fromGoodsDetailWithExtras(goodsDetail, null, null);
    }

    /**
     * Some state fields take their values from differently named source fields, for example
     * hasCouponFlag from memberGoods, hasPromotionFlag from isBlackCard() and cartCount from
     * isShowCart. Keep these pairings when editing either model.
     */
    public static GoodsDetailState fromGoodsDetailWithExtras(GoodsDetail goodsDetail, ComponentPresenter webViewHolder, JSONObject extras) {
        GoodsDetailState state = new GoodsDetailState();
        if (goodsDetail == null) {
            return state;
        }
        state.goodsId = goodsDetail.goodsId;
        state.factoryStoreGoods = goodsDetail.factoryStoreGoods;
        state.punctualitySale = goodsDetail.punctualitySale;
        state.depositPreSale = goodsDetail.depositPreSale;
        state.bottomButton = goodsDetail.goodsDetailBottomButton;
        state.not4SaleItem = goodsDetail.not4SaleGoodsItem;
        state.goodsStatus = goodsDetail.onlineStatus;
        state.splitWarehouseView = goodsDetail.splitWarehouseStoreView;
        state.cartCount = goodsDetail.isShowCart;
        state.mainPictureButton = goodsDetail.mainPictureBottomLeftButton;
        state.switchInfo = goodsDetail.switchInfo;
        state.appointment = goodsDetail.goodsAppointmentDTO;
        state.scm = goodsDetail.goodsDetailScm;
        // The state also keeps the source model itself. The copied fields hold the values and
        // references taken at mapping time, so later reassignment of fields on that GoodsDetail
        // shows only through state.goodsDetail.
        state.goodsDetail = goodsDetail;
        state.hasCouponFlag = goodsDetail.memberGoods;
        state.hasPromotionFlag = goodsDetail.isBlackCard();
        state.bottomPurchaseBar = goodsDetail.bottomPurchaseBarView;
        state.timingSaleView = goodsDetail.timingSaleSubscribeView;
        state.webViewHolder = webViewHolder;
        state.extras = extras;
        return state;
    }
}
