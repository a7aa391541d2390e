/*
 * View holder for hybrid personal-center items, bound to PersonalCenterHybridDXModel through
 * ItemBinding. Its constructor takes its dynamic-template factory from PersonalDxFactoryHolder,
 * using the item view's context.
 */
package com.quanoto.modules.personalcenter.magic.plus;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.PersonalCenterHybridDXModel;
import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseHolder;

@ItemBinding(model = PersonalCenterHybridDXModel.class)
public class PersonalCenterHybridDXViewHolder extends PCDXBaseHolder<PersonalCenterHybridDXModel> {


    public PersonalCenterHybridDXViewHolder(View itemView) {
        super(itemView);
        setDynamicXGetter(PersonalDxFactoryHolder.INSTANCE.getFactory(mItemView.getContext()));
    }
}
