/*
 * Screen for rating customer service after a refund, opened with an "applyId" and an optional
 * refund pay amount. onCreate builds the views, wires the listeners and then calls initData, which
 * fetches the rating options. Each entry of the fetched list backs one emoji position: picking a
 * position swaps in that entry's tags and hint and enables submit. Submit collects the selected
 * tags and the typed text and posts them with level = position + 1. On success it returns a
 * "_flutter_result_" map with RESULT_OK and finishes. The text box grows to 80 or shrinks to 40
 * scaled units depending on keyboard state and whether it holds text.
 */
package com.quanoto.modules.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import account.ServiceRegistry;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.customer.model.EvaluationModel;
import com.quanoto.modules.customer.widget.QiyuEvaluationEmojiView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.qiyu.model.EvaluationInfo;
import com.quanoto.modules.qiyu.model.EvaluationTag;
import com.bradelor.scroll.ShowContentGridView;

import kotlin.jvm.functions.Function1;
import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.json.TimedJson;
import app.log2.IntentExtras;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import evaluation.EvaluationTagAdapter;
import selmefen.TipViewFactory;
import res.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款后评价页面
 */
public class AfterSaleEvaluateActivity extends BaseActivity {

    private ScrollView mScrollView;
    private LinearLayout mGoodsContainer;
    private QiyuEvaluationEmojiView mEmojiRatingBar;
    private TextView mRatingDesc;
    private ShowContentGridView mButtonGrid;
    private RelativeLayout mEditLayout;
    private EditText mEditText;
    private TextView mEditCount;
    private TextView mSubmit;

    private EvaluationTagAdapter mCommentTagAdapter;

    /**
     * Tags of the currently chosen rating entry. This list is replaced on every valid rating
     * change, and the submit handler reads each tag's selected flag from it.
     */
    private List<EvaluationTag> mCommentTagList;
    /**
     * One EvaluationInfo per emoji position, filled only by a successful load. While it is null,
     * every rating choice takes the "invalid" branch of setRatingSelect.
     */
    private List<EvaluationInfo> mComments;

    private LoadingView mLoadingView;

