/*
 * Runs fragment add, replace and pop steps as transactions committed with commitAllowingStateLoss,
 * each one wrapped so that exceptions are printed and swallowed. The replace variants first remove
 * an existing fragment that has the same tag and exactly the same class, then add the new one in a
 * second transaction. The animated variant differs only in the slide animations on the add.
 * Because the two steps are separate, a failure during removal does not stop the add.
 */
package app.util;

import androidx.fragment.app.Fragment;
import com.quanoto.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {
    /**
     * 先处理同tag的同类fragment，再添加新的fragment
     *
     * @param fragmentManager FragmentManager
     * @param frameLayoutId   容器id
     * @param fragment        添加的fragment
     * @param tag             tag name
     */
    public static void replaceFragment(final FragmentManager fragmentManager, final int frameLayoutId, final Fragment fragment, final String tag) {
        // The removal commits on its own, before the add. commitAllowingStateLoss permits
        // committing after state has been saved, but such a change can be lost when the activity
        // is restored.
        try {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final Fragment prefFragment = fragmentManager.findFragmentByTag(tag);
            if (prefFragment != null) {//已存在同tag的实例
                // Only an attached instance of the very same class is removed. A different class
                // or a detached instance is left in place, and the new fragment is then added
                // under the same tag beside it.
                if (prefFragment.getClass() == fragment.getClass() && !prefFragment.isDetached()) {
                    ft.detach(prefFragment);
                    ft.remove(prefFragment);
                    ft.commitAllowingStateLoss();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs even if the removal step threw.
            final FragmentTransaction mtransaction = fragmentManager.beginTransaction();
            mtransaction.add(frameLayoutId, fragment, tag);
            mtransaction.commitAllowingStateLoss();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加fragment
     *
     * @param fragmentManager FragmentManager
     * @param frameLayoutId   容器id
     * @param fragment        添加的fragment
     * @param tag             tag name
     */
    public static void addFragments(final FragmentManager fragmentManager, final int frameLayoutId, final Fragment fragment, final String tag) {
        try {
            // Adds without checking for an existing fragment under the tag.
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(frameLayoutId, fragment, tag);
            transaction.commitAllowingStateLoss();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 先处理同tag的同类fragment，再带动画添加新的fragment
     *
     * @param fragmentManager FragmentManager
     * @param frameLayoutId   容器id
     * @param fragment        添加的fragment
     * @param tag             tag name
     */
    public static void replaceFragmentWithAnimation(final FragmentManager fragmentManager, final int frameLayoutId, final Fragment fragment, final String tag) {
        try {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final Fragment prefFragment = fragmentManager.findFragmentByTag(tag);
            if (prefFragment != null) {//已存在同tag的实例
                if (prefFragment.getClass() == fragment.getClass() && !prefFragment.isDetached()) {
                    ft.detach(prefFragment);
                    ft.remove(prefFragment);
                    ft.commitAllowingStateLoss();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            final FragmentTransaction mtransaction = fragmentManager.beginTransaction();
            // Enter/exit and pop-enter/pop-exit use the same slide pair, so going back plays the
            // same slides as the forward add.
            mtransaction.setCustomAnimations(R.anim.app_slide_in_right, R.anim.app_slide_out_left, R.anim.app_slide_in_right, R.anim.app_slide_out_left);
            mtransaction.add(frameLayoutId, fragment, tag);
            mtransaction.commitAllowingStateLoss();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    public static void popFragment(final FragmentManager fragmentManager, final String pageTag) {
        try {
            final Fragment pageFragment = fragmentManager.findFragmentByTag(pageTag);
            if (pageFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Both enter and exit use the slide-out animation; a removal plays only the exit
                // one.
                transaction.setCustomAnimations(R.anim.app_slide_out_left, R.anim.app_slide_out_left);
                transaction.remove(pageFragment);
                transaction.commitAllowingStateLoss();
                // Also pops the top back-stack entry, which does not depend on pageTag and happens
                // asynchronously. With an empty back stack this pop does nothing.
                fragmentManager.popBackStack();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
