/*
 * Deprecated list adapter that shows one row per postage entry. Each row lists the entry's
 * warehouse names, one child view each, followed by the postage amount description. getView builds
 * the whole row from scratch on every call, so the PostageHolder only groups the two views it
 * fills during that call.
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
import com.quanoto.modules.pay.model.OrderFormPostageDetail;

import java.util.List;

@Deprecated
public class PostageAdapter extends BaseAdapter {
    public Context context;

    public LayoutInflater inflater;

    public List<OrderFormPostageDetail> postages;

    public static class PostageHolder {
        public LinearLayout itemsContainer;

        public TextView totalView;
    }

    public PostageAdapter(Context context, List<OrderFormPostageDetail> postages) {
        this.context = context;
        this.postages = postages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never used and nothing is tagged, so every call inflates new views and
        // rows are never reused.
        PostageHolder holder = new PostageHolder();
        // Inflated with a null root, so the row is not attached here and the layout_ attributes on
        // its root element are ignored.
        View contentView = this.inflater.inflate(R.layout.bottombuy_button_view_v422, (ViewGroup) null);
        holder.itemsContainer = (LinearLayout) contentView.findViewById(R.id.ask_question_num_first);
        holder.totalView = (TextView) contentView.findViewById(R.id.artry_web_container);
        OrderFormPostageDetail postage = this.postages.get(position);
        // Adds one child view per warehouse string, in list order. An empty list leaves the
        // container empty and only the total is shown.
        for (String warehouse : postage.getWarehouseList()) {
            View view = this.inflater.inflate(R.layout.goodsdetail_brand_upper_view2_417, (ViewGroup) null);
            TextView nameView = (TextView) view.findViewById(R.id.artwork_check_box);
            nameView.setText(warehouse);
            holder.itemsContainer.addView(view);
        }
        // The amount text is shown as given by the model, with no formatting here.
        holder.totalView.setText(postage.getPostageAmountDesc());
        return contentView;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.postages.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.postages.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }
}
