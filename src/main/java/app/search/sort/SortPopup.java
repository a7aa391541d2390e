/*
 * Shows a drop-down list of sort options with a check on the current one and reports the user's
 * pick. setItems must run before showing, because it creates the adapter and stores the listener.
 * A row click records the row's sort type, rebinds the rows to move the check and calls
 * onSortSelected; showAsDropDown and dismiss forward to onShow and onDismiss.
 */
package app.search.sort;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import app.util2.ListUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.search.model.SortTabItemNode;

import java.util.List;

public class SortPopup extends BaseWhiteBgPopupWindow {

    private Context context;
    private Drawable checkDrawable;
    private int selectedColor;
    private int unselectedColor;
    /**
     * Set only by setItems; row clicks, onShow and onDismiss skip it when null.
     */
    private SortListener listener;
    private SortAdapter adapter;
    /**
     * Type of the checked row, compared with each item's getSortType when binding and overwritten
     * by clicks.
     */
    private int sortType;
    private View indicatorView;

    public interface SortListener {
        void onSortSelected(int id);

        void onShow();

        void onDismiss();
    }

    public SortPopup(Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.search_sort_list, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.sv_rv);
        // A click on the RecyclerView itself, not taken by a row, dismisses.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(contentView);
        indicatorView = contentView.findViewById(R.id.sv_indicator);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, let a touch outside close the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        selectedColor = context.getResources().getColor(R.color.rb);
        unselectedColor = context.getResources().getColor(R.color.nf);
        checkDrawable = context.getResources().getDrawable(R.drawable.sc_search_check);
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());

    }

    private RecyclerView recyclerView;

    public class SortAdapter extends BaseRvAdapter {

        public SortAdapter(Context context, List<? extends BaseItem> items) {
            super(context, items);
        }

        @Override
        public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
            // Rows are plain TextViews; onCreateViewHolder delegates here.
            TextView view = (TextView) View.inflate(context, R.layout.search_sort_list_item, null);
            return new SortViewHolder(view);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateViewHolder2(parent, viewType);
        }
    }

    public class SortViewHolder extends BaseViewHolder {

        public SortViewHolder(View itemView) {
            super(itemView);
            // Fixes each row at 50 scaled units, replacing the inflated view's layout params.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleInt(50)));
        }

        @Override
        public void bindItem(int position) {
            // The bound item must be a SortTabItemNode; any other type fails the cast.
            final SortTabItemNode item = (SortTabItemNode) this.item;
            ((TextView) itemView).setText(item.getName());
            // Only the row whose type equals sortType is selected and gets the trailing check.
            if (sortType == item.getSortType()) {
                itemView.setSelected(true);
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sc_search_check, 0);
            } else {
                itemView.setSelected(false);
                ((TextView) itemView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            final int nodeType = item.getSortType();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sortType changes even without a listener, but rows are rebound and the
                    // choice reported only when one is set.
                    sortType = nodeType;
                    if (listener != null) {
                        adapter.notifyDataSetChanged();
                        listener.onSortSelected(nodeType);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setItems(int sortType, List<SortTabItemNode> items, SortListener listener) {
        // When ListUtils reports the items empty it returns at once, leaving adapter, sort type
        // and listener as they were. A sortType of -1 becomes 0, so setItems(-1, items, l) checks
        // the item whose type is 0.
        if (ListUtils.isEmptyCollection(items)) return;
        this.sortType = sortType == -1 ? 0 : sortType;
        adapter = new SortAdapter(context, items);
        recyclerView.setAdapter(adapter);
        this.listener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden indicator takes no space.
        if (visible) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The popup is shown before onShow is called.
        super.showAsDropDown(anchor);
        if (listener != null) {
            listener.onShow();
        }
    }
}
