/*
 * Shows a popup where the user rates a customer-service bot message by picking tags fetched from
 * the server and typing feedback, then posts the evaluation. onCreate reads the message from the
 * intent, takes its ExtendInfo and starts the tag request, whose callback builds one clickable
 * view per tag. The selected flags in tagList and the text in mEditText are the shared state:
 * statusChanged reads both to colour the submit button and to decide whether a submit click posts.
 * postData packs them with message and session ids into one request and closes the popup on either
 * outcome, and a tap above the title also closes it.
 */
package com.quanoto.modules.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.annotation.page.PageName;
import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.KeyboardUtils;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.brick.component.ComponentCallback;
import lib.core.biz.ui.keyboard.KeyboardVisibilityListener;
import com.quanoto.modules.qiyu.request.BotSelectRequest;
import com.quanoto.modules.qiyu.model.EvaluationTag;
import com.quanoto.modules.qiyu.widgets.CustomerFlowLayout;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.BotTemplateBase;
import com.qiyukf.unicorn.api2.msg.attachment.bot.ExtendInfoInterface;
import com.qiyukf.unicorn.protocol.attach.model.ExtendInfo;
import com.qiyukf.unicorn.session.SessionManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@PageName
public class QiyuPraiseActivity extends BasePopupActivity implements TextWatcher, KeyboardVisibilityListener {
    /**
     * Intent extra key for the message; onCreate casts the extra to IMMessageImpl and reads its
     * attachment straight away, so the caller must always supply it.
     */
    public static final String BOT_MESSAGE = "bot_message";
    private static final int MAX_TAGS_HEIGHT;
    private CustomerFlowLayout mGridView;
    private TextView mCountTv;
    private EditText mEditText;
    private View container;
    private View closeView;
    private View submit;
    private View praiseTitle;
    private IMMessageImpl mIMMessage;
    /**
     * Starts empty so statusChanged and postData can iterate before the tags arrive; a successful
     * fetch replaces the whole list.
     */
    private List<EvaluationTag> tagList = new ArrayList<>();
    private ScrollView mScrollView;
    /**
     * Holds the bot request and flow ids; it stays null when the attachment matches neither check
     * in onCreate, and postData then sends nothing.
     */
    private ExtendInfo mExtendInfo;

    static {
        ReportUtil.addClassCallTime(863915429);
        ReportUtil.addClassCallTime(1670231405);
        ReportUtil.addClassCallTime(293997574);
        MAX_TAGS_HEIGHT = DensityUtils.dpToPx(120);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the fade-in and fade-out transition before super.onCreate.
        final int fastAlpha = R.anim.anim_fast_alpha_0_to_1;
        final int fastAlpha1 = R.anim.anim_fast_alpha_1_to_0;
        overridePendingTransition(fastAlpha, fastAlpha1);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.qiyu_message_new_item_praise_view);
        mGridView = (CustomerFlowLayout) findViewById(R.id.customer_qiyu_new_praise_act_gridview);
        mGridView.setIsHorizontalCenter(false);
        closeView = findViewById(R.id.customer_praise_qiyu_praise_act_close);
        mEditText = (EditText) findViewById(R.id.customer_praise_qiyu_praise_act_box_et);
        submit = findViewById(R.id.customer_praise_qiyu_praise_act_submit);
        mScrollView = (ScrollView) findViewById(R.id.customer_praise_qiyu_praise_act_scroll);
        mCountTv = (TextView) findViewById(R.id.customer_praise_qiyu_praise_act_count_tv);
        praiseTitle = findViewById(R.id.customer_praise_praise_act_title);
        container = findViewById(R.id.customer_praise_qiyu_praise_act_ll);
        mEditText.addTextChangedListener(this);

        mIMMessage = (IMMessageImpl) getIntent().getSerializableExtra(BOT_MESSAGE);
        // The ExtendInfo is taken from the attachment itself or from the attachment nested inside
        // a BotTemplateBase; if both checks match, the second runs last and its value wins.
        if (mIMMessage.getAttachment() instanceof ExtendInfoInterface) {
            mExtendInfo = ((ExtendInfoInterface) mIMMessage.getAttachment()).getExtendInfo();
        }
        if (mIMMessage.getAttachment() instanceof BotTemplateBase) {
            final ExtendInfoInterface extendInfoInterface = (ExtendInfoInterface) ((BotTemplateBase) mIMMessage.getAttachment()).getAttachment();
            mExtendInfo = extendInfoInterface.getExtendInfo();
        }

