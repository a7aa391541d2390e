package com.quanoto.common.widgets;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * <p>
 * An adapter for sectioned lists.
 * </p>
 * <p>
 * To use this adapter, subclass it and implement the required methods.
 * </p>
 * <p>
 * The adapter distinguishes between <em>sections</em> and <em>items</em> contained within those
 * sections. Each item is tied to a particular section, but it is also assigned a position (or index)
 * within that section. Sections and section items are both indexed starting with 0. Each section is
 * assigned a <em>header</em> which is rendered similarly to regular items, i.e. using
 * {@link SectionedAdapter#getHeaderView(int, View, ViewGroup)}.
 * </p>
 */
public abstract class SectionedAdapter extends BaseAdapter implements PinnedHeaderListView.b {

    /**
     * All caches are keyed by flat position or by section index. They are emptied only in
     * notifyDataSetChanged and notifyDataSetInvalidated, so after any data change one of these
     * must be called or stale values are returned.
     */
    private SparseArray<Integer> sectionIndexCache;
    private SparseArray<Integer> itemPositionCache;
    private SparseArray<Integer> sectionItemCountCache;
    /**
     * -1 means not computed yet, because 0 is a valid cached count.
     */
    private int cachedCount;
    private int cachedSectionCount;

    public SectionedAdapter() {
        super();

        sectionIndexCache = new SparseArray<Integer>();
        itemPositionCache = new SparseArray<Integer>();
        sectionItemCountCache = new SparseArray<Integer>();
        cachedCount = -1;
        cachedSectionCount = -1;
    }

    /**
     * Gets the number of header view types. The default implementation simply returns 1.
     * Header view types returned by {@link SectionedAdapter#c(int)} are offset by the item view type count.
     * 
     * @return The number of header view types.
     * @see #c(int)
     */
    public int getHeaderViewTypeCount() {
        return 1;
    }

    /**
     * Gets a View which represents the specified section header.
     * 
     * @param section The index of the requested section header.
     * @param convertView A header View that may be reused.
     * @param parent The parent of the header View.
     * @return The header View.
     */
    @Override
    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Returns the index representing the type of header.
     * 
     * @param section The current section.
     * @return The type of header.
     */
    @Override
    public int c(int section) {
        return 0;
    }

    /**
     * Gets a View which represents the specified section item.
     * 
     * @param section The index of the section containing the item.
     * @param position The position of the item within the section.
     * @param convertView A header View that may be reused.
     * @param parent The parent of the header View.
     * @return The item View.
     */
    public abstract View getItemView(
            int section,
            int position,
            View convertView,
            ViewGroup parent);

    /**
     * Gets the item from the specified section at the specified position.
     * 
     * @param section The index of the section containing the item.
     * @param position The position of the item within the section.
     * @return The object at the specified position.
     */
    public abstract Object getSectionItem(int section, int position);

    /**
     * Gets the item ID from the specified section at the specified position.
     * 
     * @param section The index of the section containing the item.
     * @param position The position of the item within the section.
     * @return The object at the specified position.
     */
    public abstract long getSectionItemId(int section, int position);

    /**
     * Gets the view type of the specified section item. The default implementation simply returns
     * 0.
     * 
     * @param section The index of the section containing the item.
     * @param position The position of the item within the section.
     * @return The type of item.
     */
    public int getSectionItemViewType(int section, int position) {
        return 0;
    }

    /**
     * Gets the index of the section which contains the specified adapter position.
     * 
     * @param position The position in the adapter to get information about.
     * @return The index of the section which contains the adapter position.
     */
    @Override
    public final int b(int position) {
        // Each section spans one header row plus its items. With sections of 2 and 3 items,
        // positions 0 to 2 belong to section 0 and 3 to 6 to section 1.
        Integer result = sectionIndexCache.get(position);

        if (result == null) {
            int start = 0;
            int end = 0;

            for (int i = 0; i < getCachedSectionCount(); i++) {
                end = start + getCachedSectionItemCount(i) + 1;

                if (position >= start && position < end) {
                    sectionIndexCache.put(position, i);
                    return i;
                }

                start = end;
            }

            // A position past the last section maps to section 0 and is not cached.
            return 0;
        }

        return result;
    }

    /**
     * Gets the count of item in the specified section.
     * 
     * @param section The index of the section in question.
     * @return The number of items the section contains.
     */
    public abstract int getSectionItemCount(int section);

    /**
     * Gets the count of sections in this adapter.
     * 
     * @return The number of sections in the containing adapter.
     */
    public abstract int getSectionCount();

    /**
     * Gets the number of item view types. The default implementation returns one.
     * 
     * @return The number of item view types.
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    /**
     * Gets a position in the adapter within the specified section.
     * 
     * @param position The position in the adapter to get information about.
     * @return The position the adapter has within the section which contains it.
     */
    public int getItemPositionInSection(int position) {
        Integer relativePosition = itemPositionCache.get(position);

        if (relativePosition == null) {
            int start = 0;
            int end = 0;

            for (int i = 0; i < getCachedSectionCount(); i++) {
                end = start + getCachedSectionItemCount(i) + 1;

                if (position >= start && position < end) {
                    // The header row gives -1, so getItem and getItemId on a header pass -1 to the
                    // subclass. In the example above, position 4 gives 4 - 3 - 1 = 0.
                    relativePosition = position - start - 1;
                    itemPositionCache.put(position, relativePosition);
                    return relativePosition;
                }

                start = end;
            }

            // Out-of-range positions return 0 and are not cached.
            return 0;
        }

        return relativePosition;
    }

    /**
     * Gets whether or not a position is a header.
     * 
     * @param position The position in the adapter to query.
     * @return Whether or not a position is a header position.
     */
    @Override
    public final boolean a(int position) {
        // True only at a section's first row; in the example those are positions 0 and 3. Unlike
        // b, this result is not cached.
        boolean result = false;
        int start = 0;

        for (int i = 0; i < getCachedSectionCount(); i++) {
            if (position == start) {
                result = true;
                break;
            }

            // Positions past a header but before the next start cannot be headers, so the scan
            // stops early.
            if (position < start) {
                break;
            }

            start += getCachedSectionItemCount(i) + 1;
        }

        return result;
    }

    @Override
    public final int getCount() {
        // In the example the count is (2 + 1) + (3 + 1) = 7. An empty section still contributes
        // its header row.
        if (cachedCount >= 0) {
            return cachedCount;
        }

        int result = 0;

        for (int i = 0; i < getCachedSectionCount(); i++) {
            result += getCachedSectionItemCount(i) + 1;
        }

        cachedCount = result;
        return result;
    }

    @Override
    public final Object getItem(int position) {
        int section = b(position);
        int relativePosition = getItemPositionInSection(position);
        return getSectionItem(section, relativePosition);
    }

    @Override
    public final long getItemId(int position) {
        int section = b(position);
        int relativePosition = getItemPositionInSection(position);
        return getSectionItemId(section, relativePosition);
    }

    @Override
    public final int getItemViewType(int position) {
        if (a(position)) {
            // Header types come after item types. With the defaults, items are type 0 and headers
            // type 1 + 0 = 1, and getViewTypeCount is 2.
            return getItemViewTypeCount() + c(b(position));
        }

        int section = b(position);
        int relativePosition = getItemPositionInSection(position);
        return getSectionItemViewType(section, relativePosition);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (a(position)) {
            int section = b(position);
            return getHeaderView(section, convertView, parent);
        }

        int section = b(position);
        int relativePosition = getItemPositionInSection(position);
        return getItemView(section, relativePosition, convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getItemViewTypeCount();
    }

    /** 获取Section的个数 */
    private int getCachedSectionCount() {

        // getSectionCount is read once and kept until the next notify call. A negative result
        // would be fetched again on every use.
        return cachedSectionCount >= 0 ? cachedSectionCount
                : (cachedSectionCount = getSectionCount());
    }

    /** 获取Section中Item的个数 */
    private int getCachedSectionItemCount(int section) {
        Integer cachedItemCount = sectionItemCountCache.get(section);

        if (cachedItemCount != null) {
            return cachedItemCount;
        }

        int itemCount = getSectionItemCount(section);
        sectionItemCountCache.put(section, itemCount);
        return itemCount;
    }

    /**
     * Caches are cleared before super is called, so observers that re-query getCount see the new
     * sizes.
     */
    @Override
    public void notifyDataSetChanged() {
        sectionIndexCache.clear();
        itemPositionCache.clear();
        sectionItemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        itemPositionCache.clear();
        sectionItemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;

        super.notifyDataSetInvalidated();
    }
}
