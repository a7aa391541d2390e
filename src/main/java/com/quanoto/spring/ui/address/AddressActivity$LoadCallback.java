/*
 * Receives the address-list load result for AddressActivity. On success it stores the list and,
 * when the list is non-empty, shows the container. For a null or empty list it calls
 * onAddressListEmpty when fromOrder is set and posts EmptyRunnable 500 ms later. It then calls
 * onLoadFinished. Both success and error attach addClickListener to the add button once the load
 * replies.
 */
package com.quanoto.spring.ui.address;

import android.util.Log;
import android.view.View;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.helper.ResponseCallbacks;

import java.util.List;

final class AddressActivity$LoadCallback implements ResponseCallbacks.ResultCallback {
    final AddressActivity activity;

    AddressActivity$LoadCallback(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int errorCode, String msg) {
        // A negative code shows the server's own message; any other code shows a fixed failure
        // text.
        if(errorCode < 0) {
            ToastUtils.show(this.activity, msg);
        } else {
            ToastUtils.show(this.activity, "获取地址失败");
        }

        this.activity.addButton.setOnClickListener(this.activity.addClickListener);
    }

    @Override
    public final void onSuccess(Object object) {
        List list = (List)object;
        this.activity.addButton.setOnClickListener(this.activity.addClickListener);
        try {
            // The reference is assigned, not copied, so the adapter reads this same list after
            // notifyDataSetChanged.
            this.activity.addressList = list;
            if(this.activity.addressList != null && this.activity.addressList.size() > 0) {
                this.activity.findViewById(R.id.address_info_loading).setVisibility(View.GONE);
                this.activity.findViewById(R.id.address_no_address).setVisibility(View.GONE);
                this.activity.addressAdapter.notifyDataSetChanged();
                this.activity.addressContainer.setVisibility(View.VISIBLE);
            }
            else {
                if(this.activity.fromOrder) {
                    this.activity.onAddressListEmpty();
                }
                // Show the empty state once the loading view has had a moment
                this.activity.addressContainer.postDelayed(new AddressActivity$LoadCallback$EmptyRunnable(this), 500);
            }
        }
        catch(Exception e) {
            // Any exception inside the block is only logged, and onLoadFinished below still runs.
            Log.i("AddressActivity", "收货人信息解析出错");
        }

        this.activity.onLoadFinished();
    }
}
