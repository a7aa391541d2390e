/*
 * Binds a list of LogisticsCompany entries, letter headers included, into single-line rows of a
 * RecyclerView. The list is held by reference and swapped whole through setCompanies. Each bind
 * reads isHeader to choose the row's background and whether a tap reports the company to the
 * listener.
 */
package com.quanoto.spring.ui.aftersale;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.spring.model.refund.LogisticsCompany;

import java.util.List;

/**
 * Rows of the logistics company list: a letter header before each group, then its companies.
 * A tapped company is handed to the {@link OnCompanySelectListener}; headers take no taps.
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.CompanyHolder> {

    public interface OnCompanySelectListener {
        void onCompanySelected(LogisticsCompany company);
    }

    private final OnCompanySelectListener listener;
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    private List<LogisticsCompany> companies;

    public LogisticsAdapter(OnCompanySelectListener listener, List<LogisticsCompany> companies) {
        this.listener = listener;
        this.companies = companies;
    }

    public void setCompanies(List<LogisticsCompany> companies) {
        this.companies = companies;
        // Replacing the whole list gives no per-row changes to report, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return companies == null ? 0 : companies.size();
    }

    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spring_logistics_company_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CompanyHolder holder, int position) {
        final LogisticsCompany company = companies.get(position);
        holder.name.setText(company.getName());
        // Header rows and company rows share one layout and one view type; only this background
        // tells them apart.
        holder.name.setBackgroundResource(company.isHeader() ? R.color.spring_trade_header_bg : R.color.white);
        // The click is set again on every bind, and cleared for headers, because a recycled holder
        // that last showed a company would otherwise keep that company's click.
        holder.itemView.setOnClickListener(company.isHeader() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCompanySelected(company);
            }
        });
    }

    static class CompanyHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CompanyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.spring_logistics_company_name);
        }
    }
}
