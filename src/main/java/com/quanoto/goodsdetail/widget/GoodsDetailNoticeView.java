/*
 * Shows an online notice either as a text line or as an image, chosen by the notice's content
 * type, and forwards taps to an OnNoticeClickListener. setData first resets both children and
 * their click handlers. Type 1 then fills the text view, type 2 loads the image, and any other
 * type hides the whole view. Taps are wired only when the notice has a non-blank site URL, and
 * text and image both call the same no-argument callback. Hiding also collapses the height to
 * zero.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.OnlineNotice;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;

/**
 * 普通的Notice性质的提示信息View，支持图片/文字提示
 */
public class GoodsDetailNoticeView extends LinearLayout {
    private QuanotoImageView mNoticeIv;
    private TextView mNoticeTv;
    private OnlineNotice mOnlineNotice;
    private int mType;      // 文字行、图文行
    /**
     * Only used to decide whether taps are wired; the URL itself is never passed to the listener.
     */
    private String mTargetUrl;
    private OnNoticeClickListener mOnNoticeClickListener;
    private long mGoodsId;


    public GoodsDetailNoticeView(Context context) {
        this(context, null);
    }

    public GoodsDetailNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // 初始化view
        View view = inflate(getContext(), R.layout.goodsdetail_notice_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(5.0f), 0, DensityUtils.dpToPx(5.0f), 0);
        mNoticeIv = (QuanotoImageView) view.findViewById(R.id.iv_import_notice);
        mNoticeTv = (TextView) view.findViewById(R.id.tv_nomal_notice);
    }

    public void setNoticeViewListener(OnNoticeClickListener listener) {
        mOnNoticeClickListener = listener;
    }

    public void setData(long itemId, OnlineNotice onlineNotice) {
        // A null notice hides the view and returns early, leaving the fields from any earlier bind
        // in place.
        if (onlineNotice == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mOnlineNotice = onlineNotice;
        mGoodsId = itemId;
        mType = onlineNotice.getContentType();
        mTargetUrl = onlineNotice.getSiteUrl();
        final String imageUrl = onlineNotice.getImageUrl();
        final String text = onlineNotice.getText();
        final String backColor = onlineNotice.getBackColor();
        // Resetting both children, the text and both click handlers keeps a view rebound from
        // another notice from showing stale content or reacting to taps.
        mNoticeIv.setVisibility(View.GONE);
        mNoticeTv.setVisibility(View.GONE);
        mNoticeTv.setText(null);
        mNoticeTv.setOnClickListener(null);
        mNoticeIv.setOnClickListener(null);

        switch (mType) {
            case 1:
                // The text and its click handler are set only for non-empty text, but in case 1
                // the text view is made visible either way.
                if (StringUtils.isNotEmpty(text)) {
                    // Turn escaped line breaks into real ones
                    mNoticeTv.setText(text.replace("\\n", "\n"));
                    if (StringUtils.isNotBlank(mTargetUrl)) {
                        mNoticeTv.setOnClickListener(this::onNoticeTextClick);
                    }
                }
                if (StringUtils.isNotEmpty(backColor)) {
                    // White is passed as the fallback color; any exception is caught and printed,
                    // which skips setBackgroundColor and leaves the current background as it is.
                    try {
                        final int backColorInt = ColorUtils.parseColor(backColor, Color.WHITE);
                        mNoticeTv.setBackgroundColor(backColorInt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mNoticeTv.setVisibility(View.VISIBLE);
                break;

            case 2:
                // The aspect ratio is parsed from the URL string and applied before loading, and
                // the request carries a default drawable; with a blank URL both children stay
                // hidden.
                if (!StringUtils.isBlank(imageUrl)) {
                    float aspectRatio = StringUtils.parseAspectRatio(imageUrl);
                    mNoticeIv.setAspectRatio(aspectRatio);
                    ImageLoader.load(new ImageRequestBuilder().setImageUrl(imageUrl).setImageView(mNoticeIv).setDefaultImage(R.drawable.default_icon_960_195));
                    if (StringUtils.isNotBlank(mTargetUrl)) {
                        mNoticeIv.setOnClickListener(this::onNoticeImageClick);
                    }
                    mNoticeIv.setVisibility(View.VISIBLE);
                }
                break;

            default:
                // An unknown content type hides the whole view, which also collapses its height to
                // zero.
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Both handlers ignore the clicked view and do nothing when no listener has been set.
     */
    final void onNoticeTextClick(final View view) {
        if (mOnNoticeClickListener != null) {
            mOnNoticeClickListener.onClick();
        }
    }

    final void onNoticeImageClick(final View view) {
        if (mOnNoticeClickListener != null) {
            mOnNoticeClickListener.onClick();
        }
    }


    @Override
    public void setVisibility(int visibility) {
        // The height follows visibility: 0 when GONE, and WRAP_CONTENT for both VISIBLE and
        // INVISIBLE.
        super.setVisibility(visibility);
        // Collapse the height while hidden so the list leaves no gap
        final android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }


    public interface OnNoticeClickListener {
        void onClick();
    }
}
