/*
 * Shows invoice types as a single-selection list. Each row shows the type name, with a fixed
 * suffix on the first row, and uses a different text color when status is 1. The checked row gets
 * an icon, its own background and, if present, the HTML invoiceTypeStr below it. A tap on a row
 * calls select unless status is 1, and select moves the checked flag (1 or 0) from mCheckedIndex
 * to the tapped row before redrawing. mCheckedIndex must match the item flagged 1 for the list to
 * stay consistent.
 */
package invoice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.ColorDrawables;
import app.util.ObjectUtils;
import app.util.ViewUtils3;

import com.quanoto.R;
import com.quanoto.modules.invoice.model.InvoiceTypesBean;

import java.util.List;

public class InvoiceTypeAdapter extends BaseAdapter {
    public List<InvoiceTypesBean> mDataList;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Index of the checked row. select clears the flag at this index, so it must point at a valid
     * item.
     */
    public int mCheckedIndex = 0;

    public InvoiceTypeAdapter(Context context, List<InvoiceTypesBean> dataList, int checkedIndex) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mDataList = dataList;
        mCheckedIndex = checkedIndex;
    }

    /**
     * A row with status 1 ignores taps; any other status selects it.
     */
    private void onItemClick(final InvoiceTypesBean item, final int position, View view) {
        if (item.status != 1) { // 1禁用
            select(position);
        }
    }

    /**
     * Returns early for the already-checked row or a list that ObjectUtils.notEmpty rejects. For
     * example, with mCheckedIndex 0, select(2) sets item 2 to 1 and item 0 to 0, stores 2 and
     * redraws. An out-of-range position throws from List.get.
     */
    public final void select(int position) {
        if (position == mCheckedIndex)
            return;
        if (!ObjectUtils.notEmpty(mDataList))
            return;
        mDataList.get(position).setChecked(1);
        mDataList.get(mCheckedIndex).setChecked(0);
        mCheckedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.invoice_type_adapter, null);
            holder.checkIcon = convertView.findViewById(R.id.pf);
            holder.nameText = convertView.findViewById(R.id.pg);
            holder.invoiceTypeText = convertView.findViewById(R.id.h0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InvoiceTypesBean item = mDataList.get(position);
        holder.nameText.setText(String.format("%s%s", item.getTypeName(), position == 0 ? "（推荐）" : ""));
        final int textColor = item.status == 1 ? R.color.en : R.color.r7;
        holder.nameText.setTextColor(ColorDrawables.getColorRes(textColor));
        holder.checkIcon.setVisibility(item.getChecked() == 1 ? View.VISIBLE : View.INVISIBLE);
        ViewUtils3.setHtmlText(item.invoiceTypeStr, holder.invoiceTypeText);
        convertView.setBackgroundResource(item.getChecked() == 1 ? R.color.u2 : R.color.tv);
        // Set on every bind because a recycled view still carries the listener, item and position
        // of the row it showed before.
        convertView.setOnClickListener(v -> onItemClick(item, position, v));
        // The extra text appears only under the checked row when invoiceTypeStr is non-empty;
        // otherwise it is collapsed with GONE.
        if (ObjectUtils.notEmpty(item.invoiceTypeStr) && item.getChecked() == 1) {
            holder.invoiceTypeText.setVisibility(View.VISIBLE);
        } else {
            holder.invoiceTypeText.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Returns 0 when ObjectUtils.notEmpty rejects the list, so the list shows no rows.
        return ObjectUtils.notEmpty(mDataList) ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ObjectUtils.notEmpty(mDataList) ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Kept in the row's tag so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageButton checkIcon; // 选择状态
        public TextView nameText; // 名称
        public TextView invoiceTypeText; // 发票类型
    }
}
