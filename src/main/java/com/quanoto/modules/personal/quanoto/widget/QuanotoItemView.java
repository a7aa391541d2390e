/*
 * A fixed-height list row with an icon, a title, a description and an optional arrow, built from
 * dimension resources and a layout inflated into itself. updateView fills it: empty texts are
 * cleared rather than hidden, and a description color string is parsed with a grey fallback. The
 * icon loads only for a non-blank URL.
 */
package com.quanoto.modules.personal.quanoto.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

/**
 * 我的考拉的页面的内容项
 */
public class QuanotoItemView extends RelativeLayout {

    /** 标题 */
    private TextView mTitle;
    /** 介绍 */
    private TextView mDescription;
    /** 箭头指示 */
    private View mIndicator;
    /** 图标 */
    private QuanotoImageView mQuanotoImageView;

    /**
     * Each constructor passes down to the three-argument one, so initView runs exactly once.
     */
    public QuanotoItemView(Context context) {
        this(context, null);
    }

    public QuanotoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Starts with no children, so only the inflated layout's views are present.
        removeAllViews();
        setBackgroundResource(R.drawable.quanoto_item_selector);
        int height = getResources().getDimensionPixelSize(R.dimen.quanoto_item_height);
        // Full width and a fixed height from resources. A parent that adds this view with its own
        // layout params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.quanoto_item_line_margin_top);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.quanoto_item_line_margin_bottom);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.quanoto_item_padding_left);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.quanoto_item_padding_right);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        LayoutInflater.from(context).inflate(R.layout.my_quanoto_item_view, this, true);
        mTitle = (TextView) findViewById(R.id.title);
        mDescription = (TextView) findViewById(R.id.description);
        mIndicator = findViewById(R.id.indicator);
        mQuanotoImageView = (QuanotoImageView) findViewById(R.id.icon);
    }

    /**
     * 更新UI数据
     */
    public void updateView(String imgUrl, String title, String description, boolean needIndicator, String colorDescription) {
        // An empty title becomes blank text, but its visibility is left as it was; a title hidden
        // earlier stays hidden.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        } else {
            mTitle.setText("");
        }

        if (!TextUtils.isEmpty(description)) {
            mDescription.setVisibility(VISIBLE);
            mDescription.setText(description);
        } else {
            mDescription.setText("");
        }

        // INVISIBLE keeps the arrow's space reserved, so the row's layout is the same with or
        // without it.
        if (needIndicator) {
            mIndicator.setVisibility(VISIBLE);
        } else {
            mIndicator.setVisibility(INVISIBLE);
        }

        // A blank color leaves the previous text color in place. A value Color.parseColor rejects,
        // such as "abc", falls back to #999999, while "#FF0000" is used as given.
        if (!StringUtils.isBlank(colorDescription)) {
            try {
                mDescription.setTextColor(Color.parseColor(colorDescription));
            } catch (IllegalArgumentException e) {
                mDescription.setTextColor(Color.parseColor("#999999"));
            }
        }

        // A blank URL skips loading, so any icon loaded earlier stays on screen.
        if (StringUtils.isNotBlank(imgUrl)) {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.imageUrl = imgUrl;
            imageRequest.mQuanotoImageView = mQuanotoImageView;
            // The icon is requested at 17dp square, converted to pixels.
            int width = DensityUtils.dpToPx(17);
            int height = DensityUtils.dpToPx(17);
            ImageLoader.load(imageRequest.build(width, height));
        }
    }
}
