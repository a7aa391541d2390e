/*
 * Binds one WayBill entry of a logistics timeline into a list row. bindVM looks up the row's
 * views, sets the entry's text and time, and passes the text view and the entry's position map to
 * ac.a with a callback that adds a zone entry. buildTypeShape then picks a status dot from the
 * entry type, colors the text red or black, and shows or hides the vertical time line. A flagged
 * entry gets a tappable mask; the tap clears the flag, hides the mask and sends an action for the
 * row.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.order.aa;
import com.quanoto.order.ac;
import com.quanoto.order.model.logistics.WayBill;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

@com.quanoto.modules.brick.adapter.comm.e(Fs = WayBill.class)
public class WaybillHolder extends BaseViewHolder<WayBill> {
    /**
     * These fields are assigned on every bindVM call, not in the constructor, so buildTypeShape
     * and the mask tap handler must not run before bindVM on this holder.
     */
    private TextView context;
    private TextView time;
    private ImageView ivDot;
    private LinearLayout llVerticalTimeLine;
    private View maskView;

    static {
        // Runs once, when the class is initialized, passing a fixed number to ReportUtil.
        ReportUtil.addClassCallTime(520965647);
    }

    public WaybillHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final WayBill wayBill, final int position, final AdapterContext aBGPaasAdapter) {
        context = (TextView) getView(aa.f.logistics_item_context);
        time = (TextView) getView(aa.f.logistics_item_detail_time);
        ivDot = (ImageView) getView(aa.f.logistics_item_image_dot);
        llVerticalTimeLine = (LinearLayout) getView(aa.f.logistics_item_ll_time_line);
        context.setText(wayBill.getContext());
        time.setText(wayBill.getTime());
        maskView = getView(aa.f.logistics_show_more);
        // The callback's j lets the parent fill the map first and then adds a "zone" entry with a
        // fixed label, so that label replaces any parent value for the key; getDotBuilder returns
        // null.
        ac.a(itemView.getContext(), context, wayBill.getPosMap(), new com.quanoto.modules.statistics.c() {
            @Override
            public final void j(Map map) {
                super.j(map);
                map.put("zone", "派件人电话");
            }

            @Override
            public final BaseDotBuilder getDotBuilder() {
                return null;
            }
        });
        // This call must come after the view lookups above, because it writes to ivDot, context
        // and llVerticalTimeLine.
        buildTypeShape(wayBill, wayBill.isShowRed(), mItemView.getContext());
        // showMask is read from the model, so once the tap handler clears it, later binds of the
        // same WayBill leave the mask hidden.
        if (wayBill.showMask) {
            maskView.setVisibility(View.VISIBLE);
            maskView.setOnClickListener(new w(this, wayBill, aBGPaasAdapter, position));
        } else {
            // The mask is hidden explicitly so that one shown by an earlier bind of this holder
            // does not stay on an entry whose showMask is false.
            maskView.setVisibility(View.GONE);
        }
    }

    // Invoked by the mask click listener (w) under this name
    final void _lambda$bindVM$69$WaybillHolder(WayBill model, AdapterContext aBGPaasAdapter, int position, View v) {
        // The flag is cleared on the model, not just the view; without this, rebinding the entry
        // would show the mask again. The action sent afterwards carries the given position and the
        // code 0.
        model.showMask = false;
        maskView.setVisibility(View.GONE);
        sendAction(aBGPaasAdapter, position, 0);
    }


    /**
     * Types 1 to 4 and 6 pick a red or gray icon by showRed. Type 5 always uses the finish icon.
     * Any other type, such as 0 or 7, falls back to a plain red or gray dot. For example, type 3
     * with showRed false gives the gray warehouse icon.
     */
    private void buildTypeShape(WayBill model, boolean showRed, Context ctx) {
        switch (model.getType()) {
            case 1:
                ivDot.setImageResource(showRed ? aa.e.logistics_submit : aa.e.order_flow_state_submit_gray);
                break;
            case 2:
                ivDot.setImageResource(showRed ? aa.e.logistics_pay_success : aa.e.order_flow_state_pay_success_gray);
                break;
            case 3:
                ivDot.setImageResource(showRed ? aa.e.logistics_warehouse_action : aa.e.order_flow_state_warehouse_action_gray);
                break;
            case 4:
                ivDot.setImageResource(showRed ? aa.e.logistics_logistics_action : aa.e.order_flow_state_logistics_action_gray);
                break;
            case 5:
                ivDot.setImageResource(aa.e.logistics_finish);
                break;
            case 6:
                ivDot.setImageResource(showRed ? aa.e.logistics_abroad_transport : aa.e.order_flow_state_abroad_transport_gray);
                break;
            default:
                ivDot.setImageResource(showRed ? aa.e.logistics_red_dot : aa.e.gray_time_dot);
                break;
        }
        // Text color depends only on showRed, so a type 5 entry with showRed true gets the finish
        // icon with red text.
        if (showRed) {
            context.setTextColor(ContextCompat.getColor(ctx, aa.c.red));
        } else {
            context.setTextColor(ContextCompat.getColor(ctx, aa.c.text_color_black));
        }
        // Visibility is set from the model on every bind, so an earlier entry's setting never
        // carries over.
        llVerticalTimeLine.setVisibility(model.isShowTimeLine() ? View.VISIBLE : View.GONE);
    }

    /**
     * Supplies the row layout resource for this holder through get().
     */
    public static class LayoutId implements BaseViewHolder.a_2 {
        static {
            ReportUtil.addClassCallTime(-1059392262);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.logistics_way_bill_item;
        }
    }
}
