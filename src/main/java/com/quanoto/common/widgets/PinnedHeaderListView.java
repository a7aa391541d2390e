package com.quanoto.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of sections whose current section header stays pinned at the top while its items
 * scroll; the next header pushes it away. The adapter says which rows are headers
 * ({@link SectionedAdapter} does), and clicks are told as section and item indexes.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * The adapter of a sectioned list: {@code a(position)} whether a row is a section header,
     * {@code b(position)} the section of a row, {@code getHeaderView(section, convertView, parent)} the header
     * view of a section, {@code c(section)} the type of that header.
     */
    public interface b extends ListAdapter {
        boolean a(int position);

        int b(int position);

        View getHeaderView(int section, View convertView, ViewGroup parent);

        int c(int section);
    }

    /** Told the section and the item (its index inside the section) of a tapped row. */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            ListAdapter adapter = ((ListView) parent).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            int position = rawPosition - ((ListView) parent).getHeaderViewsCount();
            if (!(adapter instanceof SectionedAdapter) || position < 0 || position >= adapter.getCount()) {
                return;
            }
            SectionedAdapter sectioned = (SectionedAdapter) adapter;
            int section = sectioned.b(position);
            if (sectioned.a(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, sectioned.getItemPositionInSection(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    private b sectionedAdapter;
    private View pinnedHeader;
    private int pinnedSection = -1;
    private int pinnedType = -1;
    private float pinnedOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof b ? (b) adapter : null;
        pinnedHeader = null;
        pinnedSection = -1;
        pinnedType = -1;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (sectionedAdapter == null || first < 0 || first >= sectionedAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = sectionedAdapter.b(first);
        int type = sectionedAdapter.c(section);
        if (section != pinnedSection || type != pinnedType) {
            pinnedHeader = sectionedAdapter.getHeaderView(section, type == pinnedType ? pinnedHeader : null, this);
            pinnedSection = section;
            pinnedType = type;
        }
        if (pinnedHeader == null) {
            return;
        }
        measureHeader(pinnedHeader);
        // The next section's header pushes the pinned one up as it reaches it.
        pinnedOffset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < sectionedAdapter.getCount() && sectionedAdapter.a(position)) {
                float top = getChildAt(i).getTop();
                if (top < pinnedHeader.getHeight()) {
                    pinnedOffset = top - pinnedHeader.getHeight();
                }
                break;
            }
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), pinnedOffset);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    private void measureHeader(View header) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
