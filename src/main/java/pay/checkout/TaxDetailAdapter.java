/*
 * Deprecated list adapter that shows one row per tax detail: the item's name inside the container
 * and its amount as the total. It uses the same two layouts and view ids as the postage adapter.
 * getView rebuilds the row on every call, so the TaxDetailHolder only groups the views filled
 * during that call.
 */
package pay.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.pay.model.TaxDetail;

import java.util.List;

@Deprecated
public class TaxDetailAdapter extends BaseAdapter {
    public Context context;

    public LayoutInflater inflater;

    public List<TaxDetail> taxDetails;

    public static class TaxDetailHolder {
        public LinearLayout itemsContainer;

        public TextView amountView;
    }

    public TaxDetailAdapter(Context context, List<TaxDetail> taxDetails) {
        this.context = context;
        this.taxDetails = taxDetails;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and nothing is tagged, so each call inflates a new row rather
        // than reusing one.
        TaxDetailHolder holder = new TaxDetailHolder();
        // Inflated with a null root, so the row's root layout_ attributes are ignored.
        View contentView = this.inflater.inflate(R.layout.bottombuy_button_view_v422, (ViewGroup) null);
        holder.itemsContainer = (LinearLayout) contentView.findViewById(R.id.ask_question_num_first);
        holder.amountView = (TextView) contentView.findViewById(R.id.artry_web_container);
        TaxDetail taxDetail = this.taxDetails.get(position);
        View itemView = this.inflater.inflate(R.layout.goodsdetail_brand_upper_view2_417, (ViewGroup) null);
        TextView nameView = (TextView) itemView.findViewById(R.id.artwork_check_box);
        // Clears any drawables the shared layout places around the name, so the tax row shows
        // plain text.
        nameView.setCompoundDrawables(null, null, null, null);
        nameView.setText(taxDetail.getItemName());
        // Exactly one child view is added per tax detail, unlike postage rows, which add one per
        // warehouse.
        holder.itemsContainer.addView(itemView);
        // The amount text is shown exactly as the model provides it.
        holder.amountView.setText(taxDetail.getItemAmount());
        return contentView;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.taxDetails.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.taxDetails.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }
}
