/*
 * Builds the row entirely in its constructor. It clears any children, applies the selector
 * background, a fixed height and padding from dimension resources, inflates the row layout into
 * itself and caches its four child views. updateView then fills the cached views in place and can
 * be called again to refresh them. Empty or blank inputs clear the texts but leave the description
 * color and the icon as they were.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.resources.AppResources;

/**
 * A fixed-height row with an icon, title, description and indicator, inflated from
 * my_quanoto_item_view.
 */
public class QuanotoItemView extends RelativeLayout {
    private TextView mTitle;
    private TextView mDescription;
    private View mIndicator;
    private QuanotoImageView mQuanotoImageView;

    public QuanotoItemView(Context context) {
        this(context, null);
    }

    public QuanotoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Clearing first means the inflated layout is the only content.
        removeAllViews();
        setBackgroundResource(AppResources.drawable.quanoto_item_selector);
        int height = getResources().getDimensionPixelSize(AppResources.dimen.quanoto_item_height);
        // The height comes from quanoto_item_height; a parent that adds this view with its own
        // layout params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        int topPadding = getResources().getDimensionPixelSize(AppResources.dimen.quanoto_item_line_margin_top);
        int bottomPadding = getResources().getDimensionPixelSize(AppResources.dimen.quanoto_item_line_margin_bottom);
        int leftPadding = getResources().getDimensionPixelSize(AppResources.dimen.quanoto_item_padding_left);
        int rightPadding = getResources().getDimensionPixelSize(AppResources.dimen.quanoto_item_padding_right);
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        LayoutInflater.from(context).inflate(AppResources.layout.my_quanoto_item_view, this, true);
        mTitle = (TextView) findViewById(AppResources.id.title);
        mDescription = (TextView) findViewById(AppResources.id.description);
        mIndicator = findViewById(AppResources.id.indicator);
        mQuanotoImageView = (QuanotoImageView) findViewById(AppResources.id.icon);
    }

    public void updateView(String iconUrl, String title, String description, boolean showInterval, String descColorStr) {
        final String DEFAULT_COLOR = "#999999";
        // Visibility is only ever set to VISIBLE here, so an empty title blanks the text but does
        // not hide the view.
        if (!TextUtils.isEmpty(title)) {
            this.mTitle.setVisibility(View.VISIBLE);
            this.mTitle.setText(title);
        } else {
            this.mTitle.setText("");
        }

        if (!TextUtils.isEmpty(description)) {
            this.mDescription.setVisibility(View.VISIBLE);
            this.mDescription.setText(description);
        } else {
            this.mDescription.setText("");
        }

        if (showInterval) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the indicator takes up in the layout.
            mIndicator.setVisibility(View.INVISIBLE);
        }
        // A blank color keeps the current text color. A string that Color.parseColor rejects, such
        // as "#12", falls back to #999999.
        if (!StringUtils.isBlank(descColorStr)) {
            try {
                mDescription.setTextColor(Color.parseColor(descColorStr));
            } catch (IllegalArgumentException e) {
                mDescription.setTextColor(Color.parseColor(DEFAULT_COLOR));
            }
        }
        // A blank URL skips loading and leaves any earlier icon in place.
        if (StringUtils.isNotBlank(iconUrl)) {
            // The icon is requested at 17 dp square.
            ImageRequest request = new ImageRequest().url(iconUrl).into(mQuanotoImageView).resize(DensityUtils.dpToPx(17), DensityUtils.dpToPx(17));
            ImageLoader.load(request);
        }
    }
}
