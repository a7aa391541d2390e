package com.quanoto.spring.ui.cart;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.spring.config.CartPageConfig;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.BaseFragment;

/**
 * <p>
 *     购物车容器类
 * </p>
 */
public class CartContainerActivity extends BaseActivity{

    private BaseFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dotBuilder.track = false;
        setContentView(R.layout.activity_cart_container);
        CartPageConfig.pageSource = 2;
        Bundle bundle = new Bundle();
        bundle.putBoolean("cart_from", false);
        android.support.v4.app.Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment = restored instanceof BaseFragment ? (BaseFragment) restored : CartFragment.newInstance(bundle);
        ActivityUtils.onActivityCreated(CartContainerActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is created or restored once in onCreate. It is attached here only while not yet added,
        // so it is not added twice on later resumes.
        if (fragment == null || !fragment.isAdded()){
            //加载Fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
        // Runs on every resume, including the first one right after attaching.
        fragment.refresh();
    }
}
