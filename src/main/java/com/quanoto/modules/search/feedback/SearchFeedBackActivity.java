/*
 * Collects feedback about poor search results: the user ticks any of three fixed issues, may type
 * free text, attach up to three images (a screenshot named by the "search" extra is preloaded) and
 * give an optional 11-character phone number. init() wires the views, builds the issue rows
 * through getData() and addIssueItem(), and copies the "key" and "srid" extras into mFeedBackInfo.
 * Each tick passes through onClick into mQuestionList, which commit() reads when packing and
 * submitting the form. Image picking and preview leave through the widget's start callbacks and
 * return via onActivityResult. The keyboard callbacks keep mIsSoftKeyboardShowing current so
 * touches, scrolls and title actions can dismiss the keyboard.
 */
package com.quanoto.modules.search.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.brick.image.ImageUploadWidget;
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.search.feedback.model.FeedBackInfo;
import com.quanoto.modules.search.feedback.model.FeedBackIssue;
import com.quanoto.modules.search.widget.QuanotoScrollView;

import app.search2.FeedbackSubmitter;
import app.image2.ImageLoaderManager;
import com.quanoto.common.utils.AesCrypto;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StorageUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFeedBackActivity extends BaseActivity implements View.OnClickListener, ImageUploadWidget.StartListener {

	private RelativeLayout mRoot;
	private LoadingView mLoadingView;
	private QuanotoScrollView mScrollView;
	private LinearLayout mIssueContainer;
	private View mOtherIssueEtLayout;
	private EditText mOtherIssueEt;
	private EditText mTelPhoneEt;
	private TextView mTextNumTv;
	private TextView mCommitTv;
	private ImageUploadWidget mImageUploadWidget;
	private TextView mNumLimitTv;
	/**
	 * Name taken from the "search" extra; StorageUtils2 turns it into the screenshot path that is
	 * preloaded into the upload widget.
	 */
	private String mScreenShotFileName;

	private FeedBackInfo mFeedBackInfo;
	/**
	 * Ids of the currently ticked issues, taken from the checkbox tags; onClick keeps each id at
	 * most once.
	 */
	private List<String> mQuestionList;
	private boolean mIsSoftKeyboardShowing;
	private String mSrid;
	/**
	 * Read from the "feed_back_from" extra; the value 1 switches the free-text hint and the
	 * image-limit label text.
	 */
	private int mFrom = 0;

	/**
	 * Width of one image slot, a quarter of the screen width minus a scaled margin; e.g. a 1080 px
	 * screen with a 270 px margin gives 202 px per slot.
	 */
	private final int IMAGE_UPLOAD_IMAGE_LEN = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(90)) / 4;

	/**
	 * Checks run in order and each failure only shows a toast: no image may still be uploading,
	 * something must be ticked or typed, and any phone number must be exactly 11 characters.
	 */
	private void commit() {
		if (mImageUploadWidget.checkExistUploadingImage()) {
			ToastUtils.showTextToast(getResources().getString(R.string.search_no_product_upload_image_hint));
			return;
		}
		if (ListUtils.isEmptyCollection(mQuestionList) && StringHelper.isEmptyChars(mOtherIssueEt.getText().toString())) {
			ToastUtils.showTextToast(getResources().getString(R.string.search_no_product_commit_result_hint));
			return;
		}
		// The phone field is optional; when filled, length alone is checked, so "1381234567" (10
		// characters) is rejected while any 11 characters pass.
		if (!StringHelper.isEmptyChars(mTelPhoneEt.getText().toString()) && mTelPhoneEt.getText().toString().length() != 11) {
			ToastUtils.showTextToast(getResources().getString(R.string.search_feedback_phone_number_error));
			return;
		}
		// The loading overlay is stretched over the whole root while the request runs; only onFail
		// hides it again, on success it stays until the screen closes.
		mLoadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.setLoadingTransLate();
		mFeedBackInfo.setQuestionList(mQuestionList);
		mFeedBackInfo.setOtherQuestion(mOtherIssueEt.getText().toString());
		mFeedBackInfo.setQuestionImgs(mImageUploadWidget.getUploadImageUrlList());
		// The contact number is sent encrypted
		String phoneStr = "";
		try {
			phoneStr = AesCrypto.encryptHex(mTelPhoneEt.getText().toString(), AesCrypto.defaultKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mFeedBackInfo.setContactWay(phoneStr);

		CallbackHolder.Callback2<Object> safeCallback = new CallbackHolder.Callback2<Object>() {
			@Override
			public void onSuccess(Object object) {
				ToastUtils.showTextToast(getResources().getString(R.string.search_sell_out_commit_result_hint_success));
				// d() runs 1000 ms later on the commit button's handler, so the success toast
				// appears before the screen closes.
				mCommitTv.postDelayed(this::d, 1000);
			}

			// The "state" extra set to true is what SearchFeedBackMainActivity checks under
			// request code 257 to close itself as well.
			private void d() {
				Intent data = new Intent();
				data.putExtra("state", true);
				setResult(RESULT_OK, data);
				onBackPressed();
			}

			@Override
			public void onFail(int code, String message) {
				ToastUtils.showTextToast(message);
				mLoadingView.setVisibility(View.GONE);
			}
		};
		// The anonymous callback is wrapped together with this activity before being handed to
		// FeedbackSubmitter.
		CallbackHolder.SafeCallback<Object> safe = new CallbackHolder.SafeCallback<>(safeCallback, this);
		FeedbackSubmitter.submitFeedback(safe, mFeedBackInfo);
	}

	@Override
	public String getStatisticPageType() {
		return "searchFeedbackPage";
	}

	/**
	 * Rebuilds the issue list from scratch; it runs from init() and again from the loading view's
	 * reload button, and also clears mQuestionList so stale ticks vanish with their rows.
	 */
	private void getData() {
		// The list, rows and ticks are cleared first so a reload does not append the three issues twice.
		mIssusItems.clear();
		mIssueContainer.removeAllViews();
		mQuestionList.clear();
		mIssusItems.add(new FeedBackIssue("0", "商品与搜索词不相干"));
		mIssusItems.add(new FeedBackIssue("1", "商品太多，找不到想要的"));
		mIssusItems.add(new FeedBackIssue("2", "没有合适的筛选条件"));
		addIssueItem(mIssusItems);
		mLoadingView.setVisibility(View.GONE);
	}

	private ArrayList<FeedBackIssue> mIssusItems = new ArrayList<>();

	private void init() {
		mFrom = getIntent().getIntExtra("feed_back_from", 0);
		mRoot = findViewById(R.id.search_feedback_root);
		mTitleLayout = findViewById(R.id.search_feedback);
		mLoadingView = findViewById(R.id.search_no_goods_loading);
		// A reload only rebuilds the local issue rows; nothing is fetched here.
		mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
			@Override
			public void onReloading() {
				getData();
			}
		});
		mScrollView = findViewById(R.id.search_feedback_scroll);
		mIssueContainer = findViewById(R.id.search_issue_container);
		mOtherIssueEtLayout = findViewById(R.id.search_other_issue_et_layout);
		mOtherIssueEt = findViewById(R.id.search_other_issue_et);
		if (mFrom == 1) {
			mOtherIssueEt.setHint(getString(R.string.search_feedback_line_hint_quanoto));
		}
		// afterTextChanged shows the typed length against 200, e.g. 37 characters gives "37/200";
		// a null Editable shows "0/200".
		mOtherIssueEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					mTextNumTv.setText(s.toString().length() + "/200");
				} else {
					mTextNumTv.setText("0/200");
				}
			}
		});
		mTextNumTv = findViewById(R.id.search_text_num);
		mImageUploadWidget = findViewById(R.id.search_no_include_any_image_upload);
		mImageUploadWidget.setStartListener(this);
		// Three images at most, matching the limit passed to the multi-select picker in
		// onImagePickerStart.
		mImageUploadWidget.setMaxCount(3);
		mImageUploadWidget.setSupportNOSUpload(true);
		mScreenShotFileName = getIntent().getStringExtra("search");
		String screenShotPath = StorageUtils2.getScreenshotPath(mScreenShotFileName);
		// The cached copy of the screenshot file is dropped before adding it, so the widget shows
		// what is on disk now.
		ImageLoaderManager.evictFileFromCache(screenShotPath);
		mImageUploadWidget.addImageWithBroadcast(this, screenShotPath);
		mImageUploadWidget.setImageCountChangeListener(new ImageUploadWidget.CountChangeListener() {
			@Override
			public void onImageCountChanged(List<ImageGallery.ImageItem> imageItemList) {
				// Move the limit label behind the last image slot, at most the third one
				int count = 1;
				if (!ListUtils.isEmptyCollection(mImageUploadWidget.getImageInfoList())) {
					count += mImageUploadWidget.getImageInfoList().size();
					if (count > 3) {
						count = 3;
					}
				}
				mNumLimitTv.setTranslationX(count * (IMAGE_UPLOAD_IMAGE_LEN + DensityUtils.scaleInt(20)));
			}
		});
		mNumLimitTv = findViewById(R.id.search_image_limit);
		if (mFrom == 1) {
			mNumLimitTv.setText("问题/商品图片\n  (不超过3张)");
		} else {
			mNumLimitTv.setText("  " + getString(R.string.search_feedback_image_hint));
		}
		// The starting offset of two slots equals what the count listener gives for one image, the
		// preloaded screenshot.
		mNumLimitTv.setTranslationX(2 * (IMAGE_UPLOAD_IMAGE_LEN + DensityUtils.scaleInt(20)));
		mTelPhoneEt = findViewById(R.id.search_telephone);
		mCommitTv = findViewById(R.id.search_commit_tv);
		mCommitTv.setOnClickListener(this);
		// While the keyboard is up, a touch on the panel hides it and is consumed, so it does not
		// reach the views below.
		findViewById(R.id.feedback_pannel).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mIsSoftKeyboardShowing) {
					KeyboardUtils.hideKeyboardOnUiThread(SearchFeedBackActivity.this);
					return true;
				}
				return false;
			}
		});
		mNumLimitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsSoftKeyboardShowing) {
					KeyboardUtils.hideKeyboardOnUiThread(SearchFeedBackActivity.this);
				}
			}
		});
		// These must exist before getData(), which clears mQuestionList.
		mQuestionList = new ArrayList<>();
		mFeedBackInfo = new FeedBackInfo();
		mFeedBackInfo.setKey(getIntent().getStringExtra("key"));
		ArrayList<String> sridList = getIntent().getStringArrayListExtra("srid");
		mFeedBackInfo.setSrIds(sridList);
		getData();
	}

	@Override
	public void onTitleAction(int action) {
		super.onTitleAction(action);
		// This one title action additionally hides an open keyboard after the base handling.
		if (action == 1048576 && mIsSoftKeyboardShowing) {
			KeyboardUtils.hideKeyboardOnUiThread(this);
		}
	}

	/**
	 * One row per issue; the checkbox tag carries the issue id, and both the row and the checkbox
	 * report to this activity's onClick.
	 */
	private void addIssueItem(List<FeedBackIssue> feedBackIssues) {
		for (FeedBackIssue bean: feedBackIssues) {
			View itemRootView = View.inflate(this, R.layout.item_feedback_issue, null);
			TextView nameTv = itemRootView.findViewById(R.id.item_feedback_issue_name_tv);
			nameTv.setText(bean.getName());
			CheckBox checkBox = itemRootView.findViewById(R.id.item_feedback_issue_ck);
			checkBox.setTag(bean.getId());
			checkBox.setOnClickListener(this);
			itemRootView.setOnClickListener(this);
			mIssueContainer.addView(itemRootView);
			if (mFrom == 1 && "3".equals(bean.getId())) {
				checkBox.performClick();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes are the ones passed to launchMultiSelect and launchUploadPreview
		// below.
		if (136 == requestCode) {
			mImageUploadWidget.imagePickerFinished(resultCode, data);
		} else if (102 == requestCode) {
			mImageUploadWidget.imagePreviewFinished(resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// A row click is turned into a checkbox click, which toggles it and comes back here
		// through the checkbox branch.
		if (view.getId() == R.id.item_feedback_issue_layout) {
			View cb = view.findViewById(R.id.item_feedback_issue_ck);
			cb.performClick();
		} else if (view.getId() == R.id.search_commit_tv) {
			commit();
		} else if (view.getId() == R.id.item_feedback_issue_ck) {
			CheckBox nb = (CheckBox) view;
			String index = nb.getTag().toString();
			if (nb.isChecked()) {
				// indexOf guards keep the list free of duplicates; remove(index) removes the
				// String by value, not by position.
				if (mQuestionList.indexOf(index) == -1) {
					mQuestionList.add(index);
				}
			} else {
				if (mQuestionList.indexOf(index) != -1) {
					mQuestionList.remove(index);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_feedback);
		init();
	}

	@Override
	public boolean shouldFixKeyboard() {
		return true;
	}

	@Override
	public void onKeyboardShow(int keyboardHeight) {
		super.onKeyboardShow(keyboardHeight);
		mIsSoftKeyboardShowing = true;
		// The scroll listener is dropped when the keyboard opens and attached again only 800 ms
		// later, so scrolling within that window does not dismiss the keyboard.
		mScrollView.setScrollViewListener(null);
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.setScrollViewListener(new QuanotoScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged2(QuanotoScrollView scrollView, int x, int y, int oldx,
					                               int oldy) {
						if (mIsSoftKeyboardShowing) {
							KeyboardUtils.hideKeyboardOnUiThread(SearchFeedBackActivity.this);
						}
					}
				});
			}
		}, 800);
	}

	@Override
	public void onKeyboardHide(int keyboardHeight) {
		super.onKeyboardHide(keyboardHeight);
		mIsSoftKeyboardShowing = false;
		// Once the keyboard is hidden, scrolling no longer needs to dismiss it, so the listener is
		// removed.
		mScrollView.setScrollViewListener(null);
	}

	@Override
	public void onImageTakeStart() {
	}

	@Override
	public void onImagePickerStart(List<String> imagePathList) {
		// The widget's current paths are passed so the picker can show them as selected, with 3 as
		// the maximum.
		ImageSelectionManager.launchMultiSelect(this, ImageMultiSelectOptions.getDefaultOptions(imagePathList, 3), 136);
	}

	@Override
	public void onImagePreviewStart(List<ImageGallery.ImageItem> imageItemList, int startHint) {
		ImageSelectionManager.launchUploadPreview(this, imageItemList, startHint, 102);
	}
}
