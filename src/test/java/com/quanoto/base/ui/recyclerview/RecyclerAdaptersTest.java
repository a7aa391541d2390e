/*
 * Exercises the base recycler adapters without inflating real rows. The anonymous subclasses
 * return null holders wherever a test never creates or binds a data row. InsertObserver is
 * registered on an adapter to catch the range it reports as inserted. One test reads the span
 * lookup a GridLayoutManager has once the multi-type adapter is attached to a RecyclerView.
 */
package com.quanoto.base.ui.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.recycler.GenericViewHolder;

/** Rows, headers and footers of the base adapters, and what they tell the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records the first row and the count of the last range inserted. */
    private static class InsertObserver extends RecyclerView.AdapterDataObserver {
        /**
         * -1 marks that no insert has been reported yet; no real range can start there.
         */
        int start = -1;
        int count = -1;

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            start = positionStart;
            count = itemCount;
        }
    }

    /**
     * Every data row is of type 0 and none can be created. The tests only look at positions, spans
     * and notifications.
     */
    private static BaseMultiViewTypeRecyclerAdapter<String> multiAdapter() {
        return new BaseMultiViewTypeRecyclerAdapter<String>() {
            @Override
            public int getDataItemType(int itemPosition) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int type) {
                return null;
            }

            @Override
            public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            }
        };
    }

    @Test
    public void gridGivesDataOneCellAndHeadersTheWholeRow() {
        BaseMultiViewTypeRecyclerAdapter<String> adapter = multiAdapter();
        // With one header in front, position 0 is the header and positions 1 and 2 are the data
        // items a and b.
        adapter.addHeaderItem(new View(app), false);
        adapter.dataList.addAll(Arrays.asList("a", "b"));
        RecyclerView list = new RecyclerView(app);
        GridLayoutManager grid = new GridLayoutManager(app, 3);
        list.setLayoutManager(grid);
        // Spans are read only after both the layout manager and the adapter are set on the list.
        list.setAdapter(adapter);
        // In a 3-span grid the header at position 0 fills all 3 spans, while the data row at
        // position 1 takes a single span.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void addedHeaderIsReportedAtItsOwnPosition() {
        BaseMultiViewTypeRecyclerAdapter<String> adapter = multiAdapter();
        // Two data rows already exist, so a header reported at position 0 goes in front of them.
        adapter.dataList.addAll(Arrays.asList("a", "b"));
        InsertObserver observer = new InsertObserver();
        adapter.registerAdapterDataObserver(observer);
        adapter.addHeaderView(new View(app));
        // Idling the main looper lets any notification the adapter posts there reach the observer
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, observer.start);
    }

    @Test
    public void appendedItemsAreReportedAsInserted() {
        BaseRecyclerViewAdapter<String, GenericViewHolder<String>> adapter =
                new BaseRecyclerViewAdapter<String, GenericViewHolder<String>>() {
                    @Override
                    public GenericViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
                        return null;
                    }
                };
        // The observer is registered after this first setItems, so only the update that follows is
        // recorded.
        adapter.setItems(Arrays.asList("a"), true);
        InsertObserver observer = new InsertObserver();
        adapter.registerAdapterDataObserver(observer);
        // Appending two items after the single a is reported as a range starting at 1 with a count
        // of 2.
        adapter.updateItems(Arrays.asList("b", "c"), false);
        assertEquals(1, observer.start);
        assertEquals(2, observer.count);
    }

    @Test
    public void headerRowIsBoundWithTheHeaderData() {
        HeaderFooterRecyclerAdapter<String, String, String> adapter =
                new HeaderFooterRecyclerAdapter<String, String, String>() {
                    @Override
                    public GenericViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                        return null;
                    }

                    @Override
                    public int getDataViewType(int position) {
                        return 0;
                    }

                    @Override
                    public GenericViewHolder<String> createHeaderViewHolder(ViewGroup parent, int itemViewType) {
                        return new GenericViewHolder<>(parent, android.R.layout.simple_list_item_1);
                    }

                    @Override
                    public GenericViewHolder<String> createFooterViewHolder(ViewGroup parent, int itemViewType) {
                        return null;
                    }
                };
        // headerData is set before binding; the bound holder's data field must end up holding this
        // same value.
        adapter.headerData = "header";
        // createViewHolder and bindViewHolder are the public RecyclerView.Adapter entry points, so
        // the adapter's own dispatch on ITEM_TYPE_HEADER has to reach createHeaderViewHolder. The
        // FrameLayout is the parent the row layout is inflated into.
        GenericViewHolder holder = adapter.createViewHolder(new FrameLayout(app),
                HeaderFooterRecyclerAdapter.ITEM_TYPE_HEADER);
        adapter.bindViewHolder(holder, 0);
        assertEquals("header", holder.data);
    }
}
