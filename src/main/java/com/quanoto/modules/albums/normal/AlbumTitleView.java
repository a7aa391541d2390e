/*
 * Combines an optional banner image and an optional title text in one vertical block, whose spacer
 * height comes from the item. setDate sizes and fills both parts on each call, and a banner tap
 * opens the item's URL through Router.
 */
package com.quanoto.modules.albums.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.albums.normal.model.AlbumListTitleItem;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

/**
 * 标题分栏（将banner和title集合成一个）
 */
public class AlbumTitleView extends LinearLayout {

    private TextView mTitleTv;
    private QuanotoImageView mBanner;
    private View mView;

    public AlbumTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AlbumTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumTitleView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initView(Context context) {
        inflate(context, R.layout.el, this);
        setOrientation(VERTICAL);
        mView = findViewById(R.id.a90);

        mBanner = (QuanotoImageView) findViewById(R.id.a9f);
        mTitleTv = (TextView) findViewById(R.id.a9g);
    }

    /**
     * 填充数据
     *
     * @param item
     */
    public void setDate(final AlbumListTitleItem item) {
        // Requires a non-null item; the value is written into the spacer view's existing layout
        // params and read as pixels.
        mView.getLayoutParams().height = item.getHeight();
        if (StringUtils.isEmpty(item.getTitle())) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(item.getTitle());
        }

        // 横幅图片的高度是屏幕的一半
        if (!StringUtils.isEmpty(item.getPic())) {
            mBanner.getLayoutParams().height = DensityUtils.getScreenWidth() / 2;
            // Requested at full screen width by half of it, e.g. 1080 by 540 px on a 1080 px wide
            // screen, matching the height set above.
            ImageLoader.load(new ImageRequest(mBanner, item.getPic()), DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth() / 2);
            mBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the item captured when setDate ran, and this view's own context.
                    Router.with(getContext()).url(item.getUrl()).start();
                }
            });
        } else {
            // A zero height collapses the banner when there is no picture, while the banner stays
            // in the layout.
            mBanner.getLayoutParams().height = 0;
        }

    }


}
