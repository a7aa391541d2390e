/*
 * Binds the authentic-brand block by passing the model and the adapter context to
 * BrandAuthenticView. bindExposureTrack marks the given track as an authentic-brand appearance
 * with one exposure item for its zone. It returns the same track object it received.
 */
package com.quanoto.modules.personalcenter.holder.brand;

import android.view.View;

import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.brand.BrandAuthenticModel;
import com.quanoto.modules.personalcenter.widget.BrandAuthenticView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = BrandAuthenticModel.class)
public final class AuthenticBrandHolder extends BaseViewHolder<BrandAuthenticModel>  {
    public AuthenticBrandHolder(View itemView) {
        super(itemView);
    }

    public final static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        @Override
        public final int get() {
            return R.layout.item_brand_authentic_personal;
        }

    }

    @Override
    public final void bindVM(final BrandAuthenticModel data, final int pos, final AdapterContext actionAdapter) {
        final BrandAuthenticView view = (BrandAuthenticView) getView(R.id.authentic_brand_bav);
        view.setBrandData(data, actionAdapter);
    }

    @Override
    public final ExposureTrack bindExposureTrack(final BrandAuthenticModel model, ExposureTrack exposureTrack) {
        // Every write checks the track for null, so a null track comes back unchanged. The action
        // type is set even for a null model, but content is added only when a model exists.
        if (exposureTrack != null) {
            exposureTrack.setActionType("正品品牌出现");
        }
        if (model != null) {
            // Exactly one item is added, with a zone but no trackid or scm. The event records that
            // the block appeared, not which brand.
            final List<ExposureItem> items = new ArrayList<>();
            final ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = "正品之旅";
            items.add(exposureItem);
            if (exposureTrack != null) {
                exposureTrack.setExContent(items);
            }
        }
        return exposureTrack;
    }
}
