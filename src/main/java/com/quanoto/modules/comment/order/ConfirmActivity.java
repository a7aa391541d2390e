/*
 * Shows the confirm-receipt screen for an order. onCreate builds the header, a points tip and a
 * rules button, and attaches an empty OrderCommentAdapter to the list. onResume then asks
 * OrderCommentManager for the order's comment data and hands it to that adapter. The adapter
 * already exists when onResume runs, because the activity lifecycle always calls onCreate first.
 */
package com.quanoto.modules.comment.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.PreferenceUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.ResultCallback;
import com.quanoto.modules.comment.order.model.OrderComment;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.comment.order.adapter.OrderCommentAdapter;

public class ConfirmActivity extends BaseActivity {
    private ListView commentListView;
    OrderCommentAdapter commentAdapter;
    private OrderCommentManager commentPresenter = new OrderCommentManager();

    /**
     * System back and the header's back button both just finish, so leaving this screen never sets
     * a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // ahead of setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        HeaderBar titleBar = (HeaderBar) findViewById(R.id.confirm_header);
        titleBar.setTitle(getString(R.string.title_activity_confirm));
        titleBar.showFunctionView(false);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ConfirmActivity.this.finish();
            }
        });
        // Keeps the list view for the adapter that is set at the end of onCreate. The tip text
        // beside it comes from the preferences key commentCanGetPointTip, and the bundled string
        // is used when nothing is stored.
        this.commentListView = (ListView) findViewById(R.id.order_comment_lv);
        ((TextView) findViewById(R.id.comment_can_get_point_tip)).setText(PreferenceUtils.getString("commentCanGetPointTip", getString(R.string.comment_get_quanoto_bean)));
        findViewById(R.id.point_about_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the rules page at a path under NetConfig.baseUrl through the router, then
                // logs a statistics event for the tap.
                Router.with(ConfirmActivity.this).url(NetConfig.baseUrl + "m/point/point_about.html").go();
                StatisticsTracker.trackEvent("确认收货页", "查看规则", null, null);
            }
        });
        this.commentAdapter = new OrderCommentAdapter(this, 2);
        this.commentListView.setAdapter(this.commentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just once, so coming back to the screen fetches the
        // order's comment data again using the order_id extra.
        String orderId = getIntent().getStringExtra("order_id");
        this.commentPresenter.getOrderComment(orderId, new ResultCallback() {
            @Override
            public final void onSuccess(Object obj) {
                OrderComment order = (OrderComment) obj;
                // Only an order with at least one goods comment replaces the adapter data. An
                // empty list, or a failed request (onFail does nothing), leaves the list showing
                // whatever it had before.
                if (!CollectionUtils.isEmpty(order.getGoodsCommentList())) {
                    ConfirmActivity.this.commentAdapter.setOrderComment(order);
                    ConfirmActivity.this.commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public final void onFail(int status, String msg) {
            }
        });
    }
}
