/*
 * Binds one goods line of an order, using model type 1 of the goods model: a rounded image, the
 * goods name, the SKU description, the price, the count, and an after-sale status that is shown
 * only when it is non-empty. Child views are found once in the constructor and kept in fields, so
 * each bind only sets data. The divider is hidden for the last item in the adapter context. A tap
 * on the row sends a Message whose what is the image view's ID and whose obj is the model.
 */
package com.quanoto.modules.qiyu.holder;

import android.os.Message;
import android.text.TextUtils;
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

/**
 * This holder is bound with modelType 1, while the bot goods holder binds the same model class
 * with modelType 2.
 */
@ItemBinding(model = CustomerGoodsModel.class, modelType = 1)
public class CustomerOrderGoodsHolder extends BaseViewHolder<CustomerGoodsModel> {

    /**
     * This is the only view field that is public, and its ID doubles as the click message code.
     */
    public QuanotoImageView goodsKiv;
    private View divider;
    private TextView titleTv;
    private TextView descTv;
    private TextView priceTv;
    private TextView countTv;
    private TextView stateTv;

    static {
        ReportUtil.addClassCallTime(1753774321);
    }

    public CustomerOrderGoodsHolder(View view) {
        super(view);
        goodsKiv = (QuanotoImageView) getView(2131298144);
        divider = getView(2131298143);
        titleTv = (TextView) getView(2131298156);
        descTv = (TextView) getView(2131298142);
        priceTv = (TextView) getView(2131298150);
        countTv = (TextView) getView(2131298141);
        stateTv = (TextView) getView(2131298155);
    }

    @Override
    public void bindVM(final CustomerGoodsModel model, int position, final AdapterContext callback) {
        ImageRequest imageRequest = new ImageRequest(goodsKiv, model.getGoodsIconUrl());
        imageRequest.setRadius(DensityUtils.dpToPx(4));
        imageRequest.setPlaceholder(2131232388);
        ImageLoader.load(imageRequest, DensityUtils.dpToPx(65), DensityUtils.dpToPx(65));
        titleTv.setText(model.getGoodsName());
        descTv.setText(model.getSkuPropDesc());
        priceTv.setText(model.getRealPrice());
        countTv.setText(model.getGoodsCount());
        // A null or empty status hides the label. The other branch sets both visibility and text
        // because a recycled row may have been hidden by an earlier item.
        if (TextUtils.isEmpty(model.getAfsOrderStatusDesc())) {
            stateTv.setVisibility(View.GONE);
        } else {
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setText(model.getAfsOrderStatusDesc());
        }
        // This is the same last-row rule as in the footprint holder: when position + 1 equals the
        // adapter size the divider is hidden, otherwise it is shown again.
        if (callback != null) {
            if (callback.getSize() == position + 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                message.what = goodsKiv.getId();
                message.obj = model;
                sendMessage(callback, message);
            }
        });
    }


    public static class CustomerOrderGoodsLayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(685919966);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493437;
        }
    }
}
