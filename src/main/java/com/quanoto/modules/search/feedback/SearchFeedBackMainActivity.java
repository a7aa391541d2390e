/*
 * Entry screen offering two feedback routes. One opens a configured web page, and only for a
 * logged-in user; otherwise a dialog offers the login flow, whose OK result under request code 258
 * opens the page. The other starts SearchFeedBackActivity with the caller's "srid", "search" and
 * "key" extras forwarded. Both routes use request code 257, and this screen finishes when that
 * result is OK with "state" set to true.
 */
package com.quanoto.modules.search.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import account.AccountService;
import account.ServiceRegistry;
import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import router.RouterInitializer;
import search.SearchConfigHelper;

import com.quanoto.modules.brick.component.BaseActivity;

public class SearchFeedBackMainActivity extends BaseActivity {
	private View mSeekGoods;
	private View mFeedbackProblem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_feedback_main);
		initView();
	}

	private void initView() {
		mSeekGoods = findViewById(R.id.search_seek_goods);
		mFeedbackProblem = findViewById(R.id.search_feedback_problem);
		mTitleLayout = findViewById(R.id.search_feedback);
		mSeekGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a logged-in account reaches the web page directly; otherwise the dialog is
				// shown.
				if (ServiceRegistry.getService(AccountService.class).isLogin()) {
					doLeaveWord();
				} else {
					DialogFactory.getInstance().createPlainDialog(SearchFeedBackMainActivity.this, null,
							getResources().getString(R.string.dialog_title_sign_now), getResources()
									.getString(R.string.cancel_login), getResources().getString
									(R.string.dialog_title_goto_sign_in))
							.setOnConfirm(new DialogBuilder.ButtonListener() {
								@Override
								public void onClick() {

								}
							}).setOnCancel(new DialogBuilder.ButtonListener() {
						@Override
						public void onClick() {
							// Request code 258 is handled in onActivityResult, where an OK result
							// goes straight on to doLeaveWord().
							ServiceRegistry.getService(AccountService.class).showToast(SearchFeedBackMainActivity.this, "login_trigger_search_feed_back",
									258);
						}
					}).show();
				}
			}
		});
		// The three extras are copied unchanged from this screen's intent to the issue form.
		mFeedbackProblem.setOnClickListener(v -> {
			RouterInitializer.createRouter(SearchFeedBackMainActivity.this)
					.target(SearchFeedBackActivity.class)
					.putExtra("srid",
							getIntent().getStringArrayListExtra("srid"))
					.putExtra("search",
							getIntent().getStringExtra("search"))
					.putExtra("key",
							getIntent().getStringExtra("key"))
					.startForResult(257, null);
		});
	}

	private void doLeaveWord() {
		// "fromType=2" is appended directly to the configured URL, which must already end where a
		// query parameter can follow.
		String url = SearchConfigHelper.getSearchNoGoodsFeedBackUrl() + "fromType=2";
		RouterInitializer.createRouter(SearchFeedBackMainActivity.this)
				.withUrl(url)
				.startForResult(257, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 257:
				// A missing intent or missing "state" extra counts as not finished, and this
				// screen stays open.
				if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("state", false)) {
					finish();
				}
				break;
			case 258:
				if (RESULT_OK == resultCode) {
					doLeaveWord();
				}
				break;
			default:
				break;
		}
	}
}
