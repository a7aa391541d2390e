/*
 * View holder bound to PersonalCenterHybridDXModel through @ItemBinding; every behaviour comes
 * from PCDXBaseHolder, and this class only fixes the model type and passes the item view up.
 */
package com.quanoto.modules.personalcenter;

import android.view.View;

import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import lib.core.common.dynamic.holder.ModelBindable;

@ItemBinding(model = PersonalCenterHybridDXModel.class)
public class PersonalCenterHybridDXViewHolder extends PCDXBaseHolder<PersonalCenterHybridDXModel> implements ModelBindable {
    static {
        ReportUtil.addClassCallTime(-652631111);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PersonalCenterHybridDXViewHolder(View itemView) {
        super(itemView);
    }
}