        // 获取标签数据
        getTagData();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Posts only when a tag is selected or text is entered; otherwise the click just
                // refreshes the button colour.
                if (statusChanged()) {
                    postData();
                }
            }
        });

        setImmersiveTitle(false);
    }

    private void initGridView() {
        fillData();
    }

    /**
     * Rebuilds the tag views from scratch, each 30dp tall with 12dp side padding. Each click
     * handler captures its own tag and view, flips that tag's selected flag, recolours the submit
     * button, then restyles the view to match the new flag.
     */
    private void fillData() {
        mGridView.removeAllViews();
        if (null != tagList && tagList.size() > 0) {
            for(final EvaluationTag tag : tagList) {
                final TextView tagView = new TextView(this);
                tagView.setTextSize(12.0f);
                tagView.setPadding(DensityUtils.dpToPxFloat(12.0f), 0, DensityUtils.dpToPxFloat(12.0f), 0);
                tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPxFloat(30.0f)));
                setTagView(tagView, tag.isSelected());
                tagView.setText(tag.getName());
                tagView.setGravity(Gravity.CENTER);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        tag.setSelected(!tag.isSelected());
                        statusChanged();
                        setTagView(tagView, tag.isSelected());
                    }
                });
                mGridView.addView(tagView);
            }
        }
    }

    /**
     * Selected tags get the selected background with red text, others the normal background with
     * dark grey text.
     */
    private void setTagView(TextView tagTV, boolean selected) {
        if (selected) {
            tagTV.setBackground(getResources().getDrawable(R.drawable.customer_evaluation_tag_selected));
            tagTV.setTextColor(Color.parseColor("#FF0000"));
        } else {
            tagTV.setBackground(getResources().getDrawable(R.drawable.customer_evaluation_tag_normal));
            tagTV.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shows the current length over 60, e.g. 5 characters gives "5/60"; it only displays the
        // figure and does not limit the input.
        final int strLength = mEditText.getText().toString().length();
        final String countStr = "60";
        final String suffix = "/";
        final String countNum = strLength + suffix + countStr;
        mCountTv.setText(countNum);
        statusChanged();
    }

    /**
     * Returns true when any tag is selected or the box holds at least one character, and paints
     * submit red when true and grey when false. Tag clicks and text edits call it just for that
     * colouring and ignore the result. Example: no tag selected and empty text leaves changed at
     * -1, so the button turns grey and false is returned.
     */
    private boolean statusChanged() {
        int changed = -1;
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).isSelected()) {
                changed = 1;
                break;
            }
        }
        if (mEditText.getText().toString().length() > 0) {
            changed = 1;
        }

        if (changed == 1) {
            submit.setBackgroundColor(Color.parseColor("#ff0000"));
        } else {
            submit.setBackgroundColor(Color.parseColor("#cccccc"));
        }

        return changed == 1;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        mGridView.setKeyboardShown(true);
        // Posting the scroll lets it run after the layout change caused by the keyboard, so
        // fullScroll(FOCUS_DOWN) reaches the new bottom and the input stays in view.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Compares the raw screen Y of a touch-down with the title's top on screen; a
                // touch above the title closes the popup, and the event is still passed on to
                // super.
                int y = (int)ev.getRawY();
                int[] location = new int[2];
                praiseTitle.getLocationOnScreen(location);
                if (y < location[1]) {
                    finish();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void postData() {
        // Without the message and its ExtendInfo no request is built.
        if (null == mIMMessage || null == mExtendInfo) {
            return;
        }
        // The message's session id is mapped through SessionManager to the numeric id sent to the
        // server.
        final long sessionId = SessionManager.getInstance().getSessionId(mIMMessage.getSessionId());
        Map<String, Object> evaluation = new HashMap<>();
        AccountService service = ServiceRegistry.getService(AccountService.class);
        evaluation.put("fromType", "android");
        evaluation.put("userAccountId", service.getAccountId());
        evaluation.put("msgidclient", mIMMessage.getUuid());
        evaluation.put("botRequestId", mExtendInfo.getRequestId());
        evaluation.put("botPreRequestId", mExtendInfo.getPreRequestId());
        evaluation.put("sessionId", sessionId);
        evaluation.put("evaluation", "2");
        evaluation.put("botFlowId", mExtendInfo.getFlowId());
        evaluation.put("feedbackContent", mEditText.getText().toString());
        // Only tags whose selected flag is set go into feedbackLabelArray, as the EvaluationTag
        // objects themselves.
        List<EvaluationTag> ll = new ArrayList<>();
        for (EvaluationTag tag : tagList) {
            if (tag.isSelected()) {
                ll.add(tag);
            }
        }
        evaluation.put("feedbackLabelArray", ll);

        Map<String, Object> pp = new HashMap<>();
        // The evaluation map is sent nested under the key botFlowUserEvaluationParam.
        pp.put("botFlowUserEvaluationParam", evaluation);
        BotSelectRequest.postEvaluation(pp, new ComponentCallback.DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // Shows the server's answer text as a toast when the response carries one; the
                // popup closes on success and on failure alike.
                JSONObject dd = (JSONObject) data;
                if (null != dd && dd.has("answer")) {
                    ToastUtils.showToast(dd.optString("answer"));
                }
                finish();
            }
            @Override
            public void onFail(int errCode, String errMsg) {
                finish();
            }
        });
        // Hides the keyboard as soon as the request is issued, without waiting for the callback.
        KeyboardUtils.hideKeyboard(this);
    }

    private void getTagData() {
        // Loads tags asynchronously: a non-empty list replaces tagList, shows the grid and fills
        // it; a failure hides the grid; an empty or null result leaves the grid unchanged.
        BotSelectRequest.fetchTags(new ComponentCallback.ApiRequestCallback<List<EvaluationTag>>(new ComponentCallback.DataCallback() {
            @Override
            public void onSuccess(Object data) {
                @SuppressWarnings("unchecked")
                List<EvaluationTag> dd = (List<EvaluationTag>) data;
                if (null != dd && dd.size() > 0) {
                    tagList = dd;
                    mGridView.setVisibility(View.VISIBLE);
                    initGridView();
                }
            }
            @Override
            public void onFail(int errCode, String errMsg) {
                mGridView.setVisibility(View.GONE);
            }
		}, this));
    }

    private void setGridViewHeight() {
        int count = (tagList.size() + 1) / 2;
        int height = 45;
        final int height2 = 10;
        final int count1 = 2;
        if (count > count1) {
            height = MAX_TAGS_HEIGHT;
        } else {
            height = count * DensityUtils.dpToPx(height) - DensityUtils.dpToPx(height2);
        }
        mGridView.getLayoutParams().height = height;
    }
}
