/*
 * Describes one pager page: a title and width passed to PagerItem, plus the fragment class name
 * and the argument Bundle used to create it. createFragment writes the page position into the
 * arguments under KEY_POSITION, then instantiates the class by name. When width or arguments are
 * not given, the static factories fill in 1.0 and an empty Bundle.
 */
package pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import pageritem.PagerItem;

public class FragmentPagerItem extends PagerItem {

    private static final String KEY_POSITION = "FragmentPagerItem:Position";
    public final String fragmentClassName;
    public final Bundle arguments;
    public FragmentPagerItem(CharSequence title, float width, String fragmentClassName, Bundle arguments) {
        super(title, width);
        this.fragmentClassName = fragmentClassName;
        this.arguments = arguments;
    }

    public Fragment createFragment(Context context, int position) {
        // The same Bundle is written on every call, so it holds the latest position. A null
        // arguments bundle makes this throw NullPointerException.
        FragmentPagerItem.putPosition(arguments, position);
        return Fragment.instantiate(context, fragmentClassName, arguments);
    }

    /**
     * Put the position into the Bundle with the 'FragmentPagerItem:Position' key.
     */
    public static void putPosition(Bundle bundle, int position) {
        bundle.putInt(KEY_POSITION, position);
    }



    /**
     * Only the class name is stored; Fragment.instantiate later resolves it by reflection.
     */
    public static FragmentPagerItem create(CharSequence title, float width, Class<? extends Fragment> clazz, Bundle arguments) {
        return new FragmentPagerItem(title, width, clazz.getName(), arguments);
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return FragmentPagerItem.of(title, 1.0F, clazz);
    }

    public static FragmentPagerItem of(CharSequence title, float width, Class<? extends Fragment> clazz) {
        return FragmentPagerItem.create(title, width, clazz, new Bundle());
    }

    public static FragmentPagerItem ofWithArguments(CharSequence title, Class<? extends Fragment> clazz, Bundle arguments) {
        return FragmentPagerItem.create(title, 1.0F, clazz, arguments);
    }
}
