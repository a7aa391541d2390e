/*
 * Opens the gift exchange screen for one exchange activity and rule when the user is logged in.
 * Otherwise it sends the user to login first. The login is started from the fragment with code
 * 9002, so the result reaches CartFragment.onActivityResult and a successful login sets its
 * fetch-all flag.
 */
package com.quanoto.ui.cart;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.cart.gift.GiftExchangeActivity;

class ExchangeClickListener implements View.OnClickListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    final CartAdapter adapter;
    final String activityId;
    final String ruleId;

    // ===========================================================
    // Constructors
    // ===========================================================
    ExchangeClickListener(CartAdapter adapter, String activityId, String ruleId)
    {
        this.adapter = adapter;
        this.activityId = activityId;
        this.ruleId = ruleId;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================

    @Override
    public void onClick(View v)
    {
        // Login state is checked at click time, not when the row was bound.
        if (UserInfoStore.isLoggedIn(adapter.fragment.getActivity()))
        {
            Intent intent = new Intent(adapter.fragment.getActivity(), GiftExchangeActivity.class);
            intent.putExtra("extra_exchange_activity_id", activityId);
            intent.putExtra("extra_rule_id", ruleId);
            // Started without a request code, so no onActivityResult follows; the cart still
            // reloads in onResume.
            adapter.fragment.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(adapter.fragment.getActivity(), LoginActivity.class);
            // The login screen receives a trigger naming the exchange flow.
            intent.putExtra("login_trigger", "login_trigger_exchange");
            // the fragment reloads all goods when this login succeeds
            adapter.fragment.startActivityForResult(intent, 9002);
        }
    }
}
