/*
 * Demo screen with one button that starts a route by URL path through Router. The layout comes
 * from inflateLayoutId, and the click listener is attached in bindView after the base class has
 * bound its views.
 */
package com.quanoto.modules.demo;

import android.widget.Button;

import com.quanoto.core.center.router.Router;
import com.quanoto.R;
import com.quanoto.modules.brick.base.ui.BaseCompatActivity;

public class TestRouterActivity extends BaseCompatActivity {

    @Override
    protected void bindView() {
        super.bindView();
        ((Button) findViewById(R.id.btn_test_router))
        .setOnClickListener(v -> Router.with(this).url("/member/activity/vip_help\\.html").start());
    }

    @Override
    public int inflateLayoutId() {
        return R.layout.activity_test_router;
    }
}
