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

}
