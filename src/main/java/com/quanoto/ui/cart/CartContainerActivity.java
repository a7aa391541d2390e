/*
 * Hosts the cart screen. It sets the container layout and, only on first creation, adds a
 * CartFragment created with null. On re-creation the saved fragment is restored, so no duplicate
 * is added.
 */
package com.quanoto.ui.cart;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quanoto.R;
import com.quanoto.spring.ui.BaseActivity;

public class CartContainerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_container);

        if (savedInstanceState == null) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(R.id.fragment_container, CartFragment.newInstance(null));
            fragmentManager.commitAllowingStateLoss();
        }
    }
}
