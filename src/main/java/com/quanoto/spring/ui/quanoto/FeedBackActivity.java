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
import com.quanoto.framework.util.DeviceUtils;
import com.quanoto.framework.util.PrefUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.Category;
import com.quanoto.spring.api.FeedbackApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.quanoto.adapter.CategoryAdapter;
import com.quanoto.spring.ui.login.LoginState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private GridView categoryGrid;
	private CategoryAdapter categoryAdapter;
	private TextView hotlineView;

	private ArrayList<Category> categories = new ArrayList<Category>();
	EditText contentEdit;
	private EditText mailEdit;
	private String content;
	private String contact;
	FeedbackApi feedbackApi;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feed_back);

		feedbackApi = new FeedbackApi();

		contentEdit = (EditText) findViewById(R.id.feed_back_content);

		mailEdit = (EditText) findViewById(R.id.feed_back_mail);
		hotlineView = (TextView) findViewById(R.id.tv_hot_tel);
		String hotline = PrefUtils.getString("service_hot_line",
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

		if (LoginState.isLogin(this)) {
			if (!"".equals(PrefUtils.getString("user_telephone", "")) && !TextUtils.isEmpty(LoginState.account)) {
				mailEdit.setText(PrefUtils.getString("user_telephone", ""));
			} else if (LoginState.loginType == 0 && LoginState.account != null && !TextUtils.isEmpty(LoginState.account)) {
				mailEdit.setText(LoginState.account);
			}
		}
		// 填充选择服务选项
		categoryGrid = (GridView) findViewById(R.id.gv_categroy);
		categories.add(new Category(0, 82007025, "商品咨询", true));
		categories.add(new Category(1, 82007026, "订单问题", false));
		categories.add(new Category(2, 82007027, "物流问题", false));
		categories.add(new Category(3, 82007028, "售后服务", false));
		categories.add(new Category(4, 82007029, "投诉与建议", false));
		categories.add(new Category(5, 82007030, "红包/优惠券", false));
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
			content = contentEdit.getText().toString();
			contact = mailEdit.getText().toString();
			new StringBuilder().append(DeviceUtils.getDeviceInfo()).append("\n").append(buildFeedbackBody());
			boolean hasContent = false;
			if (TextUtils.isEmpty(content)) {
				hasContent = false;
			} else {
				hasContent = true;
			}
            if (!hasContent) {
                Toast.makeText(this, R.string.feed_back_null_hint, Toast.LENGTH_LONG).show();
            } else {
                int categroyId = categories.get(categoryAdapter.selectedIndex).getId();
                Map<String,String> map = new HashMap<String,String>();
                map.put("feedbackId",String.valueOf(categroyId));
                map.put("productId", "82007007");
                map.put("userName", LoginState.isLogin(this) ? LoginState.userName : "No User Name");
                map.put("title", "Acme Android Feed Back Title");
                map.put("content", content + "\n" + DeviceUtils.getDeviceInfo()+buildFeedbackBody());
                feedbackApi.submitFeedback(map, this);
            }
            break;
		default:
			break;
		}
	}
	private String buildFeedbackBody(){
		StringBuffer sb = new StringBuffer();
		sb.append("App.FeedBackType = " + categories.get(categoryAdapter.selectedIndex).getTitle() + "\n");
		if(!StringUtils.isEmpty(mailEdit.getText()+"")) {
		    sb.append("App.ContactWay = " + mailEdit.getText());
        }
		return sb.toString();
	}
}
