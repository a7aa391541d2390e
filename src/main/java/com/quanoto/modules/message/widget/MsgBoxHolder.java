/*
 * Binds the message-box header row: four fixed box widgets for positions 0 to 3 (logistics
 * after-sale, notifications, interactions, assets) and a rotating message strip. bindVM refreshes
 * each widget's hint counts from getMsgBoxData. It then shows the strip, an empty label or
 * neither, and registers exposure tracking under the top_message block. A click maps the widget's
 * id back to its position, records a click event and opens CommonMessageActivity with that box.
 * With no model, or an empty box list, default boxes are built per position, so the widgets show
 * zero hints and stay clickable.
 */
package com.quanoto.modules.message.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.message.activity.CommonMessageActivity;
import com.quanoto.modules.message.model.AppMessageBoxView;
import com.quanoto.modules.message.model.MsgBoxHeaderModel;
import com.quanoto.modules.message.model.MsgBoxLoopModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.switcher.KLViewSwitcher;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.core.center.router.RouterBuilder;
import common.widget.switcher.SwitcherItemAdapter;

import java.util.List;
import com.quanoto.R;

@ItemBinding(model = MsgBoxHeaderModel.class)
public final class MsgBoxHolder extends BaseViewHolder<MsgBoxHeaderModel> implements androidx.lifecycle.LifecycleObserver {

    private MsgBoxItemWidget logisticsAftersale;

    private MsgBoxItemWidget notificationMsg;

    private MsgBoxItemWidget interactiveMsg;

    private MsgBoxItemWidget myAssets;

    /**
     * Rotating strip for scroll messages, shown only when there are both box entries and scroll
     * messages.
     */
    private KLViewSwitcher<MsgBoxLoopModel> loopMsg;

    /**
     * Label shown in place of the strip when boxes exist but there are no scroll messages.
     */
    private TextView loopEmpty;

    static {
        ReportUtil.addClassCallTime(913518274);
    }

    /**
     * Builds a new box for a position, with zero hints and that position's default type and name.
     * Position 0, for instance, gets type 14, whose tracking label is msg_after_sale_logistics.
     */
    private AppMessageBoxView buildDefaultMsgBoxModel(int position) {
        AppMessageBoxView boxItem = new AppMessageBoxView();
        boxItem.boxType = getBoxTypeWhenModelIsNull(position);
        boxItem.boxName = getBoxNameWhenModelIsNull(position);
        boxItem.strongHintNum = 0;
        boxItem.weakHintNum = 0;
        return boxItem;
    }

    /**
     * Resolves the box shown at a position. A missing model or an empty list yields a fresh
     * default box, and a null list yields null. Otherwise the list item at that index is used, or
     * null when the index is outside the list, so a two-item list leaves positions 2 and 3 without
     * data.
     */
    private AppMessageBoxView getMsgBoxData(int position) {
        MsgBoxHeaderModel model = getT();
        if (model == null) {
            return buildDefaultMsgBoxModel(position);
        }
        List<AppMessageBoxView> list = model.getStableMessageBoxes();
        // 只有空列表才使用默认盒子，列表为 null 时返回 null
        if (list != null && list.isEmpty()) {
            return buildDefaultMsgBoxModel(position);
        }
        int size = model.getStableMessageBoxes() == null ? 0 : model.getStableMessageBoxes().size();
        return position < 0 || position >= size ? null : model.getStableMessageBoxes().get(position);
    }

    /**
     * The strip depends on the box list first: with no boxes, both the strip and its empty label
     * are hidden even if scroll messages exist.
     */
    private void updateLoopMsg() {
        List<AppMessageBoxView> butt = getT() == null ? null : getT().getStableMessageBoxes();
        if (CollectionUtils.isEmpty(butt)) {
            loopMsg.setVisibility(View.GONE);
            loopEmpty.setVisibility(View.GONE);
        } else {
            List<MsgBoxLoopModel> scrollList = getT() == null ? null : getT().getScrollMessages();
            boolean isLoopMsgEmpty = CollectionUtils.isEmpty(scrollList);
            if (isLoopMsgEmpty) {
                loopEmpty.setVisibility(View.VISIBLE);
                loopMsg.setVisibility(View.GONE);
            } else {
                loopEmpty.setVisibility(View.GONE);
                loopMsg.setVisibility(View.VISIBLE);
                // The adapter creates a MsgBoxSwitcherItemWidget for each view the switcher asks
                // for and binds a scroll message to it; views of any other type are left unbound.
                loopMsg.setData(scrollList, new SwitcherItemAdapter<MsgBoxLoopModel>() {
                    @Override
                    public View makeView() {
                        return new MsgBoxSwitcherItemWidget(MsgBoxHolder.this.getContext());
                    }

                    @Override
                    public void bind(View view, MsgBoxLoopModel model) {
                        MsgBoxSwitcherItemWidget widget = view instanceof MsgBoxSwitcherItemWidget ? (MsgBoxSwitcherItemWidget) view : null;
                        if (widget != null) {
                            widget.bindData(model);
                        }
                    }
                });
            }
        }
    }

    /**
     * Widget order fixes the position each widget reads: logistics 0, notifications 1,
     * interactions 2, assets 3. The click and exposure code uses the same mapping.
     */
    private void updateMsgBox() {
        updateMsgBox(logisticsAftersale, 0);
        updateMsgBox(notificationMsg, 1);
        updateMsgBox(interactiveMsg, 2);
        updateMsgBox(myAssets, 3);
    }

