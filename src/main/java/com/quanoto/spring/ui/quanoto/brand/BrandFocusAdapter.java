/*
 * Feeds a ListView three kinds of brand rows from one list: a plain title TextView, recommended
 * brands, and followed brands. Recommended rows show logo, name and intro with the follow area
 * hidden. Followed rows are bound through a ViewHolder and include a follow checkbox.
 * getItemViewType picks the row kind from each item's brand type, and getView builds or reuses the
 * matching row. On followed rows, taps on the layout and the logo go to BrandItemClickListener and
 * BrandPicClickListener, and taps on the check area go to FocusToggleListener. Each forwards to
 * the BrandFocusCallback set through setListener, and none acts while it is unset.
 */
package com.quanoto.spring.ui.quanoto.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.brand.Brand;
import com.quanoto.spring.model.brand.BrandFocusBaseItem;
import com.quanoto.spring.model.brand.BrandModuleItem;
import com.quanoto.spring.model.brand.BrandRecommend;

import java.util.ArrayList;
import java.util.List;

public class BrandFocusAdapter extends BaseAdapter{

	/**
	 * Caches a followed-brand row's child views in the row's tag so rebinding skips findViewById.
	 * checkBox is package-visible because FocusToggleListener reads and flips it.
	 */
	public static class ViewHolder {
		private QuanotoImageView picture;
		CheckBox checkBox;
		private TextView nameView;
		private TextView introduceView;
		private TextView focusTipView;
		private LinearLayout checkLayout;
		private LinearLayout brandLayout;
	}
	
	/**
	 * The flag passed to onFocusToggled is 1 for follow and 0 for unfollow; it is the checkbox
	 * state after FocusToggleListener has flipped it.
	 */
	public interface BrandFocusCallback {
		/**
		 * 关注/取消关注操作回调
		 * 
		 * @param id 品牌ID
		 * @param position 在list中的位置
		 */
		void onFocusToggled(int flag, long id, int position);
		
		/**
		 * 条目点击回调
		 */
		void onItemClick(int position);
	}
	
    /**
     * The constructor replaces this empty list and keeps the caller's list by reference rather
     * than copying it. The list must not be null, since getCount calls size on it.
     */
    private List<? extends BrandFocusBaseItem> items = new ArrayList<BrandModuleItem>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-visible so the click listener classes can read it when a click happens; it stays
     * null until setListener is called.
     */
    BrandFocusCallback listener;

    public BrandFocusAdapter(Context context,List<? extends BrandFocusBaseItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    public void setListener(BrandFocusCallback listener) {
		this.listener = listener;
	}

	@Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /** Followed brands (0), recommended brands (1) and the title row over them (2). */
    @Override
    public int getItemViewType(int position) {
        // Any type other than recommend or title falls back to 0, the followed-brand layout.
        // Android requires every returned value to stay below the getViewTypeCount() of 3.
        int type = items.get(position).getBrandType();
        return type == BrandFocusBaseItem.BRAND_RECOMMEND || type == BrandFocusBaseItem.BRAND_TITLE ? type : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == BrandFocusBaseItem.BRAND_TITLE) {
            // Reuses a recycled view when it is a TextView and otherwise creates a new one;
            // padding is 30 px on every side.
            TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            title.setPadding(30, 30, 30, 30);
            title.setText(R.string.search_brand_focus_recommend);
            return title;
        }
        if (type == BrandFocusBaseItem.BRAND_RECOMMEND) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_brand_focus, null);
                // The check area is hidden only when the row is inflated. ListView passes back
                // convertViews of the same view type, so a reused recommend row already has it
                // hidden.
                convertView.findViewById(R.id.cb_ll).setVisibility(View.GONE);
            }
            // Items of the recommend type must be BrandRecommend, or the cast throws. A null brand
            // leaves the row's views as they were.
            Brand brand = ((BrandRecommend) items.get(position)).getBrand();
            if (brand != null) {
                QuanotoImageLoader.displayThumbnail(brand.getBrandLogoUrl(), 40, 40, true,
                        (QuanotoImageView) convertView.findViewById(R.id.iv_brand_pic));
                ((TextView) convertView.findViewById(R.id.tv_brand_name)).setText(brand.getBrandName());
                ((TextView) convertView.findViewById(R.id.tv_brand_introduce)).setText(brand.getIntroduce());
            }
            return convertView;
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_brand_focus, null);
            viewHolder.picture = (QuanotoImageView) convertView.findViewById(R.id.iv_brand_pic);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_brand);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_brand_name);
            viewHolder.introduceView = (TextView) convertView.findViewById(R.id.tv_brand_introduce);
            viewHolder.focusTipView = (TextView)convertView.findViewById(R.id.tv_focus_tip);
            viewHolder.checkLayout = (LinearLayout)convertView.findViewById(R.id.cb_ll);
            viewHolder.brandLayout = (LinearLayout)convertView.findViewById(R.id.ll_brand);
            convertView.setTag(viewHolder); 
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        bindView(position, viewHolder);
        return convertView;
    }
    
    private void bindView(int position, ViewHolder viewHolder) {
    	// Rows of type 0 must hold BrandModuleItem objects, or this cast throws.
    	BrandModuleItem brand = (BrandModuleItem) items.get(position);
        QuanotoImageLoader.displayThumbnail(brand.getLogoUrl(), 40, 40, true, viewHolder.picture);
        viewHolder.nameView.setText(brand.getName());
        viewHolder.introduceView.setText(brand.getIntroduce());
        // A getIsFocus value of 1 means followed; any other value gives an unchecked box and the
        // "关注" prompt.
        viewHolder.checkBox.setChecked(brand.getIsFocus() == 1);
        viewHolder.focusTipView.setText(brand.getIsFocus() == 1?"已关注":"关注");
        
        // New listeners are built on every bind so they carry this row's current position and
        // item, not those of the item the reused view showed before.
        viewHolder.brandLayout.setOnClickListener(new BrandItemClickListener(this, position));
        
        viewHolder.picture.setOnClickListener(new BrandPicClickListener(this, position));
        
        viewHolder.checkLayout.setOnClickListener(new FocusToggleListener(this, viewHolder, brand, position));
    }
    
}
