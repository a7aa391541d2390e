/*
 * Pager adapter that builds each page's fragment from a FragmentPagerItem and remembers the live
 * fragment for each position. instantiateItem records a weak reference to the fragment the base
 * adapter returns, and destroyItem drops it. The map therefore tracks only attached pages and
 * never keeps a fragment alive by itself. Page count, titles and fragment creation all come from
 * the shared pagerItems list.
 */
package pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bradelor.tab.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

import androidx.collection.SparseArrayCompat;

public class CachedFragmentPagerAdapter extends FragmentPagerAdapter {
    public final FragmentPagerItems pagerItems;
    /**
     * Keyed by page position; the entries are weak, so a collected fragment reads as null.
     */
    public final SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

    public CachedFragmentPagerAdapter(FragmentManager fm, FragmentPagerItems pagerItems) {
        super(fm);
        this.pagerItems = pagerItems;
        fragmentRefs = new SparseArrayCompat<>(pagerItems.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may return a fragment already in the FragmentManager instead of calling
        // getItem; either way, the returned instance is recorded.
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
        // The base adapter calls this only when no fragment exists yet for the position;
        // createFragment also writes the position into the arguments.
        return getItemAt(position).createFragment(pagerItems.getContext(), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItemAt(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }
}
