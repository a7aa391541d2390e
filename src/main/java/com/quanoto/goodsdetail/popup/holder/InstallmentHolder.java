/*
 * Renders one installment option as a list row with a title, a promotion tag or a description, and
 * a selection checkbox. The constructor calls initView once to cache the views. bindVM decides
 * which optional views show and reflects the selection state. A tap anywhere on the row is
 * reported to the adapter through sendAction with the container id, so the selection itself is
 * handled outside the holder.
 */
package com.quanoto.goodsdetail.popup.holder;

import androidx.annotation.Keep;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.popup.model.InstallmentFloat;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;

/**
 * 分期holder
 */
@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = InstallmentFloat.Installment.class)
public class InstallmentHolder extends BaseViewHolder<InstallmentFloat.Installment> {
    // 标题
    private TextView mTitle;
    // 优惠描述
    private TextView mFreeDesc;
    // 优惠期数
    private TextView mFreePeriod;
    // 被勾选
    private CheckBox mSelect;
    public InstallmentHolder(View itemView) {
        super(itemView);
        initView();
    }
    private void initView(){
        mTitle = (TextView) itemView.findViewById(GoodsDetailResources.IdRes.title);
        mFreeDesc = (TextView) itemView.findViewById(GoodsDetailResources.IdRes.free_desc);
        mFreePeriod = (TextView) itemView.findViewById(GoodsDetailResources.IdRes.free_period);
        mSelect = (CheckBox) itemView.findViewById(GoodsDetailResources.IdRes.select);
    }
    @Override
    public void bindVM(InstallmentFloat.Installment installment, int i, AdapterContext brickAdapter) {
        if(installment!=null){
            mTitle.setText(installment.title);
            // Only isPromotion equal to 1 counts as promoted, and any other value hides the period
            // tag; both branches set visibility so a recycled row is reset.
            if(installment.isPromotion == 1){
                mFreePeriod.setText(installment.promotionTag);
                mFreePeriod.setVisibility(View.VISIBLE);
            }else {
                mFreePeriod.setVisibility(View.GONE);
            }

            // The description shows only for options that are not promoted and have non-blank
            // text, so the period tag and the description are never visible together.
            if(installment.isPromotion != 1 && StringUtils.isNotBlank(installment.desc)){
                mFreeDesc.setVisibility(View.VISIBLE);
                mFreeDesc.setText(installment.desc);
            }else {
                mFreeDesc.setVisibility(View.GONE);
            }
            // The checkbox is made non-clickable so a tap on it does not toggle it. Its checked
            // state comes only from isSelect at bind time, and isSelect must equal 1 to show as
            // checked.
            mSelect.setClickable(false);
            // Deposit options hide the checkbox entirely and leave its checked state untouched.
            if(installment.isDeposit){
                mSelect.setVisibility(View.GONE);
            }else {
                mSelect.setVisibility(View.VISIBLE);
                mSelect.setChecked(installment.isSelect == 1);
            }

            // The listener is replaced on each bind and captures this bind's position i, so a
            // recycled row reports its current position.
            itemView.setOnClickListener(v -> sendAction(brickAdapter, i, GoodsDetailResources.IdRes.container));
        }
    }
    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_installment_item;
        }
    }
}
