/*
 * Hosts one of two personal-center children inside its own layout and swaps between them: a native
 * PersonalCenterFragment or a PersonalCenterHybridFragment, chosen by useDXHybrid from a local
 * preference override and then a remote config flag. updateChildFragment runs in onCreate and
 * again in every onResume, so a changed flag takes effect when the screen comes back. The chosen
 * ShowType is saved as an ordinal and, after recreation, matched against the child that the child
 * FragmentManager restored under the tag "attached". Each onResume also passes a changed
 * host-activity intent on to the hybrid child.
 */
package com.quanoto.modules.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.config.ConfigService;
import app.config.ConfigListener;
import com.quanoto.base.ui.backtop.BackTopable;
import app.util.PreferenceUtils;

public class PersonalCenterDelegateFragment extends Fragment implements BackTopable {
    /**
     * Child currently committed under the tag "attached"; it is updated only after a commit
     * succeeds, so a failed commit is retried on the next updateChildFragment.
     */
    private Fragment attachFragment;
    private Fragment downgradeFragment;
    /**
     * Cached hybrid child; updateChildFragment clears it when the native child is chosen, so
     * switching back later builds a fresh instance.
     */
    private PersonalCenterHybridFragment hybridFragment;
    /**
     * Stays None until the first updateChildFragment, which sets DOWNGRADE or HYBRID.
     */
    private ShowType showType = ShowType.None;

    /**
     * Host-activity intent last seen, compared by reference in checkNewIntent; it is recorded in
     * onAttach and cleared in onDetach.
     */
    private Intent _preIntent;

    static {
        ReportUtil.addClassCallTime(1284587597);
        ReportUtil.addClassCallTime(1340548499);
    }

    /**
     * Registers a listener for the "showKLShop" config; each server update stores true only when
     * the value is Boolean.TRUE, so null or false both store false.
     */
    private void getMyFocusKLShopSwitch() {
        ServiceRegistry.get(ConfigService.class).getConfigGroup("showKLShop", "quanoto_android_page_config",
                Boolean.class, new ConfigListener<Boolean>() {
                    @Override
                    public void onServerConfigUpdate(Boolean config) {
                        PreferenceUtils.putBoolean("show_my_focus_kl_shop", Boolean.TRUE.equals(config));
                    }
                });
    }

    /**
     * Called from onResume; forwards the activity's intent to the hybrid child only when it is a
     * different object from the one seen before, so the intent recorded at attach is never
     * forwarded.
     */
    public void checkNewIntent() {
        Intent intent = null;
        if(getActivity() != null) {
            intent = getActivity().getIntent();
        }
        if(_preIntent != intent) {
            if(intent != null) {
                Log.e("PCDelegateFragment", "onNewIntent:" + intent + " hashCode:" + intent.hashCode());
                if(hybridFragment != null) {
                    hybridFragment.onNewIntent(intent);
                }
            }
        }
        // Recorded even when the intent is null or no hybrid child exists, so the same intent is
        // not forwarded twice.
        _preIntent = intent;
    }

    public enum ShowType{
        None,
        DOWNGRADE,//降级的 原生
        HYBRID;//混合   pelriTo
    }
    public ShowType getShowType(){
        return showType;
    }

    public Fragment getOrCreateHybridFragment() {
        if (hybridFragment == null) {
            hybridFragment = createHybridFragment();
        }

        return hybridFragment;
    }

    /**
     * Public, non-final factory that subclasses can override to supply a different hybrid child.
     */
    public PersonalCenterHybridFragment createHybridFragment() {
        return new PersonalCenterHybridFragment();
    }

    public Fragment getAttachFragment() {
        return attachFragment;
    }

    /**
     * Lazily builds and caches the native child; when the hybrid child is in use,
     * updateChildFragment has cleared the cache.
     */
    public Fragment getOrCreateDelegateFragment() {
        if (downgradeFragment == null) {
            downgradeFragment = createDelegateFragment();
        }

        return downgradeFragment;
    }

