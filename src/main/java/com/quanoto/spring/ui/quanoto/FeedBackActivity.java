/*
 * Feedback form: the user picks one of six fixed categories from a grid, writes content, and may
 * give a contact, which is prefilled from login data. Pressing commit checks that content is
 * non-empty, otherwise shows a toast. It then builds a parameter map whose content holds the text,
 * a device summary and a body naming the category and contact, and passes the map to FeedBackApi.
 */
package com.quanoto.spring.ui.quanoto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.common.utils.DeviceInfo;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.OrderNotice;
import com.quanoto.spring.service.FeedBackApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.quanoto.category.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private GridView categoryGrid;
	private CategoryAdapter categoryAdapter;
	private TextView hotlineView;

	private ArrayList<OrderNotice> categories = new ArrayList<OrderNotice>();
	EditText contentEdit;
	private EditText mailEdit;
	private String content;
	private String contact;
	FeedBackApi feedbackApi;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feed_back);

		feedbackApi = new FeedBackApi();

		contentEdit = (EditText) findViewById(R.id.feed_back_content);

		mailEdit = (EditText) findViewById(R.id.feed_back_mail);
		hotlineView = (TextView) findViewById(R.id.tv_hot_tel);
		// Uses the hot line stored in preferences, falling back to the string resource.
		String hotline = PreferenceUtils.getString("service_hot_line",
		        getString(R.string.hot_line_num));
		hotlineView.setText(getString(R.string.feed_back_service_contact_tip) + hotline);

		FrameLayout leftBtn = (FrameLayout) findViewById(R.id.left_layout);
		leftBtn.setOnClickListener(this);
		FrameLayout rightBtn = (FrameLayout) findViewById(R.id.right_layout);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		TextView rightText = (TextView) findViewById(R.id.right_title);
		rightText.setText(R.string.commit);
		TextView middleView_title = (TextView) findViewById(R.id.middle_title);
		middleView_title.setText(R.string.feed_back);

		// For a logged-in user, the stored telephone is preferred when the account is non-empty;
		// otherwise the account is used when loginType is 0.
		if (LoginUtils.isLogin(this)) {
			if (!"".equals(PreferenceUtils.getString("user_telephone", "")) && !TextUtils.isEmpty(LoginUtils.account)) {
				mailEdit.setText(PreferenceUtils.getString("user_telephone", ""));
			} else if (UserInfoStore.loginType == 0 && LoginUtils.account != null && !TextUtils.isEmpty(LoginUtils.account)) {
				mailEdit.setText(LoginUtils.account);
			}
		}
		// 填充选择服务选项
		categoryGrid = (GridView) findViewById(R.id.gv_categroy);
		// The second argument is read back through getCount() as feedbackId when submitting, and
		// getText() gives the label for the body; only the first entry is built with true.
		categories.add(new OrderNotice(0, 82007025, "商品咨询", true));
		categories.add(new OrderNotice(1, 82007026, "订单问题", false));
		categories.add(new OrderNotice(2, 82007027, "物流问题", false));
		categories.add(new OrderNotice(3, 82007028, "售后服务", false));
		categories.add(new OrderNotice(4, 82007029, "投诉与建议", false));
		categories.add(new OrderNotice(5, 82007030, "红包/优惠券", false));
		categoryAdapter = new CategoryAdapter(this, categories);
		categoryGrid.setAdapter(categoryAdapter);

		contentEdit.addTextChangedListener(new ContentWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.right_layout:
			// Commit button: reads both fields at press time so the submitted values match what is
			// on screen.
			content = contentEdit.getText().toString();
			contact = mailEdit.getText().toString();
			new StringBuilder().append(DeviceInfo.getDeviceSummary()).append("\n").append(buildFeedbackBody());
			boolean hasContent = false;
			if (TextUtils.isEmpty(content)) {
				hasContent = false;
			} else {
				hasContent = true;
			}
            if (!hasContent) {
                Toast.makeText(this, R.string.feed_back_null_hint, Toast.LENGTH_LONG).show();
            } else {
                // The adapter's selected position indexes categories, so position 2 sends
                // feedbackId 82007027.
                int categroyId = categories.get(categoryAdapter.getSelectedPosition()).getCount();
                Map<String,String> map = new HashMap<String,String>();
                map.put("feedbackId",String.valueOf(categroyId));
                map.put("productId", "82007007");
                // Logged-out users are sent with a placeholder user name.
                map.put("userName", LoginUtils.isLogin(this) ? LoginUtils.userName : "No User Name");
                map.put("title", "Acme Android Feed Back Title");
                // The text, a newline, the device summary and buildFeedbackBody() are joined into
                // one content string.
                map.put("content", content + "\n" + DeviceInfo.getDeviceSummary()+buildFeedbackBody());
                feedbackApi.submitFeedBack(map, this);
            }
            break;
		default:
			break;
		}
	}
	/**
	 * Always writes the category line and adds a contact line only when the mail field is
	 * non-empty, for example "App.FeedBackType = 订单问题\n" followed by "App.ContactWay = " and the
	 * entered contact.
	 */
	private String buildFeedbackBody(){
		StringBuffer sb = new StringBuffer();
		sb.append("App.FeedBackType = " + categories.get(categoryAdapter.getSelectedPosition()).getText() + "\n");
		if(!StringUtils.isEmpty(mailEdit.getText()+"")) {
		    sb.append("App.ContactWay = " + mailEdit.getText());
        }
		return sb.toString();
	}
}
