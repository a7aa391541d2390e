/*
 * Lists logistics companies in a superslim grid that mixes header rows with selectable company
 * rows. getItemViewType maps each entry to 1 for a header and 2 for a company, and that value
 * picks the layout in onCreateViewHolder. Binding sets the name and grid layout params from the
 * company's position. Only company rows get a tap handler, which passes the company to the
 * listener. setData swaps the whole list and redraws every row.
 */
package com.quanoto.aftersale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.spring.model.refund.LogisticsCompany;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.order.R;
import com.bradelor.superslim.GridSLM;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LogisticsCompanyAdapter extends RecyclerView.Adapter {
    /**
     * May be null; taps then do nothing.
     */
    CompanySelectListener listener;
    private List<LogisticsCompany> mCompanyList;

    static {
        ReportUtil.addClassCallTime(369478634);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        // Header and content layouts differ, but both must contain all_brands_text, since the
        // holder looks the name up by that id.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.all_brands_header_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.all_brands_content_item, parent, false);
        }
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompanyViewHolder vh = (CompanyViewHolder) holder;
        // No null check is needed here, because getItemCount returns 0 for a null list and bind is
        // then never called.
        final LogisticsCompany company = mCompanyList.get(position);
        View view = vh.itemView;
        String brandName = company.getName();
        vh.mTextView.setText(brandName);
        GridSLM.LayoutParams params = GridSLM.LayoutParams.a(view.getLayoutParams());
        params.iQ(company.getPosition());
        view.setLayoutParams(params);
        // Header rows get no handler. Headers and companies have separate view types, so a header
        // holder is never a recycled company row that still carries a listener.
        if (!company.isHeader()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public final void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (listener != null) {
                        listener.onSelect(company);
                    }
                }
            });
        }
    }

    public interface CompanySelectListener {
        void onSelect(LogisticsCompany logisticsCompany);
    }

    final class CompanyViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public CompanyViewHolder(final View itemView) {
            super(itemView);
            this.mTextView = (TextView) itemView.findViewById(R.id.all_brands_text);
        }

        @Override
        public final String toString() {
            // Gives the row's visible name as its text form.
            return this.mTextView.getText().toString();
        }
    }

    public LogisticsCompanyAdapter(CompanySelectListener listener, List<LogisticsCompany> list) {
        this.mCompanyList = list;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same isHeader test as the click guard in bind, so the view type and tap
        // handling stay in step.
        return this.mCompanyList.get(position).isHeader() ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return this.mCompanyList == null ? 0 : this.mCompanyList.size();
    }

    public final void setData(List<LogisticsCompany> mCompanyList) {
        this.mCompanyList = mCompanyList;
        // Redraws every row, since no per-item change is worked out.
        notifyDataSetChanged();
    }
}
