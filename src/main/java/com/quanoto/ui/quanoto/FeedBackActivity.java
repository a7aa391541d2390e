/*
 * Collects feedback text, a contact field and one of six fixed categories, then submits them
 * through FeedBackApi. onCreate calls onSelectionChanged, which wires the title bar, shows the
 * hotline, prefills the contact field for a logged-in user, fills the category grid and attaches
 * the length watcher. A tap on the right title area checks that the content is non-empty and then
 * builds the request map. Its content entry also carries the device summary, the chosen category
 * text and the contact.
 */
package com.quanoto.ui.quanoto;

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
import com.quanoto.common.utils.Logger;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.OrderNotice;
import com.quanoto.spring.service.FeedBackApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.quanoto.category.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 如果存在登录用户的话，那么默认显示登录用户的电话号码
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Snapshot taken in validateInput; buildParams reads it, so validation has to run before the
	 * parameters are built.
	 */
	private String contentText;
	/**
	 * Package-visible so FeedBackTextWatcher can replace its text when the length limit is hit.
	 */
	EditText contentEdit;
	private EditText mailEdit;
	private String contactText; 
	FeedBackApi feedBackSubmitter;
	private TextView hotTelView; // 热线电话
	private CategoryAdapter categoryAdapter;
	private GridView categoryGrid;
	/**
	 * List order matters: the adapter's selected position indexes this list in both buildParams
	 * and buildFeedBackInfo.
	 */
	private ArrayList<OrderNotice> feedBackTypes = new ArrayList<OrderNotice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);

		onSelectionChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.right_layout:
			submitFeedback();
			break; 
		default:
			break;
		}
	}

	/**
	 * @Description:初始化界面
	 */
	private void onSelectionChanged() {
		feedBackSubmitter = new FeedBackApi();
		contentEdit = (EditText) findViewById(R.id.feed_back_content);
		mailEdit = (EditText) findViewById(R.id.feed_back_mail);
		hotTelView = (TextView) findViewById(R.id.tv_hot_tel);
		
		// The default is used when no hotline value has been stored under this key.
		String hotLine = SpUtils.getString("service_hot_line", "000-0000000");
		Logger.error(hotLine);
		hotTelView.setText(getString(R.string.feed_back_service_contact_tip) + hotLine);
		
		FrameLayout leftLayout = (FrameLayout) findViewById(R.id.left_layout);
		leftLayout.setOnClickListener(this);

		FrameLayout rightLayout = (FrameLayout) findViewById(R.id.right_layout);
		rightLayout.setVisibility(View.VISIBLE); // 显示提交反馈按钮
		rightLayout.setOnClickListener(this);

		TextView rightTitle = (TextView) findViewById(R.id.right_title);
		rightTitle.setText(R.string.commit);

		TextView middleTitle = (TextView) findViewById(R.id.middle_title);
		middleTitle.setText(R.string.feed_back);

		// 如果用户存在登录信息，默认填充用户登录信息
		if (UserInfoStore.isLoggedIn(this)) {
			// Both the stored telephone and the email must be non-empty for the telephone to be
			// used. Otherwise the email is used only for loginType 0 with a non-empty email. A
			// telephone with no email therefore leaves the field blank.
			if (("".equals(SpUtils.getString("user_telephone", "")) || 
					TextUtils.isEmpty(UserInfoStore.email))) {
				if (UserInfoStore.loginType == 0 && 
						UserInfoStore.email != null && !TextUtils.isEmpty(UserInfoStore.email)) {
					mailEdit.setText(UserInfoStore.email);
				}
			} else {
				mailEdit.setText(SpUtils.getString("user_telephone", ""));
			}
		}
		initCategories();

		contentEdit.addTextChangedListener(new FeedBackTextWatcher(this));
	}

	private void initCategories() {
		// 获取网格布局
		categoryGrid = (GridView) findViewById(R.id.gv_categroy);
		
		// For the selected entry, buildParams sends getCount() as feedbackId and buildFeedBackInfo
		// reports getText().
		feedBackTypes.add(new OrderNotice(0, 82007025, "商品咨询", true));
		feedBackTypes.add(new OrderNotice(1, 82007026, "订单问题", false));
		feedBackTypes.add(new OrderNotice(2, 82007027, "物流问题", false));
		feedBackTypes.add(new OrderNotice(3, 82007028, "售后服务", false));
		feedBackTypes.add(new OrderNotice(4, 82007029, "投诉与建议", false));
		feedBackTypes.add(new OrderNotice(5, 82007030, "红包/优惠券", false));
				
		categoryAdapter = new CategoryAdapter(this, feedBackTypes);
		categoryGrid.setAdapter(categoryAdapter);
	}

	/**
	 * @Description:提交意见反馈
	 */
	private void submitFeedback() {
		// Only empty content blocks submission with a toast; an empty contact field is allowed.
		if (!validateInput()) {
			Toast.makeText(this, R.string.feed_back_null_hint, Toast.LENGTH_LONG).show();
			return;
		}
		// 开始提交意见反馈
		Map<String, String> params = buildParams();
		feedBackSubmitter.submitFeedBack(params, this);

	}

	/**
	 * @Description:验证用户输入意见反馈是否为空
	 */
	private boolean validateInput() {
		contentText = contentEdit.getText().toString();
		contactText = mailEdit.getText().toString();
		Logger.error(DeviceInfo.getDeviceSummary() + "\n" + buildFeedBackInfo());
		return !TextUtils.isEmpty(contentText);
	}

	/**
	 * @Description:构建用户填写的表单参数
	 */
	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Relies on the adapter's selected position being a valid index into feedBackTypes, 0 to
		// 5.
		int feedbackProductId = feedBackTypes.get(categoryAdapter.getSelectedPosition()).getCount();
		Logger.error(feedbackProductId + "");
		params.put("feedbackId", String.valueOf(feedbackProductId));// 这个是实际反馈意见对应的产品ID
		// productId is the same for every submission, while feedbackId changes with the chosen
		// category.
		params.put("productId", String.valueOf(82007007L));
		params.put("userName", UserInfoStore.isLoggedIn(this) ? UserInfoStore.userName : "No User Name");
		params.put("title", "Mallapp Android Feed Back Title");
		
		StringBuilder feedBackContent = new StringBuilder();
		feedBackContent.append(contentText);
		feedBackContent.append("\n");
		feedBackContent.append(DeviceInfo.getDeviceSummary());
		// Resulting content: user text, a newline, the device summary, then the "App.FeedBackType
		// = ..." line and, when given, the contact line.
		feedBackContent.append(buildFeedBackInfo());

		params.put("content", feedBackContent.toString());
		return params;
	}

	private String buildFeedBackInfo() {
		StringBuffer feedBackInfo = new StringBuffer();
		
		feedBackInfo.append("App.FeedBackType = " + feedBackTypes.get(categoryAdapter.getSelectedPosition()).getText() + "\n");
		
		// A blank contact field adds no contact line, so the info ends after the category line.
		if (!StringUtils.isBlank(mailEdit.getText() + ""))
			feedBackInfo.append("App.ContactWay = " + mailEdit.getText());
		
		return feedBackInfo.toString();
	}
}
