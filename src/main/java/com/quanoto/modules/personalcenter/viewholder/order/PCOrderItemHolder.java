/*
 * Binds an order summary model to the five-slot order strip. For each slot, bindVM shows either a
 * numeric badge taken from the model's item list or, at slot 3, the model's comment tip as a text
 * hint. It also routes every slot click to an adapter action keyed by that slot's tag, picks a
 * background from hasPrompt, and registers per-child exposure tracking. The scm info is read once
 * in the constructor and reused by bindExposureTrack on every bind. bindVM always ends by
 * reloading the icons and the slot 3 label, even when the model is null.
 */
package com.quanoto.modules.personalcenter.viewholder.order;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.PersonalCenterOrderItemModel;
import com.quanoto.modules.personalcenter.viewholder.order.view.PersonalCenterOrderView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ItemBinding(model = PersonalCenterOrderItemModel.class)
public class PCOrderItemHolder extends BaseViewHolder<PersonalCenterOrderItemModel> {
    private PersonalCenterOrderView mOrderView;
    private String mScmInfo;
    /**
     * Number of slots bindVM walks; it matches the five slots PersonalCenterOrderView builds, and
     * itemList is read at indices 0 through 4 under it.
     */
    private int count = 5;

    static {
        ReportUtil.addClassCallTime(-1042623234);
        ReportUtil.addClassCallTime(-934042020);
    }

    @Keep
    static public class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1987365611);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.item_personal_center_order;
        }
    }

    public PCOrderItemHolder(View view) {
        super(view);
        // Looked up once here so that every later bindVM reuses the same strip view.
        this.mOrderView = (PersonalCenterOrderView) view.findViewById(R.id.personal_center_order_view);
        // Read only at construction, so a later change to the configured scm info reaches exposure
        // tracking only through a newly created holder.
        mScmInfo = PersonalCenterConfigMgr.getScmInfo();
    }

    @Override
    public void bindVM(final PersonalCenterOrderItemModel model, int position, final AdapterContext callback) {
        if (model != null) {
            if (model.itemList != null) {
                for (int i = 0; i < count; i++) {
                    // Slot 3 shows the comment tip text only when the tip is non-empty; with an
                    // empty tip it falls through to the numeric badge from itemList.get(3).
                    if (i == 3 && !StringUtils.isEmpty(model.getCommentTip())) {
                        mOrderView.setStrongHintLabel(i,model.getCommentTip());
                    } else {
                        // A null entry counts as 0, which hides that slot's badge because
                        // setRedDot hides for any value not above 0.
                        int num = model.itemList.get(i) == null ? 0 : model.itemList.get(i);
                        mOrderView.setRedDotLabel(i,num);
                    }
                }
            }
            // Each click is turned into an adapter action through sendTagAction, using the clicked
            // slot's tag as the action id.
            mOrderView.setOnEachClickListener(v -> sendTagAction(callback, v));
            if (model.hasPrompt) {
                mOrderView.setBackgroundResource(R.drawable.bg_personal_center_order);
            } else {
                mOrderView.setBackgroundResource(R.drawable.bg_personal_center_order_even);
            }
            int childCount = mOrderView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mOrderView.getChildAt(i);
                // Exposure positions are 1-based, so child 0 is reported as "1" and child 4 as
                // "5".
                TrackUtils.exposeTrack(child, "myorder", String.valueOf(i + 1), "-");
            }
        }
        // These two calls sit outside the null check, so icons follow the current vip type and the
        // slot 3 label follows the stored tip even for a null model.
        mOrderView.resetData();
        mOrderView.setCommentViewText();
    }

    private void sendTagAction(AdapterContext callback, View v) {
        // The cast expects the Integer tag that PersonalCenterOrderView.initViews sets on every
        // slot, which is that slot's label string resource id.
        int orderTag = (Integer) v.getTag();
        sendAction(callback, orderTag, 1);
    }

    @Override
    public ExposureTrack bindExposureTrack(PersonalCenterOrderItemModel model, int position, ExposureTrack track) {
        // A non-null model gets a page type, an exposure action type and a single item carrying
        // the zone name and the constructor's scm info; a null model defers to the base holder.
        if (model != null) {
            track.setType("personalPage");
            track.setActionType("曝光");
            List<ExposureItem> exContent = new ArrayList<>();
            ExposureItem item1 = new ExposureItem();
            item1.Zone = "我的订单";
            item1.scm = mScmInfo;
            exContent.add(item1);
            track.setExContent(exContent);
            return track;
        }
        return super.bindExposureTrack(model, position, track);
    }
}
