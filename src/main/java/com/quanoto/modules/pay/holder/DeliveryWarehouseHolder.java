/*
 * Binds one Delivery row: the warehouse name with an optional real-warehouse suffix, an optional
 * group title, a divider, a status line and a small icon. showTextView is the shared helper that
 * sets a text view and hides it when the text is empty, so a recycled row does not keep old text.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.pay.model.Delivery;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Deprecated
@ItemBinding(model = Delivery.class, resId = R.layout.a_y)
public class DeliveryWarehouseHolder extends BaseViewHolder<Delivery> {

    static {
        ReportUtil.addClassCallTime(1121503350);
    }

    public DeliveryWarehouseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(Delivery deliveryModel, int position, AdapterContext context) {
        TextView goodsTitle = (TextView) getView(R.id.alr);
        TextView warehouseName = (TextView) getView(R.id.ak9);
        TextView deliveryDesc = (TextView) getView(R.id.bgo);
        QuanotoImageView deliveryIcon = (QuanotoImageView) getView(R.id.crl);
        View divider = getView(R.id.h4);

        String name = deliveryModel.getWarehouseName();
        warehouseName.setText(name);

        // The suffix is added only when isSelf is 1 and a real warehouse name exists. For example,
        // name "A" with real name "B" reads "A（B)", with the suffix in R.color.c_ at size 12.
        if (ObjectUtils.isNotEmpty(deliveryModel.getRealWarehouseName()) && deliveryModel.getIsSelf() == 1) {
            warehouseName.append(StringUtils.buildColoredText(itemView.getContext(), "（" + deliveryModel.getRealWarehouseName() + ")", R.color.c_, 12));
        }

        // The divider is hidden on the first row and on any row that has a title, so it appears
        // only above untitled rows after the first.
        if (ObjectUtils.isNotEmpty(deliveryModel.getTitle()) || position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        showTextView(goodsTitle, deliveryModel.getTitle());

        // An error message takes precedence and is shown in R.color.pk. Otherwise the logistics
        // timeliness text is shown in R.color.ck for presale (value 1) or in R.color.kn for any
        // other value.
        if (ObjectUtils.isNotEmpty(deliveryModel.getErrMsg())) {
            showTextView(deliveryDesc, deliveryModel.getErrMsg());
            deliveryDesc.setTextColor(deliveryDesc.getContext().getResources().getColor(R.color.pk));
        } else if (deliveryModel.getIsPreSale() == 1) {
            showTextView(deliveryDesc, deliveryModel.getLogisticsTimeliness());
            deliveryDesc.setTextColor(deliveryDesc.getContext().getResources().getColor(R.color.ck));
        } else {
            showTextView(deliveryDesc, deliveryModel.getLogisticsTimeliness());
            deliveryDesc.setTextColor(deliveryDesc.getContext().getResources().getColor(R.color.kn));
        }
        ImageLoader2.load(new ImageRequest().setUrl(deliveryModel.getPopIcon())
                .setSize(15, 15).into(deliveryIcon));
    }

    /**
     * 设置文案并修改显示状态
     *
     * @param text     文案
     */
    private void showTextView(TextView textView, String text) {
        if (ObjectUtils.isNotEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }
}
