/*
 * Shows a notice as either a text banner or an image banner inside an inflated layout, and
 * forwards taps to a single NoticeClickListener. showNotice first hides both child views and
 * removes their click handlers, then reveals only the view that matches the type. As a result, a
 * repeated call never leaves a view or click handler from an earlier notice. The listener is read
 * at click time, so setNoticeViewListener may be called before or after showNotice.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.base.util.StringUtils;

/**
 * 活动通知，标签控件
 */
public class NoticeView extends LinearLayout {

    private TextView noticeText;
    private QuanotoImageView imageView;
    private Context context;

    public interface NoticeClickListener {
        void onNoticeClick();
    }

    /**
     * Read at tap time; while null, taps on either view do nothing.
     */
    private NoticeClickListener listener;


    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.import_notice_layout, this);
        imageView = (QuanotoImageView) view.findViewById(R.id.iv_import_notice);
        noticeText = (TextView) view.findViewById(R.id.tv_nomal_notice);
    }

    /**
     * 显示通知公告
     *
     * @param type      1:普通文本 2：重要通知
     * @param url       图片地址
     * @param text      通知文本
     * @param bg        背景颜色(#ffffff)
     * @param targetUrl 非空时点击通知会回调监听
     */
    public final void showNotice(final int type, String url, String text, String bg, String targetUrl) {
        // Both views start hidden and unclickable, so a type other than 1 or 2 shows nothing.
        hideViews();
        switch (type) {
            case 1:
                // 普通公告
                if (StringUtils.isNotEmpty(text)) {
                    noticeText.setVisibility(View.VISIBLE);
                    // Turns the two-character sequence backslash-n in the text into a real line
                    // break, so "a\\nb" shows on two lines.
                    text = text.replace("\\n", "\n");
                    noticeText.setText(text);
                    // The click handler is attached only when targetUrl is non-empty; hideViews
                    // has already removed any earlier one.
                    if (StringUtils.isNotEmpty(targetUrl)) {
                        noticeText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onNoticeClick();
                                }
                            }
                        });
                    }
                } else {
                    noticeText.setVisibility(View.GONE);
                }

                // The background is applied even when the text is empty; an unparsable colour
                // string makes Color.parseColor throw, which is printed, and the background keeps
                // its previous colour.
                if (StringUtils.isNotEmpty(bg)) {
                    try {
                        int color = Color.parseColor(bg);
                        noticeText.setBackgroundColor(color);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // 重要公告
                if (StringUtils.isNotEmpty(url)) {
                    imageView.setVisibility(View.VISIBLE);
                    try {
                        // Takes the aspect ratio from a size=WxH part of the URL: for
                        // "...size=960x195" the ratio is 960 / 195 ≈ 4.92. If size= is missing or
                        // malformed, the exception is printed and the image is still loaded below
                        // without a new ratio.
                        String sizeStr = url.split("size=")[1];
                        String[] splitSize = sizeStr.split("x");
                        float width = Float.valueOf(splitSize[0]);
                        float height = Float.valueOf(splitSize[1]);
                        float aspectRatio = width / height;
                        imageView.setAspectRatio(aspectRatio);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ImageRequest request = new ImageRequest();
                    request.url = url;
                    request.imageView = imageView;
                    request.placeholderResId = R.drawable.default_icon_960_195;
                    ImageLoader.load(request);
                    if (StringUtils.isNotEmpty(targetUrl)) {
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onNoticeClick();
                                }
                            }
                        });
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }

                break;

            default:
                hideViews();
        }
    }

    /**
     * setClickable(false) comes after clearing the listener because attaching a listener made the
     * view clickable, and passing null does not undo that; without it a hidden-then-shown view
     * would still swallow taps.
     */
    private void hideViews() {
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(null);
        imageView.setClickable(false);
        noticeText.setVisibility(View.GONE);
        noticeText.setOnClickListener(null);
        noticeText.setClickable(false);
    }


    public void setNoticeViewListener(NoticeClickListener listener) {
        this.listener = listener;
    }

}
