/*
 * Header row for a section of a list. It inflates a layout holding a title text, a right-side text
 * and a right-side icon, then applies scaled padding. setData fills the title and, according to
 * the item's style, shows the right-side pair with one of two labels, colors and icons,
 * registering this view as the text's click handler. onClick forwards to the PageClickListener set
 * through setTitleRightClickListener, choosing the callback from the clicked label or the stored
 * title.
 */
package com.quanoto.modules.classify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.classify.model.list.ClassifyListTitleItem;

import app.util.DensityUtils;

import shop.events.PageClickListener;

public class TitleView extends RelativeLayout implements View.OnClickListener {
    private TextView mTitleTv;
    private TextView mRightTv;
    private ImageView mRightImg;
    private PageClickListener mListener;
    private String mUrl;
    private String mTitle;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.rw, this);
        mTitleTv = (TextView) findViewById(R.id.b7j);
        mRightTv = (TextView) findViewById(R.id.b7k);
        mRightImg = (ImageView) findViewById(R.id.b7l);
        // Left, top and right padding are scaled by DensityUtils; the bottom stays 0.
        setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(15), DensityUtils.scaleInt(10), 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (mListener == null) {
            return;
        }
        // The cast holds because this view registers itself only on mRightTv, a TextView.
        String name = ((TextView) v).getText().toString();
        // The hot-sale callback is chosen from the clicked label, while the other two are chosen
        // from the section title saved in setData.
        if ("热销榜".equals(name)) {
            mListener.onHotSaleClick(mUrl, mTitle);
        } else if ("精选专辑".equals(mTitle)) {
            mListener.onChangeAlbumClick();
        } else if("推荐清单".equals(mTitle)){
            mListener.onChangeBuyListClick();
        }
    }

    public void setData(ClassifyListTitleItem item) {
        mTitleTv.setText(item.getTitle());
        mUrl = item.getUrl();
        mTitle = item.getTitle();
        // Both are hidden first, so a reused view that showed them for an earlier item does not
        // keep them when the style is 0.
        mRightTv.setVisibility(GONE);
        mRightImg.setVisibility(GONE);
        //0 不展示  1热销榜 2 换一批
        if (item.getStyle() != 0) {
            mRightTv.setVisibility(VISIBLE);
            mRightImg.setVisibility(VISIBLE);
            mRightTv.setOnClickListener(this);
            // Other nonzero styles show the pair but keep whatever label, color and icon were set
            // before.
            switch (item.getStyle()) {
                case 1:
                    mRightTv.setText("热销榜");
                    mRightTv.setTextColor(getContext().getResources().getColor(R.color.nf));
                    mRightImg.setImageResource(R.drawable.akq);
                    break;
                case 2:
                    mRightTv.setText("换一批");
                    mRightTv.setTextColor(getContext().getResources().getColor(R.color.rc));
                    mRightImg.setImageResource(R.drawable.c2x);
                    break;
            }
        }
    }

    public void setTitleRightClickListener(PageClickListener listener) {
        mListener = listener;
    }
}
