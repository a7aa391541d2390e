/*
 * Hosts a horizontally scrolling list of album recommendations inside a vertical LinearLayout with
 * a background. The constructor inflates the layout and configures the SearchAlbumRecyclerView it
 * contains: nested scrolling is turned off, a horizontal LinearLayoutManager is set,
 * ItemSpaceDecoration adds 6 dp of right spacing per item, and a MultiTypeAdapter is attached.
 * setData stamps each recommendation with the caller's exposure position and then hands the list
 * to that adapter.
 */
package com.quanoto.modules.search.widget.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.search.holder.one.BuyHolder;
import com.quanoto.modules.search.model.ActivityRecommend;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchAlbumListView extends LinearLayout {

    /**
     * Created once in the constructor and attached to the recycler view; setData swaps its items.
     */
    private MultiTypeAdapter adapter;

    static {
        ReportUtil.addClassCallTime(-914884785);
    }

    public SearchAlbumListView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SearchAlbumListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public SearchAlbumListView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SearchAlbumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.search_album_list_view, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.search_album_list_view_img_1);
        SearchAlbumRecyclerView searchAlbumRecyclerView =
                (SearchAlbumRecyclerView) findViewById(R.id.search_album_recycler_view);
        Intrinsics.checkNotNullExpressionValue(searchAlbumRecyclerView, "rv_search_album_list");
        // With nested scrolling off, this list's scrolling is not passed on to a scrolling parent.
        searchAlbumRecyclerView.setNestedScrollingEnabled(false);
        ((SearchAlbumRecyclerView)findViewById(R.id.search_album_recycler_view))
                .setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ((SearchAlbumRecyclerView)findViewById(R.id.search_album_recycler_view)).addItemDecoration(new ItemSpaceDecoration());
        HolderTypeRegistry registry = new HolderTypeRegistry();
        // BuyHolder is the only holder type registered with this adapter.
        registry.register(BuyHolder.class);
        adapter = new MultiTypeAdapter(registry);
        ((RecyclerView) findViewById(R.id.search_album_recycler_view)).setAdapter(adapter);
    }

    public final void setData(List<? extends ActivityRecommend> horizontalRecommends, String exposurePosition) {
        // A null list is ignored and the adapter keeps its previous items.
        if (horizontalRecommends != null) {
            Iterator<? extends ActivityRecommend> it = horizontalRecommends.iterator();
            // This changes the caller's objects in place, so any other holder of these objects
            // sees the new exposurePosition.
            while (it.hasNext()) {
                it.next().exposurePosition = exposurePosition;
            }
            if (adapter != null) {
                // The raw List cast lets the wildcard-typed list be passed to setItems.
                adapter.setItems((List) horizontalRecommends);
            }

            if (adapter != null) {
                // The adapter is notified only after setItems, so the redraw uses the new list.
                adapter.notifyDataChanged();
            }
        }
    }
}
