/*
 * Binds a spacer row whose divider height, color, item background and padding all come from the
 * model. The divider view is looked up once in the constructor, and its layout params are rebuilt
 * on every bind.
 */
package com.quanoto.modules.seeding.contacts.holder;

import android.support.annotation.Keep;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.contact.model.DivideLineModel;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = DivideLineModel.class)
public class DivideLineHolder extends BaseViewHolder<DivideLineModel> {
    private View dividerLine;

    static {
        ReportUtil.addClassCallTime(-270911563);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(241944928);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public final int get() {
            return R.layout.seeding_comm_divide_line;
        }
    }

    public DivideLineHolder(View view) {
        super(view);
        dividerLine = getView(R.id.divider_line);
    }

    @Override
    public void bindVM(DivideLineModel divideLineModel, int position, final AdapterContext brickAdapter) {
        // The divider spans the full width. Its height defaults to 10dp in pixels and is replaced
        // by the model's height, taken as pixels, only when that is positive, so a height of 0
        // keeps 10dp.
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(10));
        if (divideLineModel.height > 0) {
            dividerLayoutParams.height = divideLineModel.height;
        }
        dividerLine.setLayoutParams(dividerLayoutParams);
        dividerLine.setBackgroundResource(divideLineModel.colorId);
        // A non-zero color gives the whole row a white background behind the padding; a zero color
        // clears the row background.
        if (divideLineModel.colorId != 0) {
            mItemView.setBackgroundResource(R.color.white);
        } else {
            mItemView.setBackgroundResource(0);
        }
        mItemView.setPadding(divideLineModel.leftPadding, divideLineModel.topPadding, divideLineModel.rightPadding, divideLineModel.bottomPadding);
    }
}
