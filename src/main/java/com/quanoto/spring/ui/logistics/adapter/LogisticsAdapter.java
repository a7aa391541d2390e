/*
 * Pages an order's packages in a ViewPager, one ListView per package, built in instantiateItem
 * with a header for company and waybill number and a TrackAdapter for its steps. Because
 * getItemPosition reports POSITION_NONE, refresh makes the pager drop and rebuild every page, so a
 * replaced billList shows at once. The view returned by instantiateItem is both the page and its
 * key, which is why isViewFromObject compares by identity and destroyItem removes it directly.
 */
package com.quanoto.spring.ui.logistics.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.logistics.Bill;
import com.quanoto.spring.model.logistics.BillList;
import com.quanoto.spring.model.logistics.WayBill;

import java.util.ArrayList;
import java.util.List;

/**
 * The logistics track page's packages, one page each (titled 包裹1, 包裹2, ... as the tab strip
 * shows them): the package's company and waybill number above its track, newest step first as the
 * answer lists them. The page sets billList, isVirtualOrder and flowChartUrl, then calls refresh.
 */
public class LogisticsAdapter extends PagerAdapter {
    private final Context context;
    public List<BillList> billList = new ArrayList<BillList>();
    public boolean isVirtualOrder;
    public String flowChartUrl;

    public LogisticsAdapter(Context context) {
        this.context = context;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return billList == null ? 0 : billList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are 1-based: position 0 gives "包裹1" and position 2 gives "包裹3".
        return "包裹" + (position + 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BillList pack = billList.get(position);
        ListView page = new ListView(context);
        View head = LayoutInflater.from(context).inflate(R.layout.logistics_company_head, page, false);
        Bill bill = pack.getBill();
        String format = context.getString(R.string.logistics_number);
        // Without a bill or waybill number, the no_tranform_id text goes into the number line
        // through the same format, and the company name view keeps its layout text.
        if (bill == null || TextUtils.isEmpty(bill.getWaybillNum())) {
            ((TextView) head.findViewById(R.id.logistics_order_num)).setText(
                    String.format(format, context.getString(R.string.no_tranform_id)));
        } else {
            ((TextView) head.findViewById(R.id.logistics_company_name)).setText(bill.getLogisticsCompanyName());
            ((TextView) head.findViewById(R.id.logistics_order_num)).setText(String.format(format, bill.getWaybillNum()));
        }
        // The header is added as not selectable, so taps on it are not list item clicks. It is
        // added before setAdapter because older ListView versions reject headers added afterwards.
        page.addHeaderView(head, null, false);
        page.setAdapter(new TrackAdapter(pack.getWayBill()));
        // The pager needs instantiateItem itself to add the page to the container; the returned
        // page is later matched in isViewFromObject and removed in destroyItem.
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages;
        // without it the pager would keep pages showing the old packages.
        return POSITION_NONE;
    }

    /** One package's track: each step's text and time. */
    private final class TrackAdapter extends BaseAdapter {
        private final List<WayBill> steps;

        TrackAdapter(List<WayBill> steps) {
            // A package with no track becomes an empty list, so the page shows only its header and
            // getCount returns 0.
            this.steps = steps == null ? new ArrayList<WayBill>() : steps;
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        @Override
        public Object getItem(int position) {
            return steps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled and inflated only when none is handed in; both texts are set
                // on every bind, so a reused row never keeps an earlier step's text.
                convertView = LayoutInflater.from(context).inflate(R.layout.logistics_first_item, parent, false);
            }
            WayBill step = steps.get(position);
            ((TextView) convertView.findViewById(R.id.logistics_station)).setText(step.getContext());
            ((TextView) convertView.findViewById(R.id.logistics_time)).setText(step.getTime());
            return convertView;
        }
    }
}
