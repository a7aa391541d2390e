/*
 * Renders a labels cell: a category text view whose border and text color follow the cell's tone,
 * and a bottom icon aligned to the end. On click it runs the onPreJump hook and then routes to the
 * cell's URL. The hook is empty here, and subclasses use it to act just before navigation.
 */
package com.quanoto.modules.main.csection.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.label.PreJumpListener;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellLabels;
import com.bradelor.shape.ShapeBuilder;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionCellLabels.class)
public class CSectionHolderLabels extends CSectionHolderCell implements PreJumpListener {

    static {
        ReportUtil.addClassCallTime(-814813982);
        ReportUtil.addClassCallTime(-1762789087);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1712106617);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xs;
        }
    }

    private ShapeTextView mTvCategory;

    public CSectionHolderLabels(View itemView) {
        super(itemView);
        // The bottom icon comes from the base holder. It is configured once here because its
        // scaling and background do not depend on the bound data.
        mTvCategory = itemView.findViewById(R.id.c7n);
        mBaseBottomIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_END);
        mBaseBottomIcon.setBackgroundResource(R.drawable.jw);
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase baseData) {
        super.applyDataModel(baseData);
        if (baseData instanceof HomeCSectionCellLabels) {
            // Tone styling applies only to HomeCSectionCellLabels models; other models get just
            // the base binding.
            applyLabels(((HomeCSectionCellLabels) baseData));
        }
    }

    protected void applyLabels(HomeCSectionCellLabels cell) {
        // Builds a solid background with a 1-unit border. The border and the text use the same
        // tone-derived color, with R.color.g7 passed to ColorUtils.getToneColor as its second
        // argument.
        ShapeBuilder builder = new ShapeBuilder();
        builder.solid = true;
        builder.fillColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tq)));
        builder.setBorder(1, ColorStateList.valueOf(ColorUtils.getToneColor(cell.showTone, R.color.g7)), 0, 0);
        mTvCategory.setBackground(builder);
        mTvCategory.setTextColor(ColorUtils.getToneColor(cell.showTone, R.color.g7));
    }

    @Override
    protected void onViewClick(Context context, View view, int position, HomeCSectionCellBase base) {
        super.onViewClick(context, view, position, base);
        if (base == null) {
            return;
        }
        // Called before routing, so a subclass override runs while this screen is still in front.
        onPreJump();
        Router.with(getContext()).buildUrl(base.getBaseUrl()).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
    }

    @Override
    public void onPreJump() {
        // 跳转到下游调用，子类进行实现
    }
}
