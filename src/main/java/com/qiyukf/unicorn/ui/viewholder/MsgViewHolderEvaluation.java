/*
 * Shows a satisfaction survey card in the chat: an avatar, a question naming the staff member, and
 * a row of emoji choices. Tapping an emoji while the evaluation window is open stores the chosen
 * index and EvaluationInfo, then calls setOnEmojiClick, which reveals the tag chips, a new title
 * and the buttons. Submit posts the selected tags with a level derived from the index. The advice
 * button opens a comment screen with the same data. A successful submission, a RESULT_OK from that
 * screen, a missing config or an already evaluated attachment each collapse the message through
 * hide(false). mCurrentIndex, mCurrentSelect and evaluationInfos are shared by these callbacks.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.customer.activity.QiyuCommentActivity;
import com.quanoto.modules.customer.widget.QiyuEvaluationEmojiView;
import com.quanoto.modules.qiyu.model.EvaluationInfo;
import com.quanoto.modules.qiyu.model.EvaluationTag;
import app.util.DensityUtils;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.Evaluation;
import com.quanoto.R;
import com.qiyukf.unicorn.cache.UnicornPreferences;
import com.qiyukf.unicorn.protocol.attach.model.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.common.base.util.ToastUtils;
import app.common.image.loader.ImageLoader;
import app.common.image.request.model.ImageRequest;
import app.common.router.navigation.request.RouteRequest;
import app.common.router.navigation.request.Router;
import app.common.router.result.ActivityResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MsgViewHolderEvaluation extends MsgViewHolderBase {

    private QuanotoImageView avatar;

    private TextView evaluationQuestion;

    private QiyuEvaluationEmojiView emojiView;

    private TextView evaluationTitle;

    private FlowLayout flowLayout;

    private LinearLayout evaluationContainer;

    private TextView otherAdvice;

    private TextView submit;

    private LinearLayout buttonContainer;

    public EvaluationAttachment attachment;

    /**
     * Set by the emoji callback; stays null until an in-range emoji is tapped, and setOnEmojiClick
     * returns early while it is null.
     */
    public EvaluationInfo mCurrentSelect;

    /**
     * Index of the chosen emoji; postComment maps it to a level, and it is also passed to the
     * comment screen.
     */
    public int mCurrentIndex;

    /**
     * Choices from the evaluation config, indexed by emoji position.
     */
    public List<EvaluationInfo> evaluationInfos;

    static {
        ReportUtil.addClassCallTime(1855736514);
    }

    /**
     * A result code of 200 collapses the card; any other code shows a failure toast and leaves the
     * card open for another try.
     */
    private void postCommentInternal(final int level, String descripion, List<String> tags) {

        Evaluation.getInstance().evaluate(message.getSessionId(), level, descripion, tags, new RequestCallbackWrapper<Void>() {

            @Override
            public void onResult(int code, Void arg, Throwable exception) {
                if (code == 200) {
                    hide(false);
                } else {
                    ToastUtils.show(context.getString(R.string.ysf_rich_evaluation_fail));
                }
            }
        });
    }

    /**
     * Switches between the collapsed card and the expanded card. Expanding shows the tags and
     * buttons, uses a larger, darker title and sets the button listeners again on each call.
     * Collapsing shrinks the title and puts back the fixed prompt text.
     */
    private void setVisiable(boolean visiable) {
        buttonContainer.setVisibility(visiable ? View.VISIBLE : View.GONE);
        flowLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);

        if (visiable) {
            evaluationTitle.setTextSize(14);
            evaluationTitle.setTextColor(Color.parseColor("#5F5689"));

            otherAdvice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteRequest routeRequest = Router.with(context).to(QiyuCommentActivity.class);
                    // The list is cast to Serializable for the extra, so the config's list must be
                    // serializable or the click throws ClassCastException.
                    routeRequest.putExtra("bundle_comment_data", (Serializable) evaluationInfos);
                    routeRequest.putExtra("intent_in_exchange", attachment.getSessionId());
                    // The emoji index is sent along with the list and session id.
                    routeRequest.putExtra("bundle_emoji_index", mCurrentIndex);
                    routeRequest.startForResult(new ActivityResultCallback() {

                        @Override
                        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                            // 返回 RESULT_OK 时隐藏卡片，否则卡片保持可评价状态
                            if (resultCode == Activity.RESULT_OK) {
                                hide(false);
                            }
                        }

                    });
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postComment();
                }
            });

        } else {
            evaluationTitle.setTextSize(12);
            evaluationTitle.setText("\u5410\u69fd\u6216\u8868\u626c\uff0c\u53d1\u8868\u610f\u89c1\u5427");
            evaluationTitle.setTextColor(Color.parseColor("#AAA6BC"));
        }
    }

    /**
     * Both directions use the same background resource, so sent and received cards look alike.
     */
    @Override
    public int leftBackground() {
        return 2131231679;
    }

    @Override
    public int rightBackground() {
        return 2131231679;
    }


    /**
     * The card draws its own avatar view, so the base avatar is turned off.
     */
    @Override
    public boolean showAvatar() {
        return false;
    }

    /**
     * Fixes the card at 275dp wide with wrapping height. It starts collapsed, so the tags and
     * buttons stay hidden until an emoji is tapped.
     */
    @Override
    public void inflateContentView() {
        avatar = (QuanotoImageView) findViewById(R.id.ysf_msg_evaluation_avatar);
        evaluationQuestion = (TextView) findViewById(R.id.ysf_msg_evaluation_question);
        emojiView = (QiyuEvaluationEmojiView) findViewById(R.id.ysf_msg_evaluation_emoji);
        evaluationTitle = (TextView) findViewById(R.id.ysf_msg_evaluation_title);
        flowLayout = (FlowLayout) findViewById(R.id.ysf_msg_evaluation_tags);
        flowLayout.setIsHorizontalCenter(false);
        otherAdvice = (TextView) findViewById(R.id.ysf_msg_evaluation_advise);
        submit = (TextView) findViewById(R.id.ysf_msg_evaluation_submit);
        buttonContainer = (LinearLayout) findViewById(R.id.ysf_msg_evaluation_buttons);
        evaluationContainer = (LinearLayout) findViewById(R.id.msgItemEvaluation);
        ViewGroup.LayoutParams layoutParams = evaluationContainer.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(275);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        evaluationContainer.setLayoutParams(layoutParams);
        setVisiable(false);
        emojiView.rebuildAllEmojis();
        emojiView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void bindContentView() {
        // Assumes this holder is bound only to messages with an EvaluationAttachment.
        attachment = (EvaluationAttachment) message.getAttachment();
        final EvaluationConfig config = attachment.getEvaluationConfig();
        if (config == null) {
            hide(false);
            return;
        }
        evaluationInfos = config.getEvaluationList();
        final boolean hasEvaluted = attachment.isEvaluated();
        // Read per session id as a string; a stored value of 0 skips the time-limit check in the
        // emoji callback.
        final long expiredTime = UnicornPreferences.getMultiEvaluationTime(String.valueOf(attachment.getSessionId()));
        if (!hasEvaluted) {
            evaluationQuestion.setText("\u60a8\u5bf9" + config.getStaffName() + "\u7684\u670d\u52a1\u6ee1\u610f\u5417\uff1f");
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setImageView(avatar);
            imageRequest.setDefaultImage(R.drawable.qiyu_default_service_image);
            imageRequest.setImageUrl(config.getAvatar());
            imageRequest.setSize(DensityUtils.dp2px(45));
            ImageLoader.display(imageRequest, DensityUtils.dp2px(45), DensityUtils.dp2px(45));
            // The window ends evaluationTimeout minutes after expiredTime; for example, 30 minutes
            // gives 30 * 60 * 1000 = 1,800,000 ms. The 60L keeps this arithmetic in long so large
            // timeouts do not overflow int.
            emojiView.setOnItemClick(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer index) {
                    // 超过评价时限后不可再评价
                    if (expiredTime == 0 || System.currentTimeMillis() < expiredTime + config.getEvaluationTimeout() * 60L * 1000) {
                        // Taps whose index is outside the config list are ignored; for example,
                        // index 4 with only four choices.
                        if (index >= 0 && index < evaluationInfos.size()) {
                            mCurrentIndex = index;
                            mCurrentSelect = evaluationInfos.get(index);
                            setOnEmojiClick();
                        }
                    } else {
                        ToastUtil.showToast(R.string.toast_time_out);
                    }
                    // Kotlin's Function1 expects Unit, and null is returned in its place.
                    return null;
                }

            });
        } else {
            hide(false);
        }
    }


    /**
     * Toggles the time, alert, progress, name and content views inherited from MsgViewHolderBase;
     * false collapses the whole message row.
     */
    public void hide(boolean show) {
        timeTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        nameTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        contentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Only reachable after setVisiable(true) has wired submit, which happens only once
     * mCurrentSelect is set. The description is always empty here.
     */
    public void postComment() {

        int level = getLevelByPosition(mCurrentIndex);

        List<String> selectTags = new ArrayList<>();
        for (EvaluationTag tag : mCurrentSelect.getTagList()) {
            if (tag.isSelected()) {
                selectTags.add(tag.getName());
            }
        }
        postCommentInternal(level, "", selectTags);
    }

    /**
     * Rebuilds the chips on each emoji tap, clearing the old ones first. Selection state lives on
     * the EvaluationTag objects, so it persists when switching emojis and coming back. The list
     * then scrolls down because the card has grown.
     */
    public void setOnEmojiClick() {
        if (mCurrentSelect == null) {
            return;
        }

        setVisiable(true);
        evaluationTitle.setText(getRatingDesc(mCurrentIndex));
        flowLayout.removeAllViews();
        for (final EvaluationTag tag : mCurrentSelect.getTagList()) {
            final TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setPadding(DensityUtils.dpToPx(12), 0, DensityUtils.dpToPx(12), 0);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(30));
            textView.setLayoutParams(layoutParams);
            setTagView(textView, tag.isSelected());
            textView.setText(tag.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model flag is flipped first, and the chip is then restyled from it.
                    tag.setSelected(!tag.isSelected());
                    setTagView(textView, tag.isSelected());
                }
            });
            flowLayout.addView(textView);
        }

        getAdapter().getEventListener().scrollToBottomIfNeed();
    }

    /**
     * Selected and unselected chips differ in both background drawable and text color.
     */
    public void setTagView(TextView textView, boolean select) {
        if (select) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.ysf_quick_entry_background));
            textView.setTextColor(Color.parseColor("#FF0000"));
        } else {
            textView.setBackground(context.getResources().getDrawable(R.drawable.ysf_btn_white_selector));
            textView.setTextColor(Color.parseColor("#5f5689"));
        }
    }


    private int getLevelByPosition(int position) {
        // Index 0 gives 1; 1, 2, 3 and 4 give 25, 50, 75 and 100.
        return position == 0 ? 1 : position * 25;
    }

    /**
     * Called with mCurrentIndex; indices 0 to 4 have labels, and any other value yields an empty
     * title.
     */
    private String getRatingDesc(int level) {
        String ratingDesc = "";
        switch (level) {
            case 0:
                ratingDesc = ("\u975e\u5e38\u4e0d\u6ee1\u610f");
                break;
            case 1:
                ratingDesc = ("\u4e0d\u6ee1\u610f");
                break;
            case 2:
                ratingDesc = ("\u611f\u89c9\u4e00\u822c");
                break;
            case 3:
                ratingDesc = ("\u6bd4\u8f83\u6ee1\u610f");
                break;
            case 4:
                ratingDesc = ("\u975e\u5e38\u6ee1\u610f");
                break;
            default:
                break;
        }
        return ratingDesc;
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_msg_view_holder_evaluation;
    }

}
