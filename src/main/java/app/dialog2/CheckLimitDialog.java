/*
 * A non-cancelable dialog that shows a three-column grid of check-limit data between an optional
 * title and up to two buttons. Every setter returns the dialog so calls can be chained, and all of
 * them rely on the views bound in initViews during construction. The list is filled one of two
 * ways: setCheckLimitResults hands the results to an InterceptGoodsAdapter, while setRegions
 * flattens regions, results and items into one list for a BrickAdapter. Both install their own
 * GridLayoutManager and adapter, so a later call replaces the earlier one.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.corner.ListItem;
import app.util.ObjectUtils;

import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.pay.holder.AppCheckLimitRegionHolder;
import com.quanoto.modules.pay.holder.CheckLimitItemHolder;
import com.quanoto.modules.pay.holder.CheckLimitResultHolder;
import com.quanoto.modules.pay.model.AppCheckLimitRegion;
import com.quanoto.modules.pay.model.CheckLimitItem;
import com.quanoto.modules.pay.model.CheckLimitResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pay.checkout.InterceptGoodsAdapter;

public class CheckLimitDialog extends Dialog {

    public Button primaryButton;
    public Button secondaryButton;
    public RecyclerView recyclerView;
    public Context context;
    public BrickAdapter brickAdapter;
    public TextView titleView;

    /**
     * Binds the views before returning, so any setter can be called right after construction.
     */
    public CheckLimitDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.dialog_check_limit);
        recyclerView = (RecyclerView) findViewById(R.id.rv_check_limit_list);
        primaryButton = (Button) findViewById(R.id.primary_button);
        secondaryButton = (Button) findViewById(R.id.secondary_button);
        titleView = (TextView) findViewById(R.id.title);
        // With cancel disabled, the back key and touches outside do not close the dialog; it
        // closes only when code dismisses it, such as a button listener.
        setCancelable(false);
    }

    /**
     * A null listener hides the button and leaves its text untouched; otherwise the listener,
     * visibility and text are all set. setPrimaryButton follows the same rule.
     */
    public CheckLimitDialog setSecondaryButton(String text, View.OnClickListener listener) {
        if (listener != null) {
            secondaryButton.setOnClickListener(listener);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(text);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Set by setCheckLimitResults; the span lookup there reads this field when the grid lays out
     * rows.
     */
    public InterceptGoodsAdapter checkLimitAdapter;

    public CheckLimitDialog setCheckLimitResults(List<CheckLimitResult> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // Rows of view type 0 fill all three columns, and every other row takes one column, so
        // those rows sit three to a line.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return checkLimitAdapter.getItemViewType(position) == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        checkLimitAdapter = new InterceptGoodsAdapter(context, list);
        recyclerView.setAdapter(checkLimitAdapter);
        return this;
    }

    public CheckLimitDialog setRegions(List<AppCheckLimitRegion> list) {
        // An empty list leaves the current layout manager and adapter in place.
        if (ObjectUtils.notEmpty(list)) {
            List<ListItem> data = flattenRegions(list);
            // The registry maps each model class to a view type, and the span lookup below asks it
            // for those same types.
            ViewHolderRegistry viewHolderRegistry = new DefaultViewHolderRegistry()
                    .register(CheckLimitItemHolder.class)
                    .register(CheckLimitResultHolder.class)
                    .register(AppCheckLimitRegionHolder.class);

            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = brickAdapter.getItemViewType(position);
                    int spanSize = itemViewType;
                    // Region headers and result headers span all three columns; each item takes
                    // one column, three to a row.
                    if (itemViewType == viewHolderRegistry.getViewType(AppCheckLimitRegion.class, -1)) {
                        spanSize = 3;
                    } else if (itemViewType == viewHolderRegistry.getViewType(CheckLimitResult.class, -1)) {
                        spanSize = 3;
                    } else if (itemViewType == viewHolderRegistry.getViewType(CheckLimitItem.class, -1)) {
                        spanSize = 1;
                    }
                    return spanSize;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            brickAdapter = new BrickAdapter(data, viewHolderRegistry);
            recyclerView.setAdapter(brickAdapter);
        }
        return this;
    }

    public CheckLimitDialog setPrimaryButton(String text, View.OnClickListener listener) {
        if (listener != null) {
            primaryButton.setOnClickListener(listener);
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(text);
        } else {
            primaryButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Empty text hides the title view instead of leaving the layout's default text showing.
     */
    public CheckLimitDialog setTitleText(String text) {
        if (ObjectUtils.notEmpty(text)) {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * Flattens the tree depth first: each region, then each of its results, then that result's
     * items. A nested list that fails ObjectUtils.notEmpty is skipped, but its parent row is still
     * added.
     */
    public final List<ListItem> flattenRegions(List<AppCheckLimitRegion> regions) {
        List<ListItem> data = new ArrayList<>();
        for (AppCheckLimitRegion region : regions) {
            data.add(region);
            if (ObjectUtils.notEmpty(region.getCheckLimitResultList())) {
                for (CheckLimitResult result : region.getCheckLimitResultList()) {
                    data.add(result);
                    if (ObjectUtils.notEmpty(result.getCheckLimitResultItemList())) {
                        int row = 0;
                        Iterator<CheckLimitItem> it = result.getCheckLimitResultItemList().iterator();

                        while (it.hasNext()) {
                            // rowPos counts 1, 2, 3 and wraps, restarting at 1 for every result;
                            // five items get 1, 2, 3, 1, 2, matching their column in the
                            // three-wide grid.
                            row++;
                            CheckLimitItem item = it.next();
                            data.add(item);
                            item.setRowPos(row);
                            if (row == 3) {
                                row = 0;
                            }
                        }
                    }
                }
            }
        }
        return data;
    }
}
