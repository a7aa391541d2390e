/*
 * On the first bind of each distinct model time stamp, creates a fragment from the registered
 * WeexService and swaps it into a fragment container of the hosting activity. The fragment
 * receives a fixed bundle id and a flag that hides its loading state. An inner LayoutIdProvider
 * supplies a layout resource id for this holder.
 */
package com.quanoto.goodsdetail.holder;

import android.os.Bundle;
import android.support.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import account.ServiceRegistry;
import com.quanoto.base.service.weex.WeexService;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.holder.model.WeexModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.component.BaseFragment;

@ItemBinding(model = WeexModel.class)
public class WeexHolder extends BaseViewHolder<WeexModel> {
    private long mLastBindTime;

    public WeexHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(WeexModel data, int position, AdapterContext adapter) {
        if (data == null || this.mLastBindTime == data.time) {
            return;
        }
        // The time stamp is stored before the attach attempt, so a failed attach is not retried
        // for the same model.
        this.mLastBindTime = data.time;
        try {
            // Nothing is attached when the view's context is not a FragmentActivity.
            if (this.itemView.getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) this.itemView.getContext();
                BaseFragment fragment = ServiceRegistry.getService(WeexService.class).createWeexFragment();
                Bundle bundle = new Bundle();
                bundle.putString("bundleId", "ht-goodsdetail-ascalon");
                bundle.putBoolean("hideLoading", true);
                fragment.setArguments(bundle);
                // replace removes any fragment already in the container. commitAllowingStateLoss
                // lets the commit proceed even after the activity's state has been saved.
                activity.getSupportFragmentManager().beginTransaction().replace(GoodsDetailResources.IdRes.fragment_container, fragment).commitAllowingStateLoss();
            }
        } catch (Throwable ignored) {
            // the weex fragment could not be attached; the slot stays empty
        }
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_weex_view;
        }
    }
}
