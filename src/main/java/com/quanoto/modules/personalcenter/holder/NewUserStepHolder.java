/*
 * Binds the new-user gift row. The view receives the whole bean, and a click on it sends the bean
 * to the adapter as a Message tagged with the view's id. Exposure reporting returns a new track
 * with one item under a fixed zone and position. Its scm comes from the model itself rather than
 * from PersonalCenterConfigMgr.
 */
package com.quanoto.modules.personalcenter.holder;

import android.os.Message;
import android.view.View;

import com.quanoto.i.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.personalcenter.widget.NewUserThreeGiftsView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = PersonalCenterModel.PersonalCenterNewUserStepBean.class)
public class NewUserStepHolder extends BaseViewHolder<PersonalCenterModel.PersonalCenterNewUserStepBean> {

    public NewUserStepHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final PersonalCenterModel.PersonalCenterNewUserStepBean newUserStepBean, final int position, final AdapterContext adapterContext) {
        NewUserThreeGiftsView mNewUserView = itemView.findViewById(R.id.personal_center_new_user_item);
        mNewUserView.bindData(newUserStepBean);
        // The listener is set on the inner gift view, not on the row, so only clicks on that view
        // are forwarded.
        mNewUserView.setOnClickListener(v -> {
            Message message = Message.obtain();
            message.what = R.id.personal_center_new_user_item;
            message.obj = newUserStepBean;
            sendMessage(adapterContext, message);
        });
    }

    @Override
    protected ExposureTrack bindExposureTrack(PersonalCenterModel.PersonalCenterNewUserStepBean model, ExposureTrack track) {
        // Unlike the other holders here, the action type is the plain "exposure" and no page type
        // is set. The model must be non-null, because getScmInfo is called on it without a check.
        ExposureTrack newTrack = new ExposureTrack();
        newTrack.setAction("exposure");
        newTrack.setActionType("exposure");
        List<ExposureItem> items = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        item.Zone = "新人三重礼";
        item.position = "图片";
        item.scm = model.getScmInfo();
        items.add(item);
        newTrack.setExContent(items);
        return newTrack;
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_new_user_step_item;
        }
    }

}
