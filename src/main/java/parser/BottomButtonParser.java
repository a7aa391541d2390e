package parser;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.model.PunctualitySale;
import com.quanoto.goodsdetail.model.TimingSaleSubscribeView;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.callback3.RequestDataListener;
import app.goods.detail.GoodsDetailState;
import app.goods.detail.PairHolder;
import config.AppConfig2;

/**
 * Reads a goods-detail state and tells the bottom buy bar which form to take. The show types are
 * the ones the bars' setStatus switch on:
 * -6 not for sale (carries the Not4SaleGoodsItem), -5 no delivery to the region (carries the
 * SplitWarehouseStoreView), -4 deposit goods not delivered to the region, -3 sold out,
 * -2 deposit goods sold out (carries the sold-out text), -1 offline, 0 normal sale,
 * 1 / 2 timed sale with a reminder / about to start, 4 deposit sale (carries the deposit price),
 * 10 member-only button, 16 appointment open, 17 appointment closed and the sale not started,
 * 18 appointed sale started, 19 appointment without a known stage, 22 / 23 full-price timed sale
 * with a reminder / about to start.
 * When the state will change at a known time (a sale or deposit starts, the appointed sale opens)
 * the request listener is asked for fresh data at that time; release() cancels that.
 */
public class BottomButtonParser {

    /** Receives the parsed show type. */
    public interface OnParseListener {
        void onParsed(PairHolder holder);
    }

    /** Goods that are online have status 1. */
    private static final int ONLINE = 1;
    /** A refresh further away than this is left to the next page load. */
    private static final long MAX_REFRESH_DELAY = 24 * 60 * 60 * 1000L;

    /** The show type of the bar that owns this parser (its layout attribute). */
    public int showType;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void parse(GoodsDetailState state, SkuDataModel skuDataModel, RequestDataListener listener,
                      OnParseListener callback) {
        parseStatus(state, skuDataModel, listener, callback);
    }

    public void parseStatus(GoodsDetailState state, SkuDataModel skuDataModel, final RequestDataListener listener,
                            OnParseListener callback) {
        release();
        if (state == null) {
            if (callback != null) {
                callback.onParsed(null);
            }
            return;
        }
        long now = now();
        final Pair<Integer, Object> pair = resolve(state, skuDataModel, now);
        if (callback != null) {
            callback.onParsed(new PairHolder(pair));
        }
        scheduleRefresh(state, pair.first, listener, now);
    }

    /** Cancels a pending refresh; the bar calls it when it leaves the window. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static long now() {
        return System.currentTimeMillis() + AppConfig2.getInstance().serverTimeOffset;
    }

    private static Pair<Integer, Object> resolve(GoodsDetailState state, SkuDataModel sku, long now) {
        Not4SaleGoodsItem not4Sale = state.not4SaleItem;
        if (not4Sale != null && not4Sale.getIsNot4SaleGoods() == 1) {
            return pair(-6, not4Sale);
        }
        if (state.goodsStatus != ONLINE) {
            return pair(-1, null);
        }
        if (state.hasValidBottomButton()) {
            return pair(10, null);
        }
        SplitWarehouseStoreView storeView = state.splitWarehouseView;
        int storeStatus = storeStatus(storeView, sku);
        boolean soldOut = storeStatus == SplitWarehouseStoreView.COUNTRY_NO_STORE
                || storeStatus == SplitWarehouseStoreView.DISTRICY_NO_STORE;
        boolean noDelivery = storeStatus == SplitWarehouseStoreView.DISTRICY_NO_DELIVERY;

        DepositPreSale deposit = state.depositPreSale;
        if (deposit != null) {
            if (noDelivery) {
                return pair(-4, null);
            }
            if (soldOut) {
                return pair(-2, deposit.soldOutDescription != null ? deposit.soldOutDescription : "");
            }
            return pair(4, deposit.depositPrice);
        }
        if (noDelivery) {
            return storeView != null ? pair(-5, storeView) : pair(-3, null);
        }
        if (soldOut) {
            return pair(-3, null);
        }

        GoodsAppointmentDTO appointment = state.appointment;
        if (appointment != null && appointment.appointFlag == 1) {
            if (appointment.appointStatus == 1) {
                return pair(16, null);
            }
            if (appointment.appointStatus == 2) {
                return now < appointment.buyStartTime ? pair(17, null) : pair(18, null);
            }
            return pair(19, null);
        }

        PunctualitySale punctualitySale = state.punctualitySale;
        if (punctualitySale != null && punctualitySale.startTime > now) {
            TimingSaleSubscribeView timingSale = state.timingSaleView;
            boolean fullPrice = timingSale != null && timingSale.timingSaleType == 1;
            // A reminder can be set only when the timed-sale subscribe view is there.
            if (timingSale != null) {
                return pair(fullPrice ? 22 : 1, null);
            }
            return pair(2, null);
        }
        return pair(0, null);
    }

    /** The selected sku's stock status wins over the goods' one; -1 means not known. */
    private static int storeStatus(SplitWarehouseStoreView storeView, SkuDataModel sku) {
        if (sku != null && sku.storeStatus != -1 && sku.skuHasInit) {
            return sku.storeStatus;
        }
        return storeView != null ? storeView.storeStatus : SplitWarehouseStoreView.IN_SALE;
    }

    private void scheduleRefresh(GoodsDetailState state, final int status, final RequestDataListener listener, long now) {
        if (listener == null) {
            return;
        }
        long next = Long.MAX_VALUE;
        if (state.punctualitySale != null && state.punctualitySale.startTime > now) {
            next = Math.min(next, state.punctualitySale.startTime);
        }
        if (state.depositPreSale != null) {
            if (state.depositPreSale.depositStartTime > now) {
                next = Math.min(next, state.depositPreSale.depositStartTime);
            } else if (state.depositPreSale.depositEndTime > now) {
                next = Math.min(next, state.depositPreSale.depositEndTime);
            }
        }
        if (state.appointment != null && state.appointment.appointStatus == 2
                && state.appointment.buyStartTime > now) {
            next = Math.min(next, state.appointment.buyStartTime);
        }
        long delay = next - now;
        if (next == Long.MAX_VALUE || delay > MAX_REFRESH_DELAY) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onRequestData(status);
            }
        }, delay);
    }

    private static Pair<Integer, Object> pair(int type, Object value) {
        return new Pair<Integer, Object>(type, value);
    }
}
