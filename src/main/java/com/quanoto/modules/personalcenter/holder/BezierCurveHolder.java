/*
 * Wraps a row whose root view is itself a BezierCurveView. On each bind it hands that view to the
 * adapter's item listener, but only when the listener implements ViewAttachCallback. The bound
 * model's contents are never read.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;

import com.quanoto.i.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.callback.ViewAttachCallback;
import com.quanoto.modules.personalcenter.model.BezierCurveModel;
import com.quanoto.modules.personalcenter.widget.BezierCurveView;

@ItemBinding(model = BezierCurveModel.class)
public class BezierCurveHolder extends BaseViewHolder<BezierCurveModel> {

    private BezierCurveView mView;

    public BezierCurveHolder(View itemView) {
        super(itemView);
        // The cast requires the layout's root to be a BezierCurveView; any other root throws
        // ClassCastException here.
        mView = (BezierCurveView) itemView;
    }

    @Override
    public void bindVM(BezierCurveModel bezierCurveModel, int position, AdapterContext adapterContext) {
        // A null adapter context, or a listener of another type, skips the callback without error.
        if (adapterContext != null && adapterContext.getItemListener() instanceof ViewAttachCallback) {
            ((ViewAttachCallback) adapterContext.getItemListener()).onViewAttach(mView);
        }
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_beizer_curve;
        }
    }

}
