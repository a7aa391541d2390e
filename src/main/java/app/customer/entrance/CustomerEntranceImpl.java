/*
 * Implements CustomerServiceEntrance by handing each call to another class: the activity class is
 * CustomerLauncher, entrance data comes from CustomerEntranceApi.requestEntrance with the same
 * arguments and callback, and card builders come from CustomerLauncher.with. It keeps no state of
 * its own, so its methods can be called in any order.
 */
package app.customer.entrance;

import android.app.Activity;
import android.content.Context;

import com.quanoto.base.service.customer.CustomerEntrance;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.modules.net.QuanotoRequestEngine;

import app.customer.CustomerCardBuilder;
import app.customer.CustomerServiceEntrance;
import customer.entrance.CustomerEntranceApi;

public class CustomerEntranceImpl implements CustomerServiceEntrance {

    @Override
    public Class<? extends Activity> getActivityClass() {
        return CustomerLauncher.class;
    }

    @Override
    public void fetchEntrance(int source, String businessType, String businessId, QuanotoRequestEngine.ResponseCallback<CustomerEntrance> callback) {
        CustomerEntranceApi.requestEntrance(source, businessType, businessId, callback);
    }

    @Override
    public CustomerCardBuilder createCardBuilder(Context context) {
        return CustomerLauncher.with(context);
    }
}
