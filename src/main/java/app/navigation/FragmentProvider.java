/*
 * View contract that builds a Fragment for an Activity and names an Activity class.
 */
package app.navigation;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import account.BaseView;

public interface FragmentProvider extends BaseView {
    Fragment createFragment(Activity activity);

    Class<? extends Activity> getActivityClass();
}
