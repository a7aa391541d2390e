/*
 * State-saving variant of the cached pager adapter. It builds fragments from FragmentPagerItem
 * entries and keeps weak references to the attached ones, so callers can get a live page through
 * getFragment. Page widths come from each item. saveState returns null, so the adapter adds no
 * saved fragment state to the pager.
 */
package pager;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bradelor.tab.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

import androidx.collection.SparseArrayCompat;

public class CachedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public final FragmentPagerItems pagerItems;
    public final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

    public CachedFragmentStatePagerAdapter(FragmentManager fm, FragmentPagerItems pagerItems) {
        super(fm);
        this.pagerItems = pagerItems;
        fragmentRefs = new SparseArrayCompat<WeakReference<Fragment>>(pagerItems.size());
    }

    public Fragment getFragment(int position) {
        // Returns null when the position was never instantiated, was destroyed, or its fragment
        // was collected, so callers must check.
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        return ref != null ? ref.get() : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may restore a fragment from saved state rather than calling getItem;
        // the instance it returns is what gets recorded.
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            fragmentRefs.put(position, new WeakReference<>((Fragment) object));
        }
        return object;
    }

    public FragmentPagerItem getItemAt(int position) {
        return pagerItems.get(position);
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getItemAt(position).createFragment(pagerItems.getContext(), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItemAt(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        // The item width is a fraction of the pager width. The factories default it to 1.0, one
        // full page.
        return getItemAt(position).getWidth();
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
