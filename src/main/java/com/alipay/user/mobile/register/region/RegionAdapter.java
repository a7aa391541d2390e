/*
 * Adapts a flat list of RegionInfo entries to region rows for APPinnedHeaderListView. Each row
 * shows a name and a calling-code number. Rows flagged isDisplayLetter also show their group
 * header, and the other rows show a divider instead. The list is kept by reference, so count and
 * items follow whatever the caller later does to it, and the pinned-header hooks report state 0
 * and draw nothing.
 */
package com.alipay.user.mobile.register.region;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.alipay.user.mobile.ui.widget.APPinnedHeaderListView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 地区ListView适配器
 * 
 *
 */
public class RegionAdapter extends BaseAdapter implements APPinnedHeaderListView.PinnedHeaderAdapter {

    private final Context       context;
    private final List<RegionInfo> regionInfos;

    static {
        ReportUtil.addClassCallTime(1627243020);
        ReportUtil.addClassCallTime(-1182637267);
    }

    public RegionAdapter(Context context, List<RegionInfo> regionInfos) {
        this.context = context;
        this.regionInfos = regionInfos;
    }

    @Override
    public int getCount() {
        return regionInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return regionInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its views in a ViewHolder tag only for a new row; a recycled
        // convertView reuses its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.alipay_region, null);
            holder = new ViewHolder();
            holder.mHeaderLayout = (LinearLayout) convertView
                .findViewById(R.id.contact_item_head);
            holder.mHeaderText = (TextView) convertView
                .findViewById(R.id.contact_item_header_text);
            holder.mRegionDivider = convertView.findViewById(R.id.region_divider);
            holder.mRegiontNameText = (TextView) convertView.findViewById(R.id.region_name);
            holder.mRegionNubmerText = (TextView) convertView.findViewById(R.id.region_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RegionInfo contact = regionInfos.get(position);
        // Both branches set header and divider visibility and the background, since a recycled row
        // may carry the other state from its previous position.
        if (contact.isDisplayLetter) {
            holder.mHeaderLayout.setVisibility(View.VISIBLE);
            holder.mRegionDivider.setVisibility(View.GONE);
            // mCharacter is the group label, e.g. the shortcut-group text on the first row of the
            // '#' group.
            holder.mHeaderText.setText(contact.mCharacter);
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            holder.mHeaderLayout.setVisibility(View.GONE);
            holder.mRegionDivider.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(Color.WHITE);
        }

        holder.mRegiontNameText.setText(contact.mRegionName);
        holder.mRegionNubmerText.setText(contact.mRegionNumber);

        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 for every position, and configurePinnedHeader below leaves the header view
        // untouched.
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    /**
     * Row view references, found once per inflated row and stored as that row's tag.
     */
    public static class ViewHolder {
        public LinearLayout mHeaderLayout;
        public TextView     mHeaderText;
        public View         mRegionDivider;
        public TextView     mRegiontNameText;
        public TextView     mRegionNubmerText;

        static {
            ReportUtil.addClassCallTime(-277388695);
        }
    }

}
