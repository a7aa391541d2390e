/*
 * Holds a fixed-content list row for BrandEmptyModel whose size is set once in the constructor:
 * full screen width, with a height of 3/5.625 of that width. Binding does nothing, so the row
 * shows only what its layout defines.
 */
package com.quanoto.modules.personalcenter.holder.brand;

import android.view.View;
import android.widget.AbsListView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.personalcenter.model.brand.BrandEmptyModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = BrandEmptyModel.class)
public class BrandEmptyHolder extends BaseViewHolder<BrandEmptyModel> {

    static {
        ReportUtil.addClassCallTime(1774255098);
    }

    public BrandEmptyHolder(View view) {
        super(view);

        // A null view still goes to the base constructor, but sizing is skipped because there is
        // nothing to apply it to.
        if (view == null) {
            return;
        }

        int imageViewWidth = DensityUtils.getScreenWidth();
        // The ratio is about 0.5333. On a 1080-pixel-wide screen the row is (int)(1080 × 0.5333) =
        // 576 pixels tall.
        float scale = (float) (3.0 / 5.625);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(imageViewWidth, (int) (imageViewWidth * scale));
        view.setLayoutParams(lp);
    }


    /**
     * Nothing is copied from the model, so the row looks the same for every position.
     */
    @Override
    public void bindVM(BrandEmptyModel model, int position, AdapterContext adapter) {
    }

    /**
     * Supplies the layout resource that this holder's row is built from.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1335574705);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.hl;
        }
    }

}
