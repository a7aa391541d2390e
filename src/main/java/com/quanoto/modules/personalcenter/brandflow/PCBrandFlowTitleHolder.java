/*
 * A list row with four checkable filter tabs, cbAll, cbNew, cbContent and cbActivity, mapped to
 * types 0 to 3. Binding checks the tab given by the model's selectType and installs the click
 * handlers. A click on a tab other than the current one updates the checks, notifies the listener,
 * posts a MyQuanotoEvent on the app event bus and sends a click tracking action. An exposure
 * tracking action is sent once, when the holder is built.
 */
package com.quanoto.modules.personalcenter.brandflow;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.personalcenter.event.MyQuanotoEvent;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = PCBrandFlowTitleModel.class)
public class PCBrandFlowTitleHolder extends BaseViewHolder<PCBrandFlowTitleModel> {
    /**
     * Type of the tab currently checked in the UI, 0 to 3; a click on this same type is ignored.
     */
    public int currentBrandFlowParam = 0;

    public interface OnTypeSelectListener {
        void onTypeSelected(int type);
    }
    private TextView recommendTitle;
    private CheckedTextView cbAll;
    private CheckedTextView cbNew;
    private CheckedTextView cbContent;
    private CheckedTextView cbActivity;
    /**
     * Optional and set by the owner; when it is null, clicks still update the checks and send the
     * bus event and tracking.
     */
    public OnTypeSelectListener listener;

    static {
        ReportUtil.addClassCallTime(-1757634081);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCBrandFlowTitleHolder(View itemView) {
        super(itemView);
        recommendTitle = (TextView)getView(R.id.deposit_buy_count);
        cbAll = (CheckedTextView)getView(R.id.suffix_tv);
        cbNew = (CheckedTextView)getView(R.id.card_valid_date);
        cbContent = (CheckedTextView)getView(R.id.card_top);
        cbActivity = (CheckedTextView)getView(R.id.prefix_tv);
        // Sent from the constructor, so exposure is tracked once per holder rather than on every
        // rebind.
        TrackUtils.track(getContext(), new UTExposureAction()
                .startBuild()
                .buildUTPageName("page_kla_personalpage")
                .buildUTBlock("brand_title")
                .builderUTPosition("v2")
                .commit());
    }

    /**
     * Maps types 0 to 3 to tracking position strings; any other type leaves an empty position and
     * still sends the click.
     */
    public void postClickEvent(int type) {
        String position = "";
        switch (type) {
            case 0:
                position = "all";
                break;
            case 1:
                position = "shangxin";
                break;
            case 2:
                position = "neirong";
                break;
            case 3:
                position = "huodong";
                break;
        }
        TrackUtils.track(getContext(), new UTClickAction()
                .startBuild()
                .buildUTPageName("page_kla_personalpage")
                .buildUTBlock("brand_title")
                .builderUTPosition(position)
                .commit());
    }

    /**
     * Exactly one box is checked for types 0 to 3; any other value unchecks all four.
     */
    public void refreshCheckbox(int type) {
        cbAll.setChecked(type == 0);
        cbNew.setChecked(type == 1);
        cbContent.setChecked(type == 2);
        cbActivity.setChecked(type == 3);
    }

    @Override
    public void bindVM(PCBrandFlowTitleModel data, int position, AdapterContext payloads) {
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning early on the current tab keeps repeated taps from notifying, posting
                // or tracking again. Every handler below follows the same order: state, checks,
                // listener, bus event, tracking.
                if (currentBrandFlowParam == 0) {
                    return;
                }
                currentBrandFlowParam = 0;
                refreshCheckbox(0);
                if (listener != null) {
                    listener.onTypeSelected(0);
                }
                sendBusEvent(0);
                postClickEvent(0);

            }
        });
        cbNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBrandFlowParam == 1) {
                    return;
                }
                currentBrandFlowParam = 1;
                refreshCheckbox(1);
                if (listener != null) {
                    listener.onTypeSelected(1);
                }
                sendBusEvent(1);
                postClickEvent(1);

            }
        });
        cbContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBrandFlowParam == 2) {
                    return;
                }
                currentBrandFlowParam = 2;
                refreshCheckbox(2);
                if (listener != null) {
                    listener.onTypeSelected(2);
                }
                sendBusEvent(2);
                postClickEvent(2);

            }
        });
        cbActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBrandFlowParam == 3) {
                    return;
                }
                currentBrandFlowParam = 3;
                refreshCheckbox(3);
                if (listener != null) {
                    listener.onTypeSelected(3);
                }
                sendBusEvent(3);
                postClickEvent(3);

            }
        });
        // Clicks never write back to data.selectType, so a rebind restores the model's value
        // rather than the last clicked tab.
        currentBrandFlowParam = data.selectType;
        refreshCheckbox(data.selectType);
    }

    /**
     * Carries the selected type with opt type 3 on the event bus from HTApplication, for any
     * subscriber there.
     */
    public void sendBusEvent(int type) {
        BaseEvent event = new MyQuanotoEvent();
        event.setEvent(type);
        event.setOptType(3);
        HTApplication.getEventBus().post(event);
    }

    public void setBackGround(int color) {
        mItemView.setBackgroundColor(color);
    }

    @Keep
    public static class _InnerLayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1571596895);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.goods_row_two_layout_new;
        }
    }
}
