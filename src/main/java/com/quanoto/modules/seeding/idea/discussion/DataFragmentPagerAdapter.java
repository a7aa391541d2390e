package com.quanoto.modules.seeding.idea.discussion;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment pager whose pages each stand for one data value. It remembers the value each shown
 * page was made for, so after the data list changes a page keeps its place if its value is still
 * there and is dropped otherwise.
 */
public abstract class DataFragmentPagerAdapter<T> extends FragmentStatePagerAdapter {

    private final Map<Object, T> pageData = new HashMap<>();

    public DataFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** True when two values stand for the same page. */
    public abstract boolean isSameData(T inputValue, T compareValue);

    /** Position of the value in the current data, or -1. */
    public abstract int indexOfData(T t);

    /** The value shown at the position. */
    public abstract T getDataAt(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        pageData.put(page, getDataAt(position));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pageData.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (!pageData.containsKey(object)) {
            return POSITION_NONE;
        }
        T data = pageData.get(object);
        int index = indexOfData(data);
        if (index < 0 || index >= getCount() || !isSameData(data, getDataAt(index))) {
            return POSITION_NONE;
        }
        return index;
    }
}
