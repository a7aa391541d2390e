/*
 * Declares what the cart module needs from its host page, on top of BaseView: user and model-class
 * lookups, record saving, checkout, item removal, generic requests and point-icon display. Async
 * outcomes come back through callbacks, while the add-to-cart flight-animation query returns a
 * ParabolaResult directly.
 */
package com.quanoto.modules.cart;

import android.app.Activity;
import android.content.Context;

import account.BaseView;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.cart.model.PointIconVo;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.BaseAction;

import java.io.Serializable;
import java.util.List;

public interface CartService extends BaseView {

    long getUserId();

    Class getModelClass();

    void saveRecord(Serializable propertyMap, CallbackHolder.Callback2<Long> callback);

    /**
     * Takes the ids to settle, an address, a use code, a request source and a tracking action; the
     * Boolean outcome arrives through responseCallback.
     */
    void checkout(Context context, String id, String addressId, int useCode, int requestSource,
                         List<Integer> ids, BaseAction source, QuanotoRequestEngine.ResponseCallback<Boolean> responseCallback);

    void showPointIcon(Context context, final PointIconVo data);


    void removeItem(long id);


    <T> void requestData(long id, String method, String url, QuanotoRequestEngine.ResponseCallback<T> responseCallback, Class<T> modelClazz);

    /**
     * Whether the add-to-cart flight animation is to run for the goods just added from this page.
     */
    ParabolaResult queryParabolaAnim(Activity activity, long goodsId);

    /**
     * Immutable holder for the yes/no answer of queryParabolaAnim; the flag is fixed when it is
     * constructed.
     */
    final class ParabolaResult {
        private final boolean result;

        public ParabolaResult(boolean result) {
            this.result = result;
        }

        public boolean getResult() {
            return result;
        }
    }

}
