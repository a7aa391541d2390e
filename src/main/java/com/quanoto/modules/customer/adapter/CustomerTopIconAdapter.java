/*
 * Adapter for a grid of icon buttons; each item is a TopIconBtnView bound to an inflated row that
 * gets an image loaded from its URL and a title. The list is the caller's own, held by reference.
 * notifyDataSetChanged rescans it to set goodExpiryShow, so the flag is current only after the
 * caller notifies; right after construction it is false.
 */
package com.quanoto.modules.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.customer.model.TopIconBtnView;
import com.quanoto.modules.image.ImageLoader2;

import java.util.List;

/**
 * The icon buttons of the customer-service home page's grid: icon and title. goodExpiryShow tells
 * whether the goods-expiry entry (type 2) was among the icons shown.
 */
public class CustomerTopIconAdapter extends BaseAdapter {
    /**
     * Public and shared with the caller: replace or edit it, then call notifyDataSetChanged.
     */
    public List<TopIconBtnView> mTopIconBtnViews;
    public boolean goodExpiryShow;
    private final Context mContext;

    public CustomerTopIconAdapter(List<TopIconBtnView> topIconBtnViews, Context context) {
        mTopIconBtnViews = topIconBtnViews;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTopIconBtnViews == null ? 0 : mTopIconBtnViews.size();
    }

    @Override
    public TopIconBtnView getItem(int position) {
        return mTopIconBtnViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reset first so that a list which has lost its type 2 entry clears the flag.
        goodExpiryShow = false;
        if (mTopIconBtnViews != null) {
            for (TopIconBtnView item : mTopIconBtnViews) {
                if (item.getType() == 2) {
                    goodExpiryShow = true;
                }
            }
        }
        // The flag is settled before super notifies, so views redrawn by the notify already see
        // it.
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_question_category, parent, false);
        }
        TopIconBtnView item = getItem(position);
        QuanotoImageView iconView = (QuanotoImageView) view.findViewById(R.id.question_category_kiv_icon);
        TextView titleView = (TextView) view.findViewById(R.id.question_category_tv_title);
        // The image is requested on each bind, including for recycled views.
        ImageLoader2.load(new ImageRequest().setImageUrl(item.getIconUrl()).setImageView(iconView));
        titleView.setText(item.getTitle());
        return view;
    }
}
