/*
 * Bottom bar under an article that shows a like toggle, a comment entry and, when the idea has
 * goods, a goods count that opens buying. setData binds an IdeaData and picks one of two layouts.
 * A tap on the like view changes the count at once and sends the new vote through
 * SeedingUserRepository, undoing the change if the request fails. A successful like is broadcast
 * as a WeexMessage on EventBus, and each bar registered in onAttachedToWindow applies it to its
 * own IdeaData when the id matches. Comment and buy taps go to the OnActionListener set from
 * outside.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.feed.PraiseHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.idea.BuildFloorHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.weex.event.WeexMessage;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import app.seeding3.RuleDialogHelper;
import app.seeding3.SeedingUserRepository;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SeedingArticleBottomBar extends LinearLayout implements View.OnClickListener {
    private IdeaData mIdeaData;
    /**
     * Set only by setWhite; while true, setData keeps the divider line hidden in the no-goods
     * layout.
     */
    private boolean mIsWhiteType;
    private View mIdeaDetailMatchFirstLine;
    private FrameLayout mIdeaDetailMatchLayout;
    private TextView mIdeaDetailMatchNumTv;
    private View mIdeaDetailResponseLayout;
    private TextView mIdeaDetailResponseTv;
    private View mIdeaDetailFavorLayout;
    private TextView mIdeaDetailFavorTv;
    /**
     * True while a like request is in flight; it blocks a second request until one of the
     * callbacks in postLike clears it.
     */
    private boolean mIsLiking;
    private OnActionListener mOnActionListener;

    public interface OnActionListener {
        void onBuyNowClick(View view, List<Long> goodsIds);

        void onCommentClick(View view);
    }

    public SeedingArticleBottomBar(Context context) {
        super(context);
        init();
    }

    public SeedingArticleBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingArticleBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: inflates the layout into this view and routes taps on the
     * like, comment and goods views to onClick.
     */
    private void init() {
        inflate(getContext(), R.layout.seeding_article_bottom_bar, this);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.tv);
        mIdeaDetailFavorLayout = findViewById(R.id.b1v);
        mIdeaDetailFavorTv = (TextView) findViewById(R.id.b1w);
        mIdeaDetailMatchFirstLine = findViewById(R.id.b23);
        mIdeaDetailResponseLayout = findViewById(R.id.b2g);
        mIdeaDetailResponseTv = (TextView) findViewById(R.id.b2h);
        mIdeaDetailMatchLayout = (FrameLayout) findViewById(R.id.b24);
        mIdeaDetailMatchNumTv = (TextView) findViewById(R.id.b25);
        mIdeaDetailFavorLayout.setOnClickListener(this);
        mIdeaDetailResponseLayout.setOnClickListener(this);
        mIdeaDetailMatchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Like tap: a request starts only when PraiseHelper.checkLogin passes and none is pending;
        // a tap during a pending request shows a toast instead.
        if (v.getId() == R.id.b1v) {
            if (PraiseHelper.checkLogin(v) && !mIsLiking) {
                mIsLiking = true;
                postLike(mIdeaData);
            } else if (mIsLiking) {
                ToastUtils.showTextToast(StringHelper.getStringRes(R.string.praise_helper_text_2));
            }
        } else if (v.getId() == R.id.b2g) {
            if (mOnActionListener != null) {
                mOnActionListener.onCommentClick(v);
            }
        } else if (v.getId() == R.id.b24) {
            // A buy tap is forwarded only when there is a listener, bound data and a non-empty
            // goods id list.
            if (mOnActionListener != null && mIdeaData != null && !ListUtils.isEmptyCollection(mIdeaData.getGoodsIdList()))
                mOnActionListener.onBuyNowClick(v, mIdeaData.getGoodsIdList());
        }
    }

    public void setCommentText(String text) {
        mIdeaDetailResponseTv.setText(text);
    }

    /**
     * ideaData must be non-null, because setLike tolerates null but the goods list read below does
     * not. needHide forces the no-goods layout even when goods exist.
     */
    public void setData(IdeaData ideaData, boolean needHide) {
        mIdeaData = ideaData;
        setLike(ideaData);
        int goodsCount = 0;
        if (!ListUtils.isEmptyCollection(ideaData.getGoodsIdList()))
            goodsCount = ideaData.getGoodsIdList().size();
        // No goods or forced hide: like and comment share the width 1:1 with centred text, and the
        // goods block is removed.
        if (needHide || goodsCount == 0) {
            if (!mIsWhiteType)
                mIdeaDetailMatchFirstLine.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) mIdeaDetailFavorLayout.getLayoutParams()).weight = 1f;
            ((LinearLayout.LayoutParams) mIdeaDetailResponseLayout.getLayoutParams()).weight = 1f;
            ((FrameLayout.LayoutParams) mIdeaDetailFavorTv.getLayoutParams()).gravity = Gravity.CENTER;
            mIdeaDetailFavorTv.setPadding(0, 0, 0, 0);
            ((FrameLayout.LayoutParams) mIdeaDetailResponseTv.getLayoutParams()).gravity = Gravity.CENTER;
            mIdeaDetailMatchLayout.setVisibility(GONE);
        } else {
            // Goods present: weights 10:9 leave room for the goods block, the texts align to the
            // start with 20dp padding on the like text, and the block shows the count, e.g. 3 ids
            // show "3".
            mIdeaDetailMatchFirstLine.setVisibility(GONE);
            ((LinearLayout.LayoutParams) mIdeaDetailFavorLayout.getLayoutParams()).weight = 10;
            ((LinearLayout.LayoutParams) mIdeaDetailResponseLayout.getLayoutParams()).weight = 9;
            ((FrameLayout.LayoutParams) mIdeaDetailFavorTv.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            mIdeaDetailFavorTv.setPadding(DensityUtils.dpToPx(20), 0, 0, 0);
            ((FrameLayout.LayoutParams) mIdeaDetailResponseTv.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            mIdeaDetailMatchLayout.setVisibility(VISIBLE);
            mIdeaDetailMatchNumTv.setText(String.valueOf(goodsCount));
        }

        //评论
        if (ideaData.getCommentNum() > 0 && !BuildFloorHelper.isSupportFloor(ideaData.getId())) {
            setCommentText(getContext().getString(R.string.seeding_article_bottom_bar_text_2, StringHelper.formatNumberShort(ideaData.getCommentNum())));
        } else {
            setCommentText(getContext().getString(R.string.idea_title_view_holder_text_1));
        }
        // The bar becomes visible only once data has been bound.
        setVisibility(VISIBLE);
    }

    /**
     * Switches to no background with white text and other icons; the flag keeps a later setData
     * from showing the divider again.
     */
    public void setWhite() {
        mIsWhiteType = true;
        mIdeaDetailMatchFirstLine.setVisibility(GONE);
        setBackground(null);
        mIdeaDetailFavorTv.setTextColor(Color.WHITE);
        mIdeaDetailFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seeding_article_bottom_bar_img_2, 0, 0, 0);
        mIdeaDetailResponseTv.setTextColor(Color.WHITE);
        mIdeaDetailResponseTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.seeding_article_bottom_bar_img_1, 0, 0, 0);
    }

    /**
     * The selected state follows voteStatus == 1. A count of zero or less shows a fixed string;
     * otherwise the short-formatted count goes into one of two strings chosen by vote status.
     */
    private void setLike(IdeaData ideaData) {
        if (ideaData == null) {
            return;
        }
        mIdeaDetailFavorTv.setSelected(ideaData.getVoteStatus() == 1);
        if (ideaData.getFavorNum() <= 0) {
            mIdeaDetailFavorTv.setText(StringHelper.getStringRes(R.string.praise_helper_text_3));
        } else if (ideaData.getVoteStatus() == 1) {
            mIdeaDetailFavorTv.setText(StringHelper.getFormattedString(R.string.seeding_article_bottom_bar_text_1, StringHelper.formatNumberShort(ideaData.getFavorNum())));
        } else {
            mIdeaDetailFavorTv.setText(StringHelper.getFormattedString(R.string.seeding_article_bottom_bar_text_3, StringHelper.formatNumberShort(ideaData.getFavorNum())));
        }
    }

    /**
     * Optimistic toggle: status 0 becomes 1 with count+1, and status 1 becomes 0 with count-1,
     * e.g. 5 and 0 become 6 and 1. The request carries the id and the new status.
     */
    private void postLike(final IdeaData idea) {
        if (idea == null) {
            mIsLiking = false;
            return;
        }
        idea.setFavorNum(idea.getVoteStatus() == 0 ? (idea.getFavorNum() + 1) : (idea.getFavorNum() - 1));
        idea.setVoteStatus(Math.abs(idea.getVoteStatus() - 1));
        setLike(idea);
        SeedingUserRepository.likeDiscussion(new CallbackHolder.SafeCallback<>(new CallbackHolder.JsonCallback<Object>() {
            @Override
            public void onJsonFail(int errCode, String errMsg, JSONObject data) {
                mIsLiking = false;
                // Applying the same toggle again restores the values from before the tap (6 and 1
                // back to 5 and 0); errMsg and data then go to the rule dialog.
                idea.setFavorNum(idea.getVoteStatus() == 0 ? (idea.getFavorNum() + 1) : (idea.getFavorNum() - 1));
                idea.setVoteStatus(Math.abs(idea.getVoteStatus() - 1));
                setLike(idea);
                RuleDialogHelper.getInstance().showRuleDialog(getContext(), errMsg, data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                mIsLiking = false;
                // Same rollback as onJsonFail, with a plain toast instead of a dialog.
                idea.setFavorNum(idea.getVoteStatus() == 0 ? (idea.getFavorNum() + 1) : (idea.getFavorNum() - 1));
                idea.setVoteStatus(Math.abs(idea.getVoteStatus() - 1));
                setLike(idea);
                ToastUtils.showTextToast(errMsg);
            }

            @Override
            public void onSuccess(Object o) {
                mIsLiking = false;
                // Broadcasts the id and the new status so other bars showing the same idea can
                // sync; this bar receives the message too but sees no status change.
                WeexMessage weexMessage = new WeexMessage();
                weexMessage.mWhat = 300002;
                JSONObject object = new JSONObject();
                object.put("id", idea.getId());
                object.put("praiseStatus", idea.getVoteStatus());
                weexMessage.mObj = object;
                EventBus.getDefault().post(weexMessage);
            }
        }, null), idea.getId(), idea.getVoteStatus());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so that EventBus no longer holds or calls this view after it is detached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // registerSticky also delivers a sticky WeexMessage that was already posted, if one
        // exists; the isRegistered check prevents a double registration across repeated attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each WeexMessage. mObj is re-parsed from its
     * string form and matched against the bound idea by id as a string.
     */
    public void onEventMainThread(WeexMessage message) {
        if (message != null && message.mObj != null && mIdeaData != null) {
            JSONObject data = (JSONObject) JSON.parse(message.mObj.toString());
            if (StringHelper.objectToString(data.getString("id")).equals(mIdeaData.getId())) {
                int status = data.getInteger("praiseStatus");
                // The count is adjusted only when the status really changes, based on the old
                // status: an old 0 adds one, and any other old value subtracts one.
                if (mIdeaData.getVoteStatus() != status) {
                    mIdeaData.setFavorNum(mIdeaData.getVoteStatus() == 0 ? (mIdeaData.getFavorNum() + 1) : (mIdeaData.getFavorNum() - 1));
                    mIdeaData.setVoteStatus(status);
                    setLike(mIdeaData);
                }
            }
        }
    }

    /**
     * May be null; without a listener, comment and buy taps do nothing.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }
}
