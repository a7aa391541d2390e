/*
 * Binds a BannerItemModel banner item of modelType 2. After the base holder binds the model, the
 * adapter and position are kept in fields so the image's click handler can send an R.id.image
 * action for that item later.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.core.base.ui.click.ForbidFastClickListener;
import lib.core.goods.detail.banner.holder.BaseBannerHolder;
import lib.core.goods.detail.banner.model.BannerItemModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = BannerItemModel.class, modelType = 2)
public class BannerAllHolder424 extends BaseBannerHolder {

    static {
        ReportUtil.addClassCallTime(1543014185);
    }

    public BannerAllHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BannerItemModel model, int position, AdapterContext adapter) {
        // A null model leaves the view as it was last bound: the base binder is not called and the
        // click listener is not replaced.
        if (model == null) {
            return;
        }
        super.bindVM(model, position, adapter);
        this.mAdapter = adapter;
        this.mPosition = position;

        // The listener reads mAdapter and mPosition when the click happens, so a recycled holder
        // reports the position from its latest bind.
        mQuanotoImageView.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View view) {
                sendAction(mAdapter, mPosition, R.id.image);
            }
        });
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-770373268);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493509;
        }
    }

}
