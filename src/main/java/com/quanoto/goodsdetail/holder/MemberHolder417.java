/*
 * Binds the member block for modelType 10 into a GoodsDetailMemberView417, under the same member
 * info gate as MemberHolder. Each new model time sends goodsDetail, memberData and extraData to
 * the view; a repeated time sends nothing.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.widget.GoodsDetailMemberView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = CouponModel.class, modelType = 10, view = GoodsDetailMemberView417.class)
public class MemberHolder417 extends BaseViewHolder<CouponModel> {

    /**
     * Starts at 0, so the first model bound must carry a non-zero time to reach the view.
     */
    private long mLastBindTime;

    public MemberHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data == null || data.goodsDetail == null || !data.goodsDetail.hasMemberInfo()) {
            return;
        }
        View of = itemView;
        // Any item view other than GoodsDetailMemberView417 makes the bind a no-op.
        if (!(of instanceof GoodsDetailMemberView417)) {
            return;
        }
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailMemberView417 view = (GoodsDetailMemberView417) of;
            // Only the member style and the refresh listener go with goodsDetail. The mix price fields are
            // not used here.
            view.setData(data.goodsDetail, data.memberData, data.extraData);
        }
    }
}
