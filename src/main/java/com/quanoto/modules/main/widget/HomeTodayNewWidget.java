/*
 * Fills one row layout from a HomeTodayNew: an optional promotion label, an image requested at
 * 60x60, a title and an HTML description. setData stores the item and calls updateView, which
 * writes into the views found in initView. displaySeparateLine sets the bottom line's visibility
 * on its own, separately from the data.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageLoadConfig;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.HomeTodayNew;

public class HomeTodayNewWidget extends LinearLayout{
    private TextView mPromotion;
    private QuanotoImageView mImage;
    private TextView mTitle;
    private TextView mInfo;
    private View mLine;
    private HomeTodayNew mTodayNew;

    public HomeTodayNewWidget(Context context) {
        this(context, null);
    }

    public HomeTodayNewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTodayNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_home_today_new_item, this, true);

        mImage = (QuanotoImageView) findViewById(R.id.home_today_new_image);
        mTitle = (TextView) findViewById(R.id.home_today_new_title);
        mPromotion = (TextView) findViewById(R.id.home_today_new_promotion);
        mInfo = (TextView) findViewById(R.id.home_today_new_info);
        mLine = findViewById(R.id.home_today_new_line);
    }

    public void displaySeparateLine(boolean display) {
        mLine.setVisibility(display ? VISIBLE : GONE);
    }

    /**
     * A null item leaves the content already on screen unchanged.
     */
    public void setData(HomeTodayNew data) {
        mTodayNew = data;
        updateView();
    }

    private void updateView() {
        if (mTodayNew != null) {
            // An empty promotion text hides the label with GONE, so it takes no space in the row.
            if(!StringUtils.isEmpty(mTodayNew.getPromotion4ListText())) {
                mPromotion.setVisibility(View.VISIBLE);
                mPromotion.setText(mTodayNew.getPromotion4ListText());
                // The item's color string goes to ColorUtils.parseColor with -1 as the second
                // argument; as a color int, -1 is opaque white.
                mPromotion.setBackgroundColor(ColorUtils.parseColor(mTodayNew.getPromotion4ListColor(), -1));
            } else {
                mPromotion.setVisibility(View.GONE);
            }

            ImageLoadConfig data = new ImageLoadConfig();
            data.imageView = mImage;
            // setSize returns the config, which is reassigned here; the URL is set before
            // ImageLoader.load is called.
            data = data.setSize(60, 60);
            data.mImgUrl = mTodayNew.getImageUrl();
            ImageLoader.load(data);
            // Only items whose type and album type are both 1 get the album-rank string and " | "
            // in front of the title.
            if(mTodayNew.getType() == 1 &&
                    mTodayNew.getAlbumType() == 1) {
                mTitle.setText(getContext().getString(R.string.album_rank) + " | " + mTodayNew.getTitle());
            } else {
                mTitle.setText(mTodayNew.getTitle());
            }

            // The description is parsed as HTML, so its markup is shown as formatted text rather
            // than raw tags.
            mInfo.setText(Html.fromHtml(mTodayNew.getDesc()));
        }
    }
}
