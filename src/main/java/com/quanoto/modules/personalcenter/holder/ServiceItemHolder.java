/*
 * Binds a row of the personal-center services grid and builds its exposure event. bindVM hands the
 * model to PersonalCenterServiceView and turns a tapped item index into a Message sent to the
 * adapter context. The Message's what is the service view id and its obj is the tapped item.
 * bindExposureTrack fills the track from the same item list. It uses the scm string read once from
 * PersonalCenterConfigMgr when the holder is created.
 */
package com.quanoto.modules.personalcenter.holder;

import android.os.Message;
import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.ServiceModel;
import com.quanoto.modules.personalcenter.widget.PersonalCenterServiceView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务 服务item holder
 */
@ItemBinding(model = ServiceModel.class)
public class ServiceItemHolder extends BaseViewHolder<ServiceModel> {

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_service_view_item;
        }
    }

    /**
     * Read once in the constructor, so it stays fixed for the holder's life and goes into every
     * exposure item this holder builds.
     */
    private String mScmInfo;


    public ServiceItemHolder(View itemView) {
        super(itemView);
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public void bindVM(final ServiceModel data, int position, final AdapterContext adapterContext) {
        PersonalCenterServiceView serviceView = (PersonalCenterServiceView) itemView.findViewById(R.id.personal_center_service_view);
        serviceView.setData(data);
        serviceView.setItemClickListener(new PersonalCenterServiceView.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // The index is checked against the bound list, so an out-of-range callback sends
                // nothing. For example, index 4 on a 4-item list sends nothing.
                if (data != null && !CollectionUtils.isEmpty(data.getItemList()) && position >= 0 && position < data.getItemList().size()) {
                    Message message = Message.obtain();
                    message.what = R.id.personal_center_service_view;
                    message.obj = data.getItemList().get(position);
                    sendMessage(adapterContext, message);
                }
            }
        });
    }

    @Override
    public ExposureTrack bindExposureTrack(ServiceModel data, final ExposureTrack exposureTrack) {
        String zone = "我的服务";
        if(data != null && !CollectionUtils.isEmpty(data.getItemList())) {
            exposureTrack.setAction("exposure");
            exposureTrack.setType("personalPage");
            // Each item of service type 3 replaces exContent with a one-item list carrying its
            // resId. With several such items, only the last one's resId is reported.
            for(PersonalCenterModel.PersonalCenterServiceItemListBean bean : data.getItemList()) {
                if(bean.getServiceItemType() == 3) {//白条曝光
                    exposureTrack.setActionType("白条曝光");
                    List<ExposureItem> exContents = new ArrayList<>();
                    ExposureItem exposureItem = new ExposureItem();
                    exposureItem.Zone = zone;
                    exposureItem.trackid = bean.getResId();
                    exposureItem.scm = mScmInfo;
                    exContents.add(exposureItem);
                    exposureTrack.setExContent(exContents);
                }
            }
            // Fallback: this runs only when no exContent is set, including any the track held
            // before this call, and the model is the first. It sets a generic exposure without a
            // trackid. A non-first model with no type 3 item returns the track with action and
            // type set but no content.
            if(CollectionUtils.isEmpty(exposureTrack.getExContent()) && data.isFirst()) {
                exposureTrack.setActionType("曝光");
                List<ExposureItem> exContents = new ArrayList<>();
                ExposureItem exposureItem = new ExposureItem();
                exposureItem.Zone = zone;
                exposureItem.scm = mScmInfo;
                exContents.add(exposureItem);
                exposureTrack.setExContent(exContents);
            }
            return exposureTrack;
        } else {
            // A null model or an empty item list leaves the track entirely to the base class.
            return super.bindExposureTrack(data, exposureTrack);
        }
    }
}
