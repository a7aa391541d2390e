/*
 * Shows one child fragment at a time in its layout, either a magic page or a
 * PersonalCenterHybridFragment, chosen by useDXMagic from a local preference switch or an online
 * config flag. updateChildFragment swaps the child under the tag "attached" and records it in
 * attachFragment, reusing lazily created cached instances. onCreate reconciles any restored child
 * with the saved show type before the first swap, and onResume forwards a replaced activity intent
 * to the hybrid child.
 */
package com.quanoto.modules.personalcenter.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.PersonalCenterHybridFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import androidx.fragment.app.FragmentTransaction;

import account.ServiceRegistry;
import app.config.ConfigService;
import app.config.ConfigListener;
import com.quanoto.base.ui.backtop.BackTopable;
import app.util.PreferenceUtils;

public class PersonalCenterFragment extends Fragment implements BackTopable {

    /**
     * Ordinals are saved under "show_type" (None 0, MAGIC 1, HYBRID 2) and compared in onCreate,
     * so reordering the constants makes saved state be read as the wrong type.
     */
    public enum ShowType {
        None,
        MAGIC,
        HYBRID
    }

    /**
     * Set on every updateChildFragment call before the commit, so it holds the latest choice even
     * if the commit throws.
     */
    private ShowType showType = ShowType.None;
    private Fragment downgradeFragment;
    private PersonalCenterHybridFragment hybridFragment;
    private Fragment attachFragment;
    private Intent _preIntent;

    static {
        ReportUtil.addClassCallTime(-601768950);
        ReportUtil.addClassCallTime(1340548499);
    }

    public Fragment createMagicFragment(){
        return new PersonalCenterMagicFragment();
    }

    public PersonalCenterHybridFragment createHybridFragment(){
        return new PersonalCenterHybridFragment();
    }

    public Fragment getOrCreateMagicFragment(){
        if(downgradeFragment == null) {
            downgradeFragment = createMagicFragment();
        }
        return downgradeFragment;
    }

    public Fragment getOrCreateHybridFragment(){
        if(hybridFragment == null) {
            hybridFragment = createHybridFragment();
        }
        return hybridFragment;
    }

    public Fragment getAttachFragment() {
        return attachFragment;
    }

    public ShowType getShowType() {
        return showType;
    }

    /**
     * 旧版走H5页面
     * 新版走原生降级动态化页面
     * 本地开关未设置时按在线配置决定
     */
    public boolean useDXMagic(){
        // Any value other than 0 or 1, such as 2 or -1, falls through to the last branch and
        // selects the magic page.
        int dxValue = PreferenceUtils.getInt("pc_dx_gray_switch", 0);
        if(dxValue == 0){ // 按在线配置
            // The listener body is empty, so a config change pushed later only takes effect on the
            // next call to this method.
            Boolean value = ServiceRegistry.getService(ConfigService.class).getConfigGroup("pcUseMagicPage", "quanoto_android_page_config", Boolean.class, new ConfigListener<Boolean>() {
                @Override
                public void onServerConfigUpdate(Boolean value) {
                }
            });
            return value != null ? value : false;
        }else if(dxValue == 1){ // 旧版走H5
            return false;
        }else {
            // 新版走DX的降级
            return true;
        }
    }

    public void updateChildFragment(){
        Fragment fragment;
        if(useDXMagic()) {
            showType = ShowType.MAGIC;
            fragment = getOrCreateMagicFragment();
        }else {
            showType = ShowType.HYBRID;
            fragment = getOrCreateHybridFragment();
        }

        // The same instance is already attached, so no transaction runs and a child is never added
        // twice.
        if(attachFragment == fragment) return;

        FragmentTransaction manager = getChildFragmentManager().beginTransaction();
        if(attachFragment != null && attachFragment != fragment){
            manager.remove(attachFragment);
        }
        if(fragment != null) {
            manager.add(R.id.seeding_one_feed_content_style_view_holder_view_1, fragment, "attached");
        }
        // attachFragment changes only if the commit returns normally; if it throws, the old
        // reference stays while showType already holds the new choice.
        try {
            manager.commitAllowingStateLoss();
            attachFragment = fragment;
        } catch (Exception e){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("PCDelegateFragment", "onCreate");

        // After a restore, the child fragment manager has already recreated the previous child,
        // which is found here by its tag.
        Fragment child = getChildFragmentManager().findFragmentByTag("attached");
        if(savedInstanceState != null){
            attachFragment = child;
            int type = savedInstanceState.getInt("show_type", -1);
            if(type == ShowType.MAGIC.ordinal()){
                // The restored child fills the cache, so updateChildFragment sees it equal to
                // attachFragment and skips the swap when magic is still selected.
                downgradeFragment = attachFragment;
            }else if(type == ShowType.HYBRID.ordinal() && attachFragment instanceof PersonalCenterHybridFragment){
                hybridFragment = (PersonalCenterHybridFragment) attachFragment;
            }else if(child != null){
                FragmentTransaction manager = getChildFragmentManager().beginTransaction();
                manager.remove(child);
                manager.commit();
            }
        }else if(child != null){
            FragmentTransaction manager = getChildFragmentManager().beginTransaction();
            manager.remove(child);
            manager.commit();
        }
        // Example: saved show_type 2 with a restored hybrid child and the switch still at 1, so
        // getOrCreateHybridFragment returns that child, it equals attachFragment and nothing is
        // committed; if the switch now selects magic, the restored child is removed and a new
        // magic child added.
        updateChildFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("PCDelegateFragment", "onCreateView");
        return inflater.inflate(R.layout.personal_center_magic_host, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("PCDelegateFragment", "onResume");
        checkNewIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("PCDelegateFragment", "onPause");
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("PCDelegateFragment", "onSaveInstanceState");
        outState.putInt("show_type", showType.ordinal());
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
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("PCDelegateFragment", "onAttach");

        Activity activity = getActivity();
        if(activity != null){
            // Sets the baseline so that the first checkNewIntent in onResume sees the same intent
            // object and does not forward it.
            _preIntent = activity.getIntent();
        }
    }

    @Override
    public void onDetach() {
        _preIntent = null;
        super.onDetach();
        Log.e("PCDelegateFragment", "onDetach");
    }

    @Override
    public void onBackTop() {
        if(attachFragment != null && attachFragment instanceof BackTopable){
            ((BackTopable)attachFragment).onBackTop();
        }
    }

    /**
     * Compares intents by reference: it forwards only when the activity's current intent is
     * non-null and a different object from the last one seen, and only to hybridFragment, which
     * may exist even while the magic child is shown. The baseline is updated on every call, to
     * null when there is no activity.
     */
    public void checkNewIntent(){
        Intent intent = null;
        if(getActivity() != null){
            intent = getActivity().getIntent();
        }
        if(_preIntent != intent && intent != null){
            Log.e("PCDelegateFragment", "onNewIntent:" + intent + " hashCode:" + intent.hashCode());
            if(hybridFragment != null){
                hybridFragment.onNewIntent(intent);
            }
        }
        _preIntent = intent;
    }
}
