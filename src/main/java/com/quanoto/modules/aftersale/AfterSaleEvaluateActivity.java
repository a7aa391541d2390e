/*
 * Shows a rating form for one after-sale refund application, fetches its rating levels and goods
 * info, and posts the user's rating, chosen tags and free text back to the server. launch starts
 * it for a result with the application id and pay amount, and onCreate reads both before binding
 * views, wiring listeners and loading data. The loaded comment list feeds setRatingSelect, which
 * swaps in the tags of the tapped emoji level and reveals the rest of the form. Submit gathers the
 * selected tags of the current level and returns RESULT_OK only after the server accepts them. The
 * text box expands and collapses as the user touches it and the keyboard shows or hides.
 */
package com.quanoto.modules.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.scroll.NoScrollGridView;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.aftersale.api.RefundApi.EvaluationModelParser;
import com.quanoto.modules.aftersale.model.EvaluationModel;
import com.quanoto.modules.aftersale.widget.RefundGoodsInfo;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.comment.order.widget.RatingEmojiView;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import evaluation.EvaluationTagAdapter;
import com.quanoto.modules.qiyu.model.EvaluationInfo;
import com.quanoto.modules.qiyu.model.EvaluationTag;
import com.quanoto.modules.qiyu.widgets.QiyuRatingEmojiView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterSaleEvaluateActivity extends BaseActivity {
    /**
     * Maximum comment length in characters, enforced by truncation in afterTextChanged; the
     * counter shows how many characters remain.
     */
    public static final int EVALUATE_TEXT_LIMIT = 300;
    private ScrollView mScrollView;
    private TextView mSubmit;
    private QiyuRatingEmojiView mEmojiRatingBar;
    private NoScrollGridView mButtonGrid;
    private EvaluationTagAdapter mCommentTagAdapter;
    private RelativeLayout mEditLayout;
    private EditText mEditText;
    private TextView mEditCount;
    private TextView mRatingDesc;
    private LoadingView mLoadingView;
    private LinearLayout mGoodsContainer;
    private String mApplyId;
    private List<EvaluationTag> mCommentTagList;
    private List<EvaluationInfo> mComments;
    /**
     * Passed to the goods card; it is 0 when the caller gave no amount.
     */
    private float mPayAmount;
    /**
     * Blocks repeated submits while a request is pending; set on click and cleared in both submit
     * callbacks.
     */
    private boolean submitClick = false;

    /**
     * The extra keys here must match the ones read in onCreate; the caller gets RESULT_OK only
     * when the submit succeeds.
     */
    public static void launch(BaseActivity baseActivity, String applyId, float payAmount, int requestCode) {
        Intent intent = new Intent(baseActivity, AfterSaleEvaluateActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("refund_pay_amount", payAmount);
        baseActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_evaluate);
        Intent intent = getIntent();
        mApplyId = intent.getStringExtra("applyId");
        mPayAmount = intent.getFloatExtra("refund_pay_amount", 0);
        // Order matters: listeners use the fields bound by initViews, and initData's callbacks
        // touch those views.
        initViews();
        initListeners();
        initData();
    }


    private void initViews() {
        mTitleLayout = findViewById(R.id.after_sale_evaluate_title);
        mScrollView = findViewById(R.id.evaluate_scroll_view);
        mGoodsContainer = findViewById(R.id.after_sale_evaluate_goods_container);
        mEmojiRatingBar = findViewById(R.id.after_sale_evaluate_rating_bar);
        mRatingDesc = findViewById(R.id.after_sale_evaluate_desc);
        mButtonGrid = findViewById(R.id.after_sale_evaluate_button_grid);
        mButtonGrid.setNumColumns(2);
        mButtonGrid.setHorizontalSpacing(DensityUtils.dpToPx(10));
        mButtonGrid.setVerticalSpacing(DensityUtils.dpToPx(10));
        mEditLayout = findViewById(R.id.after_sale_evaluate_edit_layout);
        mEditText = findViewById(R.id.after_sale_evaluate_edit_text);
        mEditCount = findViewById(R.id.after_sale_evaluate_edit_count);
        mSubmit = findViewById(R.id.after_sale_evaluate_submit);
        mLoadingView = findViewById(R.id.after_sale_evaluate_loading);
        mCommentTagAdapter = new EvaluationTagAdapter(this, 1);
        mButtonGrid.setAdapter(mCommentTagAdapter);
        mEmojiRatingBar.resetDefaultIcon();
    }

    private void initListeners() {
        // Touching the scroll view lets it intercept touches again, undoing the block set by the
        // edit text; returning false keeps normal scrolling.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        mEmojiRatingBar.setOnEmojiClickListener(new RatingEmojiView.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(int i) {
                setRatingSelect(i);
            }
        });
        // While the text box is touched, the scroll view may not steal the gesture, so the text
        // itself can scroll; on finger up with empty text the box grows to 80dp and shows the
        // counter, and onKeyboardHide shrinks it back.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScrollView.requestDisallowInterceptTouchEvent(true);
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mEditLayout.getLayoutParams().height = DensityUtils.dpToPx(80);
                        mEditLayout.requestLayout();
                        mEditCount.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter example: 120 characters shows 180, empty text shows the full 300.
                String value = s.toString();
                if (StringUtils.isEmpty(value)) {
                    mEditCount.setText(String.valueOf(EVALUATE_TEXT_LIMIT));
                } else {
                    // Pasting 350 characters keeps the first 300 and moves the cursor to the end;
                    // setText fires this watcher again with length 300, which takes the else
                    // branch and also writes 0.
                    if (value.length() > EVALUATE_TEXT_LIMIT) {
                        mEditCount.setText("0");
                        mEditText.setText((value.substring(0, EVALUATE_TEXT_LIMIT)));
                        mEditText.setSelection(EVALUATE_TEXT_LIMIT);
                        ToastUtils.show("不超过" + EVALUATE_TEXT_LIMIT + "字！");
                    } else {
                        mEditCount.setText(String.valueOf(EVALUATE_TEXT_LIMIT - value.length()));
                    }
                }
            }
        });
        mSubmit.setOnClickListener(v -> {
            // Ignores taps until the current request reports success or failure.
            if (!submitClick) {
                submitClick = true;
                ArrayList<EvaluationTag> evaluationTagList = new ArrayList<>();
                // The tag list stays null until a rating level is chosen; only tags marked
                // selected are sent.
                if (!CollectionUtils.isEmpty(mCommentTagList)) {
                    for (EvaluationTag evaluationTag : mCommentTagList) {
                        if (evaluationTag.isSelected()) {
                            evaluationTagList.add(evaluationTag);
                        }
                    }
                }
                String applyId = mApplyId;
                // The emoji index starts at 0 but the level sent starts at 1, so index 2 posts
                // level "3".
                int level = mEmojiRatingBar.getCurrentSelectEmojiIndex() + 1;
                String content = mEditText.getText().toString();
                QuanotoRequestEngine.NetCallback callback = new QuanotoRequestEngine.NetCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // The screen closes right after this, so clearing the flag matters only
                        // for the failure path.
                        submitClick = false;
                        ToastUtils.show("提交成功！感谢您的反馈");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message, Object errorData) {
                        // Clearing the flag lets the user fix the input and submit again.
                        submitClick = false;
                        ToastUtils.show(message);
                    }
                };
                QuanotoRequestEngine netRequest = new QuanotoRequestEngine();
                Map<String, Object> params = new HashMap<>();
                params.put("level", String.valueOf(level));
                params.put("tagList", evaluationTagList);
                params.put("content", content);
                RequestBuilder requestParams = new RequestBuilder<>();
                requestParams.setHost(NetConfig.getHost());
                // The application id goes in the path, not in the body.
                requestParams.setPath("/api/user/refund/" + applyId + "/comment");
                requestParams.setBody(params);
                requestParams.setCallback(callback);
                netRequest.post(requestParams);
            }
        });
    }

    private void initData() {
        // The loading view stays up until success hides it or failure turns it into the no-network
        // view.
        mLoadingView.loadingShow();
        QuanotoRequestEngine.NetCallback callback = new QuanotoRequestEngine.NetCallback() {
            @Override
            public void onSuccess(Object data) {
                EvaluationModel evaluationModel = (EvaluationModel) data;
                // setRatingSelect depends on this list; any emoji tap before it arrives disables
                // the form.
                mComments = evaluationModel.commentList;
                // The goods card is added only when the response includes a refund order item;
                // otherwise the container is hidden.
                if (evaluationModel.refundOrderItem != null) {
                    mGoodsContainer.setVisibility(View.VISIBLE);
                    RefundGoodsInfo refundGoodsInfo = new RefundGoodsInfo(AfterSaleEvaluateActivity.this);
                    refundGoodsInfo.setData(evaluationModel.refundOrderItem, false, mPayAmount);
                    mGoodsContainer.addView(refundGoodsInfo);
                } else {
                    mGoodsContainer.setVisibility(View.GONE);
                }
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int code, String message, Object errorData) {
                // Codes from -1 down to -89999 count as business errors and show an alert whose
                // button closes the screen; any other code, zero, positive or -90000 and below,
                // shows the no-network view with a retry.
                if (code < 0 && code > -90000) {
                    //业务错误，弹窗提示
                    DialogUtils.getInstance();
                    DialogUtils.createAlertDialog(AfterSaleEvaluateActivity.this, message, new DialogClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    }).show();
                } else {
                    //网络问题
                    mLoadingView.noNetworkShow();
                    mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                        @Override
                        public void onReloading() {
                            // Retry reruns the whole load, including showing the loading view
                            // again.
                            initData();
                        }
                    });
                }
            }
        };
        HttpRequest netRequest = new HttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("applyId", mApplyId);
        // EvaluationModelParser turns the response into the EvaluationModel that onSuccess casts
        // back.
        netRequest.get("/api/user/refund/comment", params, new EvaluationModelParser(), callback);
    }

    /**
     * Hides the keyboard first, then either shows the form for a valid level or hides it; an index
     * outside the loaded list, or no list yet, disables submit.
     */
    private void setRatingSelect(int position) {
        KeyboardUtils.hideKeyboard(this);

        if (mComments != null && mComments.size() > 0 && position >= 0 && position < mComments.size()) {
            mRatingDesc.setTextColor(ContextCompat.getColor(this, R.color.red_e31436));
            mButtonGrid.setVisibility(View.VISIBLE);
            mEditLayout.setVisibility(View.VISIBLE);
            mSubmit.setEnabled(true);
            EvaluationInfo evaluationInfo = mComments.get(position);
            // The tag objects come from mComments and survive level switches, so the previous
            // level's tags are unselected first; coming back to that level then starts with
            // nothing picked.
            if (mCommentTagList != null) {
                for (EvaluationTag evaluationTag : mCommentTagList) {
                    evaluationTag.setSelected(false);
                }
            }
            mCommentTagList = evaluationInfo.getTagList();
            // Tags selected in the grid are read back from mCommentTagList on submit, so the
            // adapter and this field must hold the same list.
            mCommentTagAdapter.setTags(mCommentTagList);
            mRatingDesc.setText(evaluationInfo.getTitle());
            mEditText.setHint(getHintDesc(position));
        } else {
            mRatingDesc.setTextColor(ContextCompat.getColor(this, R.color.text_color_gray));
            mButtonGrid.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.GONE);
            mSubmit.setEnabled(false);
        }
    }

    /**
     * Indexes 0, 1 and 2 each get their own hint, 3 and 4 share one, and any other index gets the
     * general hint.
     */
    private String getHintDesc(int index) {
        if (index == 0) {
            return "消消气，跟小松鼠说说遇到了什么问题";
        } else if (index == 1) {
            return "跟小松鼠说说遇到的问题吧";
        } else if (index == 2) {
            return "告诉松鼠需要改进的地方吧";
        } else if (index == 3 || index == 4) {
            return "其他想和小松鼠说的";
        }
        return "您的评价能让松鼠客服更好为大家服务";
    }

    @Override
    public void onTitleAction(int action) {
        // For action 16 a confirm dialog appears; its positive button dismisses it and calls
        // onBackPressed, and all other actions are ignored.
        if (action == 16) {
            DialogUtils.getInstance();
            final CommonDialog dialog = DialogUtils.createConfirmDialog(AfterSaleEvaluateActivity.this, "放弃评价吗？", "小松鼠很期待你的反馈呢", getString(R.string.go_continue), getString(R.string.give_up));
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onKeyboardShow(int height) {
        super.onKeyboardShow(height);
        // The 300 ms delay gives the layout time to resize for the keyboard before the view
        // scrolls to the bottom, keeping the text box in view and focused.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                mEditText.requestFocus();
            }
        }, 300);
    }

    @Override
    public void onKeyboardHide(int height) {
        super.onKeyboardHide(height);
        // The box collapses to 40dp only when it is empty, matching the expand on touch, so typed
        // text keeps it open.
        if (TextUtils.isEmpty(mEditText.getText())) {
            mEditLayout.getLayoutParams().height = DensityUtils.dpToPx(40);
            mEditLayout.requestLayout();
            mEditCount.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }
}
