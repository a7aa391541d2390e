/*
 * Shows a centered list of PopMenuItem rows in a dialog and reports the tapped row's position to
 * an OnItemClickListener before dismissing. The constructors build or adopt the items list.
 * onCreate inflates the layout and attaches the inner ListAdapter, which reads the outer items
 * field on every call, so updateData only has to swap that field and notify the adapter. show sets
 * the content, then sizes the window: the screen width minus a margin, and a height from
 * calculateListHeight.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
 * DESC:  程序内悬浮列表
 */
public class AUListDialog extends Dialog implements AdapterView.OnItemClickListener {
    public final LayoutInflater inflater;
    /**
     * Starts empty; the list constructors and updateData replace it with the caller's own list
     * rather than a copy, so later changes to that list reach the adapter.
     */
    public ArrayList<PopMenuItem> items = new ArrayList<PopMenuItem>();
    /**
     * An empty title hides the header and selects the no-title height rule.
     */
    private String title = "";
    private ListAdapter adapter;
    private final Context context;
    private View contentView;
    /**
     * Read once from a dimension resource; it becomes the fixed list height once the item count
     * reaches the threshold.
     */
    private final int maxHeight;
    private OnItemClickListener listener;

    static {
        // ListAdapter's (an inner class can hold no static block at the Java 8 level)
        ReportUtil.addClassCallTime(-1340420233);
        ReportUtil.addClassCallTime(-601687958);
        ReportUtil.addClassCallTime(54921071);
    }

    /**
     * @param cellList item names.
     */
    public AUListDialog(Context context, ArrayList<String> cellList) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.maxHeight = context.getResources().getDimensionPixelSize(
            R.dimen.alipay_list_dialog_max_height);
        // A null list keeps items as the empty list, so getCount returns 0 instead of failing.
        if (cellList == null) {
            return;
        }

        for (String item : cellList) {
            items.add(new PopMenuItem(item));
        }
    }

    /**
     * @param cellList menu items.
     */
    public AUListDialog(ArrayList<PopMenuItem> cellList, Context context) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.maxHeight = context.getResources().getDimensionPixelSize(
            R.dimen.alipay_list_dialog_max_height);
        if (cellList == null) {
            return;
        }

        items = cellList;
    }

    /**
     * @param cellList menu items.
     */
    public AUListDialog(String title, ArrayList<PopMenuItem> cellList, Context context) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.title = title;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.maxHeight = context.getResources().getDimensionPixelSize(
            R.dimen.alipay_list_dialog_max_height);
        if (cellList == null) {
            return;
        }

        items = cellList;
    }

    //列表项较多时使用固定的最大高度，否则自适应内容
    private int calculateListHeight() {
        // Worked cases: no title and 6 items gives maxHeight + 5 px; a title and 5 items gives
        // maxHeight; a title and 4 items, or no title and 5, gives WRAP_CONTENT.
        if ((items != null) && TextUtils.isEmpty(title) && (items.size() >= 6)) {//6项及以上不带Title的最大高度
            return maxHeight + 5;
        } else if ((items != null) && !TextUtils.isEmpty(title) && (items.size() >= 5)) {//5项及以上带Title的最大高度
            return maxHeight;
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Called when the dialog is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the view becomes the dialog content only in show.
        contentView = inflater.inflate(R.layout.alipay_list_dialog_pop, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.dialog_listView);
        // adapter becomes non-null here, and updateData ignores calls made before this point.
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        final TextView titleView = (TextView) contentView.findViewById(R.id.list_title);
        // With an empty title, the title and divider keep the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.list_title_divider).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        APPopClickTimeRecoder.recoder();

        if (listener != null) {
            listener.onItemClick(position);
        }
        // Runs after the listener, so the callback runs while the dialog is still showing; with no
        // listener, a tap just closes the dialog.
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        listener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so contentView exists before setContentView
        // uses it.
        super.show();
        setContentView(contentView);
        // Example: a 1080 px screen and a 60 px margin give a 1020 px wide window.
        int width = getScreenWidth(context)
                    - context.getResources().getDimensionPixelSize(
                        R.dimen.alipay_notice_dialog_width_margin_window);
        int height = calculateListHeight();

        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * update dialog data.
     */
    public void updateData(ArrayList<PopMenuItem> data) {
        // The old list is cleared only when a different list arrives, because clearing the same
        // object would empty the new data too.
        if (adapter != null) {
            if (items != data) {
                items.clear();
            }
            items = data;
            adapter.notifyDataSetChanged();
        }
    }

    private static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * Caches one row's subviews; it is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public RelativeLayout itemBg;
        public ImageView      iconView;
        public TextView       nameView;
        public ImageView      stateView;

        static {
            ReportUtil.addClassCallTime(-951114421);
        }

        private ViewHolder() {
        }
    }

    /**
     * Positions double as item ids, and every call indexes the outer items field directly.
     */
    public final class ListAdapter extends BaseAdapter {

        private ListAdapter() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means no recycled row is available, so one is inflated and its
            // holder attached; otherwise the tagged holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alipay_list_item_dialog, null);

                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.stateView = (ImageView) convertView.findViewById(R.id.item_state);
                holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PopMenuItem info = items.get(position);
            // A null entry returns the row without binding name, icon or state.
            if (info == null) {
                return convertView;
            }

            holder.nameView.setText(info.getName());
            bindItemIcon(holder.iconView, info);
            updateStateIcon(holder.stateView, info.getType());
            return convertView;
        }
    }

    /**
     * bind item icon.
     */
    public void bindItemIcon(ImageView icon, PopMenuItem menuItem) {
        // A non-zero resource id wins over the drawable; with neither, the icon is GONE and takes
        // no space.
        int iconRes = menuItem.getResId();
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = menuItem.getDrawable();
            if (drawable != null) {
                icon.setImageDrawable(drawable);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * update item state icon; type 1001 marks the selected item.
     */
    public void updateStateIcon(ImageView stateView, int type) {
        // Any type other than 1001 hides the marker, which also clears a marker left on a recycled
        // row.
        if (type != 1001) {
            stateView.setVisibility(View.GONE);
        } else {
            stateView.setImageResource(R.drawable.alipay_list_dialog_is_selected);
            stateView.setVisibility(View.VISIBLE);
        }
    }
}
