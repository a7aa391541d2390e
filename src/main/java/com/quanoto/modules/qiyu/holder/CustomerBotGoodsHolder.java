/*
 * Binds a goods model of model type 2 into a list row: it loads the goods icon as a 65 dp square,
 * shows the title and real price, and on a tap of the whole row sends a Message to the adapter
 * context that carries the model. The nested provider returns the same layout resource as the
 * footprint holder's provider, so both holders look up the same view IDs.
 */
package com.quanoto.modules.qiyu.holder;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.qiyu.model.CustomerGoodsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.common.business.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.common.business.ui.image.ImageRequest;

@ItemBinding(model = CustomerGoodsModel.class, modelType = 2)
public class CustomerBotGoodsHolder extends BaseViewHolder<CustomerGoodsModel> {

    static {
        ReportUtil.addClassCallTime(215017496);
    }

    public CustomerBotGoodsHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(final CustomerGoodsModel model, int position, final AdapterContext callback) {
        // Child views are looked up on every bind here, while the order goods holder caches them
        // once in its constructor.
        QuanotoImageView goodsKiv = (QuanotoImageView) getView(2131298122);
        TextView titleTv = (TextView) getView(2131298120);
        TextView priceTv = (TextView) getView(2131298123);
        ImageRequest imageRequest = new ImageRequest(goodsKiv, model.getGoodsIconUrl());
        // Both sizes are 65 dp converted to pixels for the device density, so the decode size
        // follows the screen.
        ImageLoader.load(imageRequest, DensityUtils.dpToPx(65), DensityUtils.dpToPx(65));
        titleTv.setText(model.getTitle());
        priceTv.setText(model.getRealPrice());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                // The image view's ID becomes the message code and the model becomes its payload,
                // so the receiver can tell which row was tapped and what it holds.
                message.what = goodsKiv.getId();
                message.obj = model;
                sendMessage(callback, message);
            }
        });
    }


    public static class CustomerBotGoodsLayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(1847908350);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493430;
        }
    }
}
