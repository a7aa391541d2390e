/*
 * Binds one DeliveryGood line in a delivery list: product image, name, price, SKU text, quantity,
 * the no-reason-refund note with its icon, a flag for presale or errors, and a combo tag. The
 * constructor saves the flag's layout text colors before any bind. bindVM looks up all child views
 * again on every call before filling them.
 */
package com.quanoto.modules.pay.holder;

import android.content.res.ColorStateList;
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
import com.quanoto.modules.pay.model.DeliveryGood;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The ItemBinding annotation pairs this holder with DeliveryGood items and the R.layout.a_w
 * layout.
 */
@Deprecated
@ItemBinding(model = DeliveryGood.class, resId = R.layout.a_w)
public class DeliveryGoodHolder extends BaseViewHolder<DeliveryGood> {
    //预售标志
    public static final int PRE_SALE = 1;
    private TextView mPayDeliveryGoodName;
    private QuanotoImageView mPayDeliveryGoodSaleReturnIcon;
    private TextView mPayDeliveryGoodSaleReturnDesc;
    private TextView mPayDeliveryGoodPriceTv;
    private TextView mPayDeliveryGoodNumTv;
    private TextView mPaySkutv;
    /**
     * Saved from the R.id.c91 flag at construction, so a later bind can restore the layout's
     * colors after an earlier error bind on the same recycled view turned the text R.color.rd.
     */
    private final ColorStateList mDefaultFlagTextColors;

    static {
        ReportUtil.addClassCallTime(-698824126);
    }

    public DeliveryGoodHolder(View itemView) {
        super(itemView);
        mDefaultFlagTextColors = ((TextView) itemView.findViewById(R.id.c91)).getTextColors();
    }

    @Override
    public void bindVM(DeliveryGood deliveryGood, int position, AdapterContext context) {
        TextView mPayDeliveryGoodFlag = (TextView) getView(R.id.c91);
        TextView mPayDeliveryGoodCombo = (TextView) getView(R.id.crp);
        mPayDeliveryGoodName = (TextView) getView(R.id.dcg);
        mPayDeliveryGoodSaleReturnIcon = (QuanotoImageView) getView(R.id.dch);
        mPayDeliveryGoodSaleReturnDesc = (TextView) getView(R.id.dci);
        mPayDeliveryGoodPriceTv = (TextView) getView(R.id.dcj);
        mPayDeliveryGoodNumTv = (TextView) getView(R.id.dcl);
        mPaySkutv = (TextView) getView(R.id.dck);
        QuanotoImageView mPaySkuimg = (QuanotoImageView) getView(R.id.crn);

        // Both images are forced square before loading. The product image is requested at 80 by 80
        // and the refund icon at 15 by 15.
        mPaySkuimg.setAspectRatio(1.0F);
        ImageLoader2.load(new ImageRequest().setUrl(deliveryGood.getImageUrl())
                .setSize(80, 80).into(mPaySkuimg));

        mPayDeliveryGoodName.setText(deliveryGood.getGoodsName());
        // The price goes through StringUtils.formatPrice first, then into the R.string.a9v format.
        mPayDeliveryGoodPriceTv.setText(String.format(getContext().getString(R.string.a9v),
                StringUtils.formatPrice(deliveryGood.getTempCurrentPrice())));
        mPaySkutv.setText(deliveryGood.getSkuProperty());
        // The quantity gets an "x" prefix, so a buy amount of 3 shows as "x3".
        mPayDeliveryGoodNumTv.setText("x" + deliveryGood.getTempBuyAmount());

        // Only the value 1 counts as supporting no-reason refund and picks R.color.pg for the
        // description; any other value picks R.color.pf. The description text is set in both
        // cases.
        boolean isSaleReturn = deliveryGood.getIsSupportNonReasonRefund() == 1;
        mPayDeliveryGoodSaleReturnDesc.setText(deliveryGood.getNonReasonRefundStr());
        mPayDeliveryGoodSaleReturnDesc.setTextColor(getContext().getResources().getColor(
                isSaleReturn ? R.color.pg : R.color.pf));

        mPayDeliveryGoodSaleReturnIcon.setAspectRatio(1.0F);
        ImageLoader2.load(new ImageRequest().setUrl(deliveryGood.getNonReasonRefundIcon())
                .setSize(15, 15).into(mPayDeliveryGoodSaleReturnIcon));

        // The flag shows for presale or for a non-empty error message. The error text replaces
        // "预售" and changes the colors. Text color starts from the layout default.
        if (deliveryGood.getIsPreSale() == PRE_SALE || isErrorMsgNotNull(deliveryGood)) {
            // Example: a presale item with an empty error message shows "预售" on R.color.ck. Any
            // item with a non-empty error message, presale or not, ends up showing that message in
            // R.color.rd on R.color.qo.
            mPayDeliveryGoodFlag.setText("预售");
            mPayDeliveryGoodFlag.setTextColor(mDefaultFlagTextColors);
            mPayDeliveryGoodFlag.setBackgroundColor(itemView.getContext().getResources()
                    .getColor(R.color.ck));
            if (isErrorMsgNotNull(deliveryGood)) {
                mPayDeliveryGoodFlag.setText(deliveryGood.getErrorMessage());
                mPayDeliveryGoodFlag.setTextColor(mPayDeliveryGoodFlag.getContext()
                        .getResources().getColor(R.color.rd));
                mPayDeliveryGoodFlag.setBackgroundColor(itemView.getContext().getResources()
                        .getColor(R.color.qo));
            }
            mPayDeliveryGoodFlag.setVisibility(View.VISIBLE);
        } else {
            mPayDeliveryGoodFlag.setVisibility(View.GONE);
        }

        // The tag always shows the fixed R.string.a9u text; only whether a combo id exists
        // matters, not its value.
        if (ObjectUtils.isNotEmpty(deliveryGood.getComboId())) {
            mPayDeliveryGoodCombo.setVisibility(View.VISIBLE);
            mPayDeliveryGoodCombo.setText(getContext().getString(R.string.a9u));
        } else {
            mPayDeliveryGoodCombo.setVisibility(View.GONE);
        }
    }

    /**
     * True only when ObjectUtils reports the error message as non-empty, so an empty message
     * neither shows the flag nor replaces its text.
     */
    private boolean isErrorMsgNotNull(DeliveryGood deliveryGood) {
        return ObjectUtils.isNotEmpty(deliveryGood.getErrorMessage());
    }
}
