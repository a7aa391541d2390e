/*
 * Supplies the fragment currently shown by the main activity, and names that activity class, for
 * the fragment-provider interface; any other activity yields null.
 */
package app.util4;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.navigation.FragmentProvider;

import com.quanoto.modules.main.controller.MainActivity;

public class MainActivityProvider implements FragmentProvider {
    @Override
    public Fragment createFragment(Activity activity) {
        if (activity instanceof MainActivity) {
            return ((MainActivity)activity).getCurrentFragment();
        }
        return null;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return MainActivity.class;
    }
}
