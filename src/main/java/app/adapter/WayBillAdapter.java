/*
 * Displays a list of waybill entries, one row per `WayBill`. `getView` inflates a row once, or
 * reuses a recycled one, and caches its four child views in a `ViewHolder` stored as the row's
 * tag. `bindItem` then fills the texts and link spans, and `applyStyle` picks the icon, the text
 * colours and the divider visibility from the bill's type and the row's position. The first row
 * gets its own icons and colours, and the last row hides its divider. `getCount` and `getItem`
 * treat a null `bills` list as empty.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.order.model.logistics.WayBill;

import java.util.List;

import app.order.LinkSpanHelper;
import res.ResourceUtils;

public class WayBillAdapter extends BaseAdapter {

    public Context context;
    public List<WayBill> bills;

    public LayoutInflater inflater;

    public WayBillAdapter(Context context, List<WayBill> bills) {
        this.context = context;
        this.bills = bills;
        inflater = LayoutInflater.from(context);
    }

    public static class ViewHolder {
        public TextView contentText, timeText;
        public ImageView iconView;
        public LinearLayout divider;
    }

    /**
     * Sets both texts, hands the content view and the bill's position map to `LinkSpanHelper`,
     * then styles the row. Together these touch every cached view, so a recycled row keeps nothing
     * from its previous bill.
     */
    public final void bindItem(ViewHolder holder, WayBill bill, int position) {
        holder.contentText.setText(bill.getContext());
        holder.timeText.setText(bill.getTime());
        LinkSpanHelper.applyDefaultLinkSpans(this.context, holder.contentText, bill.getPosMap());
        applyStyle(holder, bill, position);
    }

    /**
     * Types 1–4 and 6 each have a first-row icon and an other-row icon, type 5 uses one icon
     * everywhere, and any other type falls to the default pair. For example, type 2 gets img_7 at
     * position 0 and img_8 at position 3.
     */
    public final void applyStyle(ViewHolder holder, WayBill bill, int position) {
        switch (bill.getType()) {
            case 1:
                holder.iconView.setImageResource(position == 0 ? R.drawable.way_bill_adapter_img_9 : R.drawable.way_bill_adapter_img_10);
                break;
            case 2:
                holder.iconView.setImageResource(position == 0 ? R.drawable.way_bill_adapter_img_7 : R.drawable.way_bill_adapter_img_8);
                break;
            case 3:
                holder.iconView.setImageResource(position == 0 ? R.drawable.way_bill_adapter_img_11 : R.drawable.way_bill_adapter_img_12);
                break;
            case 4:
                holder.iconView.setImageResource(position == 0 ? R.drawable.way_bill_adapter_img_5 : R.drawable.way_bill_adapter_img_6);
                break;
            case 5:
                holder.iconView.setImageResource(R.drawable.way_bill_adapter_img_4);
                break;
            case 6:
                holder.iconView.setImageResource(position == 0 ? R.drawable.way_bill_adapter_img_2 : R.drawable.way_bill_adapter_img_3);
                break;
            default:
                holder.iconView.setImageResource(position == 0 ? R.drawable.way_bill_adapter_img_13 : R.drawable.way_bill_adapter_img_1);
                break;
        }
        // Both branches set both colours, which a recycled row needs: a former first row reused
        // lower down would otherwise keep colour nn.
        if (position == 0) {
            holder.contentText.setTextColor(ResourceUtils.getColor(context, R.color.nn));
            holder.timeText.setTextColor(ResourceUtils.getColor(context, R.color.nn));
        } else {
            holder.contentText.setTextColor(ResourceUtils.getColor(context, R.color.r7));
            holder.timeText.setTextColor(ResourceUtils.getColor(context, R.color.rc));
        }
        // With a single bill, position 0 is both first and last, so it gets the first-row styling
        // and no divider.
        if (position == getCount()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated with attachToRoot false, so `parent` only supplies layout params.
        // The view lookups run once per inflated row, and later calls read the holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.way_bill_adapter, parent, false);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_item_way_bill_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_way_bill_time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_way_bill_indicator);
            holder.divider = (LinearLayout) convertView.findViewById(R.id.ll_item_way_bill_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WayBill bill = bills.get(position);
        bindItem(holder, bill, position);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter offers no positions for `getView` or
        // `getItem` to fetch.
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills == null ? null : bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
