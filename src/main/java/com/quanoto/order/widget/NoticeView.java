/*
 * Notice strip that shows one of three mutually exclusive sections: a text notice, an image notice
 * or an identity-authentication row. setNameAuthStyle and setType each start by hiding all
 * sections through allDisable and then reveal the one they build. Clicks are forwarded to a
 * NoticeClickListener that is looked up at click time, so setNoticeViewListener may be called
 * before or after either setter. The listener gets no arguments, so the caller has to keep track
 * of the target URL itself.
 */
package com.quanoto.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.StringHelper;

import app.util.ColorDrawables;

import app.image2.ImageLoaderManager;

public class NoticeView extends LinearLayout {
    private Context mContext;

    private NoticeClickListener noticeViewListener;

    /**
     * Holds the last type passed to setType; this class only stores it.
     */
    private int mType;//0默认，1普通通知，2图片通知
    /**
     * Copied from each setType call; it decides whether the shown section gets a click listener.
     */
    private String mTargetUrl;

    private TextView tvNormalNotice;
    private QuanotoImageView ivImportNotice;
    private RelativeLayout mNameAuthRl;
    private TextView mNameAuthTv;
    private TextView mNameAuthBtn;
    private long mGoodsId;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflates with this as the root, so the child lookups below can go through rootView or
     * through the view itself and reach the same views.
     */
    public void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.notice_view, this);

        ivImportNotice = (QuanotoImageView) rootView.findViewById(R.id.notice_account_img);
        tvNormalNotice = (TextView) rootView.findViewById(R.id.tv_order_notice);
        mNameAuthRl = (RelativeLayout) findViewById(R.id.notice_name_auth_rl);
        mNameAuthTv = (TextView) findViewById(R.id.notice_name_auth_tv);
        mNameAuthBtn = (TextView) findViewById(R.id.fill_paid_name_auth_btn);
    }

    /**
     * Each setter calls this first so a section left visible by an earlier call does not show
     * alongside the new one; mNameAuthTv and mNameAuthBtn hide with their parent row.
     */
    private void allDisable() {
        ivImportNotice.setVisibility(GONE);
        tvNormalNotice.setVisibility(GONE);
        mNameAuthRl.setVisibility(GONE);
    }

    /**
     * 身份认证通告样式
     */
    public void setNameAuthStyle(final String title,final String btnText,final String targetUrl){
        allDisable();
        mNameAuthRl.setVisibility(VISIBLE);
        mNameAuthBtn.setText(btnText);
        mNameAuthTv.setText(title);

        // The listener is set on every call even when targetUrl is invalid; clicks then do
        // nothing, but the row stays clickable.
        mNameAuthRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringHelper.isValidString(targetUrl)) {
                    if (noticeViewListener != null) {
                        noticeViewListener.onNoticeClick();
                    }
                }
            }
        });
    }

    /**
     * 自定义其他需求
     * @param type 通告样式类型
     * @param imageUrl 通告图片 type为2生效
     * @param noticeText 通告文字 type为1生效
     * @param color HEX 通告域颜色 type为1生效
     * @param targetUrl 为空时不响应点击
     */
    public void setType(int type,final String imageUrl,final String noticeText,
                        String color,final String targetUrl)
    {
        allDisable();
        mType = type;
        mTargetUrl = targetUrl;
        switch (type){
            case 1:
                if (StringHelper.isValidString(noticeText)) {
                    tvNormalNotice.setVisibility(VISIBLE);
                    // Replaces the two-character sequence backslash-n with a real newline, so text
                    // that carries escaped line breaks wraps where intended.
                    String notice = noticeText.replace("\\n", "\n");
                    tvNormalNotice.setText(notice);
                    if (StringHelper.isValidString(mTargetUrl)) {
                        // With a valid target URL the text forwards clicks; otherwise the listener
                        // is removed and clickable is turned off, so no click or press state
                        // happens.
                        tvNormalNotice.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (noticeViewListener != null) noticeViewListener.onNoticeClick();
                            }
                        });
                    } else {
                        tvNormalNotice.setOnClickListener(null);
                        tvNormalNotice.setClickable(false);
                    }
                } else {
                    tvNormalNotice.setVisibility(GONE);//隐藏
                }
                //背景色
                if (StringHelper.isValidString(color)) {
                    try {
                        int bgColor = ColorDrawables.parseColorOrDefault(color, Color.WHITE);
                        tvNormalNotice.setBackgroundColor(bgColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (StringHelper.isValidString(imageUrl)) {
                    ivImportNotice.setVisibility(VISIBLE);
                    // The aspect ratio comes from StringHelper.getImageRatio on the URL itself and
                    // is set before loading, so the view is sized before the image arrives.
                    float whRatio = StringHelper.getImageRatio(imageUrl);
                    ivImportNotice.setAspectRatio(whRatio);//图片宽高比
                    ImageLoaderManager.displayImage(new ImageOptions2().setUrl(imageUrl).setDraweeView(ivImportNotice)
                            .setFailureImageResId(R.drawable.common_ban_after_loading2_bg));
                    if (StringHelper.isValidString(mTargetUrl)) {
                        ivImportNotice.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (noticeViewListener != null) noticeViewListener.onNoticeClick();
                            }
                        });
                    } else {
                        ivImportNotice.setOnClickListener(null);
                        ivImportNotice.setClickable(false);
                    }
                } else {
                    ivImportNotice.setVisibility(GONE);//隐藏
                }
                break;

            // Any type other than 1 or 2 leaves every section hidden.
            default:
                allDisable();
                break;

        }

    }

    /**
     * Stored only; this class never reads it back.
     */
    public void setGoodsId(long goodsId) {
        mGoodsId = goodsId;
    }

    public interface NoticeClickListener{

        void onNoticeClick();
    }

    public void setNoticeViewListener(NoticeClickListener noticeViewListener) {
        this.noticeViewListener = noticeViewListener;
    }
}