    public Fragment createDelegateFragment() {
        return new PersonalCenterFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("PCDelegateFragment", "onCreate");

        //解决因为系统重建Fragment,导致的顺序问题。将重建后所需的Attachfragment还原
        final Fragment objectFragment = getChildFragmentManager().findFragmentByTag("attached");
        // After recreation the restored child is reused as the cache for the saved type, so
        // updateChildFragment finds attachFragment equal to its choice and commits nothing unless
        // the flag has changed.
        if (savedInstanceState != null) {
            attachFragment = objectFragment;
            // -1 when no type was saved; None (ordinal 0), -1 and a hybrid type whose restored
            // child is not a PersonalCenterHybridFragment all fall to the removal branch.
            final int type = savedInstanceState.getInt("show_type", -1);
            if (type == ShowType.DOWNGRADE.ordinal()) {
                downgradeFragment = attachFragment;
            } else if (type == ShowType.HYBRID.ordinal() && attachFragment instanceof PersonalCenterHybridFragment){
                hybridFragment = (PersonalCenterHybridFragment) attachFragment;
            } else {
                if (objectFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(objectFragment).commit();
                }
            }
        } else {
            // On a fresh start any child already under "attached" is removed so that
            // updateChildFragment adds exactly one.
            if (objectFragment != null) {
                getChildFragmentManager().beginTransaction().remove(objectFragment).commit();
            }
        }

        updateChildFragment();

        getMyFocusKLShopSwitch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("PCDelegateFragment", "onCreateView");
        return inflater.inflate(R.layout.a__, container, false);
    }


    @Override
    public void onBackTop() {
        // Scroll-to-top is passed on only when the attached child implements BackTopable.
        if (attachFragment != null && attachFragment instanceof BackTopable) {
            ((BackTopable) attachFragment).onBackTop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("PCDelegateFragment", "onSaveInstanceState");
        outState.putInt("show_type", showType.ordinal());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("PCDelegateFragment", "onResume");

        updateChildFragment();

        checkNewIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PCDelegateFragment", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("PCDelegateFragment", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("PCDelegateFragment", "onDestroyView");
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so the next onAttach records the then-current activity intent.
        _preIntent = null;
        super.onDetach();
        Log.e("PCDelegateFragment", "onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("PCDelegateFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("PCDelegateFragment", "onStop");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("PCDelegateFragment", "onAttach");
        if(getActivity() != null) {
            _preIntent = getActivity().getIntent();
        }
    }

    public void updateChildFragment() {
        Fragment fragment;
        // Native path: the hybrid cache is dropped, so a later switch to hybrid creates a new
        // fragment.
        if (!useDXHybrid()) {
            showType = ShowType.DOWNGRADE;
            fragment = getOrCreateDelegateFragment();
            hybridFragment = null;
        } else {
            showType = ShowType.HYBRID;
            fragment = getOrCreateHybridFragment();
            downgradeFragment = null;
        }
        // Same instance already attached: nothing to commit, which is the usual case on each
        // onResume.
        if (attachFragment == fragment) {
            return;
        }

        // Add fragment
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Remove and add go into one transaction, so the container never holds both children after
        // the commit.
        if (attachFragment != null && attachFragment != fragment) {
            ft.remove(attachFragment);
        }
        if (fragment != null) {
            ft.add(R.id.b56, fragment, "attached");
        }

        try {
            // State loss is allowed because this also runs from onCreate and onResume; any
            // exception is swallowed and attachFragment keeps its old value.
            ft.commitAllowingStateLoss();
            attachFragment = fragment;
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * A nonzero "pc_dx_gray_switch" preference overrides the remote flag: 1 selects native, any
     * other nonzero value (for example 2) selects hybrid; with 0, a missing remote "dx_hybrid"
     * value also means hybrid.
     */
    public boolean useDXHybrid() {
        final int gray = PreferenceUtils.getInt("pc_dx_gray_switch", 0);

        if (gray != 0) {
            return gray != 1;
        }

        final Boolean h5Abile = ServiceRegistry
                .get(ConfigService.class)
                .getConfigGroup("dx_hybrid", "personalcenter_hybrid_ns", Boolean.class, null);
        if (h5Abile == null) {
            return true;
        }

        return h5Abile;
    }
}