    /**
     * Blocks repeated submits while a request is in flight. It is set on click and cleared in both
     * onError and onSuccess2.
     */
    private boolean submitClick = false;
    private String mApplyId;
    /**
     * Falls back to 0 when the intent has no "refund_pay_amount" extra, and is only passed on to
     * the goods tip view.
     */
    private float mPayAmount;

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sale_evaluate_activity);
        Intent intent = getIntent();
        mApplyId = intent.getStringExtra("applyId");
        mPayAmount = IntentExtras.getFloatExtra(intent, "refund_pay_amount", 0.0F);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        mTitleLayout = findViewById(com.quanoto.R.id.refunded_evaluate_title);
        mScrollView = findViewById(com.quanoto.R.id.refunded_evaluate_scrollview);
        mGoodsContainer = findViewById(com.quanoto.R.id.goods_container);
        mEmojiRatingBar = findViewById(com.quanoto.R.id.emoji_rating_bar);
        mRatingDesc = findViewById(com.quanoto.R.id.rating_desc);
        mButtonGrid = findViewById(com.quanoto.R.id.button_grid);
        // Tags are laid out two per row with 10 scaled units of spacing both ways.
        mButtonGrid.setNumColumns(2);
        mButtonGrid.setHorizontalSpacing(DensityUtils.scaleInt(10));
        mButtonGrid.setVerticalSpacing(DensityUtils.scaleInt(10));
        mEditLayout = findViewById(com.quanoto.R.id.edit_container);
        mEditText = findViewById(com.quanoto.R.id.edit_text);
        mEditCount = findViewById(com.quanoto.R.id.edit_count);
        mSubmit = findViewById(com.quanoto.R.id.submit);
        mLoadingView = findViewById(com.quanoto.R.id.loading_view);
        mCommentTagAdapter = new EvaluationTagAdapter(this, 1);
        mButtonGrid.setAdapter(mCommentTagAdapter);
        mEmojiRatingBar.rebuildAllEmojis();
    }

    private void initListeners() {
        // Re-enables interception on the scroll view's own touches, undoing the disallow set when
        // the editor is touched. Returning false leaves normal scroll handling in place.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //恢复ScrollView拦截触摸事件
                mScrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        mEmojiRatingBar.setOnItemClick(new Function1<Integer, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(Integer integer) {
                setRatingSelect(integer);
                return null;
            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Lets the EditText keep the gesture, so scrolling inside the text does not move
                // the whole page.
                mScrollView.requestDisallowInterceptTouchEvent(true);
                // On finger-up over an empty editor, the box expands to 80 scaled units and the
                // counter appears. onKeyboardHide reverses this while the box is still empty.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mEditLayout.getLayoutParams().height = DensityUtils.scaleInt(80);
                        mEditLayout.requestLayout();
                        mEditCount.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override

            public void afterTextChanged(Editable editable) {
                String content = editable.toString();

                // Blank text, including whitespace only, shows the full 300 remaining.
                if (StringHelper.isBlank(content)) {
                    mEditCount.setText(String.valueOf(300));
                } else {
                    // Input over 300 characters is cut to its first 300, with the caret placed at
                    // the end. For example, pasting 310 characters keeps 300, and the setText
                    // re-enters this watcher with length 300, so the counter reads 300 - 300 = 0.
                    if (content.length() > 300) {
                        mEditCount.setText(String.valueOf(0));
                        mEditText.setText(content.substring(0, 300));
                        mEditText.setSelection(300);
                        ToastUtils.showTextToast("不超过300字！");
                    } else {
                        mEditCount.setText(String.valueOf(300 - content.length()));
                    }
                }
            }

        });
        mSubmit.setOnClickListener(view -> {
            if (submitClick) {
                return;
            }
            submitClick = true;
            // Only the selected tags are sent. If no rating was ever chosen, the list is empty.
            List<EvaluationTag> tagList = new ArrayList<>();
            if (!ListUtils.isEmptyCollection(mCommentTagList)) {
                for (EvaluationTag tag : mCommentTagList) {
                    if (tag.isSelected()) {
                        tagList.add(tag);
                    }
                }
            }
            // Emoji index 2 is sent as level 3, and the text goes as typed without trimming.
            AfterSaleEvaluateActivity.postRefundComment(mApplyId,
                    mEmojiRatingBar.getMCurrentSelectedIndex() + 1, tagList, mEditText.getText().toString(),
                    new QuanotoRequestEngine.ResponseCallback<Void>() {
                        @Override
                        public void onError(int i, String errorMsg, Object o) {
                            submitClick = false;
                            ToastUtils.showTextToast(errorMsg);
                        }

                        @Override
                        public void onSuccess2(Void model) {
                            submitClick = false;
                            ToastUtils.showTextToast("提交成功！感谢您的反馈");
                            // The caller receives {"commentSuccess": true} under
                            // "_flutter_result_" with RESULT_OK.
                            HashMap<String, Object> flutterMap = new HashMap<>();
                            flutterMap.put("commentSuccess", true);
                            Intent intent = new Intent();
                            intent.putExtra("_flutter_result_", flutterMap);
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        }
                    }
            );
        });
    }

    /**
     * Hides the keyboard, then checks that position indexes into the loaded mComments. A valid
     * position shows the tag grid and editor, enables submit and loads that entry's tags, title
     * and hint. Anything else, including any tap before data arrives, hides the grid and editor
     * and disables submit.
     */
    private void setRatingSelect(int position) {
        KeyboardUtils.hideKeyboardOnUiThread(this);
        if (mComments != null && mComments.size() > 0 && position >= 0 && position < mComments.size()) {
            mRatingDesc.setTextColor(ResourceUtils.getColor(this, com.quanoto.R.color.nl));
            mButtonGrid.setVisibility(View.VISIBLE);
            mEditLayout.setVisibility(View.VISIBLE);
            mSubmit.setEnabled(true);
            EvaluationInfo info = mComments.get(position);

            // Clears selections on the outgoing list before swapping. The tags stay attached to
            // their EvaluationInfo, so returning to an earlier rating starts with nothing
            // selected.
            if (mCommentTagList != null) {
                for (EvaluationTag tag : mCommentTagList) {
                    tag.setSelected(false);
                }
            }
            mCommentTagList = info.getTagList();
            mCommentTagAdapter.setTags(mCommentTagList);
            mRatingDesc.setText(info.getTitle());
            mEditText.setHint(getHintDesc(position));
        } else {
            mRatingDesc.setTextColor(ResourceUtils.getColor(this, com.quanoto.R.color.rb));
            mButtonGrid.setVisibility(View.GONE);
            mEditLayout.setVisibility(View.GONE);
            mSubmit.setEnabled(false);
        }
    }

    /**
     * Positions 0 to 2 each have their own hint, 3 and 4 share one, and any other value gets the
     * generic hint.
     */
    private String getHintDesc(int position) {
        switch (position) {
            case 0:
                return "消消气，跟小海豚说说遇到了什么问题";
            case 1:
                return "跟小海豚说说遇到的问题吧";
            case 2:
                return "告诉海豚需要改进的地方吧";
            case 3:
            case 4:
                return "其他想和小海豚说的";
            default:
                return "您的评价能让海豚客服更好为大家服务";
        }
    }


    /**
     * Shows the loading view and fetches the rating options for mApplyId. Codes strictly between
     * -90000 and 0 show the server message in a dialog whose button closes the screen. Every other
     * code, for example 0, a positive code or -90000, shows the no-network view, and its retry
     * button calls initData again.
     */
    private void initData() {
        mLoadingView.loadingShow();
        AfterSaleEvaluateActivity.getRefundComment(mApplyId, new QuanotoRequestEngine.ResponseCallback<EvaluationModel>() {
            @Override
            public void onError(int code, String errorMsg, Object o) {
                if (code < 0 && code > -90000) {
                    DialogFactory.getInstance().createMessageDialog(AfterSaleEvaluateActivity.this, errorMsg,
                            new DialogBuilder.ButtonListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            }).show();
                } else {
                    mLoadingView.noNetworkShow();
                    mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                        @Override
                        public void onReloading() {
                            initData();
                        }
                    });
                }
            }

            @Override
            public void onSuccess2(EvaluationModel model) {
                mComments = model.commentList;
                // The goods summary is built by the registered TipViewFactory from refundOrderItem
                // and the pay amount. It is added only when that string is non-empty, and the
                // container is hidden otherwise.
                if (!TextUtils.isEmpty(model.refundOrderItem)) {
                    mGoodsContainer.setVisibility(View.VISIBLE);
                    TipViewFactory tipViewFactory = ServiceRegistry.getService(TipViewFactory.class);
                    View v = tipViewFactory.createView(AfterSaleEvaluateActivity.this, model.refundOrderItem, false, mPayAmount);
                    mGoodsContainer.addView(v);
                } else {
                    mGoodsContainer.setVisibility(View.GONE);
                }
                // The loading view is hidden only on success. The error paths leave it showing the
                // dialog state or the no-network state.
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts {"applyId": applyId} to the show path on the gateway host. The host goes to setMethod
     * and the path to setDomain. The parser maps the raw response to EvaluationModel.
     */
    public static void getRefundComment(String applyId, QuanotoRequestEngine.ResponseCallback<EvaluationModel> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        Map<String, Object> params = new HashMap<>();
        params.put("applyId", applyId);
        RequestBuilder<EvaluationModel> requestBuilder = new RequestBuilder<>();
        JsonResponseParser<EvaluationModel> parser = new JsonResponseParser<EvaluationModel>() {
            @Override
            public EvaluationModel onSimpleParse(String response) throws Exception {
                return TimedJson.parseBean(response, EvaluationModel.class);
            }
        };
        requestBuilder.setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/aftersale/user/refund/comment/show")
                .setBody(params).setParser(parser).setCallback(callback);
        requestEngine.post(requestBuilder);
    }


    /**
     * Builds a body of {"refundComment": {level, tagList, content}, "applyId": applyId} and posts
     * it to the submit path. No parser is set, and the callback is typed Void.
     */
    public static void postRefundComment(String applyId, int level, List<EvaluationTag> tagList, String content,
                                         QuanotoRequestEngine.ResponseCallback<Void> callback) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();


        Map<String, Object> refundComment = new HashMap<>();
        // Level is sent as a string, for example "3" rather than 3.
        refundComment.put("level", String.valueOf(level));
        refundComment.put("tagList", tagList);
        refundComment.put("content", content);
        RequestBuilder<Void> requestBuilder = new RequestBuilder<>();

        Map<String, Object> params = new HashMap<>();
        params.put("refundComment", refundComment);
        params.put("applyId", applyId);
        requestBuilder.setMethod(ApiHosts.getGatewayHost())
                .setBody(params)
                .setDomain("/gw/aftersale/user/refund/comment/submit")
                .setCallback(callback);
        requestEngine.post(requestBuilder);
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        // After a 300 ms delay, the page scrolls to the bottom and the editor takes focus, so the
        // text box sits at the end of the visible content.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
                mEditText.requestFocus();
            }
        }, 300);

    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
        // The box shrinks back to 40 and the counter hides only when the editor is empty. Typed
        // text keeps the 80 height.
        if (TextUtils.isEmpty(mEditText.getText())) {
            mEditLayout.getLayoutParams().height = DensityUtils.scaleInt(40);
            mEditLayout.requestLayout();
            mEditCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleAction(int actionID) {
        // For title action 16, this asks for confirmation before leaving. Only the dialog's
        // positive listener is set here, and it dismisses the dialog and calls onBackPressed.
        // Other action ids do nothing in this method.
        if (actionID == 16) {
            //需要拦截返回事件
            final MessageDialog dialog = DialogFactory.getInstance().createPlainDialog(this,
                    "放弃评价吗？", "小海豚很期待你的反馈呢", "继续", "放弃");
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
    public String getStatisticPageType() {
        return "afterSaleEvaluatePage";
    }
}
