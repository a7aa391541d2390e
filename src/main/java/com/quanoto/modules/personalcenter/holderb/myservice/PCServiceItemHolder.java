/*
 * Binds the personal center's service row. bindVM hands the ServiceModel to the service view,
 * turns a tapped cell index into a message that carries the matching service item for the adapter
 * context, and passes the row to view tracking. bindExposureTrack builds the exposure record from
 * the same model, using the scm string the constructor reads once.
 */
package com.quanoto.modules.personalcenter.holderb.myservice;

import android.os.Message;
import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.holderb.myservice.view.PersonalCenterServiceView;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.model.ServiceModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.TrackHelper2;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = ServiceModel.class)
public class PCServiceItemHolder extends BaseViewHolder<ServiceModel> {
    private String mScmInfo;

    public PCServiceItemHolder(View itemView) {
        super(itemView);
        // Read once per holder, so every later bind and exposure reuses this value.
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public void bindVM(ServiceModel serviceModel, int pos, AdapterContext adapterContext) {
        PersonalCenterServiceView personalCenterServiceView = itemView.findViewById(AppResources.id.personal_center_service_view);
        personalCenterServiceView.setData(serviceModel);
        // Registered after setData on each bind, because setData rebuilds the cells and drops any
        // listener set on the old ones.
        personalCenterServiceView.setItemClickListener(position -> {
            if (serviceModel == null || CollectionUtils.isEmpty(serviceModel.getItemList())) {
                return;
            }

            // Filler cells carry tags past the item list. For example, with 2 items the fillers
            // report 2 and 3, so taps on them stop here.
            if (position < 0 || position >= serviceModel.getItemList().size()) {
                return;
            }
            Message message = Message.obtain();
            message.what = AppResources.id.personal_center_service_view;
            // The message id is the service view's resource id and the payload is the tapped item
            // bean.
            message.obj = serviceModel.getItemList().get(position);
            sendMessage(adapterContext, message);
        });
        TrackHelper2.trackView(itemView, "myservice", "-", "-");
    }

    @Override
    protected ExposureTrack bindExposureTrack(ServiceModel extra, int pos, ExposureTrack track) {
        // A missing model or an empty item list keeps the parent's default exposure.
        if (extra == null || CollectionUtils.isEmpty(extra.getItemList())) {
            return super.bindExposureTrack(extra, pos, track);
        }
        track.setAction("exposure");
        track.setType("personalPage");
        track.setActionType("曝光");
        List<ExposureItem> exposureItems = new ArrayList<>();
        ExposureItem exposureItem;
        exposureItem = new ExposureItem();
        // The first entry stands for the whole service zone, and one more follows for each item of
        // service type 2, identified by its resource id. So 4 items with one of type 2 give 2
        // entries.
        exposureItem.Zone = "我的服务";
        exposureItem.scm = mScmInfo;
        exposureItems.add(exposureItem);
        for (PersonalCenterModel.PersonalCenterServiceItemListBean itemBean : extra.getItemList()) {
            if (itemBean.getServiceItemType() == 2) {
                exposureItem = new ExposureItem();
                exposureItem.Zone = "我的服务";
                exposureItem.position = "钱包";
                exposureItem.trackid = itemBean.getResId();
                exposureItem.scm = mScmInfo;
                exposureItems.add(exposureItem);
            }
        }
        track.setExContent(exposureItems);
        return track;
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_myservice;
        }
    }
}