    /**
     * Looks up child views by id and casts them, so the layout must use these widget types at
     * these ids or construction fails with ClassCastException. All four box widgets share one
     * click listener.
     */
    public MsgBoxHolder(View view) {
        super(view);
        // msg_box_holder_loop_empty
        View emptyView = getView(R.id.msg_box_holder_loop_empty);
        loopEmpty = (TextView) emptyView;
        // msg_box_holder_loop_msg
        View loopView = getView(R.id.msg_box_holder_loop_msg);
        loopMsg = (KLViewSwitcher) loopView;
        // msg_box_holder_logistics_aftersale
        View logisticsView = getView(R.id.msg_box_holder_logistics_aftersale);
        logisticsAftersale = (MsgBoxItemWidget) logisticsView;
        // msg_box_holder_notification_msg
        View notificationView = getView(R.id.msg_box_holder_notification_msg);
        notificationMsg = (MsgBoxItemWidget) notificationView;
        // msg_box_holder_interactive_msg
        View interactiveView = getView(R.id.msg_box_holder_interactive_msg);
        interactiveMsg = (MsgBoxItemWidget) interactiveView;
        // msg_holder_my_assets
        View assetsView = getView(R.id.msg_holder_my_assets);
        myAssets = (MsgBoxItemWidget) assetsView;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each id maps to the same position the widget uses in updateMsgBox, so a click
                // opens the box whose hints that widget shows; any other id does nothing.
                switch (view.getId()) {
                    case R.id.msg_box_holder_interactive_msg:
                        startBoxDetailActivity(2);
                        return;
                    case R.id.msg_box_holder_logistics_aftersale:
                        startBoxDetailActivity(0);
                        return;
                    case R.id.msg_box_holder_notification_msg:
                        startBoxDetailActivity(1);
                        return;
                    case R.id.msg_holder_my_assets:
                        startBoxDetailActivity(3);
                        return;
                    default:
                        return;
                }
            }
        };
        logisticsAftersale.setOnClickListener(clickListener);
        notificationMsg.setOnClickListener(clickListener);
        interactiveMsg.setOnClickListener(clickListener);
        myAssets.setOnClickListener(clickListener);
    }

    /**
     * Does nothing when there is no box for the position. Otherwise it first commits a click event
     * with the box's utScm and getSPMD label. It then routes to CommonMessageActivity with the box
     * under message_box and a page skip action whose position is the box title.
     */
    public final void startBoxDetailActivity(int i) {
        AppMessageBoxView boxView = getMsgBoxData(i);
        if (boxView != null) {
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("top_message").buildUTScm(boxView.utScm).builderUTPosition(boxView.getSPMD()).commit());
            RouterBuilder request = RouterBuilder.from(getContext()).to(CommonMessageActivity.class);
            request.putExtra("message_box", boxView);
            request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("top_message").builderUTPosition(boxView.getSPMD()).buildUTScm(boxView.utScm).buildActionType("page").buildZone("顶部消息盒子").buildScm(boxView.getScmString()).buildPosition(boxView.getMsgTitle()).commit());
            request.start();
        }
    }

    /**
     * All data is read through getT() rather than the model argument. Hints and the strip are
     * updated before exposure binding, and each exposure gets the box's getSPMD label, or null
     * when the position has no box.
     */
    @Override
    public void bindVM(MsgBoxHeaderModel model, int position, AdapterContext itemCallback) {
        updateMsgBox();
        updateLoopMsg();
        // getMsgBoxData runs twice per widget. For default boxes each call builds a new object,
        // but the label is the same, for example notice_message for position 1.
        ExposureTracker.bindExposure(logisticsAftersale, "top_message", getMsgBoxData(0) == null ? null : getMsgBoxData(0).getSPMD(), "-");
        ExposureTracker.bindExposure(notificationMsg, "top_message", getMsgBoxData(1) == null ? null : getMsgBoxData(1).getSPMD(), "-");
        ExposureTracker.bindExposure(interactiveMsg, "top_message", getMsgBoxData(2) == null ? null : getMsgBoxData(2).getSPMD(), "-");
        ExposureTracker.bindExposure(myAssets, "top_message", getMsgBoxData(3) == null ? null : getMsgBoxData(3).getSPMD(), "-");
    }

    /**
     * Both hint counts are passed as boxed Integers, or null for both when there is no box, so a
     * missing box is passed as null rather than zero.
     */
    private void updateMsgBox(MsgBoxItemWidget widget, int i) {
        AppMessageBoxView boxViewData = getMsgBoxData(i);
        widget.showMsgHint(boxViewData == null ? null : Integer.valueOf(boxViewData.strongHintNum), boxViewData == null ? null : Integer.valueOf(boxViewData.weakHintNum));
    }

    /**
     * Default names for positions 0 to 3; any other position gets null.
     */
    private String getBoxNameWhenModelIsNull(int i) {
        if (i == 0) {
            return "物流售后";
        }
        if (i == 1) {
            return "通知消息";
        }
        if (i == 2) {
            return "互动消息";
        }
        if (i != 3) {
            return null;
        }
        return "我的资产";
    }

    /**
     * Default types for positions 0 to 3 are 14, 5, 4 and 3, which getSPMD maps to
     * msg_after_sale_logistics, notice_message, interactive_message and my_assets. Any other
     * position gets type 0, whose label is 0.
     */
    private int getBoxTypeWhenModelIsNull(int i) {
        if (i == 0) {
            return 14;
        }
        if (i == 1) {
            return 5;
        }
        if (i == 2) {
            return 4;
        }
        if (i != 3) {
            return 0;
        }
        return 3;
    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1030434215);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.msg_box_holder;
        }
    }

}
