/*
 * Screen shown after receipt is confirmed that lists an order's goods for commenting. The header
 * back button and the system back key both just finish. A tip line reads its text from
 * preferences, falling back to a string resource, and a button opens the points rules web page and
 * records a tracking event. Each time the screen resumes it fetches the order's comment data again
 * by the "order_id" intent extra and hands it to the list adapter.
 */
package com.quanoto.spring.ui.ordercomment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.PreferenceUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.HeaderBar;
import com.quanoto.modules.comment.order.CommentManager;
import com.quanoto.modules.comment.order.adapter.OrderCommentAdapter;
import com.quanoto.modules.comment.order.model.OrderComment;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.ui.BaseActivity;

/**
 * 确认收货后去评价界面
 */
public class ConfirmActivity extends BaseActivity {
	private ListView listView;
	OrderCommentAdapter adapter;

	private CommentManager orderCommentService = new CommentManager();

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		HeaderBar mHeaderBar = (HeaderBar) findViewById(R.id.confirm_header);
		mHeaderBar.setTitle(getString(R.string.title_activity_confirm));
		mHeaderBar.showMoreIcon(false);
		mHeaderBar.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.order_comment_lv);

		TextView tip = (TextView) findViewById(R.id.comment_can_get_point_tip);
		// The stored tip under "commentCanGetPointTip" wins; the resource string is used only when
		// nothing is stored.
		tip.setText(PreferenceUtils.getString("commentCanGetPointTip",
				getString(R.string.comment_get_quanoto_bean)));

		// 积分规则跳转
		findViewById(R.id.point_about_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://m.shop.example/m/point/point_about.html";
				ActivityUtils.openWebPage(ConfirmActivity.this, url, false);
				TrackUtils.trackEvent("确认收货页", "查看规则", null, null);
			}
		});

		// The adapter starts empty and is filled by the fetch in onResume.
		adapter = new OrderCommentAdapter(this, 2);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final Intent intent = getIntent();
		String orderId = intent.getStringExtra("order_id");

		// Fetching in onResume rather than onCreate refreshes the list whenever the user returns
		// to this screen.
		orderCommentService.getOrderComment(orderId, new ResponseCallbacks.ResultCallback() {
			@Override
			public void onSuccess(Object object) {
				OrderComment orderComment = (OrderComment) object;
				// An empty goods list leaves the adapter with whatever it showed before.
				if (!CollectionUtils.isEmpty(orderComment.getGoodsCommentList())) {
					adapter.setOrderComment(orderComment);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
			}
		});

	}

}
