/*
 * Opens HuangouActivity with the activity and rule ids when the user is signed in. Otherwise it
 * opens login with request code 9002, and CartFragment.onActivityResult then marks the next cart
 * sync as following a login.
 */
package com.quanoto.spring.ui.cart;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.ui.huangou.HuangouActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

class ExchangeClickListener implements View.OnClickListener {

    final CartAdapter adapter;
    final String      activityId;
    final String      ruleId;

    ExchangeClickListener(CartAdapter adapter, String activityId, String ruleId) {
        this.adapter = adapter;
        this.activityId = activityId;
        this.ruleId = ruleId;
    }

    @Override
    public void onClick(View view) {
        // The ids are not put into the login intent, so after signing in the user has to tap again
        // to reach HuangouActivity.
        if (UserInfoStore.isLoggedIn(adapter.fragment.getActivity())) {
            final Intent intent = new Intent(adapter.fragment.getActivity(), HuangouActivity.class);
            intent.putExtra("extra_exchange_activity_id", activityId);
            intent.putExtra("extra_rule_id", ruleId);
            adapter.fragment.startActivity(intent);
        } else {
            final Intent intent = new Intent(adapter.fragment.getActivity(), LoginActivity.class);
            intent.putExtra("login_trigger", "login_trigger_exchange");
            adapter.fragment.startActivityForResult(intent, 9002);
        }

        // The event is logged whether or not the user was signed in, as long as the cart tracking
        // label is current.
        if (SessionState.getSecret().equals("购物车购买")) {
            SessionState.trackEventWithParams("购物车购买", "换购", null, null);
        }
    }
}
