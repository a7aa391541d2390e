/*
 * Mutable holder for one goods detail page: identifiers and counters, the parsed detail models,
 * and a few presence checks. The has-methods only test for null or for an accepted type, so
 * callers can branch on which sections were filled without reading the models themselves.
 */
package app.goods.detail;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.model.BottomPurchaseBarView;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.FactoryStoreGoods;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailBottomButton;
import com.quanoto.goodsdetail.model.GoodsDetailScm;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.model.PunctualitySale;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.goodsdetail.model.SwitchInfo;
import com.quanoto.goodsdetail.model.TimingSaleSubscribeView;

import app.ultron.presenter.ComponentPresenter;

public class GoodsDetailState {
    public long goodsId;
    public int goodsStatus;
    public int cartCount;
    public boolean hasCouponFlag;
    public boolean hasPromotionFlag;
    public ComponentPresenter webViewHolder;

    public MainPictureButton mainPictureButton;
    public GoodsDetail goodsDetail;
    public SwitchInfo switchInfo;
    public FactoryStoreGoods factoryStoreGoods;
    /**
     * True once factoryStoreGoods has been assigned; no other field affects the result.
     */
    public boolean hasFactoryStoreGoods() {
        return factoryStoreGoods != null;
    }
    public SplitWarehouseStoreView splitWarehouseView;
    public GoodsAppointmentDTO appointment;

    public PunctualitySale punctualitySale;
    public DepositPreSale depositPreSale;

    /**
     * True once depositPreSale has been assigned; no other field affects the result.
     */
    public boolean hasDepositPreSale() {
        return depositPreSale != null;
    }
    public GoodsDetailBottomButton bottomButton;

    /**
     * Accepts a non-null button whose type is 1 to 5 or 7. Type 6, type 0 or any other value
     * returns false, and so does a null button.
     */
    public boolean hasValidBottomButton() {
        return bottomButton != null && (
                bottomButton.type == 1 ||
                        bottomButton.type == 2 ||
                        bottomButton.type == 3 ||
                        bottomButton.type == 4 ||
                        bottomButton.type == 5 ||
                        bottomButton.type == 7);
    }

    public BottomPurchaseBarView bottomPurchaseBar;
    public TimingSaleSubscribeView timingSaleView;

    public Not4SaleGoodsItem not4SaleItem;
    public JSONObject extras;
    public GoodsDetailScm scm;
}
