/*
 * Hosts one fragment per ViewPager page and keeps each fragment attached to its data item when
 * items move. Each page key is a FragmentEntry holding the fragment, the data it was built from
 * and its current position. instantiateItem and destroyItem queue adds and removes on one shared
 * transaction, which finishUpdate commits. On a data change, getItemPosition records where each
 * entry's data moved, and rebuildEntries then reorders the entry list by those positions.
 */
package com.quanoto.modules.seeding.idea.discussion;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * Implementation of {@link PagerAdapter} that
 * uses a {@link Fragment} to manage each page and keeps the fragments
 * in the order of their data when that data moves.
 */
public abstract class OpenFragmentStatePagerAdapter<T> extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    /**
     * Begun lazily by the first add or remove of an update pass, shared by later calls in that
     * pass, and committed and cleared in finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;

    /**
     * 该数组的index和viewpager的position是一一对应的还是用于比对数据中元素的前后位置变化, 当数据中的元素发生移动时, 需要重新调整Fragment的顺序
     */
    private ArrayList<FragmentEntry<T>> fragmentEntries = new ArrayList<>();
    protected Fragment mCurrentPrimaryItem = null;
    /**
     * Set by getItemPosition so that rebuildEntries reorders the list only after positions have
     * been recomputed.
     */
    private boolean dataChanged = false;

    static {
        ReportUtil.addClassCallTime(-448103201);
    }

    public OpenFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // instantiateItem adds fragments to the container by its id, so a container without one
        // cannot host pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentEntry<T> entry = null;
        if (fragmentEntries.size() > position) {
            entry = fragmentEntries.get(position);
            // An entry whose recorded position still equals its slot is reused; a mismatch means
            // the data moved, so the list is reindexed first.
            if (entry != null && entry.position == position) {
                return entry;
            } else if (entry != null) {
                rebuildEntries();
            }
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);

        // Pads with nulls so set() cannot go out of range, e.g. size 2 and position 4 adds three
        // nulls.
        while (fragmentEntries.size() <= position) {
            fragmentEntries.add(null);
        }

        // New pages stay hidden until setPrimaryItem marks one as current.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        entry = new FragmentEntry<>(fragment, getDataAt(position), position);
        fragmentEntries.set(position, entry);
        mCurTransaction.add(container.getId(), fragment);

        return entry;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentEntry<T> entry = (FragmentEntry<T>) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // Nulling the slot keeps rebuildEntries and instantiateItem from treating the page as
        // live.
        fragmentEntries.set(position, null);
        mCurTransaction.remove(entry.fragment);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = ((FragmentEntry<T>) object).fragment;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing synchronously ensures fragment views exist before isViewFromObject
            // compares them.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((FragmentEntry<T>) object).fragment.getView() == view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getItemPosition(Object object) {
        int position = POSITION_UNCHANGED;
        dataChanged = true;

        FragmentEntry<T> entry = (FragmentEntry<T>) object;
        int index = fragmentEntries.indexOf(entry);
        if (index >= 0) {
            T oldData = entry.data;
            T currentData = getDataAt(index);
            // Example: the entry in slot 1 holds A, but slot 1 now holds B. If getDataPosition(A)
            // is 3, the entry records 3 and 3 is returned. If A is gone, POSITION_NONE is
            // recorded, so rebuildEntries drops the entry.
            if (!isSameData(oldData, currentData)) {
                entry = fragmentEntries.get(index);
                position = getDataPosition(oldData);
                if (position < 0) {
                    position = POSITION_NONE;
                }
                if (entry != null) {
                    entry.position = position;
                }
            }
        }

        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        rebuildEntries();
    }

    /**
     * Builds a list of the old length and places each entry at its recorded position, growing the
     * list when a position lies past the end. Null entries and negative positions are dropped, and
     * of two entries with the same position the later one wins.
     */
    private void rebuildEntries() {
        if (dataChanged) {
            dataChanged = false;
            ArrayList<FragmentEntry<T>> entries = new ArrayList<>(fragmentEntries.size());
            for (int i = 0; i < fragmentEntries.size(); i++) {
                entries.add(null);
            }
            for (FragmentEntry<T> entry : fragmentEntries) {
                if (entry != null && entry.position >= 0) {
                    while (entries.size() <= entry.position) {
                        entries.add(null);
                    }
                    entries.set(entry.position, entry);
                }
            }

            fragmentEntries = entries;
        }
    }

    protected abstract T getDataAt(int position);

    protected abstract boolean isSameData(T oldItem, T newItem);

    /**
     * Returns a negative value when the item is no longer in the data.
     */
    protected abstract int getDataPosition(T object);

    /**
     * Instances are the page keys handed to ViewPager; position is mutated by getItemPosition.
     */
    static final class FragmentEntry<D> {
        Fragment fragment;
        D data;
        int position;

        static {
            ReportUtil.addClassCallTime(-262201178);
        }

        public FragmentEntry(Fragment f, D d,  int position) {
            fragment = f;
            data = d;
            this.position = position;
        }
    }
}
