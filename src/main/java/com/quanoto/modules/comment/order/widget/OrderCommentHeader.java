/*
 * Header for the order comment page with two modes that share one image view. setCommentData shows
 * a full-width banner loaded from a URL and routes to a link on tap. setConfirmReceiveData shows
 * the text block and a fixed 55dp icon, and wires a button that opens an existing comment or
 * starts a new one. setCommentedState then turns that button into a non-clickable finished state.
 * Each mode setter rewrites the shared image's layout params and the visibility of both text
 * blocks, so a later call undoes what the other mode set.
 */
package com.quanoto.modules.comment.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.comment.CommentParamFactory;
import com.quanoto.modules.image.ImageLoader;
import account.ServiceRegistry;
import com.quanoto.base.service.comment.CommentService;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;

/**
 * 订单评价头布局
 */

public class OrderCommentHeader extends LinearLayout {
    /**
     * Shared by both modes: a banner in comment mode and a small square icon in confirm-receipt
     * mode.
     */
    private QuanotoImageView mKivHeader;

    private TextView mTvConfirmContent;

    /**
     * Visible only in confirm-receipt mode; setCommentData hides it.
     */
    private View mLlHeaderTextContainer;

    /**
     * Holds the comment-now button; hidden in banner mode, and in confirm mode shown or left as-is
     * depending on the flags.
     */
    private View mLlOtherToBeCommentContainer;
    private TextView mTvCommentImmediately;

    static {
        ReportUtil.addClassCallTime(1660225569);
    }

    public OrderCommentHeader(Context context) {
        super(context);
        initView();
    }

    public OrderCommentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderCommentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OrderCommentHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Orientation, centered gravity and background are set in code after inflation, so they apply
     * whatever the inflated layout declares.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.a86, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.wc));
        mKivHeader = (QuanotoImageView) findViewById(R.id.ci1);
        mTvConfirmContent = (TextView) findViewById(R.id.ci4);

        mLlHeaderTextContainer = findViewById(R.id.ci8);

        mLlOtherToBeCommentContainer = findViewById(R.id.ci2);
        mTvCommentImmediately = (TextView) findViewById(R.id.ci3);
    }

    /**
     * Banner mode. Both text blocks are hidden, and the image takes the full width with a height
     * driven by the aspect ratio parsed from the pic string.
     */
    public void setCommentData(String pic, final String url) {
        mLlHeaderTextContainer.setVisibility(GONE);

        mLlOtherToBeCommentContainer.setVisibility(GONE);

        // The params object is edited in place: zero top margin and MATCH_PARENT width undo the
        // 30dp margin and 55dp width that confirm mode sets.
        LayoutParams headerLayoutParams = (LayoutParams) mKivHeader.getLayoutParams();
        headerLayoutParams.topMargin = 0;
        headerLayoutParams.width = LayoutParams.MATCH_PARENT;
        mKivHeader.setAspectRatio(StringUtils.parseRatio(pic));
        ImageRequest request = new ImageRequest();
        request.target(mKivHeader);
        request.url(pic);
        ImageLoader.load(request);
        // The url is captured when this method runs, so each call replaces the tap target with its
        // own link.
        mKivHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.with(getContext()).url(url).start();
            }
        });
    }

    /**
     * Confirm-receipt mode. When isRecover is true, the other-to-be-commented block keeps its
     * current visibility; otherwise it is shown only when isToBeCommentGiven is true. An empty
     * content keeps the previous text.
     */
    public void setConfirmReceiveData(final GoodsComment goodsComment, String content, boolean isToBeCommentGiven, boolean isRecover) {
        mLlHeaderTextContainer.setVisibility(VISIBLE);

        // With isRecover, only the centered gravity is reapplied and the other-to-be-commented
        // block is left untouched.
        if (isRecover) {
            setGravity(Gravity.CENTER);
        } else {
            mLlOtherToBeCommentContainer.setVisibility(isToBeCommentGiven ? VISIBLE : GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            mTvConfirmContent.setText(content);
        }

        // A fixed 55dp square with a 30dp top margin replaces the full-width banner sizing from
        // setCommentData.
        LayoutParams headerLayoutParams = (LayoutParams) mKivHeader.getLayoutParams();
        headerLayoutParams.topMargin = DensityUtils.dp(30);
        int viewWidth = DensityUtils.dp(55);
        headerLayoutParams.height = viewWidth;
        headerLayoutParams.width = viewWidth;

        // Loads a bundled drawable rather than a URL, so no network image is involved in this
        // mode.
        ImageLoader.loadResource(R.drawable.alm, mKivHeader);
        mTvCommentImmediately.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty goodsCommentId means a comment already exists, so its detail is
                // opened; otherwise a new comment flow starts with the fixed arguments shown and
                // params built from the same GoodsComment. The object is read at tap time, so
                // changes made to it after this call are seen.
                if (StringUtils.isNotEmpty(goodsComment.getGoodsCommentId())){
                    ServiceRegistry.getService(CommentService.class).openCommentDetail(getContext(), goodsComment.getOrderId(), goodsComment.getGoodsCommentId(), null, true);
                }else {
                    ServiceRegistry.getService(CommentService.class)
                            .startComment(getContext(), goodsComment.getOrderId(), 2, null, Boolean.TRUE,
                                    CommentParamFactory.createCommentParam(goodsComment), 1005, null);
                }
            }
        });
    }

    /**
     * Changes the button's text, color and background, and removes its listener so taps do
     * nothing. A later setConfirmReceiveData call reattaches a listener but does not restore the
     * text or style.
     */
    public void setCommentedState() {
        mTvCommentImmediately.setText(getContext().getString(R.string.hs));
        mTvCommentImmediately.setTextColor(getResources().getColor(R.color.wc));
        mTvCommentImmediately.setBackgroundResource(R.drawable.vp);
        mTvCommentImmediately.setOnClickListener(null);
    }
}
