/*
 * Shows a list of PopMenuItem rows in a dialog. The dialog closes after one pick and reports the
 * picked position to an optional listener. The rows live in the public items field: constructors
 * fill it, or keep it empty when given null. The inner ListAdapter reads that field on every call,
 * so a list swapped in by updateData shows on the next notify. onCreate inflates the layout,
 * attaches the adapter and reveals the title only when it is non-empty. show then installs that
 * view and sizes the window from the screen width and the item count.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * Acts as its own item click listener for the inner list, so every tap goes through onItemClick
 * below.
 */
public class APListPopDialog extends Dialog implements AdapterView.OnItemClickListener {
    public final LayoutInflater inflater;
    /**
     * Public, and replaced by reference in the constructors and in updateData, so the dialog and
     * the caller hold the same list object. The adapter always reads this field rather than a
     * copy.
     */
    public ArrayList<PopMenuItem> items = new ArrayList<PopMenuItem>();
    
    private final Context context;
    private OnItemClickListener itemClickListener;
    private String title = "";
    private View contentView;
    /**
     * Pixel size read once from a dimension resource in each constructor; calculateHeight uses it
     * to cap long lists.
     */
    private final int maxHeight;
    private ListAdapter adapter;

    static {
        // ListAdapter's (an inner class can hold no static block at the Java 8 level)
        ReportUtil.addClassCallTime(173265033);
        ReportUtil.addClassCallTime(1469547644);
        ReportUtil.addClassCallTime(54921071);
    }
    
