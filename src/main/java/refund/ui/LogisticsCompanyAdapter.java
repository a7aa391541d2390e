/*
 * Feeds a RecyclerView that uses the superslim sectioned layout with one flat list in which header
 * rows and company rows are mixed. getItemViewType picks type 1 or 2 from each entry's header
 * flag, and onCreateViewHolder inflates the matching layout for that type. onBindViewHolder sets
 * the name, writes the entry's position into the layout params and, for non-header rows only,
 * forwards clicks to the listener. setData swaps in a new list and redraws every row.
 */
package refund.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.spring.model.refund.LogisticsCompany;
import com.bradelor.superslim.GridSLM;
import com.bradelor.superslim.LayoutManager;

import java.util.List;

public class LogisticsCompanyAdapter extends RecyclerView.Adapter<LogisticsCompanyAdapter.LogisticsViewHolder> {


    public interface OnSelectListener{
        void onSelect(LogisticsCompany company);
    }

    public List<LogisticsCompany> items;
    public OnSelectListener listener;

    @Override
    public void onBindViewHolder(LogisticsViewHolder viewHolder, int position) {

        final LogisticsCompany company = items.get(position);
        View itemView = viewHolder.itemView;
        viewHolder.setName(company.getName());
        // The recycled view's params are rebuilt through GridSLM.LayoutParams.m and given the
        // company's own position value before being set back, so each row carries the value from
        // its model rather than from whatever row the view last showed.
        LayoutManager.LayoutParams lp = GridSLM.LayoutParams.m(itemView.getLayoutParams());
        lp.l(company.getPosition());
        itemView.setLayoutParams(lp);

        // Headers and items use separate view types, so a header view is never recycled from an
        // item row and never carries a click listener set here.
        if(!company.isHeader()){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // With no listener, a tap does nothing.
                   if(listener != null){
                       listener.onSelect(company);
                   }
                }
            });
        }

    }

    @Override
    public LogisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 comes from getItemViewType for header entries; any other type gets the item
        // layout.
        if(viewType == 1){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bindphone_brand_header, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bindphone_brand_item, parent, false);
        }

        return new LogisticsViewHolder(view);
    }

    public class LogisticsViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public LogisticsViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.brandName);
        }

        public void setName(String name) {
            nameText.setText(name);
        }

        @Override
        public String toString() {
            return nameText.getText().toString();
        }

    }

    public LogisticsCompanyAdapter(OnSelectListener listener, List<LogisticsCompany> items) {
        this.items = items;
        this.listener = listener;
    }

    public void setData(List<LogisticsCompany> items){
        this.items = items;
        // Passing null is allowed: getItemCount then reports 0 rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These values must stay in step with the viewType == 1 check in onCreateViewHolder.
        return items.get(position).isHeader() ? 1 : 2;
    }
}
