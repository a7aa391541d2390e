package app.customer;

import android.app.Activity;
import android.content.Context;

import account.BaseView;

import com.quanoto.base.service.customer.CustomerEntrance;
import com.quanoto.modules.net.QuanotoRequestEngine;

public interface CustomerServiceEntrance extends BaseView {

    Class<? extends Activity> getActivityClass();

    /**
     * 入口数据
     */
    void fetchEntrance(int from, String shopId, String goodsId, QuanotoRequestEngine.ResponseCallback<CustomerEntrance> callback);

    /**
     * 创建参数Builder
     */

    CustomerCardBuilder createCardBuilder(Context context);

    /** Opens the chat with a shop about one goods item: a goods card is sent first. */
    default void startCustomerChat(Context context, String goodsId, String goodsUrl, String title, String imgUrl,
                                   String priceText, String shopId) {
        createCardBuilder(context).sendCard(true).setGoodsId(goodsId).setSourceTitle(title).setShopId(shopId).launch();
    }

}
