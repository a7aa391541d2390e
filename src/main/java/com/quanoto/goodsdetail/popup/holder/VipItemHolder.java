/*
 * Displays one row of a VIP savings breakdown: a name on the left and a value on the right, both
 * parsed as HTML. The constructor caches the two views through initView, bindVM fills them, and
 * the nested provider supplies the row layout.
 */
package com.quanoto.goodsdetail.popup.holder;

import androidx.annotation.Keep;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = AppGoodsDetailVipInfo.VipLayoutSaveDetailInfo.class)
public class VipItemHolder extends BaseViewHolder<AppGoodsDetailVipInfo.VipLayoutSaveDetailInfo> {
    private TextView mLeftTv;
    private TextView mRightTv;

    public VipItemHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        mLeftTv = (TextView) getView(GoodsDetailResources.IdRes.left_tv);
        mRightTv = (TextView) getView(GoodsDetailResources.IdRes.right_tv);
    }

    @Override
    public void bindVM(AppGoodsDetailVipInfo.VipLayoutSaveDetailInfo vipLayoutSaveDetailInfo, int i, AdapterContext brickAdapter) {
        // A null model skips binding entirely, leaving whatever text the recycled views held.
        if (vipLayoutSaveDetailInfo != null) {
            // Both values are rendered as HTML. A blank value clears that view.
            if (StringUtils.isNotBlank(vipLayoutSaveDetailInfo.saveName)) {
                mLeftTv.setText(Html.fromHtml(vipLayoutSaveDetailInfo.saveName));
            } else {
                mLeftTv.setText("");
            }

            if (StringUtils.isNotBlank(vipLayoutSaveDetailInfo.saveValue)) {
                mRightTv.setText(Html.fromHtml(vipLayoutSaveDetailInfo.saveValue));
            } else {
                mRightTv.setText("");
            }
        }
    }

    /**
     * Supplies the layout resource the adapter inflates for this row type.
     */
    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_vip_item;
        }
    }
}
