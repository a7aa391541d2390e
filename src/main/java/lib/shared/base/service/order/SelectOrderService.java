package lib.shared.base.service.order;

import android.content.Context;

import account.BaseView;
import net.melsatia.ContextJsonCallback;

/** The customer-service order picker that a web page opens for one merchant's orders. */
public interface SelectOrderService extends BaseView {

    /** The picked goods line answers the page's call {@code callbackId} through {@code callback}. */
    void openSelectOrderGoods(Context context, long merchantId, int callbackId, ContextJsonCallback callback);
}
