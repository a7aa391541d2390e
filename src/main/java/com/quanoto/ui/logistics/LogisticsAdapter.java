/*
 * Adapts a list of waybill steps to a ListView as a timeline. Each row uses one of three layouts,
 * chosen by getItemViewType from the row's place in the list. getView inflates that layout once
 * per recycled view and caches its four child views in a TraceViewHolder stored as the view's tag.
 * bindTrace then sets the step text and time, and setTraceIcon picks the dot icon by step type.
 * Only the row at position 0 gets highlighted icons.
 */
package com.quanoto.ui.logistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.meta.WayBillInfo;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    /**
     * Layout type constants, whose values are also the three view-type ids. FIRST is also compared
     * against the row position in setTraceIcon, so 0 marks the top row.
     */
    private static final int FIRST = 0;
    private static final int MIDDLE = 1;
    private static final int LAST = 2;
    private static final int TYPE_COUNT = 3;

    private Context context;

    private List<WayBillInfo.WayBillStep> traces;
    private LayoutInflater inflater;

    public LogisticsAdapter(Context context, List<WayBillInfo.WayBillStep> traces) {
        this.context = context;
        this.traces = traces;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Inflates the layout for type and fills holder. Each of the three layouts must contain all
     * four ids looked up here. Any type other than the three constants throws
     * IllegalStateException.
     */
    private View createView(int type, ViewGroup parent, TraceViewHolder holder) {
        View view = null;
        switch (type) {
            case FIRST:
                view = inflater.inflate(R.layout.logistics_first_item, parent, false);
                holder.station = (TextView) view.findViewById(R.id.logistics_station);
                holder.time = (TextView) view.findViewById(R.id.logistics_time);
                holder.dot = (ImageView) view.findViewById(R.id.time_dot);
                holder.line = view.findViewById(R.id.division_line);
                break;
            case MIDDLE:
                view = inflater.inflate(R.layout.logistics_middle_item, parent, false);
                holder.station = (TextView) view.findViewById(R.id.logistics_station);
                holder.time = (TextView) view.findViewById(R.id.logistics_time);
                holder.dot = (ImageView) view.findViewById(R.id.time_dot);
                holder.line = view.findViewById(R.id.division_line);
                break;
            case LAST:
                view = inflater.inflate(R.layout.logistics_last_item, parent, false);
                holder.station = (TextView) view.findViewById(R.id.logistics_station);
                holder.time = (TextView) view.findViewById(R.id.logistics_time);
                holder.dot = (ImageView) view.findViewById(R.id.time_dot);
                holder.line = view.findViewById(R.id.division_line);
                break;
            default:
                throw new IllegalStateException("Unknown type!");
        }

        return view;
    }

    private void bindTrace(TraceViewHolder holder,
                           WayBillInfo.WayBillStep trace,
                           int position) {
        holder.station.setText(trace.getContext());
        holder.time.setText(trace.getTime());
        setTraceIcon(holder, trace, position);
    }
  
    // 根据物流状态设置节点图标，首条为高亮图标
    private void setTraceIcon(TraceViewHolder holder,
    						  WayBillInfo.WayBillStep trace,
                              int position) {
        // Types 1 to 4 and 6 use a highlighted icon on the top row and a grey variant below it,
        // while type 5 uses one icon on every row. Each of these cases makes the line visible
        // again, undoing a GONE left by a recycled default row.
        switch (trace.getType()){
            case 1: //下单成功
                holder.dot.setBackgroundResource(position == FIRST ? R.drawable.order_flow_state_submit : R.drawable.order_flow_state_submit_grap);
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 2: //付款成功
                holder.dot.setBackgroundResource(position == FIRST ? R.drawable.order_flow_state_pay_success : R.drawable.order_flow_state_pay_success_grap);
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.dot.setBackgroundResource(position == FIRST ? R.drawable.order_flow_state_warehouse_action : R.drawable.order_flow_state_warehouse_action_grap);
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 4: //已经发货
                holder.dot.setBackgroundResource(position == FIRST ? R.drawable.order_flow_state_logistics_action : R.drawable.order_flow_state_logistics_action_grap);
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.dot.setBackgroundResource(R.drawable.order_flow_state_finish);
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.dot.setBackgroundResource(position == FIRST ? R.drawable.order_flow_state_abroad_transport : R.drawable.order_flow_state_abroad_transport_grap);
                holder.line.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other type falls back to a plain green or grey dot and hides the connecting
                // line.
                holder.dot.setBackgroundResource(position == FIRST ? R.drawable.green_time_dot : R.drawable.gray_time_dot);
                holder.line.setBackgroundResource(R.drawable.dot_line_long);
                holder.line.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return traces == null ? 0 : traces.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from traces in getView, so no item object is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three types make ListView recycle views only between rows with the same layout. getView
        // relies on this when it reuses the holder from the tag.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The top row is FIRST unless it is the only row, the final row is LAST, and the rest are
        // MIDDLE. With 3 steps, rows 0, 1 and 2 map to FIRST, MIDDLE and LAST. With one step, the
        // first test fails on count 1, so row 0 maps to LAST.
        int type;
        int i = getCount();
        if (position == 0 && i != 1) {
            type = FIRST;
        } else if (position == i - 1) {
            type = LAST;
        } else {
            type = MIDDLE;
        }
        return type;
    }

    private class TraceViewHolder {
        TextView station;
        TextView time;
        ImageView dot;
        View line;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TraceViewHolder holder;

        int type = getItemViewType(position);
        // A null convertView means a fresh view of this row's type is needed. Otherwise the
        // recycled view already matches the type and carries its holder.
        if (convertView == null) {
            holder = new TraceViewHolder();
            convertView = createView(type, parent, holder);
            convertView.setTag(holder);
        } else {
            holder = (TraceViewHolder) convertView.getTag();
        }

        WayBillInfo.WayBillStep trace = traces.get(position);

        bindTrace(holder, trace, position);
        return convertView;
    }
}
