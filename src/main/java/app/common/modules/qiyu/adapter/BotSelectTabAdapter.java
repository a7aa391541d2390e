/*
 * Turns a list of picker config items into tabs, one per item, each a TextView showing the item's
 * title. The item is kept in the tab so getData can return it, and selectedStatus and normalStatus
 * change only the tab's text colour, not its data or size.
 */
package app.common.modules.qiyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.flex.TabItem;
import com.quanoto.base.ui.flex.TabLayout;
import com.quanoto.modules.qiyu.model.BotSelectConfigItem;

import java.util.List;

/** The tabs of the chat's order / recently-viewed picker: one titled tab a config item. */
public class BotSelectTabAdapter implements TabLayout.TabAdapter {
    private final Context context;
    private final List<BotSelectConfigItem> items;

    public BotSelectTabAdapter(Context context, List<BotSelectConfigItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public TabItem createItemView(int position, ViewGroup parent) {
        TabView view = new TabView(context);
        // A null item at this position leaves the tab untitled, and its getData returns null.
        view.setTabData(items.get(position));
        return view;
    }

    /** A tab: red title when selected, dark grey otherwise. */
    public static class TabView extends TextView implements TabItem<BotSelectConfigItem> {
        private BotSelectConfigItem data;

        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 12dp converted to pixels with the screen density: at density 3 that is 36px on every
            // side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            setPadding(padding, padding, padding, padding);
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void selectedStatus() {
            setTextColor(Color.parseColor("#E31436"));
        }

        @Override
        public void normalStatus() {
            setTextColor(Color.parseColor("#333333"));
        }

        @Override
        public BotSelectConfigItem getData() {
            return data;
        }

        @Override
        public void setTabData(BotSelectConfigItem data) {
            // A null item changes nothing: the earlier data and title stay.
            if (data != null) {
                this.data = data;
                setText(data.title);
            }
        }
    }
}
