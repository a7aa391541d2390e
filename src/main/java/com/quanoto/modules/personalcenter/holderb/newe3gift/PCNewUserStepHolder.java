/*
 * Binds a new-user gift step bean to a list row by handing it to the NewUserThreeGiftsView inside
 * the item. bindVM also routes taps back to the adapter as a Message and attaches click-tracking
 * info. bindExposureTrack builds a separate exposure record, and LayoutId supplies the item
 * layout.
 */
package com.quanoto.modules.personalcenter.holderb.newe3gift;

import android.os.Message;
import android.view.View;

import com.quanoto.i.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.TrackHelper2;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = PersonalCenterModel.PersonalCenterNewUserStepBean.class)
public class PCNewUserStepHolder extends BaseViewHolder<PersonalCenterModel.PersonalCenterNewUserStepBean>{

    public PCNewUserStepHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(PersonalCenterModel.PersonalCenterNewUserStepBean itemBean,
                       int position, final AdapterContext adapterContext) {
        // The gift view is looked up again on every bind rather than cached in the holder.
        NewUserThreeGiftsView view = (NewUserThreeGiftsView) itemView.findViewById(AppResources.id.personal_center_new_user_item);
        view.bindData(itemBean);
        // The listener is replaced on each bind and captures that bind's bean, so a tap always
        // reports the bean currently shown. The message code reuses the view id so the adapter can
        // tell this tap apart.
        view.setOnClickListener(v -> {
            Message message = Message.obtain();
            message.what = AppResources.id.personal_center_new_user_item;
            message.obj = itemBean;
            sendMessage(adapterContext, message);
        });
        // Only tracking info is skipped for a null bean; the view binding and the click listener
        // are still set, and a tap then sends a null obj.
        if (itemBean != null) {
            TrackHelper2.bindTrackInfo(itemView, "newpeoplegift", "-", itemBean.utScm);
        }
    }

    /**
     * For a non-null bean, the supplied track is ignored and a fresh one is built. Its scm comes
     * from getScmInfo, whereas click tracking uses the bean's utScm field.
     */
    @Override
    protected ExposureTrack bindExposureTrack(PersonalCenterModel.PersonalCenterNewUserStepBean itemBean, int position, ExposureTrack baseTrack) {
        if (itemBean == null) {
            return super.bindExposureTrack(null, position, baseTrack);
        } else {
            baseTrack = new ExposureTrack();
            baseTrack.setAction("exposure");
            baseTrack.setActionType("exposure");
            List<ExposureItem> list = new ArrayList<ExposureItem>();
            ExposureItem item = new ExposureItem();
            item.Zone = "新人三重礼";
            item.position = "图片";
            item.scm = itemBean.getScmInfo();
            list.add(item);
            baseTrack.setExContent(list);
            return baseTrack;
        }
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider{
        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_new_user_step;
        }
    }

}
