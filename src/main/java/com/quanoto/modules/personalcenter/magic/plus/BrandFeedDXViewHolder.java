/*
 * View holder for brand-feed items, bound to BrandFeedDXModel through ItemBinding. Its constructor
 * takes its dynamic-template factory from the shared PersonalDxFactoryHolder for the view's
 * context.
 */
package com.quanoto.modules.personalcenter.magic.plus;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedDXModel;
import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseHolder;

/**
 * Brand tab FeedDXViewHolder
 */
@ItemBinding(model = BrandFeedDXModel.class)
public class BrandFeedDXViewHolder extends PCDXBaseHolder<BrandFeedDXModel> {


    public BrandFeedDXViewHolder(View itemView) {
        super(itemView);
        setDynamicXGetter(PersonalDxFactoryHolder.INSTANCE.getFactory(mItemView.getContext()));
    }

}
