/*
 * Builds the followed-brands list from one shared list of BrandFocusBaseItem and picks each row's
 * view type from getBrandType. Followed brands use an inflated row whose follow area and body
 * report taps to focusClickListener. Recommended entries are BrandsFocusRecView cards, numbered by
 * their distance from the separator row above them. The separator is a plain layout with no data.
 * The adapter never changes isFocus itself, so the owner must update the item and refresh the list
 * after a follow request.
 */
package com.quanoto.modules.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandRecommend;
import com.quanoto.modules.brands.brandfocus.BrandFocusBaseItem;
import com.quanoto.modules.brands.brandfocus.BrandModuleItem;
import com.quanoto.modules.brands.brandfocus.BrandsFocusRecView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

/**
 * Rows of the followed-brands page: a followed brand (with its follow toggle), the type-2
 * separator before the recommendations, and a recommended brand (type 1) with its goods.
 */
public class BrandFocusAdapter extends BaseAdapter {

    /**
     * These values are compared directly with getBrandType; any other value falls back to a
     * followed-brand row.
     */
    private static final int TYPE_BRAND = 0;
    private static final int TYPE_RECOMMEND = 1;
    private static final int TYPE_SEPARATOR = 2;

    /**
     * onFocusClick gets the status asked for: 1 to follow, 0 to stop following.
     */
    public interface OnFocusClickListener {
        void onFocusClick(int isFocus, long id, int position);

        void onItemClick(int position);
    }

    public OnFocusClickListener focusClickListener;

    private final Context context;
    private final List<BrandFocusBaseItem> items;

    public BrandFocusAdapter(Context context, List<BrandFocusBaseItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three types let the list hand a recycled view only to a row of the same kind, which the
        // convertView reuse in getView relies on.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).getBrandType();
        // For example, type 5 maps to TYPE_BRAND, so brandView will cast that item to
        // BrandModuleItem.
        return type == TYPE_RECOMMEND || type == TYPE_SEPARATOR ? type : TYPE_BRAND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_RECOMMEND:
                BrandsFocusRecView recView = convertView instanceof BrandsFocusRecView
                        ? (BrandsFocusRecView) convertView : new BrandsFocusRecView(context);
                // The number is the distance from the separator. A separator at 3 and a row at 5
                // give 2. With no separator, -1 makes it position + 1.
                recView.setData((BrandRecommend) items.get(position), position - separatorIndex(position));
                return recView;
            case TYPE_SEPARATOR:
                // The separator has nothing to bind, so a recycled one is returned unchanged.
                return convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.search_brand_focus_separator, parent, false);
            default:
                return brandView(position, convertView, parent);
        }
    }

    private View brandView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_focus, parent, false);
        }
        // A row of any type other than 1 or 2 must hold a BrandModuleItem, or this cast throws.
        final BrandModuleItem brand = (BrandModuleItem) items.get(position);
        ImageLoader.load(new ImageRequest((QuanotoImageView) convertView.findViewById(R.id.iv_brand_pic), brand.getLogoUrl()));
        ((TextView) convertView.findViewById(R.id.tv_brand_name)).setText(brand.getName());
        ((TextView) convertView.findViewById(R.id.tv_brand_introduce)).setText(brand.getIntroduce());
        // Only the value 1 counts as followed; every other value shows the unfollowed state.
        boolean focused = brand.getIsFocus() == 1;
        ((CheckBox) convertView.findViewById(R.id.cb_brand)).setChecked(focused);
        ((TextView) convertView.findViewById(R.id.tv_focus_tip)).setText(focused ? "已关注" : "关注");
        // Both listeners are set again on every bind, so a recycled row reports its current
        // position and brand, not the ones it showed before.
        convertView.findViewById(R.id.cb_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusClickListener != null) {
                    // The listener gets the status asked for, which is the opposite of the brand's
                    // current one: a followed brand (1) asks for 0.
                    focusClickListener.onFocusClick(brand.getIsFocus() == 1 ? 0 : 1, brand.getId(), position);
                }
            }
        });
        convertView.findViewById(R.id.ll_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusClickListener != null) {
                    focusClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * The position of the separator before this row (recommendations are counted from 1 after it).
     */
    private int separatorIndex(int position) {
        // Scans upward starting at the row itself and returns the nearest separator above it, so
        // the cost grows with the row's position.
        for (int i = position; i >= 0; i--) {
            if (items.get(i).getBrandType() == TYPE_SEPARATOR) {
                return i;
            }
        }
        return -1;
    }
}
