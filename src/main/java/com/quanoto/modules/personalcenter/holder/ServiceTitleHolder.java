/*
 * Binds the services section title by putting the model's title into the common title label found
 * through getView. A null model leaves the label as it was. LayoutID supplies the title layout.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.ServiceTitleModel;

/**
 * 我的服务 服务title holder
 */
@ItemBinding(model = ServiceTitleModel.class)
public class ServiceTitleHolder extends BaseViewHolder<ServiceTitleModel>{

    public ServiceTitleHolder(View itemView) {
        super(itemView);
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_service_title_item;
        }
    }

    @Override
    public void bindVM(ServiceTitleModel data, int position, AdapterContext adapterContext) {
        itemView.findViewById(R.id.personal_center_common_title_label);
        TextView labelView = (TextView) getView(R.id.personal_center_common_title_label);
        // A null title on a non-null model still goes to setText, which shows it as empty text.
        if(data != null) {
            labelView.setText(data.title);
        }
    }
}
