/*
 * Binds the personal-centre order row, which is a PersonalCenterOrderView with a fixed number of
 * order slots. The constructor caches the order view and reads the scm value once from the config
 * manager. bindVM writes a badge for each slot, routes slot taps to the adapter as actions, and
 * picks a background. It then always ends by calling resetData and setCommentViewText on the view.
 * bindExposureTrack fills the supplied track with a single "my orders" exposure item that uses the
 * cached scm.
 */
package com.quanoto.modules.personalcenter.holderb.order;

import android.support.annotation.Keep;
import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.i.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.holderb.order.view.PersonalCenterOrderView;
import com.quanoto.modules.personalcenter.model.PersonalCenterOrderItemModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.TrackHelper2;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = PersonalCenterOrderItemModel.class)
public class PCOrderItemHolder extends BaseViewHolder<PersonalCenterOrderItemModel> {

    /**
     * Sent with each slot tap so the adapter can tell an order-slot click from other actions.
     */
    public static final int ACTION_ORDER_ITEM_CLICK = 1;  //点击订单的某一项

    /**
     * 待评价项的下标
     */
    private static final int INDEX_ORDER_WAITING_COMMENTED = 3;

    private PersonalCenterOrderView mOrderView;

    /**
     * 订单项个数
     */
    private int count = 5;

    /**
     * Read once per holder, so every exposure from this holder reports the same value.
     */
    private String mScmInfo;

    public PCOrderItemHolder(View view) {
        super(view);

        mOrderView = (PersonalCenterOrderView) view.findViewById(AppResources.id.personal_center_order_view_ov);
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    protected ExposureTrack bindExposureTrack(PersonalCenterOrderItemModel data, int position, ExposureTrack baseTrack) {
        // Unlike the new-user holder, this one fills in and returns the track it was given rather
        // than creating a new one.
        if (data != null) {
            baseTrack.setType("personalPage");
            baseTrack.setActionType("曝光");
            List<ExposureItem> list = new ArrayList<ExposureItem>();
            ExposureItem item = new ExposureItem();
            item.Zone = "我的订单";
            item.scm = mScmInfo;
            list.add(item);
            baseTrack.setExContent(list);
        } else {
            baseTrack = super.bindExposureTrack(data, position, baseTrack);
        }
        return baseTrack;
    }

    @Override
    public void bindVM(PersonalCenterOrderItemModel itemBean,
                       int position,
                       AdapterContext adapterContext) {

        if (null != itemBean) {
            if (itemBean.itemList != null) {
                // For example, a non-empty strongHint puts the hint text on slot 3 and red-dot
                // counts on slots 0–2 and 4. Null counts are shown as 0, which avoids unboxing a
                // null Integer.
                for (int i = 0; i < count; i++) {
                    if (i == INDEX_ORDER_WAITING_COMMENTED && !StringUtils.isEmpty(itemBean.strongHint)) {
                        //设置强提示
                        mOrderView.setStrongHintLabel(i, itemBean.strongHint);
                    } else {
                        //设置普通红点
                        mOrderView.setRedDotLabel(i, itemBean.itemList.get(i) == null ? 0 : itemBean.itemList.get(i));
                    }
                }
            }
            // Each tapped view must carry an Integer tag, which is passed to sendAction along with
            // the action code.
            mOrderView.setOnEachClickListener(view -> sendAction(adapterContext, (Integer) view.getTag(), ACTION_ORDER_ITEM_CLICK));
            // The bean's hasPrompt flag chooses between two background drawables for the order
            // view.
            if (itemBean.hasPrompt) {
                mOrderView.setBackgroundResource(AppResources.drawable.personal_center_order_item_no_circle_bg);
            } else {
                mOrderView.setBackgroundResource(AppResources.drawable.personal_center_order_item_bottom_circle_bg);
            }
            TrackHelper2.bindTrackInfo(itemView, "myorder", "-", "-");
        }
        // These two calls run after the badges are set and also when the bean is null.
        mOrderView.resetData();
        mOrderView.setCommentViewText();
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_item_order;
        }
    }
}