    @SuppressWarnings("deprecation")
	private int calculateHeight(){
    	// Caps the window height once the list is long. Without a title, 6 or more rows give
    	// maxHeight + 5; with a title, 5 or more rows give maxHeight. Anything shorter wraps its
    	// content. For a maxHeight of 600 px, 7 untitled items give 605 and 4 titled items give
    	// WRAP_CONTENT.
    	if(items != null && TextUtils.isEmpty(title) && items.size() >= 6){
    		return maxHeight+5;
    	}
    	else if(items != null && !TextUtils.isEmpty(title) && items.size() >= 5){
    		return maxHeight;
    	}
    	else{
    		return ViewGroup.LayoutParams.WRAP_CONTENT;
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show(), since Dialog.show creates the dialog before displaying it. The
        // view is only kept here and becomes the content in show.
        contentView = inflater.inflate(R.layout.alipay_list_dialog_pop, null);
        ListView dialogListView = (ListView)contentView.findViewById(R.id.dialog_listView);
        adapter = new ListAdapter();
        dialogListView.setAdapter(adapter);
        dialogListView.setOnItemClickListener(this);
        
        TextView textView = (TextView)contentView.findViewById(R.id.list_title);
        // A null or empty title leaves the title and its divider at their layout visibility; only
        // a real title makes both visible.
        if (!TextUtils.isEmpty(title)) {
        	textView.setText(title);
        	textView.setVisibility(View.VISIBLE);
        	contentView.findViewById(R.id.list_title_divider).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		// Calls APPopClickTimeRecoder.recoder() first, then passes only the position to the
    		// listener. The dialog is dismissed whether or not a listener is set.
    		APPopClickTimeRecoder.recoder();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
            
            dismiss();
    }
   
    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView iconView;
        public TextView  nameView;
        public ImageView  stateView;
        public RelativeLayout itemBg;

        static {
            ReportUtil.addClassCallTime(206092793);
        }

        private ViewHolder() {}
    }

    /**
     * Inner (non-static) so it reads the dialog's current items field and inflater directly.
     */
    public final class ListAdapter extends BaseAdapter {

        private ListAdapter() {}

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
            // Ids are just positions, so an id changes when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh row is inflated and gets a new holder; a recycled row brings its holder back
            // through getTag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alipay_list_item_dialog, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView)convertView.findViewById(R.id.item_icon);
                holder.nameView = (TextView)convertView.findViewById(R.id.item_name);
                holder.stateView = (ImageView)convertView.findViewById(R.id.item_state);
                holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            PopMenuItem item = items.get(position);
            // A null entry returns the row without setting text, icon or state.
            if(item == null){
            	return convertView;
            }
            holder.nameView.setText(item.getName());
            bindItemImage(holder.iconView, item);

            setItemState(holder.stateView, item.getType());
            
            // Only the row at the last position gets the bottom background selector here; with 4
            // items that is position 3.
            if(position == items.size() - 1){
            	convertView.setBackgroundResource(R.drawable.alipay_list_dialog_item_bottom_bg_selector);
            }
            return convertView;
        }
    }
    
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public APListPopDialog(ArrayList<PopMenuItem> apListItems, Context context) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Every constructor does the same setup. A null list returns early and leaves the empty
        // default list, so the adapter shows no rows.
        this.maxHeight = context.getResources().getDimensionPixelSize(R.dimen.alipay_list_dialog_max_height);
        if (apListItems == null) {
            return;
        }
        this.items = apListItems;
    }
    
    public APListPopDialog(Context context, ArrayList<String> titles) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxHeight = context.getResources().getDimensionPixelSize(R.dimen.alipay_list_dialog_max_height);
        if (titles == null) {
            return;
        }
        // Each string is wrapped in a new PopMenuItem(String), giving one row per entry in the
        // given order.
        for (String title : titles) {
            items.add(new PopMenuItem(title));
        }
    }
    
    public APListPopDialog(String title, ArrayList<PopMenuItem> items, Context context) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        
        // Only this constructor sets a title. The others leave it empty, which keeps the title
        // hidden and uses the 6-item height threshold.
        this.title = title;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxHeight = context.getResources().getDimensionPixelSize(R.dimen.alipay_list_dialog_max_height);
        if (items == null) {
            return;
        }
        this.items = items;
    }
    
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
	@Override
    public void show() {
        // super.show() triggers onCreate on the first call, so contentView is built by the time it
        // becomes the content here.
        super.show();

        setContentView(contentView);
         
        // Width is the display width minus a side margin from resources; height comes from
        // calculateHeight.
        int width = getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.alipay_notice_dialog_width_margin_window);
        
        getWindow().setLayout(width, calculateHeight());
    }

    public void updateData(ArrayList<PopMenuItem> apListItems){
    	// Does nothing until onCreate has made the adapter, so a call before the first show()
    	// drops the new list. Otherwise the old list is cleared, the field points at the new list,
    	// and the adapter redraws from it.
    	if(adapter != null){
    		items.clear();
    		items = apListItems;
    		adapter.notifyDataSetChanged();
    	}
    }
    
    @SuppressWarnings("deprecation")
	private static int getScreenWidth(Context context) {
        // Uses the deprecated Display.getWidth on the default display, in pixels.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }
	
	public void bindItemImage(ImageView itemImg, PopMenuItem menuItem) {
        int resId = menuItem.getResId() ;
        // A non-zero resource id wins over a drawable; with neither, the icon is set to GONE.
        if (resId != 0 ) {
            itemImg.setImageResource(resId);
            itemImg.setVisibility(View.VISIBLE);
        } else {
            Drawable logoDr = menuItem.getDrawable();
            if(logoDr != null) {
                itemImg.setImageDrawable(logoDr);
                itemImg.setVisibility(View.VISIBLE);
            } else {
                itemImg.setVisibility(View.GONE);
            }
        }
       
    }

	public void setItemState(ImageView itemStatus, int state) {
		// Only type 1001 shows the check image; every other type hides the state view.
		switch (state) {
		// selected item
		case 1001:
			itemStatus.setImageResource(R.drawable.alipay_list_dialog_is_selected);
			itemStatus.setVisibility(View.VISIBLE);
			break;
		default:
			itemStatus.setVisibility(View.GONE);
			break;
		}
    }
}
